package com.alvevex.backpackkeybinds.locate;

import java.util.List;

/** A live backpack found in the player's inventory. */
public record BackpackLocation(int rootSlot, List<Integer> nestedSlots) {
    public BackpackLocation {
        // Immutable copy of the path. An empty list means the backpack sits directly in the root
        // slot.
        nestedSlots = List.copyOf(nestedSlots);
    }
}
