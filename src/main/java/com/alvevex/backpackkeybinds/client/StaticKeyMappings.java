/*
 * Declares the key mapping that opens the binding menu and registers it when the mod-bus key
 * mapping registration event fires. Registration places it under the mod's own category in the
 * controls list.
 */
package com.alvevex.backpackkeybinds.client;

import com.mojang.blaze3d.platform.InputConstants;
import com.alvevex.backpackkeybinds.BackpackKeybindsMod;

import net.minecraft.client.KeyMapping;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.settings.KeyConflictContext;

@EventBusSubscriber(modid = BackpackKeybindsMod.MOD_ID, value = Dist.CLIENT, bus = EventBusSubscriber.Bus.MOD)
public final class StaticKeyMappings {
    private StaticKeyMappings() {
    }

    /**
     * The mapping starts unbound through InputConstants.UNKNOWN, and its IN_GAME conflict context
     * limits it to in-game use.
     */
    public static final KeyMapping OPEN_BINDING_MENU = new KeyMapping(
            "key.backpackkeybinds.open_binding_menu",
            KeyConflictContext.IN_GAME,
            InputConstants.UNKNOWN,
            "key.categories.backpackkeybinds");

    @SubscribeEvent
    public static void register(RegisterKeyMappingsEvent event) {
        event.register(OPEN_BINDING_MENU);
    }
}
