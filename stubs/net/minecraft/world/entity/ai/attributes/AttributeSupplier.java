// Stand-in for Minecraft's AttributeSupplier: attribute values, and each living type's registered defaults.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.EntityType;

public record AttributeSupplier(Map<String, Double> values) {
    /**
     * Filled by hand here; Minecraft gathers the defaults in DefaultAttributes.
     */
    public static final Map<EntityType<?>, AttributeSupplier> DEFAULTS = new HashMap<>();

    public static class Builder {
        private final Map<String, Double> values = new HashMap<>();

        public Builder add(String attribute, double value) {
            values.put(attribute, value);
            return this;
        }

        public AttributeSupplier build() {
            return new AttributeSupplier(Map.copyOf(values));
        }
    }
}
