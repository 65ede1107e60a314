// Stand-in for Sophisticated Backpacks' BackpackScreen. Closing a backpack opened from inside another one
// goes back to that one, which the server opens again.
package net.p3pp3rf1y.sophisticatedbackpacks.client.gui;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.p3pp3rf1y.sophisticatedbackpacks.common.gui.BackpackContainer;
import net.p3pp3rf1y.sophisticatedbackpacks.common.gui.BackpackContext;

public class BackpackScreen extends AbstractContainerScreen<BackpackContainer> {
    public BackpackScreen(BackpackContainer menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        imageHeight = 168;
    }

    @Override
    public void onClose() {
        LocalPlayer player = minecraft.player;
        super.onClose();
        if (menu.getBackpackContext() instanceof BackpackContext.ItemSubBackpack nested) {
            minecraft.tell(() -> BackpackContainer.open(player, nested.getParentBackpackContext()));
        }
    }
}
