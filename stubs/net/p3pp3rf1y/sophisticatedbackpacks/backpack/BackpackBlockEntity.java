// Stand-in for Sophisticated Backpacks' placed backpack block; using it opens the backpack.
package net.p3pp3rf1y.sophisticatedbackpacks.backpack;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.p3pp3rf1y.sophisticatedbackpacks.backpack.wrapper.BackpackWrapper;
import net.p3pp3rf1y.sophisticatedbackpacks.common.gui.BackpackContainer;
import net.p3pp3rf1y.sophisticatedbackpacks.common.gui.BackpackContext;

public class BackpackBlockEntity extends BlockEntity {
    private final ItemStack backpack;

    public BackpackBlockEntity(BlockPos pos, ItemStack backpack) {
        super(pos);
        this.backpack = backpack;
    }

    public BackpackWrapper getBackpackWrapper() {
        return BackpackWrapper.fromStack(backpack);
    }

    @Override
    public void use(Player player) {
        BackpackContainer.open(player, new BackpackContext.Block(worldPosition));
    }
}
