/*
 * Drives the example client through scripted input and checks its printed trace: screens, shapes
 * drawn at coordinates, tooltips, messages and packets. It also checks BindingManager state and
 * the bindings file. Most tests start from a wiped game folder and bind through the binding-mode
 * button, clicked at 15,250 inside the 20x20 button at 8,242. Cases run from the menu key and
 * button corners through binding, modes, tooltips and the overview to config, profiles and
 * InputBinding matching.
 */
package com.alvevex.backpackkeybinds;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alvevex.backpackkeybinds.binding.BindingManager;
import com.alvevex.backpackkeybinds.binding.InputBinding;
import com.alvevex.backpackkeybinds.config.ButtonPosition;
import com.alvevex.backpackkeybinds.config.ClientConfig;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.ModContainer;
import org.junit.jupiter.api.Test;

class BindingJobsTest {
    @Test
    void bindingMenuKeyOpensTheInventoryInBindingMode() {
        Game game = Game.fresh("menu-key");
        // Binds the open-binding-menu mapping to K. One tick after pressing it the inventory
        // opens, and the frame outlines the binding-mode button's spot at 8,242.
        String out = game.play("controls key.backpackkeybinds.open_binding_menu k", "key k", "tick", "frame");
        assertTrue(out.contains("screen: InventoryScreen Inventory"), out);
        assertTrue(out.contains("outline 8,242 20x20 #FFFFAA00"), out);
    }

    @Test
    void screenButtonsSitInTheConfiguredCornerWithIconsAndTooltips() {
        Game game = Game.fresh("buttons");
        game.play("give 9 Red");
        game.bind(9, "r");
        // Each corner maps to the top-left of its 20x20 button. Every round opens the inventory
        // with E and closes it with Escape, so no round depends on another.
        Map.of(ButtonPosition.TOP_LEFT, "8,8", ButtonPosition.TOP_RIGHT, "430,8", ButtonPosition.BOTTOM_LEFT, "8,242",
                ButtonPosition.BOTTOM_RIGHT, "430,242").forEach((position, corner) -> {
                    ClientConfig.BUTTON_POSITION.set(position);
                    String out = game.play("key e", "tick", "frame", "key esc");
                    assertTrue(out.contains("button " + corner + " 20x20"), out);
                });
        // With a container named jei present, the top-right icons asserted below sit at 336 and
        // 358, left of the 430 used above.
        new ModContainer("jei");
        ClientConfig.BUTTON_POSITION.set(ButtonPosition.TOP_RIGHT);
        // R opens Red, and the cursor then rests on each button before a frame, so both tooltips
        // are drawn.
        String out = game.play("key r", "tick", "at 340 15", "frame", "at 360 15", "frame");
        assertTrue(out.contains("screen: BackpackScreen Red"), out);
        assertTrue(out.contains("icon backpackkeybinds:textures/gui/backpack_config.png at 336,10"), out);
        assertTrue(out.contains("icon backpackkeybinds:textures/gui/backpack_list.png at 358,10"), out);
        assertTrue(out.contains("tooltip Bind backpacks to keys") && out.contains("tooltip Backpack bindings"), out);
        assertFalse(out.contains("missing texture"), out);
    }

    @Test
    void bindingModeSelectsABackpackAndBindsTheNextKey() throws Exception {
        Game game = Game.fresh("bind");
        game.mc.player.getInventory().setItem(12, new ItemStack(new Item("Stone")));
        // Enters binding mode with the button click, then selects Red in slot 9 and waits for a
        // key.
        String out = game.play("give 9 Red", "give 10 Blue", "give 11", "key e", "tick", "at 15 250", "mouse 0",
                "slot 9", "mouse 0", "frame");
        assertTrue(out.contains("action bar: Press a key or mouse button for this backpack"), out);
        assertTrue(out.contains("fill 214,136 16x16 #A6000000") && out.contains("fill 232,136 16x16 #59000000"), out);
        assertTrue(out.contains("outline 159,135 18x18 #FFFFFF00"), out);
        assertTrue(out.contains("centred text 240,40 Press a key"), out);

        assertTrue(game.play("key r").contains("action bar: Backpack bound to R"));
        Path file = Game.dir("bind").resolve("config/backpackkeybinds-bindings.json");
        assertTrue(Files.readString(file).contains(Game.id("Red").toString()));
        // Binding Blue to R takes the key from Red, so one key serves one backpack.
        game.play("slot 10", "mouse 0", "key r");
        assertTrue(BindingManager.get().get(Game.id("Red")).isEmpty());
        assertTrue(game.play("slot 9", "mouse 0", "key e").contains("action bar: E is also a vanilla control key (E)"));
        assertTrue(game.play("slot 10", "mouse 0", "mouse 3").contains("action bar: Backpack bound to Mouse 4"));
        // The unnamed backpack in slot 11 has no contents id yet, so it cannot be bound until
        // opened.
        assertTrue(game.play("slot 11", "mouse 0").contains("action bar: Open this backpack once"));
        assertFalse(game.play("slot 12", "mouse 0").contains("slot click"));

        // Escape while waiting for a key cancels the binding. The next Escape leaves binding mode
        // but keeps the inventory open.
        assertTrue(game.play("slot 9", "mouse 0", "key esc").contains("action bar: Binding cancelled"));
        out = game.play("key esc", "frame");
        assertFalse(out.contains("screen: none") || out.contains("outline 8,242"), out);
    }

    @Test
    void rightClickSwitchesABoundBackpackBetweenToggleAndHold() {
        Game game = Game.fresh("mode");
        game.play("give 9 Red");
        game.bind(9, "r");
        // Right-click, button 1, on a bound backpack in binding mode flips it to hold-to-view; a
        // second right-click flips it back.
        String out = game.play("key e", "tick", "at 15 250", "mouse 0", "slot 9", "mouse 1");
        assertTrue(out.contains("action bar: Binding mode: Hold to view"), out);
        assertTrue(BindingManager.get().get(Game.id("Red")).orElseThrow().holdToView());
        assertTrue(game.play("mouse 1").contains("action bar: Binding mode: Toggle"));
    }

    @Test
    void tooltipShowsTheKeyAndModeAndTheHintInBindingMode() {
        Game game = Game.fresh("tooltip");
        game.play("give 9 Red");
        game.bind(9, "r");
        // Outside binding mode the tooltip adds the key and mode after the name, but no
        // right-click hint.
        String out = game.play("key e", "tick", "slot 9", "frame");
        assertTrue(out.contains("tooltip Red\n  tooltip Keybind: R\n  tooltip Mode: Toggle"), out);
        assertFalse(out.contains("Right-click"), out);
        assertTrue(game.play("at 15 250", "mouse 0", "slot 9", "frame").contains("tooltip Right-click to switch mode"));
    }

    @Test
    void overviewListsPagesAndUnbindsAndGoesBack() {
        Game game = Game.fresh("overview");
        game.play("give 9 Red");
        game.bind(9, "r");
        // Seven bindings with random ids and keys 0 to 6 make eight; those random ids show as
        // Unavailable. Rows sit 24 pixels apart from y 42, and there is no row at y 210. So the
        // first page holds seven rows and page two holds only the eighth, key 6.
        for (int index = 0; index < 7; index++) {
            BindingManager.get().bind(UUID.randomUUID(), InputBinding.keyboard('0' + index, 0));
        }
        // The click at 35,250 hits the overview button next to the binding-mode button.
        String out = game.play("key e", "tick", "at 35 250", "mouse 0", "frame");
        assertTrue(out.contains("screen: BindingOverviewScreen Backpack Bindings"), out);
        assertTrue(out.contains("text 90,42 Red\n  text 215,42 R\n  text 265,42 Accessible"), out);
        assertTrue(out.contains("text 265,66 Unavailable") && out.contains("button 330,38 60x20 Unbind"), out);
        assertTrue(out.contains("button 270,240 20x20 >") && !out.contains("text 215,210"), out);

        out = game.play("at 275 245", "mouse 0", "frame");
        assertTrue(out.contains("text 215,42 6") && out.contains("button 190,240 20x20 <"), out);
        // Unbinding the last page's only row clamps back to the first page.
        out = game.play("at 340 45", "mouse 0", "frame");
        assertTrue(out.contains("text 90,42 Red") && !out.contains("20x20 >"), out);
        assertEquals(7, BindingManager.get().all().size());

        assertTrue(game.play("key esc").contains("screen: InventoryScreen Inventory"));
        game.play("/backpackkeybinds unbind all");
        assertTrue(game.play("at 35 250", "mouse 0", "frame").contains("centred text 240,55 No bindings"));
    }

    @Test
    void configScreenShowsTheValuesTheModReads() throws Exception {
        // Written before start, so the mod reads clickToOpen and TOP_RIGHT, while depth and
        // open-placed show 3 and false, which the file does not set.
        Path config = Game.dir("config").resolve("config");
        Files.createDirectories(config);
        Files.writeString(config.resolve("backpackkeybinds-client.toml"), "clickToOpen = true\nbuttonPosition = \"TOP_RIGHT\"\n");
        Game game = Game.start("config", "World", null);
        String out = game.play("config", "frame");
        assertTrue(out.contains("screen: ConfigurationScreen backpackkeybinds configuration"), out);
        assertTrue(out.contains("Click to open: true") && out.contains("Button position: TOP_RIGHT"), out);
        assertTrue(out.contains("Maximum nesting depth: 3") && out.contains("Open placed backpacks: false"), out);
        assertTrue(ClientConfig.clickToOpen());
        assertEquals(ButtonPosition.TOP_RIGHT, ClientConfig.buttonPosition());
    }

    @Test
    void bindingsBelongToTheirWorldAndPlayerAndSurviveARestart() {
        Game game = Game.fresh("profiles");
        game.play("give 9 Red");
        game.bind(9, "r");
        // Another world name, alone or on the server at localhost, is another profile, so R sends
        // nothing there. Restarting World loads the binding from the file.
        for (String server : new String[] {null, "localhost"}) {
            Game other = Game.start("profiles", "Other World", server);
            assertFalse(other.play("give 9 Red", "key r").contains("packet"));
        }
        Game again = Game.start("profiles", "World", null);
        assertTrue(again.play("give 9 Red", "key r").contains("packet: BackpackOpenPayload[slotIndex=9"));
    }

    @Test
    void bindingManagerKeepsHoldModeAndDropsRouteAndNameWithTheBinding() throws Exception {
        Game.fresh("manager");
        BindingManager bindings = BindingManager.get();
        UUID red = Game.id("Red");
        bindings.bind(red, InputBinding.keyboard('R', 0));
        bindings.toggleMode(red);
        bindings.bind(red, InputBinding.keyboard('T', 0));
        assertTrue(bindings.get(red).orElseThrow().holdToView());
        assertTrue(bindings.findKeyboard('T', 0).isPresent() && bindings.findKeyboard('R', 0).isEmpty());

        bindings.cacheRoute(red, Game.id("Blue"), List.of(4));
        bindings.cacheName(red, "Red");
        // After the file is deleted, caching the same route and name again writes nothing, so an
        // unchanged cache value does not save.
        Path file = Game.dir("manager").resolve("config/backpackkeybinds-bindings.json");
        Files.delete(file);
        bindings.cacheRoute(red, Game.id("Blue"), List.of(4));
        bindings.cacheName(red, "Red");
        assertFalse(Files.exists(file));

        // Removing the binding also drops its route and cached name; the name falls back to
        // Backpack plus the id's first eight characters.
        bindings.remove(red);
        assertTrue(bindings.route(red).isEmpty());
        assertEquals("Backpack " + red.toString().substring(0, 8), bindings.name(red));
    }

    @Test
    void inputBindingMatchesByKeyOrNonZeroScanCodeAndShortensNames() {
        // A keyboard binding matches on key code, or on scan code when that is not zero: key 82 or
        // scan 19 match, while 83 with scan 20 does not. A binding with scan 0 does not match
        // another key reporting 0. Mouse button 3 shortens to M4, NUMPAD 5 to N5, and Left Shift
        // to Lef.
        InputBinding key = new InputBinding("KEYSYM", 82, 19, "R", "TOGGLE");
        assertTrue(key.matchesKeyboard(82, 0) && key.matchesKeyboard(-1, 19));
        assertFalse(key.matchesKeyboard(83, 20) || key.matchesMouse(82));
        assertFalse(new InputBinding("KEYSYM", 82, 0, "R", "TOGGLE").matchesKeyboard(83, 0));
        InputBinding mouse = InputBinding.mouse(3);
        assertTrue(mouse.matchesMouse(3) && !mouse.matchesKeyboard(3, 0));
        assertEquals("M4", mouse.shortName());
        assertEquals("N5", new InputBinding("KEYSYM", 325, 0, "NUMPAD 5", "TOGGLE").shortName());
        assertEquals("Lef", new InputBinding("KEYSYM", 340, 0, "Left Shift", "TOGGLE").shortName());
    }
}
