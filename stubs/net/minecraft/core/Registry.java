// Stand-in for Minecraft's Registry: entries by name.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public class Registry<T> {
    private final Map<Identifier, Holder.Reference<T>> entries = new LinkedHashMap<>();

    public T register(Identifier id, T value) {
        // A repeated id replaces its entry; Minecraft's registry rejects duplicate keys.
        entries.put(id, new Holder.Reference<>(id, value));
        return value;
    }

    public T getValue(Identifier id) {
        Holder.Reference<T> holder = entries.get(id);
        return holder == null ? null : holder.value();
    }

    public Holder.Reference<T> getOrThrow(ResourceKey<T> key) {
        Holder.Reference<T> holder = entries.get(key.location());
        if (holder == null) throw new IllegalStateException("Missing key in registry: " + key.location());
        return holder;
    }
}
