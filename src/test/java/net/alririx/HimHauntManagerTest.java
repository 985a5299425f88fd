/*
 * Drives the haunt manager only through server ticks and reads its progress from HimState. That
 * progress covers the apparition timer, the spawn target it counts toward, the chase counter and
 * threshold, and the chase spawns remaining. A spawn is detected by the "[spawn] him:him" line in
 * the tick output that capture collects.
 */
package net.alririx;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.Test;

class HimHauntManagerTest extends ServerTest {

    @Test
    void anApparitionComesWhenTheTimerReachesTheTargetThenANewTarget() {
        server.join("Steve");
        // With target 30 nothing spawns in 29 ticks and a Him spawns on the 30th. The timer is
        // then back at 0, and one apparition counts toward a chase.
        state().setCurrentSpawnTarget(30);
        assertFalse(tick(29).contains("[spawn] him:him"));
        assertTrue(tick(1).contains("[spawn] him:him"));
        assertEquals(0, state().getTicksSinceLastApparition());
        assertEquals(1, state().getChaseApparitionCounter());
        assertTrue(state().getCurrentSpawnTarget() >= 360 && state().getCurrentSpawnTarget() < 5400);
    }

    @Test
    void theApparitionComesInTheDimensionOfTheChosenPlayer() {
        ServerPlayer alex = joinOtherLevel("Alex");
        state().setCurrentSpawnTarget(1);
        tick(1);
        assertEquals(1, hims(alex.level()).size());
        assertTrue(hims().isEmpty());
    }

    @Test
    void aChaseStartsAtTheThresholdWith40TicksBetweenApparitions() {
        server.join("Steve");
        // Threshold 1 makes the first apparition start a chase of 10 to 30 rapid spawns, each
        // exactly 40 ticks after the last.
        state().setNextChaseThreshold(1);
        state().setCurrentSpawnTarget(1);
        tick(1);
        int chase = state().getChaseRemaining();
        assertTrue(chase >= 10 && chase <= 30, "chase " + chase);
        for (int i = 0; i < chase; i++) {
            assertFalse(tick(39).contains("[spawn] him:him"));
            assertTrue(tick(1).contains("[spawn] him:him"));
            assertEquals(chase - i - 1, state().getChaseRemaining());
        }
        // Once the chase is spent, the counter is reset, a new threshold of 10 to 30 is drawn, and
        // a normal-length target returns.
        assertEquals(0, state().getChaseApparitionCounter());
        assertTrue(state().getNextChaseThreshold() >= 10 && state().getNextChaseThreshold() <= 30);
        assertTrue(state().getCurrentSpawnTarget() >= 360);
    }

    @Test
    void haltedHauntingFreezesTheTimer() {
        // Ten ticks with haunting on, then a hundred with it off, leave the timer at 10.
        tick(10);
        state().setHauntEnabled(false);
        tick(100);
        assertEquals(10, state().getTicksSinceLastApparition());
    }

    @Test
    void withNobodyOnlineTheCycleIsUsedUpWithoutASpawn() {
        // With nobody online, the target is still reached and reset and the cycle counts toward a
        // chase, but nothing spawns.
        state().setCurrentSpawnTarget(5);
        assertFalse(tick(5).contains("[spawn]"));
        assertEquals(0, state().getTicksSinceLastApparition());
        assertEquals(1, state().getChaseApparitionCounter());
        assertTrue(state().getCurrentSpawnTarget() >= 360);
    }

    @Test
    void ambientRoundsEvery3500TicksPlayHisSoundsAtPlayersAlsoWithHauntingOff() {
        // All eight players stand at 0 64 0, so every sound line shows the same spot, and there is
        // at most one sound per player.
        for (int i = 0; i < 8; i++) server.join("Player" + i);
        state().setHauntEnabled(false);
        // schizo turns ambient sounds on; the round then plays even though haunting is off.
        run("schizo");
        // The first 3499 ticks carry no sound. The next 3500 span tick 3500, where a round plays
        // one of the three mod sounds, in the AMBIENT category at volume and pitch 1.0.
        assertFalse(tick(3499).contains("[sound]"));
        String round = tick(3500);
        List<String> sounds = new ArrayList<>(round.lines().filter(l -> l.startsWith("[sound]")).toList());
        assertFalse(sounds.isEmpty());
        sounds.forEach(l -> assertTrue(l.matches("\\[sound] him:(steps|running|whispers) AMBIENT 1.0 1.0 at 0 64 0"), l));
        assertTrue(sounds.size() <= 8);
    }
}
