/*
 * Mod entry point that registers a client config spec and NeoForge's standard configuration screen
 * with the mod container. It then loads saved backpack bindings into the shared BindingManager.
 */
package com.alvevex.backpackkeybinds;

import com.alvevex.backpackkeybinds.binding.BindingManager;
import com.alvevex.backpackkeybinds.config.ClientConfig;

import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

@Mod(BackpackKeybindsMod.MOD_ID)
public final class BackpackKeybindsMod {
    public static final String MOD_ID = "backpackkeybinds";

    public BackpackKeybindsMod(ModContainer container) {
        container.registerConfig(ModConfig.Type.CLIENT, ClientConfig.SPEC);
        container.registerExtensionPoint(IConfigScreenFactory.class, ConfigurationScreen::new);
        // Loading replaces the manager's initial empty data; until this runs, every lookup sees an
        // empty profile.
        BindingManager.get().load();
    }
}
