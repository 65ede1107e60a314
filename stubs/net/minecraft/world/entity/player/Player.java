// Stand-in for Minecraft's Player: an inventory, hands, the open container and block reach. The id is
// fixed per player name, as for offline players.
package net.minecraft.world.entity.player;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;

public class Player extends Entity {
    private final Inventory inventory = new Inventory();
    public AbstractContainerMenu containerMenu;

    public Player(String name) {
        super(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)));
    }

    public Inventory getInventory() {
        return inventory;
    }

    public ItemStack getOffhandItem() {
        return inventory.getItem(40);
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? inventory.getItem(inventory.selected) : getOffhandItem();
    }

    public void closeContainer() {
        containerMenu = null;
    }

    public double blockInteractionRange() {
        return 4.5;
    }

    /** The distance from the eyes to the block's box is below the reach plus the given distance. */
    public boolean canInteractWithBlock(BlockPos pos, double distance) {
        double dx = Math.max(0, Math.max(pos.x() - x, x - pos.x() - 1));
        double dy = Math.max(0, Math.max(pos.y() - y - 1.62, y + 1.62 - pos.y() - 1));
        double dz = Math.max(0, Math.max(pos.z() - z, z - pos.z() - 1));
        double reach = blockInteractionRange() + distance;
        return dx * dx + dy * dy + dz * dz < reach * reach;
    }
}
