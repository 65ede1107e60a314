// Stand-in for Minecraft's Entity: an id and a position.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;

public class Entity {
    private final UUID uuid;
    /**
     * Starts at 0.5, 64, 0.5, where Minecraft's Entity starts at the origin.
     */
    protected double x = 0.5;
    protected double y = 64;
    protected double z = 0.5;

    protected Entity(UUID uuid) {
        this.uuid = uuid;
    }

    public UUID getUUID() {
        return uuid;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public BlockPos blockPosition() {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }
}
