// Stand-in for Minecraft's InputConstants: GLFW key and mouse codes and their display names.
package com.mojang.blaze3d.platform;

import net.minecraft.network.chat.Component;

public final class InputConstants {
    public static final int RELEASE = 0;
    public static final int PRESS = 1;
    public static final int KEY_ESCAPE = 256;
    public static final Key UNKNOWN = Type.KEYSYM.getOrCreate(-1);

    private InputConstants() {
    }

    public static Key getKey(int keyCode, int scanCode) {
        return keyCode == -1 ? Type.SCANCODE.getOrCreate(scanCode) : Type.KEYSYM.getOrCreate(keyCode);
    }

    public enum Type {
        KEYSYM, SCANCODE, MOUSE;

        public Key getOrCreate(int value) {
            return new Key(this, value);
        }
    }

    public record Key(Type getType, int getValue) {
        /** The character of a printable key, else "Key <code>"; mouse buttons count from 1. */
        public Component getDisplayName() {
            if (getType == Type.MOUSE) {
                return Component.literal("Mouse " + (getValue + 1));
            }
            return Component.literal(getType == Type.KEYSYM && getValue > 32 && getValue < 127
                    ? String.valueOf((char) getValue) : "Key " + getValue);
        }
    }
}
