// Stand-in for NeoForge's KeyConflictContext: IN_GAME is active only with no screen open.
package net.neoforged.neoforge.client.settings;

import net.minecraft.client.Minecraft;

public enum KeyConflictContext {
    UNIVERSAL, IN_GAME;

    public boolean isActive() {
        return this == UNIVERSAL || Minecraft.getInstance().screen == null;
    }
}
