// Stand-in for Minecraft's Inventory: slots 0-35 (hotbar 0-8), armor 36-39 with the chest at 38, off hand 40.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    private final List<ItemStack> slots = new ArrayList<>(Collections.nCopies(41, ItemStack.EMPTY));
    public final List<ItemStack> armor = slots.subList(36, 40);
    public int selected;

    @Override
    public ItemStack getItem(int slot) {
        // An index above 40 throws here, where Minecraft's Inventory returns an empty stack.
        return slots.get(slot);
    }

    public void setItem(int slot, ItemStack stack) {
        slots.set(slot, stack);
    }
}
