/*
 * Drives the haunting from the server tick: each tick it loads the one overworld-backed HimState,
 * may schedule ambient sounds, then advances an apparition timer. Outside a chase, an apparition
 * fires when the timer reaches a randomly rolled target, and enough of those start a chase of 10
 * to 30 apparitions spaced 40 ticks apart. Each apparition picks a random player and one of four
 * weighted behaviours, which spawn the HIM entity behind, in front of, or away from the player and
 * may add sounds, effects or a delayed follow-up through TickScheduler.
 */
package net.alririx;

import java.util.List;

import net.alririx.entity.HimEntity;
import net.alririx.init.HimEntities;
import net.alririx.init.HimSounds;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

@EventBusSubscriber(modid = HimMod.MOD_ID)
public class HimHauntManager {

    /**
     * Runs once per server tick in the post phase. Ambient sounds are checked before the haunt
     * switch, so they keep running when haunting is disabled.
     */
    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        ServerLevel overworld = event.getServer().overworld();
        HimState state = HimState.get(overworld);

        if (state.isAmbientSoundsEnabled()) {
            tickAmbientSounds(overworld, state);
        }

        if (!state.isHauntEnabled()) return;

        // Increment timer every tick
        state.incrementTimer();

        // Chase mode: the timer is incremented above and reset on each firing, so apparitions come
        // every 40 ticks until chaseRemaining reaches zero. On that tick nextInt(21) gives 0 to
        // 20, so the new threshold is 10 to 30, and a fresh spawn target is rolled so normal mode
        // resumes with a new wait.
        if (state.getChaseRemaining() > 0) {
            // Active chase sequence — fire every 40 ticks (2 seconds)
            if (state.getTicksSinceLastApparition() >= 40) {
                state.resetTimer();
                triggerRandomApparition(overworld);
                state.setChaseRemaining(state.getChaseRemaining() - 1);

                if (state.getChaseRemaining() <= 0) {
                    // Chase complete — reset and roll a new chase threshold
                    state.setNextChaseThreshold(10 + overworld.getRandom().nextInt(21));
                    state.resetChaseApparitionCounter();
                    state.rollNewSpawnTarget(overworld.getRandom());
                }
            }
        } else {
            // Roll a new spawn target if needed (rollNewSpawnTarget also calls setDirty())
            if (state.getCurrentSpawnTarget() <= 0) {
                state.rollNewSpawnTarget(overworld.getRandom());
            }

            // Normal mode: with the default 3600-tick frequency the target lies between 360 and
            // 5400 ticks. The timer and target are replaced before the apparition, so the next
            // wait starts from this tick.
            if (state.getTicksSinceLastApparition() >= state.getCurrentSpawnTarget()) {
                state.resetTimer();
                // resetTimer() already calls setDirty(); rollNewSpawnTarget() also calls setDirty()
                state.rollNewSpawnTarget(overworld.getRandom());

                triggerRandomApparition(overworld);

                // The counter is cleared only when a chase ends, so it stays at or above the
                // threshold while chasing; the chase's first apparition comes at the next 40-tick
                // mark.
                state.incrementChaseApparitionCounter();
                if (state.getChaseApparitionCounter() >= state.getNextChaseThreshold()) {
                    int chaseCount = 10 + overworld.getRandom().nextInt(21);
                    state.setChaseRemaining(chaseCount);
                }
            }
        }
    }

    // Triggers an apparition on a random online player immediately
    public static BlockPos triggerRandomApparition(ServerLevel level) {
        ServerPlayer target = chooseRandomPlayer(level);
        if (target == null) return null;
        return triggerRandomApparition(target.level(), target);
    }

    // Forced-target variant
    public static BlockPos triggerRandomApparition(ServerLevel level, ServerPlayer target) {
        // nextInt(10) splits as 0 to 3 watch (4 in 10), 4 to 6 scare (3 in 10), 7 and 8 jumpscare
        // (2 in 10), 9 spike (1 in 10); watch and spike may return null.
        int roll = level.getRandom().nextInt(10);
        if (roll < 4) return performWatch(level, target);
        if (roll < 7) return performScare(level, target);
        if (roll < 9) return performJumpscare(level, target);
        return performSpike(level, target);
    }

    // Resets the internal apparition timer
    public static void resetTimer(ServerLevel level) {
        // HimState.get resolves to overworld storage whatever level is given, so this clears the
        // shared timer.
        HimState.get(level).resetTimer();
    }

    public static ServerPlayer chooseRandomPlayer(ServerLevel level) {
        List<ServerPlayer> players = level.getServer().getPlayerList().getPlayers();
        if (players.isEmpty()) return null;
        return players.get(level.getRandom().nextInt(players.size()));
    }

    /**
     * Minecraft's look vector is (-sin yaw, cos yaw), so adding sin and subtracting cos steps 1.5
     * blocks backwards: at yaw 0 the player faces +Z and the spot is z - 1.5. The entity copies
     * the player's yaw, facing away from them. If spawning fails, the computed block is still
     * returned.
     */
    public static BlockPos spawnBehindPlayer(ServerLevel level, ServerPlayer player) {
        float yaw = player.getYRot();
        double rad = Math.toRadians(yaw);
        double behindX = player.getX() + Math.sin(rad) * 1.5;
        double behindZ = player.getZ() - Math.cos(rad) * 1.5;
        BlockPos spawnPos = BlockPos.containing(behindX, player.getY(), behindZ);
        HimEntity entity = HimEntities.HIM.get().spawn(level, spawnPos, EntitySpawnReason.COMMAND);
        if (entity != null) {
            entity.setYRot(yaw);
            entity.setYBodyRot(yaw);
            entity.setYHeadRot(yaw);
            entity.setDeltaMovement(Vec3.ZERO);
            return entity.blockPosition();
        }
        return spawnPos;
    }

    /**
     * Mirror of spawnBehindPlayer: yaw 0 gives z + 1.5, and the extra 180 degrees turns the entity
     * to face the player. Neither helper checks for ground.
     */
    public static BlockPos spawnInFrontOfPlayer(ServerLevel level, ServerPlayer player) {
        float yaw = player.getYRot();
        double rad = Math.toRadians(yaw);
        double frontX = player.getX() - Math.sin(rad) * 1.5;
        double frontZ = player.getZ() + Math.cos(rad) * 1.5;
        BlockPos spawnPos = BlockPos.containing(frontX, player.getY(), frontZ);
        HimEntity entity = HimEntities.HIM.get().spawn(level, spawnPos, EntitySpawnReason.COMMAND);
        if (entity != null) {
            float facingPlayer = yaw + 180.0f;
            entity.setYRot(facingPlayer);
            entity.setYBodyRot(facingPlayer);
            entity.setYHeadRot(facingPlayer);
            entity.setDeltaMovement(Vec3.ZERO);
            return entity.blockPosition();
        }
        return spawnPos;
    }

    // Jumpscare — spawns in player's view + darkness effect (2/10)
    public static BlockPos performJumpscare(ServerLevel level, ServerPlayer target) {
        BlockPos spawnPos = spawnInFrontOfPlayer(level, target);
        // Darkness lasts 140 ticks at amplifier 3, with the ambient and visible flags false. Each
        // sound is played three times in the same tick at the player's block.
        target.addEffect(new MobEffectInstance(MobEffects.DARKNESS, 140, 3, false, false));
        BlockPos pos = target.blockPosition();
        for (int i = 0; i < 3; i++) {
            level.playSound(null, pos, SoundEvents.GHAST_HURT, SoundSource.MASTER, 3.0f, 1.0f);
        }
        for (int i = 0; i < 3; i++) {
            // Ambient cave for horror ambiance
            level.playSound(null, pos, SoundEvents.AMBIENT_CAVE.value(), SoundSource.MASTER, 3.0f, 0.6f);
        }
        return spawnPos;
    }

    // Scare — spawns behind player + ambient cave ambiance (3/10)
    public static BlockPos performScare(ServerLevel level, ServerPlayer target) {
        BlockPos spawnPos = spawnBehindPlayer(level, target);
        // Plays the cave sound in 2 of 5 scares; the spawn always happens.
        if (level.getRandom().nextInt(5) < 2) {
            level.playSound(null, target.blockPosition(), SoundEvents.AMBIENT_CAVE.value(), SoundSource.MASTER, 3.0f, 0.6f);
        }
        return spawnPos;
    }

    /**
     * Picks a point on a ring 15 to 25 blocks from the player and moves it to ground with
     * findGround. Only a failed ground search costs another attempt. Once ground is found, that
     * position is returned even if the spawn returned null.
     */
    public static BlockPos performWatch(ServerLevel level, ServerPlayer target) {
        RandomSource random = level.getRandom();
        // Retry up to 10 times if we pick a spot that's floating or underground
        for (int attempts = 0; attempts < 10; attempts++) {
            double angle = random.nextDouble() * Math.PI * 2;
            double distance = 15.0 + random.nextDouble() * 10.0;
            double x = target.getX() + Math.cos(angle) * distance;
            double z = target.getZ() + Math.sin(angle) * distance;

            BlockPos spawnPos = BlockPos.containing(x, target.getY(), z);
            BlockPos validSpawn = findGround(level, spawnPos);
            if (validSpawn != null) {
                HimEntity entity = HimEntities.HIM.get().spawn(level, validSpawn, EntitySpawnReason.COMMAND);
                if (entity != null) {
                    // Snap to face the target immediately
                    double dx = target.getX() - entity.getX();
                    double dz = target.getZ() - entity.getZ();
                    // atan2(-dx, dz) inverts the look vector: a target due +Z gives yaw 0, and one
                    // due +X gives yaw -90.
                    float yaw = (float) Math.toDegrees(Math.atan2(-dx, dz));
                    entity.setYRot(yaw);
                    entity.setYBodyRot(yaw);
                    entity.setYHeadRot(yaw);
                    entity.setDeltaMovement(Vec3.ZERO);
                    entity.setWatchSpawn(true);
                }

                // Play ghast hurt sound 2 times for Him's presence (10% chance)
                if (level.getRandom().nextInt(10) == 0) {
                    level.playSound(null, target.blockPosition(), SoundEvents.GHAST_HURT, SoundSource.MASTER, 3.0f, 1.0f);
                    level.playSound(null, target.blockPosition(), SoundEvents.GHAST_HURT, SoundSource.MASTER, 3.0f, 1.0f);
                }
                return validSpawn;
            }
        }
        return null; // Failed to find a suitable location after 10 tries
    }

    /**
     * Spike variant of performWatch — same flat-distance spawn, but after 5 seconds
     * it teleports in front of the player, plays a jumpscare, then quiet-despawns.
     */
    public static BlockPos performSpike(ServerLevel level, ServerPlayer target) {
        // Uses the same ring search and facing as performWatch but marks the entity as a spike
        // spawn.
        for (int attempts = 0; attempts < 10; attempts++) {
            double angle = level.getRandom().nextDouble() * Math.PI * 2;
            double distance = 15.0 + level.getRandom().nextDouble() * 10.0;
            double x = target.getX() + Math.cos(angle) * distance;
            double z = target.getZ() + Math.sin(angle) * distance;

            BlockPos spawnPos = BlockPos.containing(x, target.getY(), z);
            BlockPos validSpawn = findGround(level, spawnPos);
            if (validSpawn != null) {
                HimEntity entity = HimEntities.HIM.get().spawn(level, validSpawn, EntitySpawnReason.COMMAND);
                if (entity != null) {
                    // Snap to face the target from the moment of spawn
                    double dx = target.getX() - entity.getX();
                    double dz = target.getZ() - entity.getZ();
                    float yaw = (float) Math.toDegrees(Math.atan2(-dx, dz));
                    entity.setYRot(yaw);
                    entity.setYBodyRot(yaw);
                    entity.setYHeadRot(yaw);
                    entity.setDeltaMovement(Vec3.ZERO);
                    entity.setSpikeSpawn(true);

                    // The isAlive check skips the follow-up if the entity died or was discarded
                    // during the 100-tick wait. The player's position is read when the task runs,
                    // not at spawn time.
                    TickScheduler.schedule(100, () -> {
                        if (!entity.isAlive()) return;
                        entity.teleportInFrontOf(level, target);
                        entity.scheduleQuietDespawn(level, 10);

                        // Jumpscare sounds at the target's position
                        BlockPos pos = target.blockPosition();
                        for (int i = 0; i < 4; i++) {
                            level.playSound(null, pos, SoundEvents.GHAST_HURT,
                                    SoundSource.MASTER, 3.0f, 1.0f);
                        }
                        level.playSound(null, pos, SoundEvents.AMBIENT_CAVE.value(),
                                SoundSource.MASTER, 3.0f, 0.6f);

                        // Apply effects: nausea (10 seconds = 200 ticks) and blindness (5 seconds = 100 ticks)
                        target.addEffect(new MobEffectInstance(MobEffects.NAUSEA, 200, 0, false, false));
                        target.addEffect(new MobEffectInstance(MobEffects.BLINDNESS, 100, 0, false, false));
                    });
                }
                return validSpawn;
            }
        }
        return null;
    }

    /**
     * Scans 16 heights top down, from 5 above to 10 below, and returns the first with air at it
     * and above it over a non-air block, so the highest footing wins. Example: from y 64 over
     * ground topped at y 60, the scan returns 61. Liquids are not air, so water counts as footing.
     */
    private static BlockPos findGround(ServerLevel level, BlockPos pos) {
        for (int dy = 5; dy >= -10; dy--) {
            BlockPos test = pos.offset(0, dy, 0);
            if (level.getBlockState(test).isAir() && level.getBlockState(test.above()).isAir()) {
                if (!level.getBlockState(test.below()).isAir()) {
                    return test;
                }
            }
        }
        return null;
    }

    /**
     * A round starts only when the server tick count is a multiple of 3500 and is delayed 0 to
     * 3299 ticks. The player list is read when it fires, and each player gets a roll 20 to 99
     * ticks later. nextInt(14) gives 0 to 2 steps, 3 and 4 running, 5 whispers, and 6 to 13
     * nothing, so 8 in 14 players hear nothing.
     */
    private static void tickAmbientSounds(ServerLevel level, HimState state) {
        int tickCount = level.getServer().getTickCount();
        // Only schedule a new round of ambient sounds every 3500 server ticks
        if (tickCount % 3500 != 0) return;

        int outerDelay = level.getRandom().nextInt(3300);
        TickScheduler.schedule(outerDelay, () -> {
            for (ServerPlayer player : level.getServer().getPlayerList().getPlayers()) {
                int innerDelay = 20 + level.getRandom().nextInt(80);
                int soundType = level.getRandom().nextInt(14);
                if (soundType < 3) {
                    TickScheduler.schedule(innerDelay, () ->
                        player.level().playSound(null, player.blockPosition(), HimSounds.STEPS.get(), SoundSource.AMBIENT, 1.0f, 1.0f));
                } else if (soundType < 5) {
                    TickScheduler.schedule(innerDelay, () ->
                        player.level().playSound(null, player.blockPosition(), HimSounds.RUNNING.get(), SoundSource.AMBIENT, 1.0f, 1.0f));
                } else if (soundType < 6) {
                    TickScheduler.schedule(innerDelay, () ->
                        player.level().playSound(null, player.blockPosition(), HimSounds.WHISPERS.get(), SoundSource.AMBIENT, 1.0f, 1.0f));
                }
            }
        });
    }
}
