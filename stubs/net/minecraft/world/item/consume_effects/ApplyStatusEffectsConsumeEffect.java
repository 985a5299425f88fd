// Stand-in for Minecraft's ApplyStatusEffectsConsumeEffect: gives its effects to whoever eats the item.
package net.minecraft.world.item.consume_effects;

import java.util.List;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public record ApplyStatusEffectsConsumeEffect(List<MobEffectInstance> effects) {
    public void apply(Level level, ItemStack stack, LivingEntity entity) {
        effects.forEach(entity::addEffect);
    }
}
