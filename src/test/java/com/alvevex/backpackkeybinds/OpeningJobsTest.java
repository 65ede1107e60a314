/*
 * Checks how bound keys open backpacks, through the printed packets, sounds and screens. Carried
 * backpacks open by their slot within a handler, and nested ones open hop by hop, a screen per
 * tick, within the depth limit. Cached routes reopen after a restart and are dropped when stale or
 * timed out, and placed backpacks open when in reach and allowed. Screens, toggle versus hold,
 * leaving shortcut screens, click-to-open and duplicate ids are covered too.
 */
package com.alvevex.backpackkeybinds;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alvevex.backpackkeybinds.binding.BindingManager;
import com.alvevex.backpackkeybinds.config.ClientConfig;
import com.alvevex.backpackkeybinds.example.ExampleClient;
import com.alvevex.backpackkeybinds.locate.BackpackLocation;
import com.alvevex.backpackkeybinds.locate.BackpackLocator;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.p3pp3rf1y.sophisticatedbackpacks.backpack.BackpackBlockEntity;
import net.p3pp3rf1y.sophisticatedbackpacks.backpack.wrapper.BackpackWrapper;
import org.junit.jupiter.api.Test;

class OpeningJobsTest {
    /** Red in slot 9 holds Inner at 4, which holds Deep at 2; Deep is bound to D where it was seen. */
    private static Game nested(String name) {
        // Click-to-open lets clicks on Red and then slot 4 open Red and Inner. Binding Deep in
        // slot 2 of Inner's screen caches its route.
        Game game = Game.fresh(name);
        ClientConfig.CLICK_TO_OPEN.set(true);
        game.play("give 9 Red", "give 9/4 Inner", "give 9/4/2 Deep", "key e", "tick", "slot 9", "mouse 0", "tick",
                "slot 4", "mouse 0", "tick", "at 15 250", "mouse 0", "slot 2", "mouse 0", "key d", "key esc");
        ClientConfig.CLICK_TO_OPEN.set(false);
        return game;
    }

    @Test
    void boundKeyOpensTheCarriedBackpackFromEverySlotWithItsHandler() {
        Game game = Game.fresh("carried");
        game.play("give 9 Red");
        game.bind(9, "r");
        game.mc.player.getInventory().setItem(9, ItemStack.EMPTY);
        // The slot sent is the index within its handler.
        for (String[] slot : new String[][] {{"0", "0", "main"}, {"20", "20", "main"}, {"40", "0", "offhand"}, {"38", "2", "armor"}}) {
            String out = game.play("give " + slot[0] + " Red", "key r", "tick", "key esc");
            assertTrue(out.contains("packet: BackpackOpenPayload[slotIndex=" + slot[1] + ", identifier=, handlerName=" + slot[2] + "]"), out);
            assertTrue(out.contains("sound: block.wool.place\nscreen: BackpackScreen Red"), out);
            game.mc.player.getInventory().setItem(Integer.parseInt(slot[0]), ItemStack.EMPTY);
        }
        ClientConfig.OPENING_SOUND.set(false);
        String out = game.play("give 9 Red", "key r", "tick", "frame", "key r");
        assertTrue(out.contains("screen: BackpackScreen Red") && out.endsWith("screen: none") && !out.contains("sound"), out);
        // Its own inventory slot, shown below it, is no route into it.
        assertTrue(BindingManager.get().route(Game.id("Red")).isEmpty());
    }

    @Test
    void boundKeyWorksOverScreensOnlyWhenAllowedAndNeverWhileTyping() {
        Game game = Game.fresh("screens");
        game.play("give 9 Red");
        game.bind(9, "r");
        // R works over the inventory and is ignored in chat. With OPEN_WHILE_INVENTORY off, it
        // works only from the world.
        assertTrue(game.play("key e", "tick", "key r", "tick", "key esc").contains("screen: BackpackScreen Red"));
        assertFalse(game.play("chat", "key r", "tick", "key esc").contains("packet"));
        ClientConfig.OPEN_WHILE_INVENTORY.set(false);
        assertFalse(game.play("key e", "tick", "key r", "tick", "key esc").contains("packet"));
        assertTrue(game.play("key r", "tick").contains("screen: BackpackScreen Red"));
    }

    @Test
    void nestedBackpackOpensHopByHopWithinTheDepthLimit() {
        Game game = nested("nested");
        // The first tick sends Red from main and then slot 4 with no handler name, and Deep's
        // title at 160,57 is not drawn yet. Further ticks send slot 2 and show Deep.
        String out = game.play("key d", "tick", "frame");
        assertTrue(out.contains("handlerName=main]") && out.contains("packet: BackpackOpenPayload[slotIndex=4, identifier=, handlerName=]"), out);
        assertFalse(out.contains("text 160,57"), out);
        out = game.play("tick", "tick", "frame", "key esc");
        assertTrue(out.contains("packet: BackpackOpenPayload[slotIndex=2,") && out.contains("text 160,57 Deep"), out);
        // Deep sits two hops down, so a depth limit of 1 makes it inaccessible.
        ClientConfig.MAX_DEPTH.set(1);
        assertTrue(game.play("key d").contains("action bar: That backpack is not accessible"));
    }

    @Test
    void afterARestartTheCachedRouteOpensAndAStaleOneIsDropped() {
        nested("route");
        Game game = Game.start("route", "World", null);
        // A new start with the same items opens Deep by the cached route within three ticks.
        String out = game.play("give 9 Red", "give 9/4 Inner", "give 9/4/2 Deep", "key d", "tick 3", "key esc");
        assertTrue(out.contains("screen: BackpackScreen Deep"), out);

        game = Game.start("route", "World", null);
        // With Other where Deep was, the route reaches the wrong backpack. So the route is dropped
        // and Other's screen never shows.
        out = game.play("give 9 Red", "give 9/4 Inner", "give 9/4/2 Other", "key d", "tick 3");
        assertTrue(out.endsWith("action bar: The backpack is no longer where it was; stale route dropped"), out);
        assertFalse(out.contains("BackpackScreen Other"), out);
        assertTrue(BindingManager.get().route(Game.id("Deep")).isEmpty());
    }

    @Test
    void aRequestThatGetsNoScreenTimesOutAfterOneHundredTicks() {
        nested("timeout");
        Game game = Game.start("timeout", "World", null);
        // Without Deep the chain stalls; 100 ticks pass quietly, and the 101st reports the timeout
        // and drops the route.
        assertFalse(game.play("give 9 Red", "give 9/4 Inner", "key d", "tick 100").contains("timed out"));
        assertTrue(game.play("tick").endsWith("action bar: Opening the backpack timed out"));
        assertTrue(BindingManager.get().route(Game.id("Deep")).isEmpty());
    }

    @Test
    void placedBackpackOpensWithinReachWhenAllowed() {
        Game game = Game.fresh("placed");
        game.play("give 9 Blue");
        game.bind(9, "p");
        game.mc.player.getInventory().setItem(9, ItemStack.EMPTY);
        // Blue now stands only as a block at 0,64,2. It is refused while OPEN_PLACED_BACKPACKS is
        // off and used as a block once that is on.
        game.play("place Blue");
        assertTrue(game.play("key p").contains("action bar: That backpack is not accessible"));
        ClientConfig.OPEN_PLACED_BACKPACKS.set(true);
        String out = game.play("key p", "tick", "key esc");
        assertTrue(out.contains("use block BlockPos[x=0, y=64, z=2]") && out.contains("screen: BackpackScreen Blue"), out);
        // Green replaces the block near the player, and Blue is put at z 9, beyond reach, so it is
        // refused again.
        game.play("place Green");
        game.mc.level.setBlockEntity(new BackpackBlockEntity(new BlockPos(0, 64, 9), ExampleClient.backpack("Blue")));
        assertTrue(game.play("key p").contains("action bar: That backpack is not accessible"));
    }

    @Test
    void toggleKeyClosesItsOwnBackpackAndAnotherKeyOpensItsBackpackInstead() {
        Game game = Game.fresh("toggle");
        game.play("give 9 Red", "give 10 Blue");
        game.bind(9, "r");
        game.bind(10, "g");
        // G over Red's screen opens Blue, and G over Blue closes it with the hit sound. With
        // CLOSE_IF_OPENED off, G opens Blue again instead of closing it.
        assertTrue(game.play("key r", "tick", "key g", "tick").endsWith("screen: BackpackScreen Blue"));
        assertTrue(game.play("key g").endsWith("screen: none\nsound: block.wool.hit"));
        ClientConfig.CLOSE_IF_OPENED.set(false);
        assertTrue(game.play("key g", "tick", "key g", "tick").endsWith("screen: BackpackScreen Blue"));
    }

    @Test
    void holdKeyClosesOnReleaseAlsoWhileTheChainStillOpens() {
        Game game = nested("hold");
        BindingManager.get().toggleMode(Game.id("Deep"));
        // In hold mode releasing D closes Deep with the hit sound. Releasing after one tick closes
        // mid-chain, before Deep's screen appears.
        assertTrue(game.play("key d", "tick 3", "keyup d").endsWith("screen: BackpackScreen Deep\nscreen: none\nsound: block.wool.hit"));
        String out = game.play("key d", "tick", "keyup d", "tick 2");
        assertTrue(out.endsWith("screen: none\nsound: block.wool.hit") && !out.contains("Deep"), out);
    }

    @Test
    void escapeInventoryOrBackpackKeyOnAShortcutScreenGoesBackToTheWorld() {
        Game game = nested("leave");
        // Escape, E and B each close a screen opened by the key and return to the world.
        for (String key : List.of("esc", "e", "b")) {
            String out = game.play("key d", "tick 3", "key " + key, "tick 2");
            assertTrue(out.endsWith("screen: BackpackScreen Deep\nscreen: none"), out);
        }
    }

    @Test
    void clickToOpenOpensBackpacksAndLeavesOtherClicksToTheScreen() {
        Game game = Game.fresh("click");
        ClientConfig.CLICK_TO_OPEN.set(true);
        // The left-click on the unnamed backpack and the right-click on Red reach the screen as
        // slot clicks. Only the left-click on Red opens it, and inside Red a left-click on slot 4
        // opens Inner.
        String out = game.play("give 9 Red", "give 9/4 Inner", "give 10", "key e", "tick", "slot 10", "mouse 0",
                "slot 9", "mouse 1", "mouse 0", "tick");
        assertTrue(out.contains("slot click 10 button 0") && out.contains("slot click 9 button 1"), out);
        assertTrue(out.endsWith("screen: BackpackScreen Red"), out);
        out = game.play("slot 4", "mouse 0", "tick");
        assertTrue(out.contains("packet: BackpackOpenPayload[slotIndex=4, identifier=, handlerName=]"), out);
        assertTrue(out.endsWith("screen: BackpackScreen Inner"), out);
    }

    @Test
    void locatorTakesOneTopLevelMatchElseOneNestedMatchWithinTheDepth() {
        Game game = Game.fresh("locate");
        game.play("give 9 Red", "give 9/4 Blue", "give 9/5 Inner", "give 9/5/2 Deep", "give 10 Blue", "give 12 Loop",
                "give 12/0 Loop", "give 12/1 Target");
        for (String name : List.of("Red", "Inner", "Loop")) {
            BackpackWrapper.fromStack(ExampleClient.backpack(name)).openContents();
        }
        // One top-level Blue at 10 wins over the nested Blue at 9/4.
        assertEquals(Optional.of(new BackpackLocation(10, List.of())), BackpackLocator.findCarried(Game.id("Blue")));
        // A second top-level Blue at 11 makes the top level ambiguous, so the single nested match
        // at 9, [4] is taken.
        game.play("give 11 Blue");
        assertEquals(Optional.of(new BackpackLocation(9, List.of(4))), BackpackLocator.findCarried(Game.id("Blue")));
        // Another nested Blue at 9/6 leaves no single match, so nothing is found.
        game.play("give 9/6 Blue");
        assertTrue(BackpackLocator.findCarried(Game.id("Blue")).isEmpty());

        assertEquals(Optional.of(new BackpackLocation(9, List.of(5, 2))), BackpackLocator.findCarried(Game.id("Deep")));
        ClientConfig.MAX_DEPTH.set(1);
        assertTrue(BackpackLocator.findCarried(Game.id("Deep")).isEmpty());
        ClientConfig.MAX_DEPTH.set(5);
        assertEquals(Optional.of(new BackpackLocation(12, List.of(1))), BackpackLocator.findCarried(Game.id("Target")));
    }
}
