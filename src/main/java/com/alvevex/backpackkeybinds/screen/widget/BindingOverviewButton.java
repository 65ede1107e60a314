/*
 * A button the same size as the binding-mode button that opens the binding overview screen,
 * handing it the screen that was showing. Its icon is read from the client config on every frame,
 * so a changed setting shows without rebuilding the button. The bundled list texture is used
 * instead whenever the configured text does not parse.
 */
package com.alvevex.backpackkeybinds.screen.widget;

import com.alvevex.backpackkeybinds.BackpackKeybindsMod;
import com.alvevex.backpackkeybinds.config.ClientConfig;
import com.alvevex.backpackkeybinds.screen.BindingOverviewScreen;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public final class BindingOverviewButton extends Button {
    public BindingOverviewButton(int x, int y, Screen parent) {
        super(x, y, BindingModeButton.SIZE, BindingModeButton.SIZE, Component.empty(),
                ignored -> Minecraft.getInstance().setScreen(new BindingOverviewScreen(parent)), DEFAULT_NARRATION);
        setTooltip(Tooltip.create(Component.translatable("gui.backpackkeybinds.overview")));
    }

    @Override
    protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.renderWidget(graphics, mouseX, mouseY, partialTick);
        ResourceLocation fallback = ResourceLocation.fromNamespaceAndPath(BackpackKeybindsMod.MOD_ID,
                "textures/gui/backpack_list.png");
        // Use the icon from the config when it parses as a resource location
        ResourceLocation configured = ResourceLocation.tryParse(ClientConfig.listButtonIcon());
        // The same 2-pixel inset as the mode button centres the icon, drawn whole as a 16-by-16
        // region of a 16-by-16 texture.
        graphics.blit(configured == null ? fallback : configured, getX() + 2, getY() + 2, 0, 0, 0, 16, 16, 16, 16);
    }
}
