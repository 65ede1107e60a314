package com.alvevex.backpackkeybinds.compat;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.ServerboundCustomPayloadPacket;
import net.minecraft.world.item.ItemStack;
import net.p3pp3rf1y.sophisticatedbackpacks.backpack.BackpackItem;
import net.p3pp3rf1y.sophisticatedbackpacks.backpack.wrapper.BackpackWrapper;
import net.p3pp3rf1y.sophisticatedbackpacks.network.BackpackOpenPayload;

/** Adapter for the implemented Sophisticated Backpacks protocol. */
public final class SophisticatedBackpacksCompatibility implements BackpackCompatibility {
    public static final SophisticatedBackpacksCompatibility INSTANCE = new SophisticatedBackpacksCompatibility();

    private SophisticatedBackpacksCompatibility() {}

    @Override
    public boolean isBackpack(ItemStack stack) {
        return stack.getItem() instanceof BackpackItem;
    }

    @Override
    public Optional<UUID> getBackpackUuid(ItemStack stack) {
        // Non-backpack stacks give empty without reading the backpack wrapper; a backpack stack
        // can still have no contents id.
        return isBackpack(stack)
                ? BackpackWrapper.fromStack(stack).getContentsUuid()
                : Optional.empty();
    }

    @Override
    public boolean openCarriedBackpack(int slot) {
        // Slot 40 is the offhand and slot 38 the chest armor slot; everything else is the main inventory.
        // The slot sent is the index within that handler: 0 in the offhand, 2 (chest) in the armor.
        String handler = slot == 40 ? "offhand" : slot == 38 ? "armor" : "main";
        int handlerSlot = slot == 40 ? 0 : slot == 38 ? 2 : slot;
        // With no server connection nothing can be sent, so this reports failure instead of
        // calling send on null.
        if (Minecraft.getInstance().getConnection() == null) {
            return false;
        }
        Minecraft.getInstance().getConnection().send(new ServerboundCustomPayloadPacket(new BackpackOpenPayload(handlerSlot, "", handler)));
        return true;
    }

    @Override
    public boolean openNestedBackpack(int nestedSlot) {
        if (Minecraft.getInstance().getConnection() == null) {
            return false;
        }
        // Only the slot index inside the open backpack is sent, with no inventory handler name.
        Minecraft.getInstance().getConnection().send(new ServerboundCustomPayloadPacket(new BackpackOpenPayload(nestedSlot)));
        return true;
    }
}
