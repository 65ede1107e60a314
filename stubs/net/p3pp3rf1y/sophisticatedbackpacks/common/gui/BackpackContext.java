// Stand-in for Sophisticated Backpacks' BackpackContext: where an open backpack lies.
package net.p3pp3rf1y.sophisticatedbackpacks.common.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.p3pp3rf1y.sophisticatedbackpacks.backpack.BackpackBlockEntity;
import net.p3pp3rf1y.sophisticatedbackpacks.backpack.wrapper.BackpackWrapper;

public abstract class BackpackContext {
    public abstract BackpackWrapper getBackpackWrapper(Player player);

    public BackpackContext getParentBackpackContext() {
        return this;
    }

    /** A backpack in a slot of the named handler: main 0-35, armor 0-3 (inventory 36-39), offhand 0 (inventory 40). */
    public static class Item extends BackpackContext {
        private final String handlerName;
        private final int slot;

        public Item(String handlerName, int slot) {
            this.handlerName = handlerName;
            this.slot = slot;
        }

        @Override
        public BackpackWrapper getBackpackWrapper(Player player) {
            // Only three handler names are known here, whereas the real mod lets other mods
            // register more. Any other name gives an empty stack.
            int index = switch (handlerName) {
                case "main" -> slot < 36 ? slot : -1;
                case "armor" -> slot < 4 ? 36 + slot : -1;
                case "offhand" -> slot == 0 ? 40 : -1;
                default -> -1;
            };
            return BackpackWrapper.fromStack(slot >= 0 && index >= 0 ? player.getInventory().getItem(index) : ItemStack.EMPTY);
        }
    }

    /** A backpack in a slot of another backpack. */
    public static class ItemSubBackpack extends BackpackContext {
        private final BackpackContext parentBackpackContext;
        private final int subBackpackSlotIndex;

        public ItemSubBackpack(BackpackContext parentBackpackContext, int subBackpackSlotIndex) {
            this.parentBackpackContext = parentBackpackContext;
            this.subBackpackSlotIndex = subBackpackSlotIndex;
        }

        @Override
        public BackpackContext getParentBackpackContext() {
            return parentBackpackContext;
        }

        @Override
        public BackpackWrapper getBackpackWrapper(Player player) {
            return BackpackWrapper.fromStack(parentBackpackContext.getBackpackWrapper(player).getInventoryHandler()
                    .getStackInSlot(subBackpackSlotIndex));
        }
    }

    /** A placed backpack. */
    public static class Block extends BackpackContext {
        private final BlockPos pos;

        public Block(BlockPos pos) {
            this.pos = pos;
        }

        @Override
        public BackpackWrapper getBackpackWrapper(Player player) {
            // This looks in the client's level, whereas the real mod looks in the player's level.
            return Minecraft.getInstance().level.getBlockEntity(pos) instanceof BackpackBlockEntity placed
                    ? placed.getBackpackWrapper() : BackpackWrapper.fromStack(ItemStack.EMPTY);
        }
    }
}
