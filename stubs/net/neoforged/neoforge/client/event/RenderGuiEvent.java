// Stand-in for NeoForge's RenderGuiEvent.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.neoforged.bus.api.Event;

public abstract class RenderGuiEvent extends Event {
    private final GuiGraphics guiGraphics;
    private final Minecraft.DeltaTracker partialTick;

    protected RenderGuiEvent(GuiGraphics guiGraphics, Minecraft.DeltaTracker partialTick) {
        this.guiGraphics = guiGraphics;
        this.partialTick = partialTick;
    }

    public GuiGraphics getGuiGraphics() {
        return guiGraphics;
    }

    public Minecraft.DeltaTracker getPartialTick() {
        return partialTick;
    }

    /**
     * NeoForge also has Pre, posted before the HUD draws; this stub has only Post.
     */
    public static final class Post extends RenderGuiEvent {
        public Post(GuiGraphics guiGraphics, Minecraft.DeltaTracker partialTick) {
            super(guiGraphics, partialTick);
        }
    }
}
