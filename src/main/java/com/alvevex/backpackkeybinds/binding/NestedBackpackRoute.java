/*
 * Path from a root backpack through nested slot indexes; the compact constructor stores an
 * unmodifiable copy of the slot list.
 */
package com.alvevex.backpackkeybinds.binding;

import java.util.List;
import java.util.UUID;

public record NestedBackpackRoute(UUID rootUuid, List<Integer> nestedSlots) {
    public NestedBackpackRoute {
        nestedSlots = List.copyOf(nestedSlots);
    }
}
