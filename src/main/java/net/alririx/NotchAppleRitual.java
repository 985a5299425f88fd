/*
 * Watches every dropped item on the server for a notch apple lying in fire on top of netherrack,
 * and turns it into a ritual. A static cooldown allows one ritual per 1200 server ticks across all
 * levels. The apple is removed, and the persistent HimState picks the branch. With the haunt off,
 * performSummon runs a delayed chain of sounds, gusts, thunder, darkness and a night skip, then
 * turns the haunt on. With it on, performBanish strikes lightning, floods chat, spawns a
 * short-lived HimEntity, scares every player and turns the haunt off. Timed steps go through
 * TickScheduler, so they run on later server ticks rather than at once.
 */
package net.alririx;

import net.alririx.entity.HimEntity;
import net.alririx.init.HimEntities;
import net.alririx.init.HimItems;
import net.alririx.init.HimSounds;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.clock.WorldClock;
import net.minecraft.world.clock.WorldClocks;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

@EventBusSubscriber(modid = "him")
public class NotchAppleRitual {
    /**
     * Starts one full cooldown below zero so the first ritual passes even at server tick 0: 0 -
     * (-1200) = 1200, which is not under 1200. Being static, it is shared by every level and every
     * apple.
     */
    private static long lastRitualTick = -1200;

    @SubscribeEvent
    public static void onEntityTick(EntityTickEvent.Post event) {
        if (!(event.getEntity() instanceof ItemEntity itemEntity)) return;
        if (itemEntity.level().isClientSide()) return;
        // The pattern match also yields the ServerLevel needed later for commands, particles and
        // state.
        if (!(itemEntity.level() instanceof ServerLevel serverLevel)) return;
        // Only the item type is compared, so a stack of several apples counts as one ritual and is
        // removed whole by the discard below.
        if (itemEntity.getItem().getItem() != HimItems.NOTCH_APPLE.get()) return;

        BlockPos pos = itemEntity.blockPosition();
        // Fire must fill the apple's own block, and the block beneath must be netherrack.
        boolean onFire = serverLevel.getBlockState(pos).is(Blocks.FIRE);
        boolean overNetherrack = serverLevel.getBlockState(pos.below()).is(Blocks.NETHERRACK);
        if (!onFire || !overNetherrack) return;

        long currentTick = serverLevel.getServer().getTickCount();
        // Example: a ritual at tick 5000 blocks one at 6100 (1100 < 1200), but one at 6200 is
        // accepted.
        if (currentTick - lastRitualTick < 1200) return;
        lastRitualTick = currentTick;

        // Removed before either branch runs, so the same apple cannot fire again on a later tick.
        itemEntity.discard();

        HimState state = HimState.get(serverLevel);
        if (state.isHauntEnabled()) {
            performBanish(serverLevel, pos);
        } else {
            performSummon(serverLevel, pos);
        }
    }


    private static void performSummon(ServerLevel level, BlockPos pos) {
        Vec3 center = Vec3.atCenterOf(pos);

        // Three identical sounds in the same tick at the same spot stack into a louder call.
        for (int i = 0; i < 3; i++) {
            level.playSound(null, pos, HimSounds.CALLER.get(), SoundSource.HOSTILE, 1.5f, 1.0f);
        }

        // Everything below waits 80 server ticks, and the nested delays count from that point.
        TickScheduler.schedule(80, () -> {
            for (int i = 0; i < 40; i++) {
                // Spreads the 40 gusts over a 4 by 4 block square around the block centre, from
                // the centre up to 2 blocks above it.
                double ox = (level.getRandom().nextDouble() - 0.5) * 4.0;
                double oy = level.getRandom().nextDouble() * 2.0;
                double oz = (level.getRandom().nextDouble() - 0.5) * 4.0;
                level.sendParticles(ParticleTypes.GUST,
                    center.x + ox, center.y + oy, center.z + oz,
                    1, 0, 0, 0, 0.0);
            }
            for (int i = 0; i < 10; i++) {
                // Delays of 0, 2, … 18. The scheduler runs a task once its count drops to zero or
                // below, so delay 0 fires on the very next tick.
                TickScheduler.schedule(i * 2, () -> {
                    level.playSound(null, pos, SoundEvents.AMBIENT_CAVE.value(), SoundSource.MASTER, 3.0f, 0.6f);
                    level.playSound(null, pos, SoundEvents.GHAST_HURT, SoundSource.MASTER, 3.0f, 1.0f);
                });
            }

            // Runs 20 ticks after the gusts, about 100 ticks after the ritual.
            TickScheduler.schedule(20, () -> {
                // Issued as a server command with output suppressed so no feedback is printed; 600
                // is the thunder length in ticks.
                level.getServer().getCommands().performPrefixedCommand(
                    level.getServer().createCommandSourceStack().withSuppressedOutput(),
                    "weather thunder 600"
                );

                // Every player on the server gets darkness for 200 ticks, not only those in this
                // level, with the ambient and particle flags off.
                for (ServerPlayer p : level.getServer().getPlayerList().getPlayers()) {
                    p.addEffect(new MobEffectInstance(MobEffects.DARKNESS, 200, 0, false, false));
                }

                // Skip the overworld clock ahead to night if it is currently day
                Registry<WorldClock> clockRegistry = level.registryAccess().lookupOrThrow(Registries.WORLD_CLOCK);
                Holder.Reference<WorldClock> overworldClock = clockRegistry.getOrThrow(WorldClocks.OVERWORLD);
                long totalTicks = level.clockManager().getTotalTicks(overworldClock);
                // Example: 30000 % 24000 = 6000, which is day, so the clock becomes 42000, and
                // 42000 % 24000 = 18000 is night. A value of 15000 is left alone.
                if (totalTicks % 24000 < 12000) {
                    level.clockManager().setTotalTicks(overworldClock, totalTicks + 12000);
                }

                for (int i = 0; i < 3; i++) {
                    // Bolts land within 5 blocks on X and Z at the apple's height and are visual
                    // only, so they neither ignite nor hurt.
                    double lx = pos.getX() + (level.getRandom().nextDouble() - 0.5) * 10.0;
                    double lz = pos.getZ() + (level.getRandom().nextDouble() - 0.5) * 10.0;
                    LightningBolt bolt = EntityType.LIGHTNING_BOLT.create(level, EntitySpawnReason.TRIGGERED);
                    if (bolt != null) {
                        bolt.setPos(lx, pos.getY(), lz);
                        bolt.setVisualOnly(true);
                        level.addFreshEntity(bolt);
                    }
                }

                // State is fetched again because this runs ticks later. The haunt is enabled, the
                // timer reset, a new spawn target rolled and one apparition triggered at once.
                HimState s = HimState.get(level);
                s.setHauntEnabled(true);
                s.resetTimer();
                s.rollNewSpawnTarget(level.getRandom());
                HimHauntManager.triggerRandomApparition(level);
            });
        });
    }

    private static void performBanish(ServerLevel level, BlockPos pos) {
        for (int i = 0; i < 3; i++) {
            level.playSound(null, pos, SoundEvents.ENDER_DRAGON_DEATH, SoundSource.MASTER, 3.0f, 0.6f);
        }
        for (int i = 0; i < 3; i++) {
            level.playSound(null, pos, SoundEvents.AMBIENT_CAVE.value(), SoundSource.MASTER, 3.0f, 0.6f);
        }
        for (int i = 0; i < 10; i++) {
            LightningBolt bolt = EntityType.LIGHTNING_BOLT.create(level, EntitySpawnReason.TRIGGERED);
            if (bolt != null) {
                // Ten bolts within 3 blocks on X and Z. With visual-only off they act as normal
                // strikes that can ignite and damage.
                double lx = pos.getX() + (level.getRandom().nextDouble() - 0.5) * 6.0;
                double lz = pos.getZ() + (level.getRandom().nextDouble() - 0.5) * 6.0;
                bolt.setPos(lx, pos.getY(), lz);
                bolt.setVisualOnly(false);
                level.addFreshEntity(bolt);
            }
        }
        for (int i = 0; i < 10; i++) {
            // Ghast cries every 2 ticks, ending after about 18 ticks.
            TickScheduler.schedule(i * 2, () ->
                level.playSound(null, pos, SoundEvents.GHAST_HURT, SoundSource.MASTER, 3.0f, 1.0f)
            );
        }

        for (ServerPlayer p : level.getServer().getPlayerList().getPlayers()) {
            for (int i = 0; i < 30; i++) {
                p.sendSystemMessage(Component.literal("THE END IS NEVER THE END IS NEVER THE END IS NEVER"));
            }
        }

        // Spawn may return null, in which case the entity steps are skipped and only the scares
        // and state reset run.
        HimEntity entity = HimEntities.HIM.get().spawn(level, pos, EntitySpawnReason.TRIGGERED);
        if (entity != null) {
            entity.setBanishSpawn(true);
            entity.setDeltaMovement(Vec3.ZERO);
            // After 200 ticks, if the entity is still alive, smoke and ash burst within 1 block
            // sideways and up to 2 above it, then it is removed. If it died earlier, nothing
            // happens.
            TickScheduler.schedule(200, () -> {
                if (entity.isAlive()) {
                    Vec3 center = Vec3.atCenterOf(entity.blockPosition());
                    for (int i = 0; i < 30; i++) {
                        double ox = (level.getRandom().nextDouble() - 0.5) * 2.0;
                        double oy = level.getRandom().nextDouble() * 2.0;
                        double oz = (level.getRandom().nextDouble() - 0.5) * 2.0;
                        level.sendParticles(ParticleTypes.CAMPFIRE_SIGNAL_SMOKE,
                            center.x + ox, center.y + oy, center.z + oz,
                            1, 0, 0.05, 0, 0.02);
                        level.sendParticles(ParticleTypes.ASH,
                            center.x + ox, center.y + oy, center.z + oz,
                            3, 0, 0, 0, 0.1);
                    }
                    entity.discard();
                }
            });
        }

        for (ServerPlayer p : level.getServer().getPlayerList().getPlayers()) {
            // Each player is scared in their own level, not the ritual's.
            HimHauntManager.performScare(p.level(), p);
        }

        // The haunt is switched off right away, while the scheduled cries and the despawn still
        // run on later ticks.
        HimState state = HimState.get(level);
        state.setHauntEnabled(false);
        state.resetTimer();
    }
}
