// Stand-in for Minecraft's SimpleSoundInstance.
package net.minecraft.client.resources.sounds;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

/**
 * A plain record here, where Minecraft's is a class.
 */
public record SimpleSoundInstance(SoundEvent sound, SoundSource source, float volume, float pitch, RandomSource random,
        double x, double y, double z) {
}
