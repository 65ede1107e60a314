// Stand-in for Minecraft's CustomPacketPayload. handle stands for the server-side handler that the game
// registers for the payload.
package net.minecraft.network.protocol.common.custom;

import net.minecraft.world.entity.player.Player;

public interface CustomPacketPayload {
    void handle(Player sender);
}
