/*
 * Links key and mouse bindings to opening Sophisticated Backpacks, adds binding-mode controls to
 * the player inventory and backpack screens, and runs a shortcut that may need several server
 * round trips to reach a nested backpack. A shortcut sends one open request, sets the pending flag
 * and arms a 100-tick timeout. Each arriving BackpackScreen in opening() either sends the next
 * queued nested-slot request, rejects a screen whose contents UUID doesn't match the target, or
 * finishes the shortcut. While a request is pending, the render hooks draw the screen the player
 * left in place of intermediate backpack screens. Every failure path clears the shared static
 * state and closes the container.
 */
package com.alvevex.backpackkeybinds.client;

import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.datafixers.util.Either;
import com.alvevex.backpackkeybinds.BackpackKeybindsMod;
import com.alvevex.backpackkeybinds.binding.BindingManager;
import com.alvevex.backpackkeybinds.binding.InputBinding;
import com.alvevex.backpackkeybinds.compat.SophisticatedBackpacksCompatibility;
import com.alvevex.backpackkeybinds.config.ButtonPosition;
import com.alvevex.backpackkeybinds.config.ClientConfig;
import com.alvevex.backpackkeybinds.locate.BackpackLocation;
import com.alvevex.backpackkeybinds.locate.BackpackLocator;
import com.alvevex.backpackkeybinds.locate.PlacedBackpackLocator;
import com.alvevex.backpackkeybinds.screen.BindingModeController;
import com.alvevex.backpackkeybinds.screen.widget.BindingModeButton;
import com.alvevex.backpackkeybinds.screen.widget.BindingOverviewButton;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.events.ContainerEventHandler;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.ChatScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.client.event.RenderTooltipEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.p3pp3rf1y.sophisticatedbackpacks.client.KeybindHandler;
import net.p3pp3rf1y.sophisticatedbackpacks.client.gui.BackpackScreen;
import net.p3pp3rf1y.sophisticatedbackpacks.common.gui.BackpackContext;

@EventBusSubscriber(modid = BackpackKeybindsMod.MOD_ID, value = Dist.CLIENT)
public final class ClientEventHandler {
	/**
	 * True from the moment an open request is sent until its BackpackScreen arrives in opening(),
	 * or until the shortcut fails or is closed.
	 */
	private static boolean shortcutOpenPending;
	/**
	 * Backpack screen reached by the shortcut. keyOnScreen gives it its own close keys, and
	 * suppressIntermediateBackpack hides it while another hop is still pending.
	 */
	private static BackpackScreen shortcutBackpackScreen;
	/**
	 * Set in init and cleared in close. mouseOnScreen uses it to let clicks on the button reach
	 * the button instead of being swallowed by binding mode.
	 */
	private static BindingModeButton bindingModeButton;
	/**
	 * Slot indices still to open, front first. opening() takes one index off the front for each
	 * backpack screen that arrives.
	 */
	private static final ArrayDeque<Integer> nestedOpenSlots = new ArrayDeque<>();
	/**
	 * Backpack the shortcut must end at. The final screen is checked against it, and a null value
	 * skips that check.
	 */
	private static UUID shortcutTarget;
	/**
	 * Counted down once per client tick while pending. Every request re-arms it to 100.
	 */
	private static int shortcutTimeout;
	/**
	 * True only when the location came from a cached route, so failShortcut knows to drop that
	 * route.
	 */
	private static boolean shortcutUsedCachedRoute;
	/**
	 * Set when a hold-to-view key is released before the final screen arrives, so opening()
	 * cancels that screen and closes the backpack.
	 */
	private static boolean shortcutHoldReleased;
	/**
	 * Screen painted instead of intermediate backpack screens and over the moment when no screen
	 * is open.
	 */
	private static Screen shortcutTransitionScreen;

	private ClientEventHandler() {
	}

	@SubscribeEvent
	public static void tick(ClientTickEvent.Post event) {
		Minecraft mc = Minecraft.getInstance();
		// The decrement runs only while the count is above zero, so a timeout of zero never fires.
		// Armed at 100, it fails on the 100th tick if no screen has arrived.
		if (shortcutOpenPending && shortcutTimeout > 0 && --shortcutTimeout == 0)
			failShortcut("message.backpackkeybinds.open_timeout");
		if (StaticKeyMappings.OPEN_BINDING_MENU.consumeClick() && mc.player != null) {
			// Exits any current binding mode before toggling, so the toggle always starts from the
			// exited state.
			BindingModeController.exit();
			BindingModeController.toggle();
			mc.setScreen(new InventoryScreen(mc.player));
		}
	}

	@SubscribeEvent
	public static void init(ScreenEvent.Init.Post event) {
		Screen screen = event.getScreen();
		if (!isBindingScreen(screen))
			return;

		int size = BindingModeButton.SIZE;
		int margin = 8;
		int gap = 2;
		// Two buttons sit side by side with a 2-pixel gap, so the group is 2*SIZE+2 wide.
		int groupWidth = size * 2 + gap;
		ButtonPosition position = ClientConfig.buttonPosition();
		boolean left = position == ButtonPosition.TOP_LEFT || position == ButtonPosition.BOTTOM_LEFT;
		boolean top = position == ButtonPosition.TOP_LEFT || position == ButtonPosition.TOP_RIGHT;
		boolean recipeViewer = recipeViewerLoaded();
		// With a recipe viewer loaded, the side margin grows from 8 to 104.
		int sideMargin = recipeViewer ? 96 + margin : margin;
		int requestedX = left ? sideMargin : screen.width - groupWidth - sideMargin;
		// Clamping keeps the group on screen. On a screen narrower than the group plus its margin,
		// a negative x becomes 0.
		int x = Math.max(0, Math.min(requestedX, screen.width - groupWidth));
		int y = top ? margin : screen.height - size - margin;
		y = Math.max(0, Math.min(y, screen.height - size));

		bindingModeButton = new BindingModeButton(x, y);
		event.addListener(bindingModeButton);

		// The overview button goes just right of the binding-mode button, on the same row.
		int overviewX = x + size + gap;
		event.addListener(new BindingOverviewButton(overviewX, y, screen));
	}

	@SubscribeEvent
	public static void close(ScreenEvent.Closing event) {
		// Leaving a binding screen ends binding mode and drops the button, so later clicks aren't
		// tested against a widget that is gone.
		if (isBindingScreen(event.getScreen())) {
			BindingModeController.exit();
			bindingModeButton = null;
		}
		if (event.getScreen() == shortcutBackpackScreen)
			shortcutBackpackScreen = null;
	}

	@SubscribeEvent
	public static void opening(ScreenEvent.Opening event) {
		// Acts only while a shortcut is pending and the new screen is a backpack screen. Other
		// screens pass through unchanged.
		if (!shortcutOpenPending || !(event.getNewScreen() instanceof BackpackScreen backpackScreen))
			return;
		// Pending is cleared first, and the nested branch below sets it again if it sends another
		// request.
		shortcutBackpackScreen = backpackScreen;
		shortcutOpenPending = false;
		if (!nestedOpenSlots.isEmpty()) {
			// More levels remain, so open the next nested slot from this screen. The timeout is
			// re-armed for each hop. A request that can't be sent ends the shortcut here.
			shortcutOpenPending = SophisticatedBackpacksCompatibility.INSTANCE.openNestedBackpack(nestedOpenSlots.removeFirst());
			shortcutTimeout = 100;
			if (!shortcutOpenPending) {
				failShortcut("message.backpackkeybinds.open_failed");
				event.setCanceled(true);
			}
		} else if (shortcutTarget != null && !currentBackpackIs(backpackScreen, shortcutTarget)) {
			failShortcut("message.backpackkeybinds.stale_route");
			event.setCanceled(true);
		} else {
			// Success: the shortcut state is reset before the screen is either kept, with a sound,
			// or dropped at once because the hold key was already released.
			boolean closeImmediately = shortcutHoldReleased;
			shortcutTarget = null;
			shortcutUsedCachedRoute = false;
			shortcutHoldReleased = false;
			shortcutTransitionScreen = null;
			// Cancelled too, or the screen would still open after being closed below.
			event.setCanceled(closeImmediately);
			if (closeImmediately)
				closeCurrentBackpack();
			else
				playSound(SoundEvents.WOOL_PLACE);
		}
	}

	@SubscribeEvent
	public static void keyOnScreen(ScreenEvent.KeyPressed.Pre event) {
		// On the shortcut's screen, Escape, the inventory key or the backpack-open key close both
		// the container and the screen here. The event is consumed so the screen doesn't handle
		// the key as well.
		if (event.getScreen() == shortcutBackpackScreen) {
			Minecraft mc = Minecraft.getInstance();
			InputConstants.Key key = InputConstants.getKey(event.getKeyCode(), event.getScanCode());
			boolean closesBackpack = event.getKeyCode() == InputConstants.KEY_ESCAPE
					|| mc.options.keyInventory.isActiveAndMatches(key)
					|| KeybindHandler.BACKPACK_OPEN_KEYBIND.isActiveAndMatches(key);
			if (closesBackpack && mc.player != null) {
				shortcutBackpackScreen = null;
				mc.player.closeContainer();
				mc.setScreen(null);
				event.setCanceled(true);
				return;
			}
		}

		if (!isBindingScreen(event.getScreen()))
			return;
		// In binding mode, Escape first cancels a key capture that is in progress. Only when no
		// capture is running does it leave binding mode.
		if (event.getKeyCode() == InputConstants.KEY_ESCAPE && BindingModeController.active()) {
			if (BindingModeController.state() == BindingModeController.State.CAPTURING_KEY)
				BindingModeController.cancelSelection();
			else
				BindingModeController.exit();
			event.setCanceled(true);
		} else if (BindingModeController.state() == BindingModeController.State.CAPTURING_KEY) {
			BindingModeController.capture(InputBinding.keyboard(event.getKeyCode(), event.getScanCode()));
			event.setCanceled(true);
		} else if (BindingModeController.active()) {
			event.setCanceled(true);
		}
	}

	@SubscribeEvent
	public static void mouseOnScreen(ScreenEvent.MouseButtonPressed.Pre event) {
		if (!(event.getScreen() instanceof AbstractContainerScreen<?> screen))
			return;

		// Click-to-open handles a plain left click on a backpack. A backpack without a UUID falls
		// through to the binding-mode handling below.
		if (ClientConfig.clickToOpen() && !BindingModeController.active() && event.getButton() == 0) {
			Slot clicked = screen.getSlotUnderMouse();
			if (clicked != null && SophisticatedBackpacksCompatibility.INSTANCE.isBackpack(clicked.getItem())) {
				Optional<UUID> id = SophisticatedBackpacksCompatibility.INSTANCE.getBackpackUuid(clicked.getItem());
				if (id.isPresent()) {
					openClickedBackpack(screen, clicked, id.get());
					event.setCanceled(true);
					return;
				}
			}
		}

		if (!isBindingScreen(event.getScreen()) || !BindingModeController.active())
			return;
		if (bindingModeButton != null && bindingModeButton.isMouseOver(event.getMouseX(), event.getMouseY()))
			return;
		// Only buttons above 1 are captured as mouse bindings, since left and right clicks select
		// and toggle below. A middle click (button 2) becomes a binding.
		if (BindingModeController.state() == BindingModeController.State.CAPTURING_KEY && event.getButton() > 1) {
			BindingModeController.capture(InputBinding.mouse(event.getButton()));
			event.setCanceled(true);
			return;
		}
		Slot slot = screen.getSlotUnderMouse();
		if (slot != null && SophisticatedBackpacksCompatibility.INSTANCE.isBackpack(slot.getItem())) {
			Optional<UUID> id = SophisticatedBackpacksCompatibility.INSTANCE.getBackpackUuid(slot.getItem());
			// Clicking a backpack records its display name, and inside a backpack screen also its
			// route, for later lookups.
			id.ifPresent(uuid -> BindingManager.get().cacheName(uuid, slot.getItem().getHoverName().getString()));
			if (screen instanceof BackpackScreen backpackScreen)
				id.ifPresent(uuid -> cacheVisibleRoute(backpackScreen, slot, uuid));
			// A backpack with no UUID yet can't be bound, so the user gets a message instead.
			if (id.isEmpty()) {
				BindingModeController.message("message.backpackkeybinds.initialize");
			} else {
				UUID clickedId = id.get();
				// Right click switches the mode only for a backpack that already has a binding.
				// Left click selects it, and other buttons do nothing here.
				if (event.getButton() == 1 && BindingManager.get().get(clickedId).isPresent())
					BindingModeController.toggleMode(clickedId);
				else if (event.getButton() == 0)
					BindingModeController.select(clickedId);
			}
		}
		// While binding mode is active, every click on the screen is consumed, including clicks
		// off any slot.
		event.setCanceled(true);
	}

	private static void openClickedBackpack(AbstractContainerScreen<?> screen, Slot slot, UUID id) {
		Minecraft mc = Minecraft.getInstance();
		shortcutTransitionScreen = screen;
		// A backpack clicked inside an open backpack, and not in the player's own inventory rows,
		// opens as a nested slot of the current screen. Its UUID becomes the target that opening()
		// checks.
		if (screen instanceof BackpackScreen backpackScreen && mc.player != null
				&& slot.container != mc.player.getInventory()) {
			nestedOpenSlots.clear();
			shortcutTarget = id;
			shortcutUsedCachedRoute = false;
			shortcutHoldReleased = false;
			shortcutBackpackScreen = backpackScreen;
			shortcutOpenPending = SophisticatedBackpacksCompatibility.INSTANCE.openNestedBackpack(slot.index);
			shortcutTimeout = 100;
			if (!shortcutOpenPending) {
				shortcutTarget = null;
				BindingModeController.message("message.backpackkeybinds.open_failed");
			}
		} else {
			// Backpacks in the player inventory go through open(), which searches carried, cached
			// and placed locations.
			open(id);
		}
	}

	@SubscribeEvent
	public static void suppressIntermediateBackpack(ScreenEvent.Render.Pre event) {
		// While the next hop is pending, the intermediate backpack screen is not drawn and the
		// transition screen is painted instead.
		if (shortcutOpenPending && event.getScreen() == shortcutBackpackScreen) {
			if (shortcutTransitionScreen != null && shortcutTransitionScreen != event.getScreen()) {
				try {
					// Exceptions while painting the transition screen are ignored, so the
					// backpack's own render is still cancelled.
					shortcutTransitionScreen.render(event.getGuiGraphics(), event.getMouseX(), event.getMouseY(), event.getPartialTick());
				} catch (RuntimeException ignored) {
				}
			}
			event.setCanceled(true);
		}
	}

	@SubscribeEvent
	public static void coverBackpackScreenGap(RenderGuiEvent.Post event) {
		Minecraft mc = Minecraft.getInstance();
		// Covers the frames between hops when no screen is open at all, by drawing the transition
		// screen over the HUD.
		if (!shortcutOpenPending || mc.screen != null || shortcutTransitionScreen == null)
			return;
		try {
			// A mouse position of -1,-1 lies outside the screen, so no widget draws a hover state.
			shortcutTransitionScreen.render(event.getGuiGraphics(), -1, -1,
					event.getPartialTick().getGameTimeDeltaPartialTick(true));
		} catch (RuntimeException ignored) {
		}
	}

	@SubscribeEvent
	public static void render(ScreenEvent.Render.Post event) {
		if (!(event.getScreen() instanceof AbstractContainerScreen<?> screen) || !isBindingScreen(event.getScreen()))
			return;
		GuiGraphics graphics = event.getGuiGraphics();
		for (Slot slot : screen.getMenu().slots) {
			int x = screen.getGuiLeft() + slot.x;
			int y = screen.getGuiTop() + slot.y;
			boolean backpack = SophisticatedBackpacksCompatibility.INSTANCE.isBackpack(slot.getItem());
			// In binding mode, slots without a backpack are darkened: empty slots with alpha 0x59
			// and filled slots with the darker 0xA6.
			if (BindingModeController.active() && !backpack)
				graphics.fill(x, y, x + 16, y + 16, slot.getItem().isEmpty() ? 0x59000000 : 0xA6000000);
			if (!backpack)
				continue;
			// Names and routes are cached on every frame for each visible backpack. The selected
			// one gets an 18x18 yellow outline, one pixel around the 16x16 slot.
			SophisticatedBackpacksCompatibility.INSTANCE.getBackpackUuid(slot.getItem()).ifPresent(id -> {
				BindingManager.get().cacheName(id, slot.getItem().getHoverName().getString());
				if (screen instanceof BackpackScreen backpackScreen)
					cacheVisibleRoute(backpackScreen, slot, id);
				if (BindingModeController.selected().filter(id::equals).isPresent())
					graphics.renderOutline(x - 1, y - 1, 18, 18, 0xFFFFFF00);
			});
		}
		if (BindingModeController.state() == BindingModeController.State.CAPTURING_KEY) {
			// The capture prompt is centred 12 pixels above the container's top edge.
			Component text = Component.translatable("message.backpackkeybinds.press_key");
			graphics.drawCenteredString(Minecraft.getInstance().font, text, event.getScreen().width / 2,
					screen.getGuiTop() - 12, 0xFFFFFF);
		}
	}

	@SubscribeEvent
	public static void tooltip(RenderTooltipEvent.GatherComponents event) {
		if (!SophisticatedBackpacksCompatibility.INSTANCE.isBackpack(event.getItemStack()))
			return;
		// Only bound backpacks get the extra lines: the key, the mode, and a right-click hint
		// while binding mode is active.
		SophisticatedBackpacksCompatibility.INSTANCE.getBackpackUuid(event.getItemStack())
				.flatMap(BindingManager.get()::get)
				.ifPresent(binding -> {
					event.getTooltipElements().add(Either.left(
							Component.translatable("tooltip.backpackkeybinds.keybind", binding.displayName())
									.withStyle(ChatFormatting.GRAY)));
					event.getTooltipElements().add(Either.left(
							Component.translatable("tooltip.backpackkeybinds.mode",
											Component.translatable(binding.holdToView()
													? "mode.backpackkeybinds.hold" : "mode.backpackkeybinds.toggle"))
									.withStyle(ChatFormatting.GRAY)));
					if (BindingModeController.active()) {
						event.getTooltipElements().add(Either.left(
								Component.translatable("tooltip.backpackkeybinds.right_click_mode")
										.withStyle(ChatFormatting.DARK_GRAY)));
					}
				});
	}

	@SubscribeEvent
	public static void rawKey(InputEvent.Key event) {
		Minecraft mc = Minecraft.getInstance();
		// Releases are handled before the usability check, so a hold-to-view backpack still closes
		// when its key is let go, even with a screen open. Only hold bindings react to a release.
		if (event.getAction() == InputConstants.RELEASE) {
			BindingManager.get().findKeyboard(event.getKey(), event.getScanCode())
					.filter(id -> BindingManager.get().get(id).filter(InputBinding::holdToView).isPresent())
					.ifPresent(ClientEventHandler::releaseHoldBinding);
			return;
		}
		if (event.getAction() != InputConstants.PRESS)
			return;
		// Presses open backpacks only when a world exists and any open screen allows it.
		if (!canUseBackpackBinding(mc))
			return;
		BindingManager.get().findKeyboard(event.getKey(), event.getScanCode()).ifPresent(ClientEventHandler::handleBinding);
	}

	@SubscribeEvent
	public static void rawMouse(InputEvent.MouseButton.Pre event) {
		Minecraft mc = Minecraft.getInstance();
		// Same release and press rules as rawKey, applied to mouse buttons.
		if (event.getAction() == InputConstants.RELEASE) {
			BindingManager.get().findMouse(event.getButton())
					.filter(id -> BindingManager.get().get(id).filter(InputBinding::holdToView).isPresent())
					.ifPresent(ClientEventHandler::releaseHoldBinding);
			return;
		}
		if (event.getAction() != InputConstants.PRESS)
			return;
		if (!canUseBackpackBinding(mc))
			return;
		BindingManager.get().findMouse(event.getButton()).ifPresent(ClientEventHandler::handleBinding);
	}

	private static void handleBinding(UUID id) {
		Minecraft mc = Minecraft.getInstance();
		boolean holdToView = BindingManager.get().get(id).filter(InputBinding::holdToView).isPresent();
		// A toggle binding whose backpack is already shown closes it when closeIfOpened is set.
		// Hold bindings always open, because the key release closes them.
		if (!holdToView && ClientConfig.closeIfOpened() && mc.screen instanceof BackpackScreen backpackScreen
				&& currentBackpackIs(backpackScreen, id)) {
			nestedOpenSlots.clear();
			shortcutOpenPending = false;
			shortcutTarget = null;
			shortcutUsedCachedRoute = false;
			shortcutBackpackScreen = null;
			if (mc.player != null)
				mc.player.closeContainer();
			mc.setScreen(null);
			playSound(SoundEvents.WOOL_HIT);
			return;
		}

		shortcutHoldReleased = false;
		// The current screen, or null, is what gets painted while the open is in progress.
		shortcutTransitionScreen = mc.screen;
		open(id);
	}

	private static void releaseHoldBinding(UUID id) {
		Minecraft mc = Minecraft.getInstance();
		// If the target is still on its way, the close is deferred until its screen arrives.
		// Otherwise the backpack is closed only if it is the one shown.
		if (shortcutOpenPending && id.equals(shortcutTarget)) {
			shortcutHoldReleased = true;
		} else if (mc.screen instanceof BackpackScreen backpackScreen && currentBackpackIs(backpackScreen, id)) {
			closeCurrentBackpack();
		}
	}

	private static void closeCurrentBackpack() {
		Minecraft mc = Minecraft.getInstance();
		// The timeout is left alone, since tick checks it only while pending.
		nestedOpenSlots.clear();
		shortcutOpenPending = false;
		shortcutTarget = null;
		shortcutBackpackScreen = null;
		shortcutHoldReleased = false;
		shortcutTransitionScreen = null;
		if (mc.player != null)
			mc.player.closeContainer();
		mc.setScreen(null);
		playSound(SoundEvents.WOOL_HIT);
	}

	private static boolean canUseBackpackBinding(Minecraft mc) {
		// A world is required. With no screen open, bindings always work.
		if (mc.player == null || mc.level == null)
			return false;
		if (mc.screen == null)
			return true;
		// With a screen open, bindings work only if openWhileInventory is set and no text field
		// has focus.
		return ClientConfig.openWhileInventory() && !textInputActive(mc.screen);
	}

	private static boolean textInputActive(Screen screen) {
		if (screen instanceof ChatScreen)
			return true;

		// The identity set visits each listener once, even when it is reachable both as the
		// focused element and as a child, and stops cycles.
		Set<GuiEventListener> visited = Collections.newSetFromMap(new IdentityHashMap<>());
		if (focusedTextInput(screen.getFocused(), visited))
			return true;
		for (GuiEventListener child : screen.children()) {
			if (focusedTextInput(child, visited))
				return true;
		}
		return false;
	}

	private static boolean focusedTextInput(GuiEventListener listener, Set<GuiEventListener> visited) {
		if (listener == null || !visited.add(listener))
			return false;
		if (listener instanceof EditBox editBox && editBox.isFocused())
			return true;
		// Widgets whose class name mentions search, text or edit are asked through their public
		// isFocused method. Any reflection failure counts as not focused.
		String widgetName = listener.getClass().getSimpleName().toLowerCase(Locale.ROOT);
		if (widgetName.contains("search") || widgetName.contains("text") || widgetName.contains("edit")) {
			try {
				Object focused = listener.getClass().getMethod("isFocused").invoke(listener);
				if (Boolean.TRUE.equals(focused))
					return true;
			} catch (ReflectiveOperationException | RuntimeException ignored) {
			}
		}
		// Containers are searched through their focused element and then all children.
		if (listener instanceof ContainerEventHandler container) {
			if (focusedTextInput(container.getFocused(), visited))
				return true;
			for (GuiEventListener child : container.children()) {
				if (focusedTextInput(child, visited))
					return true;
			}
		}
		return false;
	}

	private static void open(UUID id) {
		// Carried backpacks come first. Failing that, a cached route is used if its depth is
		// within maxDepth and its root is at top level. Nested slots [3,7] pass with maxDepth 2
		// and are rejected with maxDepth 1.
		Optional<BackpackLocation> location = BackpackLocator.findCarried(id);
		shortcutUsedCachedRoute = false;
		shortcutHoldReleased = false;
		if (location.isEmpty()) {
			location = BindingManager.get().route(id)
					.filter(route -> route.nestedSlots().size() <= ClientConfig.maxDepth())
					.flatMap(route -> BackpackLocator.findTopLevel(route.rootUuid())
							.map(rootSlot -> new BackpackLocation(rootSlot, route.nestedSlots())));
			shortcutUsedCachedRoute = location.isPresent();
		}
		if (location.isEmpty()) {
			// Placed backpacks are the last resort. If none is reachable, the transition screen is
			// cleared, because nothing will replace it.
			if (ClientConfig.openPlacedBackpacks() && openPlacedBackpack(id))
				return;
			shortcutTransitionScreen = null;
			BindingModeController.message("message.backpackkeybinds.not_accessible");
			return;
		}
		nestedOpenSlots.clear();
		// The root is opened now, and opening() sends one request for each queued slot as each
		// screen arrives.
		nestedOpenSlots.addAll(location.get().nestedSlots());
		shortcutTarget = id;
		shortcutOpenPending = SophisticatedBackpacksCompatibility.INSTANCE.openCarriedBackpack(location.get().rootSlot());
		shortcutTimeout = 100;
		// A request that couldn't be sent leaves no target, and pending stays false.
		if (!shortcutOpenPending)
			shortcutTarget = null;
	}

	private static boolean openPlacedBackpack(UUID id) {
		Minecraft mc = Minecraft.getInstance();
		if (mc.player == null || mc.gameMode == null)
			return false;
		Optional<BlockHitResult> hit = PlacedBackpackLocator.findReachable(id);
		if (hit.isEmpty())
			return false;

		nestedOpenSlots.clear();
		shortcutTarget = id;
		shortcutUsedCachedRoute = false;
		shortcutHoldReleased = false;
		// Pending is set without a queue, so the arriving screen goes straight to the target check
		// in opening(). The block click below is what sends the request.
		shortcutOpenPending = true;
		shortcutTimeout = 100;
		mc.gameMode.useItemOn(mc.player, InteractionHand.MAIN_HAND, hit.get());
		return true;
	}

	private static void failShortcut(String message) {
		// A cached route that led to a failure is dropped so it isn't tried again.
		if (shortcutUsedCachedRoute && shortcutTarget != null)
			BindingManager.get().removeRoute(shortcutTarget);
		nestedOpenSlots.clear();
		shortcutOpenPending = false;
		shortcutTimeout = 0;
		shortcutTarget = null;
		shortcutUsedCachedRoute = false;
		shortcutBackpackScreen = null;
		shortcutTransitionScreen = null;
		Minecraft mc = Minecraft.getInstance();
		if (mc.player != null)
			mc.player.closeContainer();
		mc.setScreen(null);
		BindingModeController.message(message);
	}

	private static void playSound(SoundEvent sound) {
		if (ClientConfig.openingSound()) {
			Minecraft mc = Minecraft.getInstance();
			if (mc.player == null)
				return;
			// Plays at the player's position in the BLOCKS category, and only when openingSound is
			// enabled.
			mc.getSoundManager().play(new SimpleSoundInstance(sound, SoundSource.BLOCKS, 1.0f, 1.0f,
					RandomSource.create(), mc.player.getX(), mc.player.getY(), mc.player.getZ()));
		}
	}

	private static void cacheVisibleRoute(BackpackScreen screen, Slot slot, UUID backpack) {
		Minecraft mc = Minecraft.getInstance();
		// Player inventory slots shown below the backpack are not inside it, so they have no route.
		if (mc.player == null || slot.container == mc.player.getInventory())
			return;
		try {
			BackpackContext context = screen.getMenu().getBackpackContext();
			List<Integer> path = new ArrayList<>();
			// Walk up through sub-backpack contexts, collecting the slot index of each nesting level.
			while (context.getClass().getSimpleName().equals("ItemSubBackpack")) {
				Field field = context.getClass().getDeclaredField("subBackpackSlotIndex");
				field.setAccessible(true);
				path.add((Integer) field.get(context));
				context = context.getParentBackpackContext();
			}
			// The walk collects the innermost level first, so the list is reversed and the clicked
			// slot is added last. From root, slot 4, then slot 9, clicking slot 2: [9,4] becomes
			// [4,9], then [4,9,2].
			Collections.reverse(path);
			path.add(slot.index);
			// The root UUID comes from the outermost context. Paths deeper than maxDepth are not
			// cached.
			context.getBackpackWrapper(mc.player).getContentsUuid().ifPresent(root -> {
				if (path.size() <= ClientConfig.maxDepth())
					BindingManager.get().cacheRoute(backpack, root, path);
			});
		} catch (ReflectiveOperationException | RuntimeException ignored) {
		}
	}

	private static boolean currentBackpackIs(BackpackScreen screen, UUID wanted) {
		Minecraft mc = Minecraft.getInstance();
		if (mc.player == null)
			return false;
		try {
			// Compares the contents UUID of the shown backpack. Any runtime failure counts as no
			// match.
			return screen.getMenu().getBackpackContext().getBackpackWrapper(mc.player)
					.getContentsUuid().filter(wanted::equals).isPresent();
		} catch (RuntimeException ignored) {
			return false;
		}
	}

	private static boolean recipeViewerLoaded() {
		ModList mods = ModList.get();
		// Any one of three recipe-viewer mods being loaded widens the button margin in init.
		return mods.isLoaded("jei") || mods.isLoaded("emi") || mods.isLoaded("roughlyenoughitems");
	}

	private static boolean isBindingScreen(Screen screen) {
		// Binding mode and its buttons apply only to the player inventory and backpack screens.
		return screen instanceof InventoryScreen || screen instanceof BackpackScreen;
	}
}
