/*
 * Holds per-profile backpack key bindings, nested-backpack routes and cached display names, and
 * persists them through BindingStorage. The single shared instance keeps one BindingStorage.Data
 * object, which load() replaces wholesale. The mutating methods change the current profile's maps
 * and then write the whole data object back with storage.save. Every read and write first resolves
 * the profile from ProfileIdentifier.current(), so results depend on which server or world the
 * client is in at call time. All three maps are keyed by the backpack UUID's string form.
 */
package com.alvevex.backpackkeybinds.binding;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.function.Predicate;

public final class BindingManager {
    private static final BindingManager INSTANCE = new BindingManager();
    private final BindingStorage storage = new BindingStorage();
    private BindingStorage.Data data = new BindingStorage.Data();

    private BindingManager() {
    }

    public static BindingManager get() {
        return INSTANCE;
    }

    public void load() {
        data = storage.load();
    }

    /**
     * Creates an empty profile the first time an identifier is seen and fills in any null maps a
     * loaded profile may carry, so callers can use the maps without null checks. Creating a
     * profile here does not save it.
     */
    private BindingStorage.Profile profile() {
        BindingStorage.Profile profile = data.profiles.computeIfAbsent(ProfileIdentifier.current(), ignored -> new BindingStorage.Profile());
        if (profile.bindings == null) {
            profile.bindings = new LinkedHashMap<>();
        }
        if (profile.routes == null) {
            profile.routes = new LinkedHashMap<>();
        }
        if (profile.names == null) {
            profile.names = new LinkedHashMap<>();
        }
        return profile;
    }

    public Optional<InputBinding> get(UUID backpackUuid) {
        return Optional.ofNullable(profile().bindings.get(backpackUuid.toString()));
    }

    /**
     * Keys that are not valid UUID strings are skipped instead of failing the whole listing. Order
     * follows the stored map's iteration order.
     */
    public Map<UUID, InputBinding> all() {
        Map<UUID, InputBinding> result = new LinkedHashMap<>();
        profile().bindings.forEach((uuid, binding) -> {
            try {
                result.put(UUID.fromString(uuid), binding);
            } catch (IllegalArgumentException ignored) {
            }
        });
        return Collections.unmodifiableMap(result);
    }

    public String name(UUID backpackUuid) {
        // Without a cached name, the fallback uses the UUID's first 8 characters; for example,
        // 123e4567-e89b-... gives "Backpack 123e4567".
        return profile().names.getOrDefault(backpackUuid.toString(), "Backpack " + backpackUuid.toString().substring(0, 8));
    }

    public void cacheName(UUID backpackUuid, String name) {
        // Null, blank or unchanged names return early, so repeated calls with the same name cause
        // no save.
        if (name == null || name.isBlank() || name.equals(profile().names.get(backpackUuid.toString()))) {
            return;
        }
        profile().names.put(backpackUuid.toString(), name);
        storage.save(data);
    }

    public Optional<UUID> findKeyboard(int keyCode, int scanCode) {
        return find(binding -> binding.matchesKeyboard(keyCode, scanCode));
    }

    public Optional<UUID> findMouse(int button) {
        return find(binding -> binding.matchesMouse(button));
    }

    /**
     * Returns the first match in map order. Keyboard matching accepts key code or scan code, so
     * two bindings can match one press, and the earlier entry wins.
     */
    private Optional<UUID> find(Predicate<InputBinding> predicate) {
        return profile().bindings.entrySet().stream()
                .filter(entry -> predicate.test(entry.getValue()))
                .map(Map.Entry::getKey)
                .map(UUID::fromString)
                .findFirst();
    }

    /**
     * Uses record equality, so the key, displayName and mode must all be equal. The backpack's own
     * entry is never reported as a conflict.
     */
    public Optional<UUID> conflicting(UUID backpackUuid, InputBinding binding) {
        return profile().bindings.entrySet().stream()
                .filter(entry -> !entry.getKey().equals(backpackUuid.toString()) && entry.getValue().equals(binding))
                .map(Map.Entry::getKey)
                .map(UUID::fromString)
                .findFirst();
    }

    public void bind(UUID backpackUuid, InputBinding binding) {
        // Keep hold mode from the previous binding, and unbind other backpacks using the same key.
        InputBinding existingBinding = profile().bindings.get(backpackUuid.toString());
        InputBinding storedBinding = existingBinding != null && existingBinding.holdToView() ? binding.withMode("HOLD") : binding;

        // sameKey ignores displayName and mode, so another backpack on the same physical key is
        // unbound even if its mode differs.
        profile().bindings.entrySet().removeIf(entry -> !entry.getKey().equals(backpackUuid.toString()) && sameKey(entry.getValue(), storedBinding));
        profile().bindings.put(backpackUuid.toString(), storedBinding);
        storage.save(data);
    }

    public Optional<InputBinding> toggleMode(UUID backpackUuid) {
        InputBinding existing = profile().bindings.get(backpackUuid.toString());
        if (existing == null) {
            return Optional.empty();
        }

        // Any mode other than HOLD, including null, becomes HOLD; HOLD becomes TOGGLE.
        InputBinding updated = existing.withMode(existing.holdToView() ? "TOGGLE" : "HOLD");
        profile().bindings.put(backpackUuid.toString(), updated);
        storage.save(data);
        return Optional.of(updated);
    }

    public Optional<NestedBackpackRoute> route(UUID backpackUuid) {
        var route = profile().routes.get(backpackUuid.toString());
        // Entries with a missing field read as no route rather than throwing, and so does a
        // malformed root UUID below.
        if (route == null || route.rootUuid == null || route.nestedSlots == null) {
            return Optional.empty();
        }
        try {
            return Optional.of(new NestedBackpackRoute(UUID.fromString(route.rootUuid), route.nestedSlots));
        } catch (IllegalArgumentException exception) {
            return Optional.empty();
        }
    }

    public void cacheRoute(UUID backpackUuid, UUID rootUuid, List<Integer> nestedSlots) {
        // An empty slot list is ignored and leaves any existing route as it is.
        if (nestedSlots.isEmpty()) {
            return;
        }

        NestedBackpackRoute next = new NestedBackpackRoute(rootUuid, nestedSlots);
        // Record equality compares the root UUID and the slot list, so re-caching an identical
        // route skips the save.
        if (route(backpackUuid).filter(next::equals).isPresent()) {
            return;
        }

        profile().routes.put(backpackUuid.toString(), new BindingStorage.Route(rootUuid.toString(), nestedSlots));
        storage.save(data);
    }

    public void removeRoute(UUID backpackUuid) {
        // Saves only when a route was actually present.
        if (profile().routes.remove(backpackUuid.toString()) != null) {
            storage.save(data);
        }
    }

    private boolean sameKey(InputBinding a, InputBinding b) {
        // Mouse bindings built by InputBinding.mouse store scan code 0, so only type and key code
        // are compared for them; keyboard bindings must also agree on scan code.
        return a.keyType().equals(b.keyType())
                && a.keyCode() == b.keyCode()
                && (a.keyType().equals("MOUSE") || a.scanCode() == b.scanCode());
    }

    /**
     * Drops the binding, route and cached name together, then saves even if none of them existed.
     */
    public void remove(UUID backpackUuid) {
        profile().bindings.remove(backpackUuid.toString());
        profile().routes.remove(backpackUuid.toString());
        profile().names.remove(backpackUuid.toString());
        storage.save(data);
    }

    public int clearAll() {
        // The count is read before clearing and counts bindings only, not routes or names. Only
        // the current profile is cleared.
        int count = profile().bindings.size();
        profile().bindings.clear();
        profile().routes.clear();
        profile().names.clear();
        storage.save(data);
        return count;
    }
}
