// Stand-in for Minecraft's AbstractContainerScreen: slots, the slot under the pointer, item tooltips (with
// NeoForge's GatherComponents), slot clicks, and Escape or the inventory key closing the container.
package net.minecraft.client.gui.screens.inventory;

import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.datafixers.util.Either;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.neoforged.neoforge.client.event.RenderTooltipEvent;
import net.neoforged.neoforge.common.NeoForge;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen {
    protected final T menu;
    protected int imageWidth = 176;
    protected int imageHeight = 166;
    protected int leftPos;
    protected int topPos;

    protected AbstractContainerScreen(T menu, Inventory inventory, Component title) {
        super(title);
        this.menu = menu;
    }

    @Override
    protected void init() {
        leftPos = (width - imageWidth) / 2;
        topPos = (height - imageHeight) / 2;
    }

    public T getMenu() {
        return menu;
    }

    public int getGuiLeft() {
        return leftPos;
    }

    public int getGuiTop() {
        return topPos;
    }

    public Slot getSlotUnderMouse() {
        return slotAt(minecraft.mouseX, minecraft.mouseY);
    }

    private Slot slotAt(double x, double y) {
        for (Slot slot : menu.slots) {
            if (x >= leftPos + slot.x && y >= topPos + slot.y && x < leftPos + slot.x + 16 && y < topPos + slot.y + 16) {
                return slot;
            }
        }
        return null;
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.drawString(font, title, leftPos + 8, topPos + 6, 0x404040);
        for (Slot slot : menu.slots) {
            if (!slot.getItem().isEmpty()) {
                // Writes each item's name as a text line into graphics.lines, where Minecraft's
                // screen draws item icons.
                graphics.lines.add("item " + slot.getItem().getHoverName().getString() + " in slot " + menu.slots.indexOf(slot));
            }
        }
        super.render(graphics, mouseX, mouseY, partialTick);
        Slot hovered = slotAt(mouseX, mouseY);
        if (hovered != null && !hovered.getItem().isEmpty()) {
            List<Either<Component, Object>> elements = new ArrayList<>();
            elements.add(Either.left(hovered.getItem().getHoverName()));
            NeoForge.EVENT_BUS.post(new RenderTooltipEvent.GatherComponents(hovered.getItem(), elements));
            elements.forEach(element -> element.left().ifPresent(line -> graphics.lines.add("tooltip " + line.getString())));
        }
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (super.keyPressed(keyCode, scanCode, modifiers)) {
            return true;
        }
        if (minecraft.options.keyInventory.isActiveAndMatches(InputConstants.getKey(keyCode, scanCode))) {
            onClose();
            return true;
        }
        return false;
    }

    /** A click that no widget takes goes to the slot under the pointer. */
    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (super.mouseClicked(mouseX, mouseY, button)) {
            return true;
        }
        Slot slot = slotAt(mouseX, mouseY);
        if (slot != null) {
            // Only prints the click, where Minecraft's screen calls slotClicked and has the game
            // mode send the click to the server.
            minecraft.print("slot click " + menu.slots.indexOf(slot) + " button " + button);
        }
        return slot != null;
    }

    @Override
    public void onClose() {
        minecraft.player.closeContainer();
        super.onClose();
    }
}
