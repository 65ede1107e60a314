/*
 * Locates a carried backpack by its contents UUID and returns its root inventory slot plus the
 * chain of nested slot indices leading to it. findCarried first looks only at stacks sitting
 * directly in the main inventory, hotbar, offhand and chest armor slot, and returns the result if
 * exactly one matches. Otherwise it walks recursively into each backpack, down to the configured
 * depth, and accepts the result only if there is a single nested match. Two or more nested
 * matches, or none, give an empty result. No state is kept between calls.
 */
package com.alvevex.backpackkeybinds.locate;

import com.alvevex.backpackkeybinds.compat.SophisticatedBackpacksCompatibility;
import com.alvevex.backpackkeybinds.config.ClientConfig;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.item.ItemStack;
import net.p3pp3rf1y.sophisticatedbackpacks.backpack.wrapper.BackpackWrapper;

/** Finds carried backpacks, including ones nested inside other backpacks. */
public final class BackpackLocator {
    private BackpackLocator() {}

    /**
     * Root slots use inventory indices 0–35, plus 40 for the offhand and 38 for the chest armor
     * slot. These are the numbers openCarriedBackpack translates. Scanning the main inventory
     * before the hotbar does not change the result, because only a lone match is ever accepted.
     */
    public static Optional<BackpackLocation> findCarried(UUID wanted) {
        LocalPlayer player = Minecraft.getInstance().player;
        if (player == null) {
            return Optional.empty();
        }
        List<BackpackLocation> topLevelMatches = new ArrayList<>();
        for (int slot = 9; slot < 36; slot++) {
            addTopLevelMatch(player.getInventory().getItem(slot), slot, wanted, topLevelMatches);
        }
        for (int slot = 0; slot < 9; slot++) {
            addTopLevelMatch(player.getInventory().getItem(slot), slot, wanted, topLevelMatches);
        }
        addTopLevelMatch(player.getOffhandItem(), 40, wanted, topLevelMatches);
        addTopLevelMatch(player.getInventory().armor.get(2), 38, wanted, topLevelMatches);
        // Example: a single copy in slot 12 returns (12, []). Copies in both slot 3 and slot 20
        // fall through to the nested search.
        if (topLevelMatches.size() == 1) {
            return Optional.of(topLevelMatches.getFirst());
        }

        List<BackpackLocation> matches = new ArrayList<>();
        // No unique top-level match: only a single nested match is accepted.
        for (int slot = 9; slot < 36; slot++) {
            // Each root gets a fresh ancestry set, so a UUID seen under one root never blocks the
            // search under another.
            search(player.getInventory().getItem(slot), slot, List.of(), 0, wanted, matches, new HashSet<>());
        }
        for (int slot = 0; slot < 9; slot++) {
            search(player.getInventory().getItem(slot), slot, List.of(), 0, wanted, matches, new HashSet<>());
        }
        search(player.getOffhandItem(), 40, List.of(), 0, wanted, matches, new HashSet<>());
        search(player.getInventory().armor.get(2), 38, List.of(), 0, wanted, matches, new HashSet<>());
        // search also records matches lying directly in a slot, with an empty path. These are
        // dropped here, so only nested hits count. Example: wanted in slot 2 of the backpack in
        // slot 5 gives (5, [2]).
        List<BackpackLocation> nestedMatches = matches.stream()
                .filter(location -> !location.nestedSlots().isEmpty())
                .toList();
        return nestedMatches.size() == 1 ? Optional.of(nestedMatches.getFirst()) : Optional.empty();
    }

    private static void addTopLevelMatch(ItemStack stack, int slot, UUID wanted, List<BackpackLocation> matches) {
        SophisticatedBackpacksCompatibility compatibility = SophisticatedBackpacksCompatibility.INSTANCE;
        if (compatibility.isBackpack(stack) && compatibility.getBackpackUuid(stack).filter(wanted::equals).isPresent()) {
            matches.add(new BackpackLocation(slot, List.of()));
        }
    }

    /**
     * Yields a root slot only when the unique location found lies directly in a slot. A nested
     * result maps to empty.
     */
    public static Optional<Integer> findTopLevel(UUID wanted) {
        return findCarried(wanted).filter(location -> location.nestedSlots().isEmpty()).map(BackpackLocation::rootSlot);
    }

    private static void search(ItemStack stack, int rootSlot, List<Integer> path, int depth,
            UUID wanted, List<BackpackLocation> matches, Set<UUID> ancestry) {
        SophisticatedBackpacksCompatibility compatibility = SophisticatedBackpacksCompatibility.INSTANCE;
        if (!compatibility.isBackpack(stack)) {
            return;
        }
        Optional<UUID> id = compatibility.getBackpackUuid(stack);
        if (id.filter(wanted::equals).isPresent()) {
            matches.add(new BackpackLocation(rootSlot, path));
        }
        // Descent stops at maxDepth, when the stack has no UUID, or when this UUID already appears
        // among its ancestors, which cuts off loops of backpacks containing each other. With
        // maxDepth 3, the root is at depth 0, and children at depths 1 to 3 are checked but depth
        // 3 is not opened.
        if (depth >= ClientConfig.maxDepth() || id.isEmpty() || !ancestry.add(id.get())) {
            return;
        }
        try {
            // The nested inventory handler is read reflectively.
            Object wrapper = BackpackWrapper.fromStack(stack);
            // getInventoryHandler, getSlots and getStackInSlot are looked up by name at runtime.
            // Any failure lands in the catch below and ends the search of this backpack only.
            Object inventory = wrapper.getClass().getMethod("getInventoryHandler").invoke(wrapper);
            int slots = (Integer) inventory.getClass().getMethod("getSlots").invoke(inventory);
            for (int slot = 0; slot < slots; slot++) {
                ItemStack nested = (ItemStack) inventory.getClass()
                        .getMethod("getStackInSlot", int.class)
                        .invoke(inventory, slot);
                if (compatibility.isBackpack(nested)) {
                    List<Integer> nestedPath = new ArrayList<>(path);
                    nestedPath.add(slot);
                    // The ancestry set is copied per branch, so siblings sharing a UUID are both
                    // searched; only the chain above each one is excluded.
                    search(nested, rootSlot, nestedPath, depth + 1, wanted, matches, new HashSet<>(ancestry));
                }
            }
        } catch (ReflectiveOperationException | RuntimeException ignored) {
            // Unreadable nested inventories are skipped.
        }
    }
}
