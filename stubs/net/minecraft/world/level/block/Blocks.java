// Stand-in for Minecraft's Blocks: the blocks the flat world and this mod use.
package net.minecraft.world.level.block;

public class Blocks {
    public static final Block AIR = new Block("air");
    public static final Block STONE = new Block("stone");
    public static final Block FIRE = new Block("fire");
    public static final Block NETHERRACK = new Block("netherrack");
    public static final Block RED_BED = new BedBlock("red_bed");
}
