// Stand-in for Minecraft's SoundEvents: the vanilla sounds this mod plays.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;

public class SoundEvents {
    public static final SoundEvent GHAST_HURT = event("entity.ghast.hurt");
    public static final SoundEvent ENDER_DRAGON_DEATH = event("entity.ender_dragon.death");
    public static final Holder.Reference<SoundEvent> AMBIENT_CAVE = new Holder.Reference<>(Identifier.withDefaultNamespace("ambient.cave"), event("ambient.cave"));

    private static SoundEvent event(String name) {
        return SoundEvent.createVariableRangeEvent(Identifier.withDefaultNamespace(name));
    }
}
