// Stand-in for Minecraft's Rarity: only what this mod and the item defaults use.
package net.minecraft.world.item;

public enum Rarity {
    COMMON, EPIC
}
