// Stand-in for Minecraft's Block: a named block.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;

public class Block {
    private final String name;

    public Block(String name) {
        this.name = name;
    }

    public BlockState defaultBlockState() {
        return new BlockState(this, null);
    }

    @Override
    public String toString() {
        // Gives minecraft:name, where Minecraft prints Block{...} instead.
        return "minecraft:" + name;
    }
}
