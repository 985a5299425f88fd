/*
 * May spawn the HIM entity just past the foot of a bed, facing the headboard, when a player tries
 * to sleep. Each such entity is tracked per player and removed by a task 10 ticks later or when
 * that player wakes, whichever comes first.
 */
package net.alririx;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.alririx.entity.HimEntity;
import net.alririx.init.HimEntities;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.CanPlayerSleepEvent;
import net.neoforged.neoforge.event.entity.player.PlayerWakeUpEvent;

/**
 * Triggers a bed-side HIM apparition when a player tries to sleep.
 * 1-in-10 chance per sleep attempt.
 */
@EventBusSubscriber(modid = HimMod.MOD_ID)
public class HimSleepHandler {

    /**
     * Keyed by player UUID, with one entry per player; a newer apparition replaces the entry.
     */
    private static final Map<UUID, HimEntity> bedApparitions = new ConcurrentHashMap<>();

    @SubscribeEvent
    public static void onPlayerSleep(CanPlayerSleepEvent event) {
        // A non-null vanilla problem means sleep is already refused, so nothing spawns.
        if (event.getVanillaProblem() != null) return;
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (!(player.level() instanceof ServerLevel level)) return;

        HimState state = HimState.get(level);
        if (!state.isHauntEnabled()) return;

        if (level.getRandom().nextInt(10) != 0) return;

        BlockPos bedPos = event.getPos();
        Direction facing = BedBlock.getBedOrientation(level, bedPos);
        if (facing == null) return;

        // The head of the bed is at bedPos, and the body extends opposite to facing
        BlockPos footPos = bedPos.relative(facing.getOpposite());

        // For a bed facing north with its head at z, the foot is at z + 1 and the spawn at z + 2.
        BlockPos spawnPos = footPos.relative(facing.getOpposite());

        HimEntity entity = HimEntities.HIM.get().spawn(level, spawnPos, EntitySpawnReason.TRIGGERED);
        if (entity != null) {
            // Make Him look towards the bed (headboard)
            float yaw = facing.toYRot();
            entity.setYRot(yaw);
            entity.setYBodyRot(yaw);
            entity.setYHeadRot(yaw);
            entity.setDeltaMovement(Vec3.ZERO);

            bedApparitions.put(player.getUUID(), entity);

            // Despawn shortly after spawning
            TickScheduler.schedule(10, () -> {
                if (entity.isAlive()) {
                    entity.discard();
                }
                // Two-argument remove clears the entry only if it still maps to this entity.
                bedApparitions.remove(player.getUUID(), entity);
            });
        }
    }

    @SubscribeEvent
    public static void onPlayerWakeUp(PlayerWakeUpEvent event) {
        if (event.getEntity().level().isClientSide()) return;
        UUID uuid = event.getEntity().getUUID();
        HimEntity entity = bedApparitions.remove(uuid);
        if (entity != null && entity.isAlive()) {
            entity.discard();
        }
    }
}
