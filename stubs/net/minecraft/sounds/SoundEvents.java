// Stand-in for Minecraft's SoundEvents: the sounds the mod plays.
package net.minecraft.sounds;

public final class SoundEvents {
    public static final SoundEvent WOOL_PLACE = new SoundEvent("block.wool.place");
    public static final SoundEvent WOOL_HIT = new SoundEvent("block.wool.hit");

    private SoundEvents() {
    }
}
