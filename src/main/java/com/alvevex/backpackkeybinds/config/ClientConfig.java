/*
 * Builds one client-side NeoForge config spec holding eight backpack-binding preferences and
 * exposes them through static accessors. The static block defines every value on a single builder
 * and only then builds SPEC, so SPEC covers all of them. Each accessor calls get() on its value,
 * and listButtonIcon additionally rewrites one specific path before returning it.
 */
package com.alvevex.backpackkeybinds.config;

import net.neoforged.neoforge.common.ModConfigSpec;

/** Client-side, non-synced preferences. */
public final class ClientConfig {
    public static final ModConfigSpec SPEC;
    public static final ModConfigSpec.IntValue MAX_DEPTH;
    public static final ModConfigSpec.BooleanValue OPEN_WHILE_INVENTORY;
    public static final ModConfigSpec.BooleanValue CLOSE_IF_OPENED;
    public static final ModConfigSpec.BooleanValue OPENING_SOUND;
    public static final ModConfigSpec.BooleanValue CLICK_TO_OPEN;
    public static final ModConfigSpec.ConfigValue<String> LIST_BUTTON_ICON;
    public static final ModConfigSpec.BooleanValue OPEN_PLACED_BACKPACKS;
    public static final ModConfigSpec.EnumValue<ButtonPosition> BUTTON_POSITION;

    static {
        ModConfigSpec.Builder builder = new ModConfigSpec.Builder();
        // Kept within 1 to 5, default 3. BackpackLocator stops descending once its depth reaches
        // this, so with 3 a backpack can be found up to three levels below a carried one. The
        // binding list also treats a stored route with more nested slots than this as unavailable.
        MAX_DEPTH = builder.comment("Maximum number of nested backpack levels searched by a keybind.")
                .translation("config.backpackkeybinds.maxDepth")
                .defineInRange("maxDepth", 3, 1, 5);
        OPEN_WHILE_INVENTORY = builder.comment("Allow bound backpacks to open while another inventory or container screen is open.")
                .translation("config.backpackkeybinds.openWhileInventory")
                .define("openWhileInventory", true);
        CLOSE_IF_OPENED = builder.comment("Close a backpack when its own binding is pressed while it is being viewed.")
                .translation("config.backpackkeybinds.closeIfOpened")
                .define("closeIfOpened", true);
        OPENING_SOUND = builder.comment("Play a subtle sound after opening or closing a backpack with its binding.")
                .translation("config.backpackkeybinds.openingSound")
                .define("openingSound", true);
        CLICK_TO_OPEN = builder.comment("Open backpacks by left-clicking them in inventory and container screens. In order to move a backpack in the inventory, use Right-Click.")
                .translation("config.backpackkeybinds.clickToOpen")
                .define("clickToOpen", false);
        // Read through listButtonIcon(), which swaps the settings-button texture path for the list
        // texture, so only the stored string can differ from what callers receive.
        LIST_BUTTON_ICON = builder.comment("Resource location of the 16x16 PNG used by the binding-list button. Resource packs may replace it.")
                .translation("config.backpackkeybinds.listButtonIcon")
                .define("listButtonIcon", "backpackkeybinds:textures/gui/backpack_list.png");
        OPEN_PLACED_BACKPACKS = builder.comment("Allow bindings to open matching placed backpacks within normal block-interaction range.")
                .translation("config.backpackkeybinds.openPlacedBackpacks")
                .define("openPlacedBackpacks", false);
        BUTTON_POSITION = builder.comment("Screen corner used for the backpack configuration and binding-list buttons.")
                .translation("config.backpackkeybinds.buttonPosition")
                .defineEnum("buttonPosition", ButtonPosition.BOTTOM_LEFT);
        // Built last on purpose: a value defined on the builder after this call would not belong
        // to SPEC.
        SPEC = builder.build();
    }

    private ClientConfig() {}

    /**
     * Returns the live value, which the range above keeps between 1 and 5.
     */
    public static int maxDepth() { return MAX_DEPTH.get(); }
    public static boolean openWhileInventory() { return OPEN_WHILE_INVENTORY.get(); }
    public static boolean closeIfOpened() { return CLOSE_IF_OPENED.get(); }
    public static boolean openingSound() { return OPENING_SOUND.get(); }
    public static boolean clickToOpen() { return CLICK_TO_OPEN.get(); }
    public static String listButtonIcon() {
        String configured = LIST_BUTTON_ICON.get();
        // An exact match on the settings texture path is replaced by the list texture path; any
        // other string, including an invalid one, is returned unchanged.
        return "backpackkeybinds:textures/gui/backpack_settings.png".equals(configured)
                ? "backpackkeybinds:textures/gui/backpack_list.png"
                : configured;
    }
    public static boolean openPlacedBackpacks() { return OPEN_PLACED_BACKPACKS.get(); }
    public static ButtonPosition buttonPosition() { return BUTTON_POSITION.get(); }
}
