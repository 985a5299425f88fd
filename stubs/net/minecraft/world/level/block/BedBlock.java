// Stand-in for Minecraft's BedBlock: a bed, and the facing of a bed in the level.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;

public class BedBlock extends Block {
    public BedBlock(String name) {
        super(name);
    }

    public static Direction getBedOrientation(ServerLevel level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        return state.block() instanceof BedBlock ? state.facing() : null;
    }
}
