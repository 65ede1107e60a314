// Stand-in for NeoForge's stock ConfigurationScreen: lists each config entry with its translated name and
// value; Escape goes back to the screen it came from.
package net.neoforged.neoforge.client.gui;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.common.ModConfigSpec;

public class ConfigurationScreen extends Screen {
    private final ModContainer container;
    private final Screen parent;

    public ConfigurationScreen(ModContainer container, Screen parent) {
        super(Component.literal(container.getModId() + " configuration"));
        this.container = container;
        this.parent = parent;
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        int y = 20;
        for (ModConfigSpec spec : container.configs.values()) {
            for (ModConfigSpec.ConfigValue<?> value : spec.getValues()) {
                // Values are only drawn as text, with no way to edit them, whereas NeoForge's
                // screen opens sections of editable entries.
                graphics.drawString(font, Component.translatable(value.translation).getString() + ": " + value.get(), 20, y += 12, 0xFFFFFF);
            }
        }
        super.render(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public void onClose() {
        minecraft.setScreen(parent);
    }
}
