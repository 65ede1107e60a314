/*
 * Defines how client code recognises backpack stacks, reads their contents UUID and asks for a
 * carried or nested backpack to open.
 */
package com.alvevex.backpackkeybinds.compat;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.world.item.ItemStack;

/** Compatibility boundary for supported external backpack mods. */
public interface BackpackCompatibility {
    boolean isBackpack(ItemStack stack);

    Optional<UUID> getBackpackUuid(ItemStack stack);

    boolean openCarriedBackpack(int slot);

    boolean openNestedBackpack(int nestedSlot);
}
