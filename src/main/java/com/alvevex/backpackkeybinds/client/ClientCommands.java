/*
 * Registers the client-side "backpackkeybinds unbind" command and its "all" subcommand. The plain
 * form removes the binding, route and cached name of the backpack the player holds. The "all" form
 * clears every binding in the current profile. Both report through translatable messages and
 * return a count to the command dispatcher.
 */
package com.alvevex.backpackkeybinds.client;

import com.alvevex.backpackkeybinds.BackpackKeybindsMod;
import com.alvevex.backpackkeybinds.binding.BindingManager;
import com.alvevex.backpackkeybinds.compat.SophisticatedBackpacksCompatibility;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterClientCommandsEvent;

@EventBusSubscriber(modid = BackpackKeybindsMod.MOD_ID, value = Dist.CLIENT)
public final class ClientCommands {
    private ClientCommands() {
    }

    @SubscribeEvent
    public static void register(RegisterClientCommandsEvent event) {
        event.getDispatcher().register(Commands.literal("backpackkeybinds")
                .then(Commands.literal("unbind")
                        .executes(context -> unbindHeld(context.getSource()))
                        .then(Commands.literal("all")
                                .executes(context -> unbindAll(context.getSource())))));
    }

    private static int unbindHeld(CommandSourceStack source) {
        // When the source has no player entity, the command returns 0 without sending any message.
        Player player = source.getEntity() instanceof Player entityPlayer ? entityPlayer : null;
        if (player == null) {
            return 0;
        }

        ItemStack backpack = player.getItemInHand(InteractionHand.MAIN_HAND);
        // The off hand is only checked when the main hand holds no backpack. If neither hand holds
        // one, the off-hand stack still goes to the UUID lookup below.
        if (!SophisticatedBackpacksCompatibility.INSTANCE.isBackpack(backpack)) {
            backpack = player.getItemInHand(InteractionHand.OFF_HAND);
        }

        Optional<UUID> backpackUuid = SophisticatedBackpacksCompatibility.INSTANCE.getBackpackUuid(backpack);
        if (backpackUuid.isEmpty()) {
            source.sendFailure(Component.translatable("command.backpackkeybinds.unbind.not_holding"));
            return 0;
        }
        // A backpack that has a route or name but no binding is reported as not bound and left
        // untouched.
        if (BindingManager.get().get(backpackUuid.get()).isEmpty()) {
            source.sendFailure(Component.translatable("command.backpackkeybinds.unbind.not_bound"));
            return 0;
        }

        BindingManager.get().remove(backpackUuid.get());
        source.sendSuccess(() -> Component.translatable("command.backpackkeybinds.unbind.success"), false);
        return 1;
    }

    private static int unbindAll(CommandSourceStack source) {
        int count = BindingManager.get().clearAll();
        source.sendSuccess(() -> Component.translatable("command.backpackkeybinds.unbind.all", count), false);
        // Returns the number of bindings cleared, so an empty profile yields 0 even though a
        // success message is still sent.
        return count;
    }
}
