/*
 * Boots a scripted game client and drives it with text lines. start opens the game directory,
 * joins a world as the player named Player, and builds the mod on its own ModContainer. It then
 * registers the three client subscriber classes on the bus their @EventBusSubscriber names. Only
 * after that does it post RegisterKeyMappingsEvent and initialise client commands, so the
 * subscribers see that event. run turns one line into a game action, and main feeds it standard
 * input.
 */
package com.alvevex.backpackkeybinds.example;

import com.alvevex.backpackkeybinds.BackpackKeybindsMod;
import com.alvevex.backpackkeybinds.client.ClientCommands;
import com.alvevex.backpackkeybinds.client.ClientEventHandler;
import com.alvevex.backpackkeybinds.client.StaticKeyMappings;
import com.mojang.blaze3d.platform.InputConstants;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.ChatScreen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.ClientCommandHandler;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.NeoForge;
import net.p3pp3rf1y.sophisticatedbackpacks.backpack.BackpackBlockEntity;
import net.p3pp3rf1y.sophisticatedbackpacks.backpack.BackpackItem;
import net.p3pp3rf1y.sophisticatedbackpacks.backpack.wrapper.BackpackWrapper;

/** Does the host's part: starts the client in a world, loads the mod, then plays typed input lines. */
public final class ExampleClient {
    public final Minecraft mc;
    public final ModContainer container;

    private ExampleClient(Minecraft mc, ModContainer container) {
        this.mc = mc;
        this.container = container;
    }

    /**
     * Plays the game in the directory run. The arguments, joined by spaces, name the world, so My
     * and Base give world My Base, and no arguments give New World. A RuntimeException from one
     * line is printed, and reading goes on until end of input.
     */
    public static void main(String[] args) throws IOException {
        ExampleClient client = start(Path.of("run"), args.length > 0 ? String.join(" ", args) : "New World", null);
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = input.readLine(); line != null; line = input.readLine()) {
            try {
                client.run(line);
            } catch (RuntimeException exception) {
                System.out.println("cannot do that: " + exception);
            }
        }
    }

    /** A singleplayer world, or the server at serverAddress when that is not null. */
    public static ExampleClient start(Path gameDirectory, String world, String serverAddress) {
        // The event bus logs through log4j's API; the game would bring its implementation.
        System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
        Minecraft mc = Minecraft.start(gameDirectory);
        mc.joinWorld(world, serverAddress, "Player");
        ModContainer container = new ModContainer(BackpackKeybindsMod.MOD_ID);
        new BackpackKeybindsMod(container);
        for (Class<?> subscriber : List.of(ClientEventHandler.class, ClientCommands.class, StaticKeyMappings.class)) {
            // Each listed class must carry @EventBusSubscriber, since getAnnotation gives null
            // otherwise and this line throws. MOD-bus classes go on the container's bus and the
            // rest on the game bus.
            boolean modBus = subscriber.getAnnotation(EventBusSubscriber.class).bus() == EventBusSubscriber.Bus.MOD;
            (modBus ? container.getEventBus() : NeoForge.EVENT_BUS).register(subscriber);
        }
        // Posted after registration, so the mod-bus subscribers can add their mappings to
        // mc.options before any input arrives.
        container.getEventBus().post(new RegisterKeyMappingsEvent(mc.options));
        ClientCommandHandler.init();
        return new ExampleClient(mc, container);
    }

    /**
     * Splits the trimmed line twice: words keeps at most three parts, so its last part may hold
     * spaces, and rest is everything after the first word. For "give 9 Big Red", words is give, 9,
     * Big Red; for "place Big Red", rest is Big Red. A missing argument throws, and main reports
     * it.
     */
    public void run(String line) {
        String[] words = line.trim().split("\\s+", 3);
        String[] command = line.trim().split("\\s+", 2);
        String rest = command.length > 1 ? command[1] : "";
        switch (words[0]) {
            case "give" -> give(words[1], words.length > 2 ? words[2] : null);
            case "place" -> {
                BlockPos pos = mc.player.blockPosition().offset(0, 0, 2);
                mc.level.setBlockEntity(new BackpackBlockEntity(pos, backpack(rest)));
                mc.print("placed " + rest + " at " + pos);
            }
            case "hold" -> mc.player.getInventory().selected = Integer.parseInt(words[1]);
            // Rebinds the first key mapping whose name equals the second word, with scan code 0;
            // no match throws.
            case "controls" -> mc.options.keyMappings.stream().filter(mapping -> mapping.getName().equals(words[1]))
                    .findFirst().orElseThrow().setKey(InputConstants.getKey(keyCode(words[2]), 0));
            case "key" -> mc.key(keyCode(words[1]), InputConstants.PRESS);
            case "keyup" -> mc.key(keyCode(words[1]), InputConstants.RELEASE);
            case "mouse" -> mc.mouse(Integer.parseInt(words[1]), InputConstants.PRESS);
            case "mouseup" -> mc.mouse(Integer.parseInt(words[1]), InputConstants.RELEASE);
            case "at" -> {
                mc.mouseX = Double.parseDouble(words[1]);
                mc.mouseY = Double.parseDouble(words[2]);
            }
            // Aims at the centre of a slot, whose coordinates are relative to the screen's left
            // and top edges, plus half of 16 pixels. A slot at x 8 on a screen whose left edge is
            // 100 puts the cursor at 116. Needs an open container screen, or this throws.
            case "slot" -> {
                AbstractContainerScreen<?> screen = (AbstractContainerScreen<?>) mc.screen;
                Slot slot = screen.getMenu().slots.get(Integer.parseInt(words[1]));
                mc.mouseX = screen.getGuiLeft() + slot.x + 8;
                mc.mouseY = screen.getGuiTop() + slot.y + 8;
            }
            case "tick" -> {
                for (int tick = words.length > 1 ? Integer.parseInt(words[1]) : 1; tick > 0; tick--) {
                    mc.tick();
                }
            }
            case "frame" -> mc.frame();
            case "chat" -> mc.setScreen(new ChatScreen(""));
            // Builds the mod's config screen with the current screen as its parent; throws when
            // the mod registered no factory.
            case "config" -> mc.setScreen(container.getCustomExtension(IConfigScreenFactory.class).orElseThrow()
                    .createScreen(container, mc.screen));
            default -> {
                if (!line.startsWith("/")) {
                    throw new IllegalArgumentException("unknown input");
                }
                ClientCommandHandler.runCommand(line.substring(1));
            }
        }
    }

    /** SLOT may be a path: 9/4 is slot 4 of the backpack in inventory slot 9. */
    private void give(String path, String name) {
        // Walks the path hop by hop. For 9/4/2, the holder starts as inventory slot 9, slot 4 of
        // its contents becomes the next holder, and the new backpack goes into slot 2 of that one.
        // A single number sets the inventory slot directly.
        String[] slots = path.split("/");
        if (slots.length == 1) {
            mc.player.getInventory().setItem(Integer.parseInt(slots[0]), backpack(name));
            return;
        }
        ItemStack holder = mc.player.getInventory().getItem(Integer.parseInt(slots[0]));
        for (int depth = 1; depth < slots.length; depth++) {
            if (!(holder.getItem() instanceof BackpackItem)) {
                throw new IllegalArgumentException("no backpack to put it in");
            }
            BackpackWrapper wrapper = BackpackWrapper.fromStack(holder);
            // An unnamed holder gets a random contents id before its inventory handler is used.
            if (wrapper.getContentsUuid().isEmpty()) {
                wrapper.setContentsUuid(UUID.randomUUID());
            }
            int slot = Integer.parseInt(slots[depth]);
            if (depth == slots.length - 1) {
                wrapper.getInventoryHandler().setStackInSlot(slot, backpack(name));
            }
            holder = wrapper.getInventoryHandler().getStackInSlot(slot);
        }
    }

    /** A named backpack's contents id comes from its name; an unnamed one has none until first opened. */
    public static ItemStack backpack(String name) {
        ItemStack backpack = new ItemStack(new BackpackItem());
        if (name != null) {
            backpack.components.put("custom_name", Component.literal(name));
            // The id comes from the name, so backpacks with one name share contents, also after a
            // restart.
            BackpackWrapper.fromStack(backpack).setContentsUuid(contentsId(name));
        }
        return backpack;
    }

    public static UUID contentsId(String name) {
        // A name-based UUID of the UTF-8 bytes; one name always gives one id.
        return UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8));
    }

    private static int keyCode(String key) {
        // One character maps to its uppercase code, so r gives 82, the R key. Anything longer must
        // be a number such as 340, or parsing throws.
        if (key.equals("esc")) {
            return InputConstants.KEY_ESCAPE;
        }
        return key.length() == 1 ? Character.toUpperCase(key.charAt(0)) : Integer.parseInt(key);
    }
}
