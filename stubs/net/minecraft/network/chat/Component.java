// Stand-in for Minecraft's Component: literal text, or a key translated through each loaded mod's
// assets/<modid>/lang/en_us.json with %s arguments; an unknown key shows as itself.
package net.minecraft.network.chat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.neoforged.fml.ModList;

public final class Component {
    private static final Map<String, Map<String, String>> LANGUAGES = new HashMap<>();
    private final String text;
    private final Object[] args;

    private Component(String text, Object[] args) {
        this.text = text;
        this.args = args;
    }

    public static Component literal(String text) {
        return new Component(text, null);
    }

    public static Component empty() {
        return literal("");
    }

    public static Component translatable(String key, Object... args) {
        return new Component(key, args);
    }

    /**
     * Ignores the formatting and returns this same component, where Minecraft returns a copy that
     * carries the style.
     */
    public Component withStyle(ChatFormatting formatting) {
        return this;
    }

    public String getString() {
        if (args == null) {
            return text;
        }
        String pattern = ModList.get().getModIds().stream().map(modId -> language(modId).get(text))
                .filter(found -> found != null).findFirst().orElse(text);
        Object[] values = Arrays.stream(args).map(arg -> arg instanceof Component component ? component.getString() : arg).toArray();
        try {
            return String.format(pattern, values);
        } catch (IllegalFormatException exception) {
            return pattern;
        }
    }

    @Override
    public String toString() {
        return getString();
    }

    private static Map<String, String> language(String modId) {
        return LANGUAGES.computeIfAbsent(modId, id -> {
            try (InputStream in = Component.class.getClassLoader().getResourceAsStream("assets/" + id + "/lang/en_us.json")) {
                return in == null ? Map.of() : new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8),
                        new TypeToken<Map<String, String>>() { }.getType());
            } catch (java.io.IOException exception) {
                return Map.of();
            }
        });
    }
}
