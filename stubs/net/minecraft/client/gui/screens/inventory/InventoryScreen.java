// Stand-in for Minecraft's InventoryScreen: menu slot N is inventory slot N (0-35, armor 36-39, off hand 40).
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;

public class InventoryScreen extends AbstractContainerScreen<AbstractContainerMenu> {
    public InventoryScreen(Player player) {
        super(new AbstractContainerMenu() {
        }, player.getInventory(), Component.literal("Inventory"));
        // Unlike Minecraft's InventoryMenu, this menu has no crafting slots and lists the hotbar
        // first.
        menu.addPlayerSlots(player.getInventory(), 84);
        for (int armor = 36; armor < 40; armor++) {
            menu.addSlot(new Slot(player.getInventory(), armor, 8, 8 + (39 - armor) * 18));
        }
        menu.addSlot(new Slot(player.getInventory(), 40, 77, 62));
    }
}
