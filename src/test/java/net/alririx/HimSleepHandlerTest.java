/*
 * Checks that sleeping in a bed at night can bring Him to the foot of the bed and that he leaves
 * when the player wakes or after a short wait. Each test joins Steve, places a north-facing red
 * bed at (3, 64, 0) and sets the clock to 13000, which is night. sleepUntilHim retries the sleep
 * up to 100 times, since one attempt need not bring him.
 */
package net.alririx;

import static org.junit.jupiter.api.Assertions.*;

import net.alririx.entity.HimEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class HimSleepHandlerTest extends ServerTest {
    final BlockPos bed = new BlockPos(3, 64, 0);
    ServerPlayer steve;

    @BeforeEach
    void nightBeside() {
        steve = server.join("Steve");
        level.setBlockAndUpdate(bed, new BlockState(Blocks.RED_BED, Direction.NORTH));
        setClock(13000);
    }

    /** Tries to sleep until Him appears, at most 100 times. */
    HimEntity sleepUntilHim(BlockPos pos) {
        for (int i = 0; i < 100 && hims().isEmpty(); i++) capture(() -> steve.startSleepInBed(pos));
        return hims().isEmpty() ? null : hims().get(0);
    }

    @Test
    void himStandsPastTheFootOfTheBedUntilThePlayerWakes() {
        HimEntity him = sleepUntilHim(bed);
        assertNotNull(him);
        // With the bed facing north, Him stands at (3.5, 2.5), two and a half blocks toward
        // positive z from the bed block, and faces back at yaw 180.
        assertEquals(3.5, him.getX());
        assertEquals(2.5, him.getZ());
        assertEquals(180, him.getYRot());
        capture(steve::stopSleepInBed);
        assertFalse(him.isAlive());

        him = sleepUntilHim(bed);
        // The second time Steve stays asleep: Him survives nine ticks and is gone on the tenth.
        tick(9);
        assertTrue(him.isAlive());
        tick(1);
        assertFalse(him.isAlive());
    }

    @Test
    void noHimInDaytimeWithHauntingOffOrOutsideABed() {
        setClock(1000);
        assertNull(sleepUntilHim(bed));
        setClock(13000);
        // The block above the bed is no bed, so sleeping there fails and no Him comes.
        assertNull(sleepUntilHim(bed.above()));
        state().setHauntEnabled(false);
        assertNull(sleepUntilHim(bed));
    }
}
