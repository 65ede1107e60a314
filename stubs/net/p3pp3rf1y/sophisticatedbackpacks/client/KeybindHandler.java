// Stand-in for Sophisticated Backpacks' key bindings: the open-backpack key, B, active on screens too.
package net.p3pp3rf1y.sophisticatedbackpacks.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.neoforged.neoforge.client.settings.KeyConflictContext;

public final class KeybindHandler {
    public static final KeyMapping BACKPACK_OPEN_KEYBIND = new KeyMapping("keybind.sophisticatedbackpacks.open_backpack",
            KeyConflictContext.UNIVERSAL, InputConstants.Type.KEYSYM.getOrCreate('B'), "keybind.sophisticatedbackpacks.category");

    private KeybindHandler() {
    }
}
