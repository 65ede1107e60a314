/*
 * Checks the /backpackkeybinds unbind command through chat output. Plain unbind acts on the held
 * backpack, and unbind all clears only the current profile and reports how many bindings it
 * removed.
 */
package com.alvevex.backpackkeybinds;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alvevex.backpackkeybinds.binding.BindingManager;

import java.util.List;

import org.junit.jupiter.api.Test;

class CommandsTest {
    @Test
    void unbindRemovesTheBindingOfTheBackpackInTheMainHandElseTheOffHand() {
        Game game = Game.fresh("unbind");
        // Slot 0 is the first hotbar slot, held after hold 0, and slot 40 is the off hand. Red's
        // cached route shows that unbinding drops the route too.
        game.play("give 0 Red", "give 40 Blue");
        game.bind(0, "r");
        game.bind(40, "g");
        BindingManager.get().cacheRoute(Game.id("Red"), Game.id("Blue"), List.of(1));
        assertTrue(game.play("hold 0", "/backpackkeybinds unbind").endsWith("chat: Backpack unbound"));
        assertTrue(BindingManager.get().get(Game.id("Red")).isEmpty() && BindingManager.get().route(Game.id("Red")).isEmpty());
        assertTrue(BindingManager.get().name(Game.id("Red")).startsWith("Backpack "));
        // With the selected hotbar slot 1 empty, the command falls back to Blue in the off hand.
        assertTrue(game.play("hold 1", "/backpackkeybinds unbind").endsWith("chat: Backpack unbound"));
        assertTrue(BindingManager.get().all().isEmpty());
    }

    @Test
    void unbindFailsWithoutAHeldBackpackOrForAnUnboundOne() {
        Game game = Game.fresh("unbind-failures");
        assertTrue(game.play("/backpackkeybinds unbind").endsWith("chat (failure): You are not holding a backpack"));
        assertTrue(game.play("give 0 Red", "/backpackkeybinds unbind").endsWith("chat (failure): This backpack is not bound"));
    }

    @Test
    void unbindAllClearsTheCurrentProfileOnlyAndCounts() {
        Game game = Game.fresh("unbind-all");
        game.play("give 9 Red", "give 10 Blue");
        game.bind(9, "r");
        game.bind(10, "g");
        // Other is a separate profile: it clears its single binding, then 0. Starting World again
        // still finds both of its own bindings.
        Game other = Game.start("unbind-all", "Other", null);
        other.play("give 9 Red");
        other.bind(9, "r");
        assertTrue(other.play("/backpackkeybinds unbind all").endsWith("chat: Cleared 1 backpack bindings"));
        assertTrue(other.play("/backpackkeybinds unbind all").endsWith("chat: Cleared 0 backpack bindings"));
        Game.start("unbind-all", "World", null);
        assertEquals(2, BindingManager.get().all().size());
    }
}
