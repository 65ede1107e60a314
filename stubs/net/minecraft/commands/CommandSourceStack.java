// Stand-in for Minecraft's CommandSourceStack as a client command source: its entity is the local player and
// its feedback goes to chat.
package net.minecraft.commands;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;

public class CommandSourceStack {
    private final Entity entity;

    public CommandSourceStack(Entity entity) {
        this.entity = entity;
    }

    public Entity getEntity() {
        return entity;
    }

    public void sendSuccess(Supplier<Component> message, boolean allowLogging) {
        Minecraft.getInstance().print("chat: " + message.get().getString());
    }

    public void sendFailure(Component message) {
        Minecraft.getInstance().print("chat (failure): " + message.getString());
    }
}
