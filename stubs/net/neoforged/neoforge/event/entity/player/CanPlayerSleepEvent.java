// Stand-in for NeoForge's CanPlayerSleepEvent: a player tries to sleep in a bed.
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.Event;

public class CanPlayerSleepEvent extends Event {
    private final Player player;
    private final BlockPos pos;
    private final String vanillaProblem;

    public CanPlayerSleepEvent(Player player, BlockPos pos, String vanillaProblem) {
        this.player = player;
        this.pos = pos;
        this.vanillaProblem = vanillaProblem;
    }

    public Player getEntity() { return player; }
    public BlockPos getPos() { return pos; }
    /**
     * No setProblem here, so listeners cannot change the outcome as NeoForge allows.
     */
    public String getVanillaProblem() { return vanillaProblem; }
}
