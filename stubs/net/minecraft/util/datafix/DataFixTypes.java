// Stand-in for Minecraft's DataFixTypes: the kind of data a save holds.
package net.minecraft.util.datafix;

public enum DataFixTypes {
    LEVEL
}
