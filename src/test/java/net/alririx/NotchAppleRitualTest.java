/*
 * Runs the whole Notch apple ritual in order. An apple that lacks fire or netherrack does nothing.
 * One burning on netherrack in daytime summons Him and haunting. A second one dropped there later
 * banishes him. apple places the blocks and drops the item, and each tick's printed output is
 * scanned for sounds, particles, weather, effects, chat lines and spawns.
 */
package net.alririx;

import static org.junit.jupiter.api.Assertions.*;

import net.alririx.entity.HimEntity;
import net.alririx.init.HimItems;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

/** One method: the ritual's cooldown is shared by the whole JVM, as in the game. */
class NotchAppleRitualTest extends ServerTest {

    ItemEntity apple(BlockPos pos, boolean fire, boolean netherrack) {
        // Fire goes in the apple's own block and netherrack in the block below. The item is
        // dropped at the block's centre, e.g. (5.5, 64, 5.5) for (5, 64, 5).
        if (fire) level.setBlockAndUpdate(pos, Blocks.FIRE.defaultBlockState());
        if (netherrack) level.setBlockAndUpdate(pos.below(), Blocks.NETHERRACK.defaultBlockState());
        ItemEntity item = new ItemEntity(level, pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, new ItemStack(HimItems.NOTCH_APPLE.get()));
        capture(() -> level.addFreshEntity(item));
        return item;
    }

    long bolts(boolean visual) {
        // Counts lightning bolts that are visual only when visual is true, or real ones when
        // false.
        return level.getEntities().stream().filter(e -> e instanceof LightningBolt b && b.isVisualOnly() == visual).count();
    }

    @Test
    void anAppleBurningOnNetherrackSummonsThenBanishesHim() {
        server.join("Steve");
        ServerPlayer alex = joinOtherLevel("Alex");
        ItemEntity overStone = apple(new BlockPos(9, 64, 9), true, false);
        ItemEntity notInFire = apple(new BlockPos(-9, 64, -9), false, true);
        tick(1);
        assertTrue(overStone.isAlive() && notInFire.isAlive());
        overStone.discard();
        notInFire.discard();

        // Haunting off and midday (6000) are the conditions the summoning is then shown to
        // reverse.
        state().setHauntEnabled(false);
        setClock(6000);
        BlockPos fire = new BlockPos(5, 64, 5);
        ItemEntity summon = apple(fire, true, true);
        String out = tick(1);
        // The summoning tick is kept so the banish apple can be timed from it.
        int summonedAt = server.getTickCount();
        assertFalse(summon.isAlive());
        assertEquals(3, count(out, "[sound] him:caller"));
        out = tick(120);
        // Over the next 120 ticks come 40 gust particles, ten each of the cave and ghast sounds at
        // the fire, and thunder for 600 after the last gust. Both players get darkness for 200
        // ticks, whichever level they are in, and night falls with three visual bolts. Haunting
        // turns on with its timer near zero, and one Him spawns.
        assertEquals(40, count(out, "[particle] minecraft:gust"));
        assertEquals(10, count(out, "ambient.cave MASTER 3.0 0.6 at 5 64 5"));
        assertEquals(10, count(out, "entity.ghast.hurt MASTER 3.0 1.0 at 5 64 5"));
        assertTrue(out.indexOf("[weather] thunder 600") > out.lastIndexOf("minecraft:gust"));
        assertEquals(1, count(out, "[effect] Steve minecraft:darkness 200 0"));
        assertEquals(1, count(out, "[effect] Alex minecraft:darkness 200 0"));
        assertTrue(clock() % 24000 >= 12000);
        assertEquals(3, bolts(true));
        assertTrue(state().isHauntEnabled());
        assertTrue(state().getTicksSinceLastApparition() <= 21);
        assertEquals(1, count(out, "[spawn] him:him"));

        int himsNearAlex = hims(alex.level()).size();
        // A target of 100000 keeps the haunt manager from spawning Hims while the test waits.
        state().setCurrentSpawnTarget(100000);
        ItemEntity banish = apple(fire, true, true);
        // This advances to 1199 ticks after the summoning: the banish apple is still there, and it
        // is used up on the 1200th.
        tick(summonedAt + 1199 - server.getTickCount());
        assertTrue(banish.isAlive());
        out = tick(1);
        assertFalse(banish.isAlive());
        // On the banishing tick come three dragon death sounds, 10 real bolts, 30 chat lines per
        // player and three Hims, one of them in Alex's level. Haunting is switched off again.
        assertEquals(3, count(out, "entity.ender_dragon.death"));
        assertEquals(10, bolts(false));
        assertEquals(30, count(out, "[chat] Steve: THE END IS NEVER"));
        assertEquals(30, count(out, "[chat] Alex: THE END IS NEVER"));
        assertEquals(3, count(out, "[spawn] him:him"));
        assertFalse(state().isHauntEnabled());
        assertEquals(himsNearAlex + 1, hims(alex.level()).size());
        // The Him standing on the fire's centre is the banished one.
        HimEntity banished = hims().stream().filter(h -> h.getX() == 5.5 && h.getZ() == 5.5).findFirst().orElseThrow();
        // Ten ghast sounds at the fire fall within the banishing tick and the 20 after it.
        assertEquals(10, count(out + tick(20), "entity.ghast.hurt MASTER 3.0 1.0 at 5 64 5"));
        // He dies 199 ticks after the banishing tick, leaving 30 smoke and 30 ash particles.
        tick(178);
        assertTrue(banished.isAlive());
        out = tick(1);
        assertFalse(banished.isAlive());
        assertEquals(30, count(out, "campfire_signal_smoke"));
        assertEquals(30, count(out, "minecraft:ash"));
    }
}
