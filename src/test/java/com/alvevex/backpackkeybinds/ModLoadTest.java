/*
 * Checks what mod loading sets up from files on disk, and that BindingStorage keeps data through a
 * save and load. The first test writes a client config and a bindings file before start. It then
 * checks the registered config spec, config screen factory and key mapping, and that the stored
 * binding is live in the current profile.
 */
package com.alvevex.backpackkeybinds;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alvevex.backpackkeybinds.binding.BindingManager;
import com.alvevex.backpackkeybinds.binding.BindingStorage;
import com.alvevex.backpackkeybinds.binding.InputBinding;
import com.alvevex.backpackkeybinds.client.StaticKeyMappings;
import com.alvevex.backpackkeybinds.config.ClientConfig;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.player.LocalPlayer;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import org.junit.jupiter.api.Test;

class ModLoadTest {
    @Test
    void loadRegistersConfigScreenKeyMappingCommandAndStoredBindings() throws Exception {
        Path config = Game.dir("load").resolve("config");
        Files.createDirectories(config);
        Files.writeString(config.resolve("backpackkeybinds-client.toml"), "maxDepth = 2\n");
        // The profile key joins singleplayer, the world name and the UUID of a player named
        // Player, the name the example client joins with. A HOLD binding stored under it loads as
        // hold-to-view.
        String profile = "singleplayer:World:" + new LocalPlayer("Player").getUUID();
        Files.writeString(config.resolve("backpackkeybinds-bindings.json"), "{\"profiles\": {\"" + profile
                + "\": {\"bindings\": {\"" + Game.id("Red") + "\": {\"keyType\": \"KEYSYM\", \"keyCode\": 82,"
                + " \"scanCode\": 0, \"displayName\": \"R\", \"mode\": \"HOLD\"}}}}}");

        Game game = Game.start("load", "World", null);

        assertEquals(ClientConfig.SPEC, game.client.container.configs.get(ModConfig.Type.CLIENT));
        assertEquals(2, ClientConfig.maxDepth());
        assertTrue(game.client.container.getCustomExtension(IConfigScreenFactory.class).isPresent());
        assertTrue(game.mc.options.keyMappings.contains(StaticKeyMappings.OPEN_BINDING_MENU));
        assertTrue(BindingManager.get().get(Game.id("Red")).orElseThrow().holdToView());
        // Unbind all counts 1, so the loaded binding belongs to the active profile.
        assertTrue(game.play("/backpackkeybinds unbind all").contains("chat: Cleared 1 backpack bindings"));
    }

    @Test
    void storageKeepsBindingRouteAndNameAndReadsBadFileAsEmpty() throws Exception {
        // Points the game directory at this test's folder, under which the storage resolves its
        // file.
        FMLPaths.gameDirectory = Game.dir("storage");
        BindingStorage storage = new BindingStorage();
        BindingStorage.Data data = new BindingStorage.Data();
        BindingStorage.Profile profile = new BindingStorage.Profile();
        profile.bindings.put("a", new InputBinding("MOUSE", 3, 0, "Mouse 4", "TOGGLE"));
        profile.routes.put("a", new BindingStorage.Route("b", List.of(4, 2)));
        profile.names.put("a", "Red");
        data.profiles.put("p", profile);
        storage.save(data);

        BindingStorage.Profile loaded = storage.load().profiles.get("p");
        // The loaded bindings are new objects after parsing, so they must equal the saved ones by
        // value.
        assertEquals(profile.bindings, loaded.bindings);
        assertEquals("b", loaded.routes.get("a").rootUuid);
        assertEquals(List.of(4, 2), loaded.routes.get("a").nestedSlots);
        assertEquals("Red", loaded.names.get("a"));

        // Malformed JSON in the file loads as empty data instead of failing.
        Files.writeString(FMLPaths.CONFIGDIR.get().resolve("backpackkeybinds-bindings.json"), "{ not json");
        assertTrue(storage.load().profiles.isEmpty());
    }
}
