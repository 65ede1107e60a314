/*
 * Immutable description of one keyboard key or mouse button bound to a backpack, with its display
 * label and a mode string. Both factories create bindings in TOGGLE mode.
 */
package com.alvevex.backpackkeybinds.binding;

import com.mojang.blaze3d.platform.InputConstants;

public record InputBinding(String keyType, int keyCode, int scanCode, String displayName, String mode) {
    public static InputBinding keyboard(int keyCode, int scanCode) {
        InputConstants.Key key = InputConstants.getKey(keyCode, scanCode);
        // keyType and keyCode come from the resolved key's type and value, while scanCode is
        // stored exactly as passed.
        return new InputBinding(key.getType().name(), key.getValue(), scanCode, key.getDisplayName().getString(), "TOGGLE");
    }

    public static InputBinding mouse(int button) {
        InputConstants.Key key = InputConstants.Type.MOUSE.getOrCreate(button);
        return new InputBinding("MOUSE", button, 0, key.getDisplayName().getString(), "TOGGLE");
    }

    public boolean holdToView() {
        return "HOLD".equals(mode);
    }

    public InputBinding withMode(String newMode) {
        return new InputBinding(keyType, keyCode, scanCode, displayName, newMode);
    }

    public boolean matchesKeyboard(int keyCode, int scanCode) {
        // A keyboard binding matches on an equal key code, or on an equal scan code when a
        // non-zero one was stored.
        return !"MOUSE".equals(keyType) && (this.keyCode == keyCode || (this.scanCode != 0 && this.scanCode == scanCode));
    }

    public boolean matchesMouse(int button) {
        return "MOUSE".equals(keyType) && keyCode == button;
    }

    public String shortName() {
        // A null label becomes "?"; for example, "NUMPAD 5" becomes "N5", and longer labels are
        // cut to their first three characters.
        String safe = displayName == null ? "?" : displayName.replace("NUMPAD ", "N").replace("Mouse ", "M");
        return safe.length() <= 3 ? safe : safe.substring(0, 3);
    }
}
