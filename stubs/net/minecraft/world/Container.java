// Stand-in for Minecraft's Container: what a slot reads its item from.
package net.minecraft.world;

import net.minecraft.world.item.ItemStack;

@FunctionalInterface
public interface Container {
    ItemStack getItem(int slot);
}
