// Stand-in for Minecraft's Font: the text renderer that GuiGraphics is handed; it measures nothing here.
package net.minecraft.client.gui;

public final class Font {
}
