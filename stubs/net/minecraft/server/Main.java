// Stand-in for Minecraft's dedicated server start: loads the mods, lets the named players join, ticks 20 times a second and runs console lines.
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;

public class Main {
    public static void main(String[] args) throws Exception {
        ModLoader.load(Dist.DEDICATED_SERVER);
        MinecraftServer server = new MinecraftServer(Path.of("world"), System.nanoTime());
        ScheduledExecutorService thread = Executors.newSingleThreadScheduledExecutor();
        thread.submit(() -> {
            for (String name : args) server.join(name);
        }).get();
        thread.scheduleAtFixedRate(() -> {
            try {
                server.tickServer();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }, 50, 50, TimeUnit.MILLISECONDS);
        System.out.println("Done! Type commands, or stop.");
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
        // stop ends this loop directly; in Minecraft it is a registered command.
        for (String line; (line = console.readLine()) != null && !line.trim().equals("stop"); ) {
            String command = line;
            if (!command.isBlank()) thread.submit(() -> server.getCommands().performPrefixedCommand(server.createCommandSourceStack(), command)).get();
        }
        thread.submit(() -> {
            server.stopServer();
            return null;
        }).get();
        thread.shutdownNow();
        System.out.println("Stopped; the world is saved.");
    }
}
