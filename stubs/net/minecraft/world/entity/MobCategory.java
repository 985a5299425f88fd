// Stand-in for Minecraft's MobCategory: the spawn categories used here.
package net.minecraft.world.entity;

public enum MobCategory {
    MONSTER, MISC
}
