/*
 * Checks the tick scheduler: each task records the server tick it ran on, and one task schedules
 * another while running.
 */
package net.alririx;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class TickSchedulerTest extends ServerTest {

    @Test
    void tasksRunAfterTheirDelayAndOnesScheduledByATaskWaitForTheNextTick() {
        state().setHauntEnabled(false);
        List<String> ran = new ArrayList<>();
        TickScheduler.schedule(0, () -> ran.add("0@" + server.getTickCount()));
        TickScheduler.schedule(1, () -> ran.add("1@" + server.getTickCount()));
        TickScheduler.schedule(3, () -> {
            ran.add("3@" + server.getTickCount());
            TickScheduler.schedule(0, () -> ran.add("nested@" + server.getTickCount()));
        });
        tick(5);
        // Delays 0 and 1 both run on tick 1; the task scheduled during tick 3 waits for tick 4.
        assertEquals(List.of("0@1", "1@1", "3@3", "nested@4"), ran);
    }
}
