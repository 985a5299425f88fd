// Stand-in for Minecraft's DamageSources: the level's ready-made damage sources.
package net.minecraft.world.damagesource;

public class DamageSources {
    public DamageSource generic() {
        return new DamageSource(DamageTypes.GENERIC, null);
    }
}
