// Stand-in for Minecraft's KeyMapping with NeoForge's conflict contexts.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.client.settings.KeyConflictContext;

public class KeyMapping {
    private final String name;
    private final KeyConflictContext context;
    private InputConstants.Key key;
    private int clickCount;

    /** A mapping made without a conflict context is universal. */
    public KeyMapping(String name, int keyCode, String category) {
        this(name, KeyConflictContext.UNIVERSAL, InputConstants.Type.KEYSYM.getOrCreate(keyCode), category);
    }

    /**
     * The category argument is dropped here, while Minecraft's mapping keeps it.
     */
    public KeyMapping(String name, KeyConflictContext context, InputConstants.Key key, String category) {
        this.name = name;
        this.context = context;
        this.key = key;
    }

    /** Clicks every mapping of the current client on this key. */
    public static void click(InputConstants.Key key) {
        for (KeyMapping mapping : Minecraft.getInstance().options.keyMappings) {
            if (mapping.key.equals(key)) {
                mapping.clickCount++;
            }
        }
    }

    public String getName() {
        return name;
    }

    public void setKey(InputConstants.Key key) {
        this.key = key;
    }

    public boolean consumeClick() {
        if (clickCount == 0) {
            return false;
        }
        clickCount--;
        return true;
    }

    public boolean isActiveAndMatches(InputConstants.Key key) {
        // Key modifiers and the unknown key are not checked here, unlike NeoForge, which rejects
        // both.
        return this.key.equals(key) && context.isActive();
    }

    public Component getTranslatedKeyMessage() {
        return key.getDisplayName();
    }
}
