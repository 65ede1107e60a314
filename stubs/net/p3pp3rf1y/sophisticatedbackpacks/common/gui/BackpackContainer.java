// Stand-in for Sophisticated Backpacks' BackpackContainer: the backpack's 27 slots, then inventory slots 0-35.
package net.p3pp3rf1y.sophisticatedbackpacks.common.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.p3pp3rf1y.sophisticatedbackpacks.backpack.BackpackItem;
import net.p3pp3rf1y.sophisticatedbackpacks.backpack.wrapper.BackpackWrapper;
import net.p3pp3rf1y.sophisticatedbackpacks.client.gui.BackpackScreen;

public class BackpackContainer extends AbstractContainerMenu {
    private final BackpackContext backpackContext;

    private BackpackContainer(BackpackContext backpackContext, Player player) {
        this.backpackContext = backpackContext;
        BackpackWrapper.InventoryHandler handler = backpackContext.getBackpackWrapper(player).getInventoryHandler();
        // There are 27 slots here for every backpack, whereas in Sophisticated Backpacks the count
        // depends on the backpack's tier.
        for (int slot = 0; slot < 27; slot++) {
            addSlot(new Slot(handler::getStackInSlot, slot, 8 + slot % 9 * 18, 18 + slot / 9 * 18));
        }
        addPlayerSlots(player.getInventory(), 86);
    }

    public BackpackContext getBackpackContext() {
        return backpackContext;
    }

    /** The server's answer to an open request: opens the backpack the context names, if there is one. */
    public static void open(Player player, BackpackContext context) {
        BackpackWrapper wrapper = context.getBackpackWrapper(player);
        if (!(wrapper.getBackpack().getItem() instanceof BackpackItem)) {
            return;
        }
        wrapper.openContents();
        BackpackContainer container = new BackpackContainer(context, player);
        // The menu and screen are set on the client here, whereas the real mod opens the menu on
        // the server, which then tells the client to show it.
        player.containerMenu = container;
        Minecraft.getInstance().setScreen(new BackpackScreen(container, player.getInventory(), wrapper.getBackpack().getHoverName()));
    }
}
