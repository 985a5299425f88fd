// Stand-in for Minecraft's MobEffects: the effects this mod gives.
package net.minecraft.world.effect;

import net.minecraft.resources.Identifier;

/**
 * Effects are bare identifiers here, where Minecraft's constants are registry holders.
 */
public class MobEffects {
    public static final Identifier DARKNESS = Identifier.withDefaultNamespace("darkness");
    public static final Identifier NAUSEA = Identifier.withDefaultNamespace("nausea");
    public static final Identifier BLINDNESS = Identifier.withDefaultNamespace("blindness");
    public static final Identifier REGENERATION = Identifier.withDefaultNamespace("regeneration");
    public static final Identifier STRENGTH = Identifier.withDefaultNamespace("strength");
    public static final Identifier FIRE_RESISTANCE = Identifier.withDefaultNamespace("fire_resistance");
    public static final Identifier ABSORPTION = Identifier.withDefaultNamespace("absorption");
}
