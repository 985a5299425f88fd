// Stand-in for Minecraft's WorldClock: a registered clock whose ticks a level's clock manager keeps.
package net.minecraft.world.clock;

public final class WorldClock {
}
