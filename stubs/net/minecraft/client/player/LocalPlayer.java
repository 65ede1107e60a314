// Stand-in for Minecraft's LocalPlayer: the client's player; closing its container closes the screen.
package net.minecraft.client.player;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    public LocalPlayer(String name) {
        super(name);
    }

    @Override
    public void closeContainer() {
        super.closeContainer();
        Minecraft.getInstance().setScreen(null);
    }

    public void displayClientMessage(Component message, boolean actionBar) {
        Minecraft.getInstance().print((actionBar ? "action bar: " : "chat: ") + message.getString());
    }
}
