// Stand-in for Minecraft's PlayerList: the players online.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    private final List<ServerPlayer> players = new ArrayList<>();

    public List<ServerPlayer> getPlayers() { return players; }

    public ServerPlayer getPlayerByName(String name) {
        for (ServerPlayer player : players) {
            if (player.getName().getString().equalsIgnoreCase(name)) return player;
        }
        return null;
    }

    public void placeNewPlayer(ServerPlayer player) {
        players.add(player);
        // Every joining player starts at this fixed spot; Minecraft uses saved or spawn position.
        player.setPos(0.5, 64, 0.5);
        player.level().addFreshEntity(player);
    }

    public void op(ServerPlayer player) {
        player.setPermissionLevel(4);
    }
}
