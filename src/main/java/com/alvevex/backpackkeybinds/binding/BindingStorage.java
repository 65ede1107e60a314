/*
 * Reads and writes every profile's bindings, routes and display names as one pretty-printed JSON
 * file in the config folder. Data maps a profile key to a Profile, whose three maps are keyed by
 * backpack id strings. load gives empty Data instead of throwing when the file is missing or
 * broken, and save stays quiet on write errors.
 */
package com.alvevex.backpackkeybinds.binding;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.neoforged.fml.loading.FMLPaths;

/** Bindings, routes and names per profile, kept as JSON in the game's config folder. */
public final class BindingStorage {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /**
     * Resolved on every call, so a changed config directory takes effect on the next load or save.
     */
    private Path file() {
        return FMLPaths.CONFIGDIR.get().resolve("backpackkeybinds-bindings.json");
    }

    /** A missing or unreadable file loads as empty data. */
    public Data load() {
        try (Reader reader = Files.newBufferedReader(file())) {
            Data data = GSON.fromJson(reader, Data.class);
            return data == null || data.profiles == null ? new Data() : data;
        } catch (IOException | RuntimeException exception) {
            // RuntimeException also covers the parse error Gson throws for malformed text.
            return new Data();
        }
    }

    public void save(Data data) {
        try {
            Files.createDirectories(file().getParent());
            try (Writer writer = Files.newBufferedWriter(file())) {
                GSON.toJson(data, writer);
            }
        } catch (IOException exception) {
            // The bindings stay in memory; the next save tries again.
        }
    }

    public static final class Data {
        public Map<String, Profile> profiles = new LinkedHashMap<>();
    }

    public static final class Profile {
        public Map<String, InputBinding> bindings = new LinkedHashMap<>();
        public Map<String, Route> routes = new LinkedHashMap<>();
        public Map<String, String> names = new LinkedHashMap<>();
    }

    public static final class Route {
        public String rootUuid;
        /**
         * Slot indices taken hop by hop from the root backpack, so [4, 2] means slot 4, then slot
         * 2 inside that.
         */
        public List<Integer> nestedSlots;

        public Route(String rootUuid, List<Integer> nestedSlots) {
            this.rootUuid = rootUuid;
            this.nestedSlots = nestedSlots;
        }
    }
}
