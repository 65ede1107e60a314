// Stand-in for Sophisticated Backpacks' open request and its server-side handling: with a handler name, the
// backpack in that inventory slot opens; without one, the backpack in that slot of the backpack open now.
package net.p3pp3rf1y.sophisticatedbackpacks.network;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.entity.player.Player;
import net.p3pp3rf1y.sophisticatedbackpacks.common.gui.BackpackContainer;
import net.p3pp3rf1y.sophisticatedbackpacks.common.gui.BackpackContext;

public record BackpackOpenPayload(int slotIndex, String identifier, String handlerName) implements CustomPacketPayload {
    public BackpackOpenPayload(int slotIndex) {
        this(slotIndex, "", "");
    }

    @Override
    public void handle(Player sender) {
        if (!handlerName.isEmpty()) {
            BackpackContainer.open(sender, new BackpackContext.Item(handlerName, slotIndex));
        } else if (sender.containerMenu instanceof BackpackContainer open) {
            BackpackContainer.open(sender, new BackpackContext.ItemSubBackpack(open.getBackpackContext(), slotIndex));
        }
    }
}
