/*
 * Gives each test class a running dedicated server. Mods load once per class, and a new server on
 * a fresh temporary world starts before each test. Helpers drive ticks and commands and read state
 * and entities. Tests assert on printed output, so tick, run and joinOtherLevel wrap their work in
 * capture and return what was printed.
 */
package net.alririx;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Path;
import java.util.List;

import net.alririx.entity.HimEntity;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.AABB;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/** A dedicated server with the mod loaded by the loader, driven the way the console start drives it. */
abstract class ServerTest {
    @TempDir
    Path world;
    MinecraftServer server;
    ServerLevel level;

    @BeforeAll
    static void loadMods() throws Exception {
        ModLoader.load(Dist.DEDICATED_SERVER);
    }

    @BeforeEach
    void startServer() {
        server = new MinecraftServer(world, 7);
        level = server.overworld();
    }

    void setClock(long ticks) {
        // Sets and reads the overworld clock's total ticks; the sleep and ritual tests use 13000
        // for night and 6000 for day.
        level.clockManager().setTotalTicks(ServerLevel.overworldClock(), ticks);
    }

    long clock() {
        return level.clockManager().getTotalTicks(ServerLevel.overworldClock());
    }

    HimState state() {
        return HimState.get(level);
    }

    List<HimEntity> hims() {
        return hims(level);
    }

    static List<HimEntity> hims(ServerLevel level) {
        // A box reaching a million blocks each way, with an always-true filter, returns every Him
        // in the given level.
        return level.getEntitiesOfClass(HimEntity.class, new AABB(-1e6, -1e6, -1e6, 1e6, 1e6, 1e6), e -> true);
    }

    /** A player who is in another dimension than the overworld. */
    ServerPlayer joinOtherLevel(String name) {
        // The player's level gets its own seeded random and a nether folder inside the test world.
        ServerPlayer player = new ServerPlayer(new ServerLevel(server, RandomSource.create(3), world.resolve("nether")), name);
        capture(() -> server.getPlayerList().placeNewPlayer(player));
        return player;
    }

    /** Runs a console command and returns what it printed. */
    String run(String command) {
        return capture(() -> server.getCommands().performPrefixedCommand(server.createCommandSourceStack(), command));
    }

    String tick(int ticks) {
        return capture(() -> {
            // Runs the full server tick once per count, so tick(20) advances twenty ticks.
            for (int i = 0; i < ticks; i++) server.tickServer();
        });
    }

    static String capture(Runnable action) {
        // System.out is swapped for an in-memory buffer while the action runs and restored in
        // finally, even if the action throws. The text is then echoed to the real output and
        // returned.
        PrintStream original = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        try {
            action.run();
        } finally {
            System.setOut(original);
        }
        original.print(out);
        return out.toString();
    }

    static long count(String output, String line) {
        // Counts lines that contain the text, not occurrences, so two matches on one line count
        // once.
        return output.lines().filter(l -> l.contains(line)).count();
    }
}
