// Stand-in for NeoForge's ClientCommandHandler: registers the client commands once and runs typed ones
// with the local player as their source.
package net.neoforged.neoforge.client;

import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.client.event.RegisterClientCommandsEvent;
import net.neoforged.neoforge.common.NeoForge;

public final class ClientCommandHandler {
    private static CommandDispatcher<CommandSourceStack> dispatcher;

    private ClientCommandHandler() {
    }

    /**
     * Builds the dispatcher and posts the event at once; NeoForge does both when the player logs
     * in.
     */
    public static void init() {
        dispatcher = new CommandDispatcher<>();
        NeoForge.EVENT_BUS.post(new RegisterClientCommandsEvent(dispatcher));
    }

    public static void runCommand(String command) {
        CommandSourceStack source = new CommandSourceStack(Minecraft.getInstance().player);
        try {
            dispatcher.execute(command, source);
        } catch (IllegalArgumentException exception) {
            source.sendFailure(Component.literal(exception.getMessage()));
        }
    }
}
