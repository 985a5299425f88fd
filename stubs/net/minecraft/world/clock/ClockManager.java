// Stand-in for Minecraft's clock manager: each clock's total ticks.
package net.minecraft.world.clock;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.Holder;

public class ClockManager {
    private final Map<Holder<WorldClock>, Long> totalTicks = new HashMap<>();

    public long getTotalTicks(Holder<WorldClock> clock) {
        return totalTicks.getOrDefault(clock, 0L);
    }

    public void setTotalTicks(Holder<WorldClock> clock, long ticks) {
        totalTicks.put(clock, ticks);
    }
}
