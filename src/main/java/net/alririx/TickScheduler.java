/*
 * Runs delayed Runnables on the server tick. schedule stores a tick count, and each end-of-tick
 * event lowers every pending count by one and runs the tasks that reach zero or below. A delay of
 * n ≥ 1 runs on the nth tick after scheduling, and 0 runs like 1.
 */
package net.alririx;

import java.util.ArrayList;
import java.util.List;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

@EventBusSubscriber(modid = "him")
public class TickScheduler {
    private static final List<ScheduledTask> pending = new ArrayList<>();

    public static void schedule(int delayTicks, Runnable task) {
        pending.add(new ScheduledTask(delayTicks, task));
    }

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        if (pending.isEmpty()) return;
        // Work on a copy so tasks can schedule new tasks while running
        List<ScheduledTask> snapshot = new ArrayList<>(pending);
        // Clearing first sends both survivors and tasks added by running tasks into the fresh
        // list, so new tasks are first counted down on the following tick.
        pending.clear();
        for (ScheduledTask task : snapshot) {
            task.remaining--;
            if (task.remaining <= 0) {
                task.task.run();
            } else {
                pending.add(task);
            }
        }
    }

    private static class ScheduledTask {
        int remaining;
        final Runnable task;

        ScheduledTask(int remaining, Runnable task) {
            this.remaining = remaining;
            this.task = task;
        }
    }
}
