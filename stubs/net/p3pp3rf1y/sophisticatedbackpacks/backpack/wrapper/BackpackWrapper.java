// Stand-in for Sophisticated Backpacks' BackpackWrapper: a backpack's contents id (its "contents" component,
// which may be missing until first opened) and its 27-slot inventory. The world keeps each id's contents;
// the client sees a backpack's slots only once it has been opened in this run.
package net.p3pp3rf1y.sophisticatedbackpacks.backpack.wrapper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.world.item.ItemStack;

public final class BackpackWrapper {
    private final ItemStack backpack;

    private BackpackWrapper(ItemStack backpack) {
        this.backpack = backpack;
    }

    public static BackpackWrapper fromStack(ItemStack backpack) {
        return new BackpackWrapper(backpack);
    }

    public ItemStack getBackpack() {
        return backpack;
    }

    public Optional<UUID> getContentsUuid() {
        return Optional.ofNullable((UUID) backpack.components.get("contents"));
    }

    public void setContentsUuid(UUID contentsUuid) {
        backpack.components.put("contents", contentsUuid);
    }

    /** On opening: gives the backpack a contents id when it has none and sends its contents to the client. */
    public void openContents() {
        if (getContentsUuid().isEmpty()) {
            setContentsUuid(UUID.randomUUID());
        }
        Storage.get().synced.add(getContentsUuid().get());
    }

    public InventoryHandler getInventoryHandler() {
        return new InventoryHandler(getContentsUuid().orElse(null));
    }

    public static final class InventoryHandler {
        private final UUID contents;

        private InventoryHandler(UUID contents) {
            this.contents = contents;
        }

        public int getSlots() {
            return contents != null && Storage.get().synced.contains(contents) ? 27 : 0;
        }

        public ItemStack getStackInSlot(int slot) {
            return contents == null ? ItemStack.EMPTY : Storage.get().items(contents)[slot];
        }

        public void setStackInSlot(int slot, ItemStack stack) {
            Storage.get().items(contents)[slot] = stack;
        }
    }

    private static final class Storage {
        private final Map<UUID, ItemStack[]> contents = new HashMap<>();
        private final Set<UUID> synced = new HashSet<>();

        static Storage get() {
            return (Storage) Minecraft.getInstance().level.savedData.computeIfAbsent("sophisticatedbackpacks", key -> new Storage());
        }

        ItemStack[] items(UUID id) {
            return contents.computeIfAbsent(id, key -> {
                ItemStack[] items = new ItemStack[27];
                Arrays.fill(items, ItemStack.EMPTY);
                return items;
            });
        }
    }
}
