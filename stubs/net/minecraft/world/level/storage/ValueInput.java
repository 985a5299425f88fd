// Stand-in for Minecraft's ValueInput: reads back what a ValueOutput saved, or the fallback for a value it lacks.
package net.minecraft.world.level.storage;

import java.util.Map;

public class ValueInput {
    private final Map<String, Object> values;

    public ValueInput(ValueOutput saved) {
        this.values = Map.copyOf(saved.values);
    }

    public boolean getBooleanOr(String key, boolean fallback) { return (Boolean) values.getOrDefault(key, fallback); }
    public int getIntOr(String key, int fallback) { return (Integer) values.getOrDefault(key, fallback); }
    public double getDoubleOr(String key, double fallback) { return (Double) values.getOrDefault(key, fallback); }
}
