/*
 * Defines a stationary monster that only looks at players and controls its own lifetime instead of
 * using vanilla despawning. Each server tick advances ticksAlive. After a short grace period it
 * applies the spawn mode set by callers (spike, banish or watch) or the default proximity rules,
 * which remove it once players have been near long enough or nobody came near. hurtServer filters
 * damage: listed types and projectiles do nothing, banish spawns take real damage, and any other
 * hit makes it vanish with sounds and weather. Counters and mode flags are saved with the entity,
 * and server-side removal clears the existence flag in HimState.
 */
package net.alririx.entity;

import java.util.List;
import java.util.Set;

import net.alririx.HimState;
import net.alririx.TickScheduler;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;

public class HimEntity extends Monster {

    // Set of damage types that are immune for this entity
    private static final Set<ResourceKey<DamageType>> IMMUNE_DAMAGE = Set.of(
            DamageTypes.IN_FIRE,
            DamageTypes.ON_FIRE,
            DamageTypes.FALL,
            DamageTypes.CACTUS,
            DamageTypes.DROWN,
            DamageTypes.LIGHTNING_BOLT,
            DamageTypes.EXPLOSION,
            DamageTypes.PLAYER_EXPLOSION,
            DamageTypes.TRIDENT,
            DamageTypes.FALLING_ANVIL,
            DamageTypes.DRAGON_BREATH,
            DamageTypes.WITHER,
            DamageTypes.WITHER_SKULL
    );

    /**
     * This is the half-width of the cube built by makeBox, not a radius: a player at a corner of
     * the 10-block cube still counts, though about 8.7 blocks away (5 times the square root of 3).
     */
    private static final double CLOSE_RANGE = 5.0;
    /**
     * The same cube rule applies here, giving a 40-block cube around Him.
     */
    private static final double WIDE_RANGE = 20.0;
    private static final int CLOSE_DESPAWN_TICKS = 100;   // 5 seconds when close
    private static final int WIDE_DESPAWN_TICKS = 200;     // 10 seconds when further away
    private static final int IDLE_DESPAWN_BASE = 800;      // base 40 seconds, ±8s variance
    /**
     * For ticks 1 to 20 after spawning, no mode or despawn logic runs.
     */
    private static final int SPAWN_GRACE_TICKS = 20;

    /**
     * Total server ticks since spawning; it drives the grace period, the banish damage rhythm and
     * the idle despawn.
     */
    private int ticksAlive = 0;
    /**
     * Stays -1 until a player first enters the wide box. After that it counts only ticks with a
     * player in range, and it is not reset when they leave, so time in range adds up across
     * visits.
     */
    private int ticksSincePlayerSeen = -1;
    private boolean hasBeenSeen = false;
    /**
     * -1 means not yet rolled; once set, the value lies in 640..960 ticks.
     */
    private int idleDespawnTicks = -1; // determined on first tick

    /**
     * tick checks spike first, then banish, then watch, so spike wins if several flags are set.
     */
    private boolean watchSpawn = false;
    private boolean spikeSpawn = false;
    private boolean banishSpawn = false;

    /**
     * Persistence plus removeWhenFarAway returning false keep vanilla despawning from removing it,
     * so only the rules here or outside callers end its life.
     */
    public HimEntity(EntityType<? extends HimEntity> type, Level level) {
        super(type, level);
        this.xpReward = 0; // no XP drops
        this.setPersistenceRequired(); // never despawn normally
    }

    @Override
    protected void registerGoals() {
        // Look at the player but do nothing else
        this.goalSelector.addGoal(1, new LookAtPlayerGoal(this, Player.class, 50.0f, 1.0f));
        // FloatGoal keeps it afloat in water; with zero movement speed it has no walking goal at
        // all.
        this.goalSelector.addGoal(2, new FloatGoal(this));
    }

    /**
     * Zero speed and full knockback resistance keep it rooted in place; the 1000 health matters
     * only for banish spawns, the one mode that lets damage through.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 1000.0)
                .add(Attributes.MOVEMENT_SPEED, 0.0)
                .add(Attributes.ATTACK_DAMAGE, 3.0)
                .add(Attributes.FOLLOW_RANGE, 64.0)
                .add(Attributes.KNOCKBACK_RESISTANCE, 1.0)
                .add(Attributes.STEP_HEIGHT, 1.5);
    }

    @Override
    public boolean hurtServer(ServerLevel serverLevel, DamageSource source, float amount) {
        // Block all environmental and magic damage
        for (ResourceKey<DamageType> immuneKey : IMMUNE_DAMAGE) {
            // Returning false reports that no damage was taken, and none of the effects below run.
            if (source.is(immuneKey)) return false;
        }

        // Ignore projectile damage
        if (source.getDirectEntity() instanceof Projectile) return false;

        // Banish watch spawn — allow normal player damage so Him can die
        if (banishSpawn) {
            // Only hits whose direct source is a player cause knockback; the self-damage from tick
            // has no direct entity and skips it.
            if (source.getDirectEntity() instanceof ServerPlayer attacker) {
                double dx = attacker.getX() - this.getX();
                double dz = attacker.getZ() - this.getZ();
                // knockback pushes opposite to the vector it is given, so the negated offset sends
                // the attacker away from Him with strength 3. len is checked because a player
                // straight above or below gives zero and would divide by zero.
                double len = Math.sqrt(dx * dx + dz * dz);
                if (len > 0) {
                    attacker.knockback(3.0, -dx / len, -dz / len);
                    // The player's client moves itself, so the new motion has to be sent to it.
                    attacker.hurtMarked = true;
                }
            }
            this.invulnerableTime = 0; // ensure no i-frames block the hit
            // This is the real damage path. At 1000 health and 2 points every 10 ticks from tick,
            // a banish spawn with no other damage dies after 5000 ticks (250 s) and plays the
            // dragon death sound.
            return super.hurtServer(serverLevel, source, amount);
        }

        // Any other accepted hit ends here: the effects play and the entity is discarded instead
        // of losing health.
        BlockPos pos = this.blockPosition();

        // Always: play two cave sounds
        serverLevel.playSound(null, pos, SoundEvents.AMBIENT_CAVE.value(), SoundSource.MASTER, 3.0F, 0.6F);
        serverLevel.playSound(null, pos, SoundEvents.AMBIENT_CAVE.value(), SoundSource.MASTER, 3.0F, 0.6F);

        // The first roll is 1 in 10 for thunder, then 1 in 2 for rain, so the odds are 10%
        // thunder, 45% rain and 45% only the cave sounds.
        if (serverLevel.getRandom().nextInt(10) == 0) {
            // Thunderstorm: 4x ghast hurt, 4x lightning, thunder weather
            for (int i = 0; i < 4; i++) {
                serverLevel.playSound(null, pos, SoundEvents.GHAST_HURT, SoundSource.MASTER, 3.0F, 1.0F);
            }
            // The weather command runs as the server with output suppressed, so it works whatever
            // the attacker's permission and prints nothing to chat.
            serverLevel.getServer().getCommands().performPrefixedCommand(
                    serverLevel.getServer().createCommandSourceStack().withSuppressedOutput(),
                    "weather thunder 300");
            for (int i = 0; i < 4; i++) {
                LightningBolt lightning = EntityType.LIGHTNING_BOLT.create(serverLevel, EntitySpawnReason.TRIGGERED);
                if (lightning != null) {
                    lightning.setPos(this.getX(), this.getY(), this.getZ());
                    // These four bolts are not visual-only, so they strike for real at Him's
                    // position. Him ignores them through IMMUNE_DAMAGE and fireImmune, but nearby
                    // entities can still be hit.
                    lightning.setVisualOnly(false);
                    serverLevel.addFreshEntity(lightning);
                }
            }
        } else if (serverLevel.getRandom().nextInt(2) == 0) {
            // Rainstorm: visual lightning, rain weather, 2x ghast hurt
            LightningBolt lightning = EntityType.LIGHTNING_BOLT.create(serverLevel, EntitySpawnReason.TRIGGERED);
            if (lightning != null) {
                lightning.setPos(this.getX(), this.getY(), this.getZ());
                lightning.setVisualOnly(true);
                serverLevel.addFreshEntity(lightning);
            }
            serverLevel.getServer().getCommands().performPrefixedCommand(
                    serverLevel.getServer().createCommandSourceStack().withSuppressedOutput(),
                    "weather rain 300");
            serverLevel.playSound(null, pos, SoundEvents.GHAST_HURT, SoundSource.MASTER, 3.0F, 1.0F);
            serverLevel.playSound(null, pos, SoundEvents.GHAST_HURT, SoundSource.MASTER, 3.0F, 1.0F);
        }

        // Discarded rather than killed, so there is no death sound or loot; returning false tells
        // the caller no damage was dealt.
        this.discard();
        return false;
    }

    @Override
    public boolean ignoreExplosion(Explosion explosion) {
        // Returning true means explosions neither push nor hurt it, on top of the explosion types
        // in IMMUNE_DAMAGE.
        return true;
    }

    @Override
    public boolean fireImmune() {
        return true;
    }

    @Override
    public boolean removeWhenFarAway(double distanceToClosestPlayer) {
        return false; // never despawn from distance — we manage our own lifecycle
    }

    @Override
    public boolean isPushable() {
        return false; // cannot be pushed
    }

    @Override
    protected SoundEvent getDeathSound() {
        return SoundEvents.ENDER_DRAGON_DEATH;
    }

    @Override
    protected SoundEvent getAmbientSound() {
        return null; // no ambient idle sound
    }

    @Override
    public void tick() {
        // super.tick runs on both sides; everything below runs only on the server.
        super.tick();
        if (this.level().isClientSide()) return;

        if (!(this.level() instanceof ServerLevel serverLevel)) return;
        ticksAlive++;

        // Determine idle despawn threshold on first tick (base ± 8s)
        if (idleDespawnTicks < 0) {
            int variance = 160; // 8 seconds
            // 800 - 160 + nextInt(321) gives 640..960 ticks, 32 to 48 seconds. It is rolled before
            // the grace check so it is set on the very first tick.
            idleDespawnTicks = IDLE_DESPAWN_BASE - variance + serverLevel.getRandom().nextInt(variance * 2 + 1);
        }

        // Grace period after spawn
        if (ticksAlive <= SPAWN_GRACE_TICKS) {
            return;
        }

        // Spike spawn: skip all despawn logic
        if (spikeSpawn) {
            // Spike spawns never remove themselves here; they end only through outside removal,
            // such as scheduleQuietDespawn.
            return;
        }

        // Banish watch spawn: hurt itself every 10 ticks
        if (banishSpawn) {
            if (ticksAlive % 10 == 0) {
                this.invulnerableTime = 0; // reset i-frames so damage always lands
                // This goes through hurtServer's banish branch with a generic source, which is not
                // in IMMUNE_DAMAGE and has no direct entity, so it lands as plain damage. The
                // return below skips every proximity despawn.
                this.hurtServer(serverLevel, serverLevel.damageSources().generic(), 2.0F);
            }
            return;
        }

        // Watch spawn: despawn if any player gets within 2 blocks
        if (watchSpawn) {
            // A 4-block cube. If it is empty, the watch spawn falls through to the normal
            // proximity rules below.
            AABB veryCloseBox = makeBox(2.0);
            List<ServerPlayer> veryClose = serverLevel.getEntitiesOfClass(ServerPlayer.class, veryCloseBox, p -> true);
            if (!veryClose.isEmpty()) {
                BlockPos pos = this.blockPosition();
                serverLevel.playSound(null, pos, SoundEvents.AMBIENT_CAVE.value(), SoundSource.MASTER, 3.0F, 0.6F);
                serverLevel.playSound(null, pos, SoundEvents.AMBIENT_CAVE.value(), SoundSource.MASTER, 3.0F, 0.6F);
                this.discard();
                return;
            }
        }

        // Normal proximity logic — check close first, then wide
        AABB closeBox = makeBox(CLOSE_RANGE);
        List<ServerPlayer> closePlayers = serverLevel.getEntitiesOfClass(ServerPlayer.class, closeBox, p -> true);
        boolean playerClose = !closePlayers.isEmpty();

        // The 5-block cube lies inside the 20-block cube, so a non-empty close list already proves
        // the wide list is non-empty, and the second query is skipped.
        List<ServerPlayer> widePlayers = playerClose ? closePlayers :
                serverLevel.getEntitiesOfClass(ServerPlayer.class, makeBox(WIDE_RANGE), p -> true);

        if (!widePlayers.isEmpty()) {
            if (!hasBeenSeen) {
                hasBeenSeen = true;
                ticksSincePlayerSeen = 0;
            }
            ticksSincePlayerSeen++;
            // Both thresholds share one counter. A player watched from afar for 150 ticks who then
            // steps within 5 blocks triggers despawn on that tick, since 151 >= 100.
            int threshold = playerClose ? CLOSE_DESPAWN_TICKS : WIDE_DESPAWN_TICKS;
            if (ticksSincePlayerSeen >= threshold) {
                performProximityDespawn(serverLevel);
                return;
            }
        } else {
            // No player is within 20 blocks, so it is discarded silently once its total age, not
            // its time unseen, reaches the rolled idle limit.
            if (ticksAlive >= idleDespawnTicks) {
                this.discard();
            }
        }
    }

    /**
     * Builds an axis-aligned cube centred on the entity's position, 2 * range on each side.
     */
    private AABB makeBox(double range) {
        return new AABB(
                this.getX() - range, this.getY() - range, this.getZ() - range,
                this.getX() + range, this.getY() + range, this.getZ() + range
        );
    }

    /**
     * The three effect rolls are independent, so any mix of effects can play, including none, and
     * the entity is discarded afterwards.
     */
    private void performProximityDespawn(ServerLevel level) {
        BlockPos pos = this.blockPosition();
        int roll = level.getRandom().nextInt(100);
        if (roll < 65) {
            // 65% — two cave sounds
            level.playSound(null, pos, SoundEvents.AMBIENT_CAVE.value(), SoundSource.MASTER, 3.0F, 0.6F);
            level.playSound(null, pos, SoundEvents.AMBIENT_CAVE.value(), SoundSource.MASTER, 3.0F, 0.6F);
        }

        if (level.getRandom().nextInt(10) == 0) {
            // 1 in 10 — two visual-only lightning bolts
            for (int i = 0; i < 2; i++) {
                LightningBolt lightning = EntityType.LIGHTNING_BOLT.create(level, EntitySpawnReason.TRIGGERED);
                if (lightning != null) {
                    lightning.setPos(this.getX(), this.getY(), this.getZ());
                    lightning.setVisualOnly(true);
                    level.addFreshEntity(lightning);
                }
            }
        }

        if (level.getRandom().nextInt(5) == 0) {
            // 1 in 5 — two ghast hurt sounds
            level.playSound(null, pos, SoundEvents.GHAST_HURT, SoundSource.MASTER, 3.0F, 1.0F);
            level.playSound(null, pos, SoundEvents.GHAST_HURT, SoundSource.MASTER, 3.0F, 1.0F);
        }

        this.discard();
    }

    /**
     * Teleport Him directly in front of the given player, facing them.
     */
    public void teleportInFrontOf(ServerLevel level, ServerPlayer player) {
        float yaw = player.getYRot();
        double rad = Math.toRadians(yaw);
        // Minecraft's facing vector for a yaw is (-sin, cos), so this places Him one block ahead.
        // At yaw 0 the player faces +Z, and Him lands at z + 1 on the same x, at the player's foot
        // height.
        double frontX = player.getX() - Math.sin(rad) * 1.0;
        double frontZ = player.getZ() + Math.cos(rad) * 1.0;
        this.setPos(frontX, player.getY(), frontZ);
        // Adding 180 degrees turns Him back toward the player; body and head are set too so the
        // model does not keep its old rotation.
        float facingPlayer = yaw + 180.0f;
        this.setYRot(facingPlayer);
        this.setYBodyRot(facingPlayer);
        this.setYHeadRot(facingPlayer);
    }

    /**
     * tick reads the mode flags only after the grace period, and they are saved with the entity.
     */
    public void setWatchSpawn(boolean watch) {
        this.watchSpawn = watch;
    }

    public void setSpikeSpawn(boolean spike) {
        this.spikeSpawn = spike;
    }

    public void setBanishSpawn(boolean banish) {
        this.banishSpawn = banish;
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        // These keys must match readAdditionalSaveData; renaming one sends the stored value back
        // to its default on load.
        output.putInt("TicksAlive", ticksAlive);
        output.putInt("TicksSincePlayerSeen", ticksSincePlayerSeen);
        output.putBoolean("HasBeenSeen", hasBeenSeen);
        output.putInt("IdleDespawnTicks", idleDespawnTicks);
        output.putBoolean("WatchSpawn", watchSpawn);
        output.putBoolean("SpikeSpawn", spikeSpawn);
        output.putBoolean("BanishSpawn", banishSpawn);
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        // The defaults equal the field initializers, so missing keys load as a fresh spawn, and an
        // idle limit of -1 is rerolled on the next tick.
        ticksAlive = input.getIntOr("TicksAlive", 0);
        ticksSincePlayerSeen = input.getIntOr("TicksSincePlayerSeen", -1);
        hasBeenSeen = input.getBooleanOr("HasBeenSeen", false);
        idleDespawnTicks = input.getIntOr("IdleDespawnTicks", -1);
        watchSpawn = input.getBooleanOr("WatchSpawn", false);
        spikeSpawn = input.getBooleanOr("SpikeSpawn", false);
        banishSpawn = input.getBooleanOr("BanishSpawn", false);
    }

    /** Schedule this entity to despawn quietly after a delay. */
    public void scheduleQuietDespawn(ServerLevel level, int ticks) {
        // The entity may already be gone when the task runs, so isAlive keeps it from discarding a
        // removed instance; the lambda holds a reference to this until then.
        TickScheduler.schedule(ticks, () -> {
            if (this.isAlive()) {
                this.discard();
            }
        });
    }

    @Override
    public void remove(Entity.RemovalReason reason) {
        // Notify HimState that Him no longer exists, regardless of removal reason
        if (!this.level().isClientSide() && this.level() instanceof ServerLevel serverLevel) {
            // This covers every server-side call to remove, discard and death included, and
            // HimState is updated before super.remove finishes the removal.
            HimState.get(serverLevel).setHimExists(false);
        }
        super.remove(reason);
    }
}
