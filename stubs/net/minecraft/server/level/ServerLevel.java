// Stand-in for Minecraft's ServerLevel: a flat world with its blocks, entities, weather, clock and data storage.
package net.minecraft.server.level;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.clock.ClockManager;
import net.minecraft.world.clock.WorldClock;
import net.minecraft.world.clock.WorldClocks;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final RandomSource random;
    private final DimensionDataStorage dataStorage;
    private final ClockManager clockManager = new ClockManager();
    private final DamageSources damageSources = new DamageSources();
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    private String weather = "clear";

    public ServerLevel(MinecraftServer server, RandomSource random, Path dataFolder) {
        this.server = server;
        this.random = random;
        this.dataStorage = new DimensionDataStorage(dataFolder);
    }

    public MinecraftServer getServer() { return server; }
    public RandomSource getRandom() { return random; }
    public DimensionDataStorage getDataStorage() { return dataStorage; }
    public ClockManager clockManager() { return clockManager; }
    public DamageSources damageSources() { return damageSources; }
    public RegistryAccess registryAccess() { return RegistryAccess.BUILT_IN; }
    public List<Entity> getEntities() { return entities; }

    public boolean isBrightOutside() {
        // Bright is the first 12000 of every 24000 clock ticks (30000 is bright, 37000 dark); rain
        // does not dim it as in Minecraft.
        return clockManager.getTotalTicks(overworldClock()) % 24000 < 12000;
    }

    public static Holder<WorldClock> overworldClock() {
        return RegistryAccess.BUILT_IN.lookupOrThrow(Registries.WORLD_CLOCK).getOrThrow(WorldClocks.OVERWORLD);
    }

    public BlockState getBlockState(BlockPos pos) {
        BlockState state = blocks.get(pos);
        if (state != null) return state;
        // Unset positions are stone below y 64 and air above, not generated terrain.
        return (pos.getY() < 64 ? Blocks.STONE : Blocks.AIR).defaultBlockState();
    }

    public void setBlockAndUpdate(BlockPos pos, BlockState state) {
        blocks.put(pos, state);
    }

    public void tick() {
        Holder<WorldClock> clock = overworldClock();
        clockManager.setTotalTicks(clock, clockManager.getTotalTicks(clock) + 1);
        for (Entity entity : List.copyOf(entities)) {
            if (!entity.isAlive()) continue;
            // Only EntityTickEvent.Post is posted; NeoForge also posts a cancellable Pre before
            // the tick.
            entity.tick();
            NeoForge.EVENT_BUS.post(new EntityTickEvent.Post(entity));
        }
    }

    public boolean addFreshEntity(Entity entity) {
        // Always adds and returns true; Minecraft's spawn fires NeoForge's EntityJoinLevelEvent,
        // which can cancel it.
        entities.add(entity);
        System.out.printf("[spawn] %s at %.2f %.2f %.2f%n", entity.getName().getString(), entity.getX(), entity.getY(), entity.getZ());
        return true;
    }

    public void removeEntity(Entity entity) {
        entities.remove(entity);
        System.out.println("[remove] " + entity.getName().getString() + " " + entity.getRemovalReason());
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity entity : entities) {
            // Only the entity's position is tested, not its bounding box as in Minecraft.
            if (type.isInstance(entity) && box.contains(entity.getX(), entity.getY(), entity.getZ()) && filter.test(type.cast(entity))) {
                found.add(type.cast(entity));
            }
        }
        return found;
    }

    public void playSound(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        System.out.println("[sound] " + sound.location() + " " + source + " " + volume + " " + pitch + " at " + pos);
    }

    public int sendParticles(Identifier particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        System.out.printf("[particle] %s %d at %.2f %.2f %.2f%n", particle, count, x, y, z);
        return count;
    }

    public void setWeather(String kind, int ticks) {
        weather = kind;
        System.out.println("[weather] " + kind + " " + ticks);
    }
}
