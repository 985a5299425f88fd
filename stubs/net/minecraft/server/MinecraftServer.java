// Stand-in for Minecraft's dedicated server: one overworld, its players, commands, tick counter and world folder.
package net.minecraft.server;

import java.io.IOException;
import java.nio.file.Path;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.util.RandomSource;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public class MinecraftServer {
    private final ServerLevel overworld;
    private final PlayerList playerList = new PlayerList();
    private final Commands commands;
    private int tickCount;

    public MinecraftServer(Path worldFolder, long seed) {
        this.overworld = new ServerLevel(this, RandomSource.create(seed), worldFolder.resolve("data"));
        this.commands = new Commands();
    }

    public ServerLevel overworld() { return overworld; }
    public PlayerList getPlayerList() { return playerList; }
    public Commands getCommands() { return commands; }
    public int getTickCount() { return tickCount; }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, overworld, 4, System.out::println);
    }

    public ServerPlayer join(String name) {
        ServerPlayer player = new ServerPlayer(overworld, name);
        playerList.placeNewPlayer(player);
        return player;
    }

    public void tickServer() {
        tickCount++;
        overworld.tick();
        // Only the Post event is posted; NeoForge also posts ServerTickEvent.Pre first.
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
    }

    public void stopServer() throws IOException {
        // Saves only the data storage; Minecraft also saves chunks and players.
        overworld.getDataStorage().saveAndJoin();
    }
}
