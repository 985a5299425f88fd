/*
 * Registers four sound events under the "him" namespace through one deferred register. Each event
 * is created lazily by its supplier. Its identifier path repeats its registry name, so the name
 * and the sound's location stay identical. Holders resolve only after registration, so code reads
 * them when a sound plays rather than when this class loads.
 */
package net.alririx.init;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class HimSounds {
    public static final DeferredRegister<SoundEvent> SOUNDS =
            DeferredRegister.create(Registries.SOUND_EVENT, "him");

    /**
     * A variable-range event has no fixed audible distance, so how far it carries follows the
     * volume it is played at.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> CALLER =
            SOUNDS.register("caller", () -> SoundEvent.createVariableRangeEvent(
                    Identifier.fromNamespaceAndPath("him", "caller")));

    public static final DeferredHolder<SoundEvent, SoundEvent> STEPS =
            SOUNDS.register("steps", () -> SoundEvent.createVariableRangeEvent(
                    Identifier.fromNamespaceAndPath("him", "steps")));

    public static final DeferredHolder<SoundEvent, SoundEvent> RUNNING =
            SOUNDS.register("running", () -> SoundEvent.createVariableRangeEvent(
                    Identifier.fromNamespaceAndPath("him", "running")));

    public static final DeferredHolder<SoundEvent, SoundEvent> WHISPERS =
            SOUNDS.register("whispers", () -> SoundEvent.createVariableRangeEvent(
                    Identifier.fromNamespaceAndPath("him", "whispers")));
}
