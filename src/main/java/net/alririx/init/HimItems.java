/*
 * Registers one food item under the "him" namespace and adds it to the Ingredients creative tab.
 * The item's properties are built lazily from a supplier. The nested subscriber reads the same
 * deferred handle when tab contents are built.
 */
package net.alririx.init;

import java.util.List;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.component.Consumable;
import net.minecraft.world.item.consume_effects.ApplyStatusEffectsConsumeEffect;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public class HimItems {
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("him");
    /**
     * Each 72000-tick duration is one hour at 20 ticks per second. Amplifier 1 gives level II.
     * Absorption amplifier 48 is level 49, which grants 49 × 4 = 196 extra health points.
     * alwaysEdible lets the player eat it at full hunger.
     */
    public static final DeferredItem<Item> NOTCH_APPLE = ITEMS.registerItem("notch_apple", Item::new,
            () -> new Item.Properties().stacksTo(64).rarity(Rarity.EPIC).food(new FoodProperties.Builder()
                    .nutrition(4).saturationModifier(1.2f).alwaysEdible().build(), Consumable.builder()
                    .consumeSeconds(1.6f).onConsume(new ApplyStatusEffectsConsumeEffect(List.of(
                            new MobEffectInstance(MobEffects.REGENERATION, 72000, 1),
                            new MobEffectInstance(MobEffects.STRENGTH, 72000, 1),
                            new MobEffectInstance(MobEffects.FIRE_RESISTANCE, 72000, 0),
                            new MobEffectInstance(MobEffects.ABSORPTION, 72000, 48))))
                    .build()));

    @EventBusSubscriber(modid = "him")
    public static class CreativeTabEvents {
        @SubscribeEvent
        public static void addCreative(BuildCreativeModeTabContentsEvent event) {
            // The handler runs once per tab being built, so this check limits the item to the
            // Ingredients tab only.
            if (event.getTabKey() == CreativeModeTabs.INGREDIENTS) {
                // get() resolves the deferred item, which must already be registered by the time
                // tabs are populated.
                event.accept(new ItemStack(NOTCH_APPLE.get()));
            }
        }
    }
}
