// Stand-in for Minecraft's ChatScreen: its text field takes the focus.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.components.EditBox;
import net.minecraft.network.chat.Component;

public class ChatScreen extends Screen {
    public ChatScreen(String initial) {
        super(Component.literal("Chat"));
    }

    @Override
    protected void init() {
        setFocused(addRenderableWidget(new EditBox(4, height - 12, width - 4, 12, Component.literal("Chat"))));
    }
}
