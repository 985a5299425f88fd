// Stand-in for Minecraft's RegistryAccess: every registry by its key.
package net.minecraft.core;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceKey;

public class RegistryAccess {
    public static final RegistryAccess BUILT_IN = new RegistryAccess();
    private final Map<ResourceKey<?>, Registry<?>> registries = new HashMap<>();

    @SuppressWarnings("unchecked")
    public synchronized <T> Registry<T> lookupOrThrow(ResourceKey<? extends Registry<? extends T>> key) {
        // Unknown keys create an empty registry instead of throwing.
        return (Registry<T>) registries.computeIfAbsent(key, k -> new Registry<>());
    }
}
