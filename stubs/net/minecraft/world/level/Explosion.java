// Stand-in for Minecraft's Explosion: only its type is named here.
package net.minecraft.world.level;

public interface Explosion {
}
