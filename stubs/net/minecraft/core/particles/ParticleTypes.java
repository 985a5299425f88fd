// Stand-in for Minecraft's ParticleTypes: the particles this mod sends.
package net.minecraft.core.particles;

import net.minecraft.resources.Identifier;

public class ParticleTypes {
    public static final Identifier GUST = Identifier.withDefaultNamespace("gust");
    public static final Identifier CAMPFIRE_SIGNAL_SMOKE = Identifier.withDefaultNamespace("campfire_signal_smoke");
    public static final Identifier ASH = Identifier.withDefaultNamespace("ash");
}
