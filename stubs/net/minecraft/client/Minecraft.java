// Stand-in for the Minecraft client with NeoForge: one window, one world, a server that answers on later
// ticks, and input, tick and frame steps that post NeoForge's events in the host's order. What the player
// would see is printed and kept in output.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.protocol.common.ServerboundCustomPayloadPacket;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.fml.ModList;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;

public class Minecraft {
    public static final int WIDTH = 480;
    public static final int HEIGHT = 270;
    private static Minecraft instance;
    public final Options options = new Options();
    public final Font font = new Font();
    public final List<String> output = new ArrayList<>();
    private final List<Runnable> replies = new ArrayList<>();
    public LocalPlayer player;
    public Level level;
    public Screen screen;
    public MultiPlayerGameMode gameMode;
    public double mouseX;
    public double mouseY;
    private ServerData currentServer;
    private IntegratedServer singleplayerServer;
    private ClientPacketListener connection;

    /** Starts a new client on a game directory, with fresh event buses and the base mods loaded. */
    public static Minecraft start(Path gameDirectory) {
        FMLPaths.gameDirectory = gameDirectory;
        ModList.get().reset();
        NeoForge.EVENT_BUS = BusBuilder.builder().build();
        instance = new Minecraft();
        return instance;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    /** Joins a singleplayer world, or the server at serverAddress when that is not null. */
    public void joinWorld(String levelName, String serverAddress, String playerName) {
        level = new Level();
        player = new LocalPlayer(playerName);
        gameMode = new MultiPlayerGameMode();
        connection = new ClientPacketListener();
        if (serverAddress == null) {
            singleplayerServer = new IntegratedServer(levelName);
        } else {
            currentServer = new ServerData(serverAddress);
        }
    }

    public void print(String line) {
        output.add(line);
        System.out.println(line);
    }

    /** Queues a server reply; it is carried out at the start of the next tick. */
    public void tell(Runnable reply) {
        replies.add(reply);
    }

    public ServerData getCurrentServer() {
        return currentServer;
    }

    public IntegratedServer getSingleplayerServer() {
        return singleplayerServer;
    }

    public ClientPacketListener getConnection() {
        return connection;
    }

    public SoundManager getSoundManager() {
        return new SoundManager();
    }

    public void setScreen(Screen next) {
        Screen old = screen;
        // A null screen stays null here, whereas Minecraft opens the title screen when no level is
        // loaded, and the old screen's removed() is never called.
        if (next != null) {
            ScreenEvent.Opening opening = NeoForge.EVENT_BUS.post(new ScreenEvent.Opening(next));
            if (opening.isCanceled()) {
                return;
            }
            next = opening.getNewScreen();
        }
        if (old != null && next != old) {
            NeoForge.EVENT_BUS.post(new ScreenEvent.Closing(old));
        }
        screen = next;
        if (next != old) {
            print("screen: " + (next == null ? "none" : next.getClass().getSimpleName() + " " + next.getTitle().getString()));
        }
        if (next != null) {
            // Screens always get the fixed 480 by 270 size, while Minecraft passes the window's
            // scaled size.
            next.init(this, WIDTH, HEIGHT);
        }
    }

    public void key(int keyCode, int action) {
        Screen current = screen;
        if (action == InputConstants.PRESS && current != null) {
            if (NeoForge.EVENT_BUS.post(new ScreenEvent.KeyPressed.Pre(current, keyCode, 0, 0)).isCanceled()
                    || current.keyPressed(keyCode, 0, 0)) {
                return;
            }
        } else if (action == InputConstants.PRESS) {
            KeyMapping.click(InputConstants.getKey(keyCode, 0));
        }
        NeoForge.EVENT_BUS.post(new InputEvent.Key(keyCode, 0, action, 0));
    }

    public void mouse(int button, int action) {
        // Mouse buttons click no key mappings and releases never reach the screen, unlike
        // Minecraft's mouse handler.
        if (NeoForge.EVENT_BUS.post(new InputEvent.MouseButton.Pre(button, action, 0)).isCanceled()) {
            return;
        }
        Screen current = screen;
        if (current != null && action == InputConstants.PRESS
                && !NeoForge.EVENT_BUS.post(new ScreenEvent.MouseButtonPressed.Pre(current, mouseX, mouseY, button)).isCanceled()) {
            current.mouseClicked(mouseX, mouseY, button);
        }
    }

    public void tick() {
        List<Runnable> due = new ArrayList<>(replies);
        replies.clear();
        due.forEach(Runnable::run);
        while (options.keyInventory.consumeClick()) {
            if (screen == null && player != null) {
                setScreen(new InventoryScreen(player));
            }
        }
        // Only the Post tick event is posted; NeoForge's client also posts ClientTickEvent.Pre at
        // the start of each tick.
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    /** Draws one frame and prints what was drawn. */
    public List<String> frame() {
        GuiGraphics graphics = new GuiGraphics();
        if (level != null) {
            // Only RenderGuiEvent.Post is posted, with no RenderGuiEvent.Pre before it as in
            // NeoForge.
            NeoForge.EVENT_BUS.post(new RenderGuiEvent.Post(graphics, new DeltaTracker()));
        }
        Screen current = screen;
        if (current != null && !NeoForge.EVENT_BUS.post(new ScreenEvent.Render.Pre(current, graphics, (int) mouseX, (int) mouseY, 0)).isCanceled()) {
            current.render(graphics, (int) mouseX, (int) mouseY, 0);
            NeoForge.EVENT_BUS.post(new ScreenEvent.Render.Post(current, graphics, (int) mouseX, (int) mouseY, 0));
        }
        graphics.lines.forEach(line -> print("  " + line));
        return graphics.lines;
    }

    public static final class ServerData {
        public final String ip;

        ServerData(String ip) {
            this.ip = ip;
        }
    }

    public static final class IntegratedServer {
        private final WorldData worldData;

        IntegratedServer(String levelName) {
            worldData = new WorldData(levelName);
        }

        public WorldData getWorldData() {
            return worldData;
        }
    }

    public record WorldData(String getLevelName) {
    }

    public static final class DeltaTracker {
        public float getGameTimeDeltaPartialTick(boolean runsNormally) {
            // Always 0 here, while Minecraft's tracker gives the fraction of the tick that has
            // passed.
            return 0;
        }
    }

    public final class SoundManager {
        public void play(SimpleSoundInstance sound) {
            print("sound: " + sound.sound().location());
        }
    }

    /** Sends packets to the stand-in server, which answers on a later tick. */
    public final class ClientPacketListener {
        public void send(ServerboundCustomPayloadPacket packet) {
            print("packet: " + packet.payload());
            LocalPlayer sender = player;
            tell(() -> packet.payload().handle(sender));
        }
    }

    public final class MultiPlayerGameMode {
        /**
         * Returns nothing, whereas Minecraft's game mode returns an InteractionResult.
         */
        public void useItemOn(LocalPlayer user, InteractionHand hand, BlockHitResult hit) {
            print("use block " + hit.getBlockPos());
            tell(() -> {
                BlockEntity blockEntity = level.getBlockEntity(hit.getBlockPos());
                if (blockEntity != null) {
                    blockEntity.use(user);
                }
            });
        }
    }
}
