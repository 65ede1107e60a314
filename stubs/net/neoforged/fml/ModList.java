// Stand-in for FML's ModList: the ids of the loaded mods.
package net.neoforged.fml;

import java.util.ArrayList;
import java.util.List;

public final class ModList {
    private static final ModList INSTANCE = new ModList();
    private final List<String> modIds = new ArrayList<>();

    public static ModList get() {
        return INSTANCE;
    }

    /** Back to the game, the loader and the backpack mod, before any other mod is constructed. */
    public void reset() {
        modIds.clear();
        modIds.addAll(List.of("minecraft", "neoforge", "sophisticatedbackpacks"));
    }

    void add(String modId) {
        modIds.add(modId);
    }

    public List<String> getModIds() {
        return modIds;
    }

    public boolean isLoaded(String modId) {
        return modIds.contains(modId);
    }
}
