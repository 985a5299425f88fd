/*
 * Drives the mod's console commands through ServerTest.run, which returns everything printed while
 * a command executes. Each test checks both that text and the state or entities the command leaves
 * behind. HimState is read through state() and Him entities are found through hims(), so
 * assertions look at the same level the command acted on. ServerTest builds a new server before
 * each test, so counts such as two Hims after two calls never carry over from another test.
 */
package net.alririx;

import static org.junit.jupiter.api.Assertions.*;

import net.alririx.entity.HimEntity;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import org.junit.jupiter.api.Test;

class HimCommandsTest extends ServerTest {

    @Test
    void callSummonsHimNearTheNamedOrARandomPlayer() {
        server.join("Steve");
        // (?s) lets .* span both the spawn log line and the message line. The coordinates are
        // matched loosely because the spot near the player varies; x and z may be negative, y may
        // not.
        assertTrue(run("call Steve").matches("(?s).*\\[spawn] him:him at .*Him - Summoning Him near Steve at x: -?\\d+ y: \\d+ z: -?\\d+\n"));
        // With no name, call picks among the online players, and with Steve alone the pick can
        // only be him.
        assertTrue(run("call").contains("Him - Summoning Him near Steve at x: "));
        assertEquals(2, hims().size());
    }

    @Test
    void callSummonsHimInTheDimensionOfThePlayer() {
        // Alex joins in a second level, so a Him wrongly placed in the overworld would show up in
        // hims() instead of Alex's level.
        ServerPlayer alex = joinOtherLevel("Alex");
        run("call Alex");
        run("call");
        assertEquals(2, hims(alex.level()).size());
        assertTrue(hims().isEmpty());
    }

    @Test
    void hauntTogglesAndResetsTheTimer() {
        // Moving the timer to 50 first shows that the toggle resets it to 0.
        for (int i = 0; i < 50; i++) state().incrementTimer();
        assertEquals("Him - Haunting disabled\n", run("haunt"));
        assertFalse(state().isHauntEnabled());
        assertEquals(0, state().getTicksSinceLastApparition());
        assertEquals("Him - Haunting enabled (every 3 min)\n", run("haunt"));
        // The new target is random, so only its range is checked. With the default 3 minutes (3600
        // ticks), 360 and 5400 are a tenth and one and a half times the frequency; the 5-minute
        // test below uses 600 and 9000 for 6000 ticks.
        assertTrue(state().getCurrentSpawnTarget() >= 360 && state().getCurrentSpawnTarget() < 5400);
    }

    @Test
    void hauntFrequencySetsMinutesInTicksWithinItsBounds() {
        for (int i = 0; i < 50; i++) state().incrementTimer();
        assertEquals("Him - Haunt frequency set to 5 minutes\n", run("hauntfrequency 5"));
        // 5 minutes times 1200 ticks per minute gives 6000.
        assertEquals(6000, state().getHauntFrequencyTicks());
        assertEquals(0, state().getTicksSinceLastApparition());
        assertTrue(state().getCurrentSpawnTarget() >= 600 && state().getCurrentSpawnTarget() < 9000);
        // The bounds 1 to 60 are enforced when the integer argument is parsed, so the rejected
        // values leave the earlier setting in place.
        assertEquals("Integer must not be less than 1, found 0\n", run("hauntfrequency 0"));
        assertEquals("Integer must not be more than 60, found 61\n", run("hauntfrequency 61"));
        assertEquals(6000, state().getHauntFrequencyTicks());
    }

    @Test
    void scarePutsHimBehindThePlayerWithThePlayersYaw() {
        ServerPlayer steve = server.join("Steve");
        // Yaw 90 faces negative x, so behind Steve is positive x: Him lands at block x 2, centred
        // at 2.5, and takes the same yaw.
        steve.setYRot(90);
        assertTrue(run("scare Steve").endsWith("Him - Scaring Steve at x: 2 y: 64 z: 0\n"));
        HimEntity him = hims().get(0);
        assertEquals(2.5, him.getX());
        assertEquals(0.5, him.getZ());
        assertEquals(90, him.getYRot());
        assertEquals("No player was found\n", run("scare Nobody"));
    }

    @Test
    void jumpscarePutsHimInFrontWithDarknessAndSounds() {
        ServerPlayer steve = server.join("Steve");
        String out = run("jumpscare Steve");
        HimEntity him = hims().get(0);
        // At yaw 0 Steve faces positive z, so in front of him is z 2.5, and yaw 180 turns Him back
        // toward Steve.
        assertEquals(2.5, him.getZ());
        assertEquals(180, him.getYRot());
        // The expected effect spells out duration 140 ticks, amplifier 3, and both flags false.
        assertEquals(new MobEffectInstance(MobEffects.DARKNESS, 140, 3, false, false), steve.getEffect(MobEffects.DARKNESS));
        assertEquals(3, count(out, "[sound] minecraft:entity.ghast.hurt"));
        assertEquals(3, count(out, "[sound] minecraft:ambient.cave"));
        assertTrue(out.endsWith("Him - Jumpscaring Steve at x: 0 y: 64 z: 2\n"));
    }

    @Test
    void watchPutsHimOnTheGroundFarAwayFacingThePlayer() {
        ServerPlayer steve = server.join("Steve");
        assertTrue(run("watch Steve").contains("Him - Watching Steve at x: "));
        HimEntity him = hims().get(0);
        // Only horizontal distance is measured. The expected yaw, atan2(-dx, dz) in degrees, is
        // the heading from Him toward Steve.
        double dx = steve.getX() - him.getX(), dz = steve.getZ() - him.getZ();
        assertTrue(Math.hypot(dx, dz) > 14 && Math.hypot(dx, dz) < 26);
        assertEquals(64, him.getY());
        assertEquals(Math.toDegrees(Math.atan2(-dx, dz)), him.getYRot(), 0.01);

        // With Steve raised to y 200 the reply carries no coordinates, which is how the assertion
        // tells that no position was reported.
        steve.setPos(0.5, 200, 0.5);
        assertEquals("Him - Watching Steve\n", run("watch Steve"));
    }

    @Test
    void spikeTeleportsInFrontOfThePlayerAfter100TicksThenVanishes() {
        ServerPlayer steve = server.join("Steve");
        run("spike Steve");
        HimEntity him = hims().get(0);
        // After 99 ticks Him is still more than 10 blocks from the spot just in front of Steve at
        // (0.5, 1.5). The 100th tick moves him there exactly and plays all the spike sounds and
        // effects at once.
        tick(99);
        assertTrue(Math.hypot(him.getX() - 0.5, him.getZ() - 1.5) > 10);
        String out = tick(1);
        assertEquals(0.5, him.getX(), 1e-9);
        assertEquals(1.5, him.getZ(), 1e-9);
        assertEquals(4, count(out, "entity.ghast.hurt"));
        assertEquals(1, count(out, "ambient.cave"));
        assertEquals(200, steve.getEffect(MobEffects.NAUSEA).duration());
        assertEquals(100, steve.getEffect(MobEffects.BLINDNESS).duration());
        // Him outlives nine more ticks after the teleport and is gone on the tenth.
        tick(9);
        assertTrue(him.isAlive());
        tick(1);
        assertFalse(him.isAlive());
    }

    @Test
    void schizoTogglesAmbientSounds() {
        // Ambient sounds start off in a new world, so the first toggle turns them on.
        assertEquals("Him - Sound effects on\n", run("schizo"));
        assertTrue(state().isAmbientSoundsEnabled());
        assertEquals("Him - Sound effects off\n", run("schizo"));
        assertFalse(state().isAmbientSoundsEnabled());
    }

    @Test
    void hauntStateReportsStatusFrequencyTimerAndChase() {
        // Target 2450 ticks shows as 122s (2450 / 20 with the fraction dropped), and 45 timer
        // ticks show as 2s.
        state().setCurrentSpawnTarget(2450);
        for (int i = 0; i < 45; i++) state().incrementTimer();
        String out = run("hauntstate");
        assertTrue(out.contains("Status: \u00a7aActive") && out.contains("Frequency: \u00a7e3 min"), out);
        assertTrue(out.contains("Timer: \u00a7e2s \u00a77/ \u00a7e122s"), out);
        // 0/5 means no apparitions have been counted toward a chase yet, against the default
        // threshold of 5.
        assertTrue(out.contains("idle (0/5 until next)"), out);
        state().setChaseRemaining(12);
        // Turning haunting off does not clear the chase count set just before, as the second
        // report shows.
        run("haunt");
        out = run("hauntstate");
        assertTrue(out.contains("Status: \u00a7cInactive") && out.contains("12 rapid spawns remaining"), out);
    }

    @Test
    void onlyHelpIsOpenToPlayersWithoutPermission() {
        ServerPlayer steve = server.join("Steve");
        // Steve's own command source has no operator rights, so /haunt is unknown to him and
        // haunting stays on, while /him_help still answers him.
        String out = capture(() -> server.getCommands().performPrefixedCommand(steve.createCommandSourceStack(), "/haunt"));
        assertTrue(out.startsWith("[chat] Steve: Unknown or incomplete command"));
        assertTrue(state().isHauntEnabled());
        out = capture(() -> server.getCommands().performPrefixedCommand(steve.createCommandSourceStack(), "/him_help"));
        assertTrue(out.contains("[chat] Steve: \u00a76=== Him ===") && out.contains("/hauntstate"));
        // Once Steve is op, the same /haunt toggles haunting off.
        server.getPlayerList().op(steve);
        capture(() -> server.getCommands().performPrefixedCommand(steve.createCommandSourceStack(), "/haunt"));
        assertFalse(state().isHauntEnabled());
    }

    @Test
    void callWithNobodyOnlineFails() {
        assertEquals("No players online.\n", run("call"));
        assertTrue(hims().isEmpty());
    }
}
