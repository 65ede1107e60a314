/*
 * A square icon button that switches the shared binding mode on and off when pressed. Its label is
 * empty because renderWidget draws the icon itself, and while BindingModeController reports the
 * mode as active it adds an orange frame to show the mode is on.
 */
package com.alvevex.backpackkeybinds.screen.widget;

import com.alvevex.backpackkeybinds.BackpackKeybindsMod;
import com.alvevex.backpackkeybinds.screen.BindingModeController;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public final class BindingModeButton extends Button {
    public static final int SIZE = 20;
    private static final ResourceLocation ICON = ResourceLocation
            .fromNamespaceAndPath(BackpackKeybindsMod.MOD_ID, "textures/gui/backpack_config.png");

    public BindingModeButton(int x, int y) {
        // The press handler ignores its button argument and calls the static toggle, so every
        // instance flips the same mode.
        super(x, y, SIZE, SIZE, Component.empty(), ignored -> BindingModeController.toggle(), DEFAULT_NARRATION);
        setTooltip(Tooltip.create(Component.translatable("gui.backpackkeybinds.configure")));
    }

    @Override
    protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.renderWidget(graphics, mouseX, mouseY, partialTick);
        if (BindingModeController.active())
            graphics.renderOutline(getX(), getY(), SIZE, SIZE, 0xFFFFAA00);
        // The 2-pixel offset centres the 16-pixel icon in the 20-pixel button: (20 - 16) / 2 = 2.
        graphics.blit(ICON, getX() + 2, getY() + 2, 0, 0, 0, 16, 16, 16, 16);
    }
}
