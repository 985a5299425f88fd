// Stand-in for Minecraft's Entity: position, rotation, motion, removal and saving; no physics.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private final EntityType<?> type;
    private final Level level;
    private final UUID uuid = UUID.randomUUID();
    private double x, y, z;
    private float yRot;
    private Vec3 deltaMovement = Vec3.ZERO;
    private RemovalReason removalReason;
    public boolean hurtMarked;

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public Level level() { return level; }
    public UUID getUUID() { return uuid; }
    /**
     * Gives the type's id as text, where Minecraft gives the custom name or the translated type
     * name.
     */
    public Component getName() { return Component.literal(type.toString()); }
    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public float getYRot() { return yRot; }
    public void setYRot(float yRot) { this.yRot = yRot; }
    public Vec3 getDeltaMovement() { return deltaMovement; }
    public void setDeltaMovement(Vec3 deltaMovement) { this.deltaMovement = deltaMovement; }
    public RemovalReason getRemovalReason() { return removalReason; }
    public boolean isAlive() { return removalReason == null; }
    public boolean fireImmune() { return type.fireImmune(); }
    public boolean ignoreExplosion(Explosion explosion) { return false; }
    public boolean isPushable() { return true; }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
        if (level instanceof ServerLevel server && server.getEntities().contains(this)) {
            System.out.printf("[move] %s to %.2f %.2f %.2f%n", getName().getString(), x, y, z);
        }
    }

    public BlockPos blockPosition() {
        return BlockPos.containing(x, y, z);
    }

    /**
     * Does nothing, so entities never move or age here, unlike Minecraft's tick.
     */
    public void tick() {
    }

    public void saveWithoutId(ValueOutput output) {
        output.putDouble("X", x);
        output.putDouble("Y", y);
        output.putDouble("Z", z);
        addAdditionalSaveData(output);
    }

    /**
     * Reads only X, Y and Z doubles; Minecraft's load reads a Pos list plus motion, rotation and
     * UUID.
     */
    public void load(ValueInput input) {
        setPos(input.getDoubleOr("X", 0), input.getDoubleOr("Y", 0), input.getDoubleOr("Z", 0));
        readAdditionalSaveData(input);
    }

    protected void addAdditionalSaveData(ValueOutput output) {
    }

    protected void readAdditionalSaveData(ValueInput input) {
    }

    public void remove(RemovalReason reason) {
        if (removalReason != null) return;
        removalReason = reason;
        ((ServerLevel) level).removeEntity(this);
    }

    public void discard() {
        remove(RemovalReason.DISCARDED);
    }

    public enum RemovalReason {
        KILLED, DISCARDED
    }
}
