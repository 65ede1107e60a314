// Stand-in for Minecraft's AbstractContainerMenu: a list of slots.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.player.Inventory;

public abstract class AbstractContainerMenu {
    public final List<Slot> slots = new ArrayList<>();

    public Slot addSlot(Slot slot) {
        slots.add(slot);
        return slot;
    }

    /** Inventory slots 0-35 in order: the main rows from top, the hotbar below them. */
    public void addPlayerSlots(Inventory inventory, int top) {
        for (int slot = 0; slot < 36; slot++) {
            addSlot(new Slot(inventory, slot, 8 + slot % 9 * 18, slot < 9 ? top + 58 : top + (slot / 9 - 1) * 18));
        }
    }
}
