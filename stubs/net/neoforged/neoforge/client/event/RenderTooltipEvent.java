// Stand-in for NeoForge's RenderTooltipEvent.
package net.neoforged.neoforge.client.event;

import com.mojang.datafixers.util.Either;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.Event;

public abstract class RenderTooltipEvent extends Event {
    public static final class GatherComponents extends RenderTooltipEvent {
        private final ItemStack itemStack;
        /**
         * The left side is Component, not FormattedText, and the right side is any Object, not
         * TooltipComponent.
         */
        private final List<Either<Component, Object>> tooltipElements;

        public GatherComponents(ItemStack itemStack, List<Either<Component, Object>> tooltipElements) {
            this.itemStack = itemStack;
            this.tooltipElements = tooltipElements;
        }

        public ItemStack getItemStack() {
            return itemStack;
        }

        public List<Either<Component, Object>> getTooltipElements() {
            return tooltipElements;
        }
    }
}
