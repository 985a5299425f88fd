/*
 * Checks that HimState is saved with the world and read back on restart. A second MinecraftServer
 * opens the same temporary world directory after stopServer. Comparing the codec encodings of the
 * old and new objects checks the state as a whole, and separate asserts pin the key values.
 */
package net.alririx;

import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;
import org.junit.jupiter.api.Test;

class HimStateTest extends ServerTest {

    @Test
    void allNineFieldsComeBackAfterARestart() throws Exception {
        HimState s = state();
        s.setHauntEnabled(false);
        s.setHauntFrequencyMinutes(7);
        s.incrementTimer();
        s.setAmbientSoundsEnabled(true);
        s.setHimExists(true);
        s.incrementChaseApparitionCounter();
        s.setNextChaseThreshold(17);
        s.setChaseRemaining(4);
        // A fixed seed makes the rolled spawn target the same on every run.
        s.rollNewSpawnTarget(RandomSource.create(1));
        server.stopServer();

        HimState back = HimState.get(new MinecraftServer(world, 8).overworld());
        assertNotSame(s, back);
        assertEquals(HimState.CODEC.encode(s), HimState.CODEC.encode(back));
        assertFalse(back.isHauntEnabled());
        // 7 minutes at 1200 ticks per minute gives 8400.
        assertEquals(8400, back.getHauntFrequencyTicks());
        assertEquals(17, back.getNextChaseThreshold());
    }

    @Test
    void aNewWorldGetsTheDefaults() {
        HimState s = state();
        assertTrue(s.isHauntEnabled());
        // 3600 ticks is the default of 3 minutes.
        assertEquals(3600, s.getHauntFrequencyTicks());
        assertFalse(s.isAmbientSoundsEnabled());
        assertEquals(5, s.getNextChaseThreshold());
        assertEquals(0, s.getCurrentSpawnTarget());
    }

    @Test
    void aSavedFrequencyOrThresholdOfZeroComesBackAs3600And20() throws Exception {
        // Zeros are written out and come back as 3600 ticks and a threshold of 20 when loaded.
        state().setHauntFrequencyMinutes(0);
        state().setNextChaseThreshold(0);
        server.stopServer();
        HimState back = HimState.get(new MinecraftServer(world, 8).overworld());
        assertEquals(3600, back.getHauntFrequencyTicks());
        assertEquals(20, back.getNextChaseThreshold());
    }
}
