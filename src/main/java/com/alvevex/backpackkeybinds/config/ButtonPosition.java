package com.alvevex.backpackkeybinds.config;

/** Screen corner for the binding-mode and overview buttons. */
public enum ButtonPosition {
    TOP_LEFT,
    TOP_RIGHT,
    BOTTOM_LEFT,
    BOTTOM_RIGHT
}
