// Stand-in for Minecraft's ItemStack: an item and its data components ("custom_name" holds a Component).
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.chat.Component;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null);
    public final Map<String, Object> components = new HashMap<>();
    private final Item item;

    public ItemStack(Item item) {
        this.item = item;
    }

    public Item getItem() {
        return item;
    }

    public boolean isEmpty() {
        // Only a null item counts as empty, where Minecraft also checks for air and the count.
        return item == null;
    }

    public Component getHoverName() {
        return components.get("custom_name") instanceof Component name ? name : Component.literal(item == null ? "Air" : item.name);
    }
}
