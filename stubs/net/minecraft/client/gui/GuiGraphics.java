// Stand-in for Minecraft's GuiGraphics: records what is drawn as text lines.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class GuiGraphics {
    public final List<String> lines = new ArrayList<>();

    public void fill(int minX, int minY, int maxX, int maxY, int color) {
        lines.add(String.format("fill %d,%d %dx%d #%08X", minX, minY, maxX - minX, maxY - minY, color));
    }

    public void renderOutline(int x, int y, int width, int height, int color) {
        lines.add(String.format("outline %d,%d %dx%d #%08X", x, y, width, height, color));
    }

    public int drawString(Font font, String text, int x, int y, int color) {
        lines.add("text " + x + "," + y + " " + text);
        // Takes a fixed 6 pixels per character, while Minecraft measures the text with the font.
        return x + text.length() * 6;
    }

    public int drawString(Font font, Component text, int x, int y, int color) {
        return drawString(font, text.getString(), x, y, color);
    }

    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        lines.add("centred text " + x + "," + y + " " + text.getString());
    }

    /** A texture that is not on the classpath is recorded as missing. */
    public void blit(ResourceLocation texture, int x, int y, int blitOffset, float u, float v, int width, int height,
            int textureWidth, int textureHeight) {
        String file = "assets/" + texture.namespace() + "/" + texture.path();
        boolean found = GuiGraphics.class.getClassLoader().getResource(file) != null;
        lines.add((found ? "icon " : "missing texture ") + texture + " at " + x + "," + y);
    }
}
