// Stand-in for Minecraft's Options: the key mappings, with the vanilla inventory key on E.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

public final class Options {
    public final KeyMapping keyInventory = new KeyMapping("key.inventory", 'E', "key.categories.inventory");
    public final List<KeyMapping> keyMappings = new ArrayList<>(List.of(keyInventory));
}
