// Stand-in for Minecraft's Level: the common base of levels; the stand-in has only server levels.
package net.minecraft.world.level;

public abstract class Level {
    public boolean isClientSide() {
        return false;
    }
}
