/*
 * Checks how a spawned Him reacts to damage, to nearby players and to being saved and loaded, in
 * each of his modes. Every test begins with Steve online and haunting off. spawn puts Him at y 64
 * and marks him as existing in HimState, so tests can see that flag cleared when he leaves. hit
 * calls hurtServer with 5 damage and expects false, the result these tests expect outside banish
 * mode.
 */
package net.alririx;

import static org.junit.jupiter.api.Assertions.*;

import net.alririx.entity.HimEntity;
import net.alririx.init.HimEntities;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class HimEntityTest extends ServerTest {
    ServerPlayer steve;

    @BeforeEach
    void quietServer() {
        steve = server.join("Steve");
        // With haunting off, the timed apparitions cannot add Hims during tests that run many
        // ticks.
        state().setHauntEnabled(false);
    }

    HimEntity spawn(int x, int z) {
        // A one-element array lets the lambda given to capture hand back the spawned entity, since
        // a lambda cannot assign a local variable.
        HimEntity[] him = new HimEntity[1];
        capture(() -> him[0] = HimEntities.HIM.get().spawn(level, new BlockPos(x, 64, z), EntitySpawnReason.COMMAND));
        state().setHimExists(true);
        return him[0];
    }

    String hit(HimEntity him, DamageSource source) {
        return capture(() -> assertFalse(him.hurtServer(level, source, 5)));
    }

    @Test
    void immuneDamageAndProjectilesLeaveHimAnyOtherHitMakesHimVanish() {
        HimEntity him = spawn(0, 5);
        hit(him, new DamageSource(DamageTypes.IN_FIRE, null));
        hit(him, new DamageSource(DamageTypes.WITHER, null));
        // A bare Projectile subclass with its own entity type gives the arrow damage a direct
        // projectile entity.
        EntityType<Projectile> arrowType = EntityType.Builder.<Projectile>of((t, l) -> new Projectile(t, l) {}, MobCategory.MISC)
                .build(ResourceKey.create(Registries.ENTITY_TYPE, Identifier.withDefaultNamespace("arrow")));
        hit(him, new DamageSource(DamageTypes.ARROW, arrowType.create(level, EntitySpawnReason.TRIGGERED)));
        assertTrue(him.isAlive());
        // Fire, wither and the projectile hit leave him alive, with all 1000 health he spawned
        // with.
        assertEquals(1000, him.getHealth());

        // A player's attack instead discards him. It plays the cave sound twice, starting the
        // output, and clears the existence flag.
        String out = hit(him, new DamageSource(DamageTypes.PLAYER_ATTACK, steve));
        assertFalse(him.isAlive());
        assertEquals(Entity.RemovalReason.DISCARDED, him.getRemovalReason());
        assertTrue(count(out, "ambient.cave") == 2 && out.startsWith("[sound] minecraft:ambient.cave"));
        assertFalse(state().isHimExists());
    }

    @Test
    void aHitBringsAThunderStormOrRainNowAndThen() {
        String thunder = null, rain = null;
        // The weather outcome is random, so up to 200 fresh Hims are hit until both a thunder case
        // and a rain case have been seen. The loop removes lightning each time so the bolt count
        // starts from zero.
        for (int i = 0; i < 200 && (thunder == null || rain == null); i++) {
            String out = hit(spawn(0, 5), new DamageSource(DamageTypes.PLAYER_ATTACK, steve));
            if (out.contains("[weather] thunder 300")) {
                thunder = out;
                // Thunder brings four bolts and four ghast sounds; rain brings one bolt and two
                // ghast sounds.
                assertEquals(4, count(out, "[spawn] minecraft:lightning_bolt"));
            }
            if (out.contains("[weather] rain 300")) rain = out;
            level.getEntities().removeIf(e -> e instanceof LightningBolt);
        }
        assertEquals(4, count(thunder, "entity.ghast.hurt"));
        assertEquals(2, count(rain, "entity.ghast.hurt"));
        assertEquals(1, count(rain, "[spawn] minecraft:lightning_bolt"));
    }

    @Test
    void inBanishModeHeTakesHitsKnocksPlayersBackAndBurnsAway() {
        HimEntity him = spawn(0, 3);
        // In banish mode a hit counts as real damage: 6 damage takes 1000 health to 994. Steve is
        // pushed toward negative z, away from Him at z 3.5.
        him.setBanishSpawn(true);
        capture(() -> assertTrue(him.hurtServer(level, new DamageSource(DamageTypes.PLAYER_ATTACK, steve), 6)));
        assertEquals(994, him.getHealth());
        assertTrue(steve.getDeltaMovement().z < 0);
        assertEquals(0, steve.getDeltaMovement().x);
        // He lasts 4989 more ticks and dies on the 4990th. He is killed, not discarded, to the
        // ender dragon death sound.
        tick(4989);
        assertTrue(him.isAlive());
        String out = tick(1);
        assertFalse(him.isAlive());
        assertEquals(Entity.RemovalReason.KILLED, him.getRemovalReason());
        assertTrue(out.contains("[sound] minecraft:entity.ender_dragon.death"));
        assertFalse(state().isHimExists());
    }

    /** Saves him and loads him back, as the game does with his chunk. */
    HimEntity reload(HimEntity him) {
        // Saving, removing the old entity, then creating a new one with the LOAD reason and
        // filling it from the saved values means the result holds only what saving kept.
        ValueOutput saved = new ValueOutput();
        him.saveWithoutId(saved);
        level.getEntities().remove(him);
        HimEntity loaded = HimEntities.HIM.get().create(level, EntitySpawnReason.LOAD);
        loaded.load(new ValueInput(saved));
        capture(() -> level.addFreshEntity(loaded));
        return loaded;
    }

    @Test
    void hisModeAndCountersComeBackWhenTheWorldIsReloaded() {
        HimEntity banish = spawn(0, 3), lone = spawn(0, 50);
        banish.setBanishSpawn(true);
        // 639 ticks leave the lone Him one tick short of the 640 minimum for going when no one is
        // near; both Hims are reloaded at that point.
        tick(639);
        HimEntity banished = reload(banish), alone = reload(lone);
        assertEquals(3.5, banished.getZ());
        // The reloaded banish Him still takes the hit as damage, so his mode came back from the
        // save.
        capture(() -> assertTrue(banished.hurtServer(level, new DamageSource(DamageTypes.PLAYER_ATTACK, steve), 6)));
        assertTrue(banished.isAlive());
        // 639 + 321 = 960, the top of the 640 to 960 range, so the lone Him goes on time; his
        // counter was not reset by loading.
        tick(321);
        assertFalse(alone.isAlive());
    }

    @Test
    void inWatchModeHeGoesWhenAPlayerComesWithinTwoBlocks() {
        HimEntity him = spawn(1, 1);
        him.setWatchSpawn(true);
        // He stays 20 ticks with Steve already close, then goes on the 21st with the cave sound
        // played twice.
        tick(20);
        assertTrue(him.isAlive());
        assertEquals(2, count(tick(1), "ambient.cave"));
        assertFalse(him.isAlive());
        assertFalse(state().isHimExists());
    }

    @Test
    void playersNearbyMakeHimGoAfter100TicksCloseOr200Wide() {
        HimEntity close = spawn(0, 4), wide = spawn(0, 15);
        // The close Him is alive after 119 ticks and gone at 120. The wide one lasts until tick
        // 219 and goes at 220.
        tick(119);
        assertTrue(close.isAlive());
        tick(1);
        assertFalse(close.isAlive());
        tick(99);
        assertTrue(wide.isAlive());
        tick(1);
        assertFalse(wide.isAlive());
    }

    @Test
    void aloneHeGoesAfter640To960TicksButNeverByDistanceOrInSpikeMode() {
        HimEntity alone = spawn(0, 50), spike = spawn(0, 2);
        spike.setSpikeSpawn(true);
        // removeWhenFarAway is false even at distance 1000, so only his own countdown removes him.
        assertFalse(alone.removeWhenFarAway(1000));
        tick(639);
        assertTrue(alone.isAlive());
        tick(321);
        assertFalse(alone.isAlive());
        // Spike mode turns off the timed departure: 639 + 321 + 2000 = 2960 ticks leave the spike
        // Him alive.
        tick(2000);
        assertTrue(spike.isAlive());
    }
}
