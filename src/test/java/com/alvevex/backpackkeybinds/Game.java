package com.alvevex.backpackkeybinds;

import com.alvevex.backpackkeybinds.example.ExampleClient;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.UUID;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;

/** Runs the example start for a test, with the game files under target/games/NAME. */
final class Game {
    final ExampleClient client;
    final Minecraft mc;

    private Game(ExampleClient client) {
        this.client = client;
        this.mc = client.mc;
    }

    static Game fresh(String name) {
        try (Stream<Path> files = Files.exists(dir(name)) ? Files.walk(dir(name)) : Stream.empty()) {
            files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
        return start(name, "World", null);
    }

    /** A singleplayer world, or the server at serverAddress when that is not null. */
    static Game start(String name, String world, String serverAddress) {
        // Closing the last client's screen also leaves its binding mode.
        if (Minecraft.getInstance() != null) {
            Minecraft.getInstance().setScreen(null);
        }
        return new Game(ExampleClient.start(dir(name), world, serverAddress));
    }

    static Path dir(String name) {
        return Path.of("target", "games", name);
    }

    /** Plays the lines and gives what they printed. */
    String play(String... lines) {
        int from = mc.output.size();
        for (String line : lines) {
            client.run(line);
        }
        return String.join("\n", mc.output.subList(from, mc.output.size()));
    }

    /** Binds the backpack in inventory slot N to KEY through the binding menu, from the world and back. */
    String bind(int slot, String key) {
        return play("key e", "tick", "at 15 250", "mouse 0", "slot " + slot, "mouse 0", "key " + key, "key esc", "key esc");
    }

    static UUID id(String name) {
        return ExampleClient.contentsId(name);
    }
}
