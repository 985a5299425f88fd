// Stand-in for Minecraft's LivingEntity: health from registered attributes, damage, death and effects.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class LivingEntity extends Entity {
    private final AttributeSupplier attributes;
    private final Map<Identifier, MobEffectInstance> effects = new HashMap<>();
    private float health;
    private float yBodyRot, yHeadRot;
    public int invulnerableTime;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.attributes = AttributeSupplier.DEFAULTS.get(type);
        if (attributes == null) throw new IllegalStateException("No attributes registered for " + type);
        this.health = (float) getAttributeValue("max_health");
    }

    public double getAttributeValue(String attribute) { return attributes.values().getOrDefault(attribute, 0.0); }
    public float getHealth() { return health; }
    public void setYBodyRot(float yBodyRot) { this.yBodyRot = yBodyRot; }
    public void setYHeadRot(float yHeadRot) { this.yHeadRot = yHeadRot; }
    public MobEffectInstance getEffect(Identifier effect) { return effects.get(effect); }
    protected SoundEvent getDeathSound() { return null; }
    protected SoundEvent getAmbientSound() { return null; }

    @Override
    public void tick() {
        if (invulnerableTime > 0) invulnerableTime--;
    }

    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        // Any hit during the 20-tick window is refused; Minecraft blocks only hits in the first
        // half that are no stronger than the last one, and applies the difference otherwise.
        if (invulnerableTime > 0) return false;
        invulnerableTime = 20;
        health = Math.max(0, health - amount);
        System.out.println("[hurt] " + getName().getString() + " " + amount + " by " + source.type().location() + ", health " + health);
        if (health <= 0) {
            if (getDeathSound() != null) level.playSound(null, blockPosition(), getDeathSound(), SoundSource.HOSTILE, 1.0f, 1.0f);
            // Removed at once; Minecraft runs die(), drops loot and removes after a death
            // animation.
            remove(RemovalReason.KILLED);
        }
        return true;
    }

    public void knockback(double strength, double x, double z) {
        double length = Math.sqrt(x * x + z * z);
        setDeltaMovement(new Vec3(-x / length * strength, 0.4, -z / length * strength));
    }

    public boolean addEffect(MobEffectInstance effect) {
        effects.put(effect.effect(), effect);
        System.out.println("[effect] " + getName().getString() + " " + effect.effect() + " " + effect.duration() + " " + effect.amplifier());
        return true;
    }
}
