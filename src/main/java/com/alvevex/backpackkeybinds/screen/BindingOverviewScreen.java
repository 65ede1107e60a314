/*
 * Lists every stored binding, one page at a time, showing the backpack name, its input, whether it
 * can currently be reached and an unbind button for each row. init runs the inventory search for
 * all bindings into a map, and render reads that map every frame, so the search runs once per init
 * rather than per frame. Unbinding or changing page replaces this screen with a new instance
 * carrying the same parent and page, which rebuilds the list and the checks. Closing returns to
 * the parent.
 */
package com.alvevex.backpackkeybinds.screen;

import com.alvevex.backpackkeybinds.binding.BindingManager;
import com.alvevex.backpackkeybinds.binding.InputBinding;
import com.alvevex.backpackkeybinds.config.ClientConfig;
import com.alvevex.backpackkeybinds.locate.BackpackLocator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/** Paged list merging local names with live accessibility checks. */
public final class BindingOverviewScreen extends Screen {
    private final Screen parent;
    private int page;
    private final Map<UUID, Boolean> accessibility = new HashMap<>();

    public BindingOverviewScreen(Screen parent) {
        this(parent, 0);
    }

    private BindingOverviewScreen(Screen parent, int page) {
        super(Component.translatable("gui.backpackkeybinds.bindings"));
        this.parent = parent;
        this.page = page;
    }

    @Override
    protected void init() {
        List<Entry<UUID, InputBinding>> entries = new ArrayList<>(BindingManager.get().all().entrySet());
        accessibility.clear();
        entries.forEach(item -> accessibility.put(item.getKey(), accessible(item.getKey())));
        // Leaves 86 px for the title and page buttons and gives each row 24 px, never fewer than
        // one row. Example: height 240 gives 6 rows, and 13 bindings give (13 + 5) / 6 = 3 pages.
        int rows = Math.max(1, (height - 86) / 24);
        int pages = Math.max(1, (entries.size() + rows - 1) / rows);
        // Pulls the page back when it no longer exists. Example: on page index 2 with 13 bindings,
        // unbinding one leaves 12, so there are 2 pages and the page becomes 1.
        page = Math.min(page, pages - 1);
        int start = page * rows;
        int end = Math.min(entries.size(), start + rows);
        // Centres a 300 px wide table but keeps it at least 12 px from the left edge. Name, input,
        // status and button start at offsets 0, 125, 175 and 240.
        int left = Math.max(12, width / 2 - 150);
        for (int index = start; index < end; index++) {
            Entry<UUID, InputBinding> entry = entries.get(index);
            int y = 42 + (index - start) * 24;
            addRenderableWidget(Button.builder(Component.translatable("gui.backpackkeybinds.unbind"), button -> {
                        BindingManager.get().remove(entry.getKey());
                        Minecraft.getInstance().setScreen(new BindingOverviewScreen(parent, page));
                    })
                    .bounds(left + 240, y - 4, 60, 20)
                    .build());
        }
        if (page > 0) {
            addRenderableWidget(Button.builder(Component.literal("<"), b ->
                            Minecraft.getInstance().setScreen(new BindingOverviewScreen(parent, page - 1)))
                    .bounds(width / 2 - 50, height - 30, 20, 20)
                    .build());
        }
        if (page + 1 < pages) {
            addRenderableWidget(Button.builder(Component.literal(">"), b ->
                            Minecraft.getInstance().setScreen(new BindingOverviewScreen(parent, page + 1)))
                    .bounds(width / 2 + 30, height - 30, 20, 20)
                    .build());
        }
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        renderBackground(graphics, mouseX, mouseY, partialTick);
        super.render(graphics, mouseX, mouseY, partialTick);
        graphics.drawCenteredString(font, title, width / 2, 16, 0xFFFFFF);
        // Rows are recomputed from the current list with the same arithmetic as init, so text
        // lines up with the buttons built there.
        List<Entry<UUID, InputBinding>> entries = new ArrayList<>(BindingManager.get().all().entrySet());
        int rows = Math.max(1, (height - 86) / 24);
        int start = page * rows;
        int end = Math.min(entries.size(), start + rows);
        int left = Math.max(12, width / 2 - 150);
        for (int index = start; index < end; index++) {
            Entry<UUID, InputBinding> entry = entries.get(index);
            int y = 42 + (index - start) * 24;
            // A binding missing from the map, for example one added after init, shows as
            // unavailable.
            boolean accessible = accessibility.getOrDefault(entry.getKey(), false);
            graphics.drawString(font, BindingManager.get().name(entry.getKey()), left, y, 0xFFFFFF);
            graphics.drawString(font, entry.getValue().displayName(), left + 125, y, 0xAAAAAA);
            Component state = Component.translatable(accessible
                    ? "gui.backpackkeybinds.accessible"
                    : "gui.backpackkeybinds.unavailable")
                    .withStyle(accessible ? ChatFormatting.GREEN : ChatFormatting.RED);
            graphics.drawString(font, state, left + 175, y, 0xFFFFFF);
        }
        if (entries.isEmpty()) {
            graphics.drawCenteredString(font, Component.translatable("gui.backpackkeybinds.none"), width / 2, 55, 0xAAAAAA);
        }
    }

    /**
     * A binding counts as reachable if its backpack is found carried. Otherwise it needs a stored
     * route that is no deeper than maxDepth and whose root backpack is uniquely found directly in
     * a slot.
     */
    private boolean accessible(UUID id) {
        if (BackpackLocator.findCarried(id).isPresent()) {
            return true;
        }
        return BindingManager.get().route(id)
                .filter(route -> route.nestedSlots().size() <= ClientConfig.maxDepth())
                .flatMap(route -> BackpackLocator.findTopLevel(route.rootUuid()))
                .isPresent();
    }

    @Override
    public void onClose() {
        Minecraft.getInstance().setScreen(parent);
    }
}
