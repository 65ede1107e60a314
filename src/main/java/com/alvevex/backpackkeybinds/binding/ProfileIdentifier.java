/*
 * Builds the key that separates saved bindings per player and place: a server address, a
 * singleplayer world name, or the menu. Each form ends with the player UUID, or "unknown-player"
 * when no player exists.
 */
package com.alvevex.backpackkeybinds.binding;

import net.minecraft.client.Minecraft;

final class ProfileIdentifier {
    private ProfileIdentifier() {
    }

    static String current() {
        Minecraft minecraft = Minecraft.getInstance();
        String playerId = minecraft.player == null ? "unknown-player" : minecraft.player.getUUID().toString();

        // The server check runs first, so a connected server is keyed by its address even if a
        // singleplayer server also exists.
        if (minecraft.getCurrentServer() != null) {
            return "multiplayer:" + minecraft.getCurrentServer().ip + ":" + playerId;
        }
        if (minecraft.getSingleplayerServer() != null) {
            return "singleplayer:" + minecraft.getSingleplayerServer().getWorldData().getLevelName() + ":" + playerId;
        }
        return "menu:" + playerId;
    }
}
