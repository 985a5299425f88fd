/*
 * Holds the haunt switches and counters as world saved data, encoded with a codec. HimHauntManager
 * reads and advances the timer, chase counters and spawn target each tick. Every mutator calls
 * setDirty, so each change is written out with the world.
 */
package net.alririx;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.util.datafix.DataFixTypes;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

public class HimState extends SavedData {

    /**
     * The field names are the saved keys. The group's order must match the nine-argument
     * constructor, which apply calls with the decoded values.
     */
    public static final Codec<HimState> CODEC = RecordCodecBuilder.create(instance ->
        instance.group(
            Codec.BOOL.fieldOf("hauntEnabled").forGetter(s -> s.hauntEnabled),
            Codec.INT.fieldOf("hauntFrequencyTicks").forGetter(s -> s.hauntFrequencyTicks),
            Codec.INT.fieldOf("ticksSinceLastApparition").forGetter(s -> s.ticksSinceLastApparition),
            Codec.BOOL.fieldOf("ambientSoundsEnabled").forGetter(s -> s.ambientSoundsEnabled),
            Codec.BOOL.fieldOf("himExists").forGetter(s -> s.himExists),
            Codec.INT.fieldOf("chaseApparitionCounter").forGetter(s -> s.chaseApparitionCounter),
            Codec.INT.fieldOf("nextChaseThreshold").forGetter(s -> s.nextChaseThreshold),
            Codec.INT.fieldOf("chaseRemaining").forGetter(s -> s.chaseRemaining),
            Codec.INT.fieldOf("currentSpawnTarget").forGetter(s -> s.currentSpawnTarget)
        ).apply(instance, HimState::new)
    );

    /**
     * Stored under the mod namespace with path state; the no-argument constructor supplies a fresh
     * instance when nothing is saved.
     */
    public static final SavedDataType<HimState> TYPE = new SavedDataType<>(
        Identifier.fromNamespaceAndPath(HimMod.MOD_ID, "state"),
        HimState::new,
        CODEC,
        DataFixTypes.LEVEL
    );

    private boolean hauntEnabled;
    private int hauntFrequencyTicks; // in ticks, 1200 ticks = 1 minute
    private int ticksSinceLastApparition;
    private boolean ambientSoundsEnabled;
    private boolean himExists;

    // Chase sequence state — persisted so restarts don't restart chase counters
    private int chaseApparitionCounter;
    private int nextChaseThreshold;
    private int chaseRemaining; // remaining apparitions in active chase (0 = not chasing)

    // Per-cycle randomized spawn target — re-rolled after each spawn within haunt_frequency * 0.1..1.5
    private int currentSpawnTarget;

    public HimState() {
        // New worlds start haunted with a 3600-tick frequency (3 minutes), ambient sounds off and
        // a chase threshold of 5. The spawn target starts at 0, so the first haunt tick rolls one.
        this(true, 3600, 0, false, false, 0, 5, 0, 0);
    }

    public HimState(boolean hauntEnabled, int hauntFrequencyTicks, int ticksSinceLastApparition,
                    boolean ambientSoundsEnabled, boolean himExists,
                    int chaseApparitionCounter, int nextChaseThreshold, int chaseRemaining,
                    int currentSpawnTarget) {
        this.hauntEnabled = hauntEnabled;
        // Non-positive values fall back: frequency to 3600 ticks and chase threshold to 20. Other
        // fields are kept as decoded.
        this.hauntFrequencyTicks = hauntFrequencyTicks > 0 ? hauntFrequencyTicks : 3600;
        this.ticksSinceLastApparition = ticksSinceLastApparition;
        this.ambientSoundsEnabled = ambientSoundsEnabled;
        this.himExists = himExists;
        this.chaseApparitionCounter = chaseApparitionCounter;
        this.nextChaseThreshold = nextChaseThreshold > 0 ? nextChaseThreshold : 20;
        this.chaseRemaining = chaseRemaining;
        this.currentSpawnTarget = currentSpawnTarget; // 0 signals "not yet rolled"
    }

    public static HimState get(ServerLevel level) {
        // Storage always comes from the server's overworld, so calls from any dimension reach the
        // same object.
        return level.getServer().overworld().getDataStorage().computeIfAbsent(TYPE);
    }

    public boolean isHauntEnabled() { return hauntEnabled; }
    public void setHauntEnabled(boolean hauntEnabled) {
        this.hauntEnabled = hauntEnabled;
        setDirty();
    }

    public int getHauntFrequencyTicks() { return hauntFrequencyTicks; }
    public void setHauntFrequencyMinutes(int minutes) {
        // Uses 20 ticks per second, so 5 minutes gives 6000 ticks. The current spawn target is not
        // re-rolled; the new frequency applies from the next roll.
        this.hauntFrequencyTicks = minutes * 1200;
        setDirty();
    }

    public int getTicksSinceLastApparition() { return ticksSinceLastApparition; }
    public void incrementTimer() {
        // Called every tick while haunting, so the data is marked dirty on each tick.
        this.ticksSinceLastApparition++;
        setDirty();
    }
    public void resetTimer() {
        this.ticksSinceLastApparition = 0;
        setDirty();
    }

    public boolean isAmbientSoundsEnabled() { return ambientSoundsEnabled; }
    public void setAmbientSoundsEnabled(boolean ambientSoundsEnabled) {
        this.ambientSoundsEnabled = ambientSoundsEnabled;
        setDirty();
    }

    public boolean isHimExists() { return himExists; }
    public void setHimExists(boolean himExists) {
        this.himExists = himExists;
        setDirty();
    }

    // ---- Chase sequence fields ----

    public int getChaseApparitionCounter() { return chaseApparitionCounter; }
    public void incrementChaseApparitionCounter() {
        this.chaseApparitionCounter++;
        setDirty();
    }
    public void resetChaseApparitionCounter() {
        this.chaseApparitionCounter = 0;
        setDirty();
    }

    public int getNextChaseThreshold() { return nextChaseThreshold; }
    public void setNextChaseThreshold(int nextChaseThreshold) {
        this.nextChaseThreshold = nextChaseThreshold;
        setDirty();
    }

    public int getChaseRemaining() { return chaseRemaining; }
    public void setChaseRemaining(int chaseRemaining) {
        this.chaseRemaining = chaseRemaining;
        setDirty();
    }

    // ---- Per-cycle randomized spawn target ----

    public int getCurrentSpawnTarget() { return currentSpawnTarget; }
    public void setCurrentSpawnTarget(int value) {
        this.currentSpawnTarget = value;
        setDirty();
    }

    /**
     * Rolls a new spawn target uniformly in [haunt_frequency * 0.1, haunt_frequency * 1.5].
     */
    public void rollNewSpawnTarget(RandomSource random) {
        // At 3600 ticks, min is 360 and max is 5400, so a draw of 0.5 gives 360 + 0.5 × 5040 =
        // 2880. nextDouble stays below 1, so the truncated result stays below max.
        double min = hauntFrequencyTicks * 0.1;
        double max = hauntFrequencyTicks * 1.5;
        this.currentSpawnTarget = (int) (min + random.nextDouble() * (max - min));
        setDirty();
    }
}
