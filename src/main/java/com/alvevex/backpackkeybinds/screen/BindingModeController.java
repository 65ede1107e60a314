/*
 * Runs the client's binding workflow as a static state machine. toggle enters SELECTING_BACKPACK,
 * select stores a UUID and moves to CAPTURING_KEY, and capture, remove and cancelSelection clear
 * the selection and return to SELECTING_BACKPACK. exit, or toggle while active, resets to
 * INACTIVE. Because the fields are static, every caller shares one flow. Feedback goes to the
 * local player's action bar and is skipped when no player exists.
 */
package com.alvevex.backpackkeybinds.screen;

import com.mojang.blaze3d.platform.InputConstants;
import com.alvevex.backpackkeybinds.binding.BindingManager;
import com.alvevex.backpackkeybinds.binding.InputBinding;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

/** Client-only binding flow state. */
public final class BindingModeController {
    public enum State {
        INACTIVE,
        SELECTING_BACKPACK,
        CAPTURING_KEY
    }

    private static State state = State.INACTIVE;
    /**
     * Set only by select and cleared on every transition out of key capture, so it is non-null
     * only while capturing.
     */
    private static UUID selected;

    private BindingModeController() {}

    public static State state() {
        return state;
    }

    public static boolean active() {
        return state != State.INACTIVE;
    }

    public static Optional<UUID> selected() {
        return Optional.ofNullable(selected);
    }

    public static void toggle() {
        if (active()) {
            exit();
        } else {
            state = State.SELECTING_BACKPACK;
        }
    }

    public static void select(UUID id) {
        selected = id;
        state = State.CAPTURING_KEY;
        message("message.backpackkeybinds.press_key");
    }

    /**
     * Does nothing without a selection. After binding, the flow returns to selecting, so several
     * backpacks can be bound in one session.
     */
    public static void capture(InputBinding input) {
        if (selected == null) {
            return;
        }
        BindingManager.get().bind(selected, input);
        message(Component.translatable("message.backpackkeybinds.bound", input.displayName()));
        warnVanillaConflict(input);
        selected = null;
        state = State.SELECTING_BACKPACK;
    }

    /**
     * Builds a mouse key from the code for MOUSE bindings and a keyboard key from keyCode and
     * scanCode otherwise. It then reports only the first active vanilla mapping that matches. The
     * new binding is kept either way.
     */
    private static void warnVanillaConflict(InputBinding input) {
        Minecraft mc = Minecraft.getInstance();
        InputConstants.Key key = "MOUSE".equals(input.keyType())
                ? InputConstants.Type.MOUSE.getOrCreate(input.keyCode())
                : InputConstants.getKey(input.keyCode(), input.scanCode());
        for (KeyMapping mapping : mc.options.keyMappings) {
            if (mapping.isActiveAndMatches(key)) {
                message(Component.translatable(
                        "message.backpackkeybinds.key_conflict",
                        input.displayName(),
                        mapping.getTranslatedKeyMessage()));
                return;
            }
        }
    }

    /**
     * Works without a prior select and also discards any pending selection.
     */
    public static void remove(UUID id) {
        BindingManager.get().remove(id);
        message("message.backpackkeybinds.removed");
        selected = null;
        state = State.SELECTING_BACKPACK;
    }

    /**
     * Leaves the state untouched. The message appears only when BindingManager returns the updated
     * binding.
     */
    public static void toggleMode(UUID id) {
        BindingManager.get().toggleMode(id).ifPresent(binding -> message(Component.translatable(
                "message.backpackkeybinds.mode_changed",
                Component.translatable(binding.holdToView()
                        ? "mode.backpackkeybinds.hold"
                        : "mode.backpackkeybinds.toggle"))));
    }

    public static void cancelSelection() {
        selected = null;
        state = State.SELECTING_BACKPACK;
        message("message.backpackkeybinds.cancelled");
    }

    public static void exit() {
        selected = null;
        state = State.INACTIVE;
    }

    public static void message(String key) {
        message(Component.translatable(key));
    }

    public static void message(Component component) {
        if (Minecraft.getInstance().player != null) {
            Minecraft.getInstance().player.displayClientMessage(component, true);
        }
    }
}
