/*
 * Searches a cube of blocks around the player, x then y then z. It returns a hit on the first
 * backpack block entity within real reach whose contents id equals the wanted one, aimed at the
 * block centre from above. The cube's half-width is the interaction range rounded up plus one: a
 * range of 4.5 gives 6, so 13 by 13 by 13 positions.
 */
package com.alvevex.backpackkeybinds.locate;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.p3pp3rf1y.sophisticatedbackpacks.backpack.BackpackBlockEntity;

/** Finds placed backpacks within the player's block-interaction range. */
public final class PlacedBackpackLocator {
    private PlacedBackpackLocator() {}

    /** A hit on the placed backpack with that contents id, aimed at its centre; empty when none is in reach. */
    public static Optional<BlockHitResult> findReachable(UUID wanted) {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        // Outside a world there is nothing to search.
        if (player == null || mc.level == null) {
            return Optional.empty();
        }
        int radius = (int) Math.ceil(player.blockInteractionRange()) + 1;
        BlockPos center = player.blockPosition();
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dy = -radius; dy <= radius; dy++) {
                for (int dz = -radius; dz <= radius; dz++) {
                    BlockPos pos = center.offset(dx, dy, dz);
                    // The reach test drops the cube's corners beyond the range, such as one about
                    // 10 blocks off, even though they lie inside the cube.
                    if (player.canInteractWithBlock(pos, 0)
                            && mc.level.getBlockEntity(pos) instanceof BackpackBlockEntity backpack
                            && backpack.getBackpackWrapper().getContentsUuid().filter(wanted::equals).isPresent()) {
                        return Optional.of(new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));
                    }
                }
            }
        }
        return Optional.empty();
    }
}
