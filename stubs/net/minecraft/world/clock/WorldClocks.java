// Stand-in for Minecraft's WorldClocks: the overworld clock, registered with its key.
package net.minecraft.world.clock;

import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public class WorldClocks {
    public static final ResourceKey<WorldClock> OVERWORLD = ResourceKey.create(Registries.WORLD_CLOCK, Identifier.withDefaultNamespace("overworld"));

    static {
        RegistryAccess.BUILT_IN.lookupOrThrow(Registries.WORLD_CLOCK).register(OVERWORLD.location(), new WorldClock());
    }
}
