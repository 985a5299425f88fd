/*
 * Registers the "him" monster entity type through a deferred register and gives it attributes when
 * the attribute-creation event fires. The register stores a supplier, so the type is built only
 * when registration runs. The event handler then pairs the resolved type with HimEntity's
 * attribute set. HIM.get() is read inside that handler because a deferred holder cannot resolve
 * before registration binds it.
 */
package net.alririx.init;

import net.alririx.entity.HimEntity;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class HimEntities {
    public static final DeferredRegister<EntityType<?>> ENTITIES =
            DeferredRegister.create(Registries.ENTITY_TYPE, "him");

    /**
     * Uses the same namespace and path as the "him" registration below, so the key stamped on the
     * built type names that same entry.
     */
    private static final ResourceKey<EntityType<?>> HIM_KEY =
            ResourceKey.create(Registries.ENTITY_TYPE,
                    Identifier.fromNamespaceAndPath("him", "him"));

    /**
     * The hitbox is 0.6 blocks wide and 1.95 blocks tall. Clients track the entity within 64
     * chunks, and fire does not damage it.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<HimEntity>> HIM =
            ENTITIES.register("him", () -> EntityType.Builder.of(HimEntity::new, MobCategory.MONSTER)
                    .sized(0.6F, 1.95F)
                    .clientTrackingRange(64)
                    .fireImmune()
                    .build(HIM_KEY));

    /** Registers the attributes of the "him" entity type. */
    @EventBusSubscriber(modid = "him")
    public static class AttributeEvents {
        @SubscribeEvent
        public static void registerAttributes(EntityAttributeCreationEvent event) {
            // A fresh attribute map is built from HimEntity's builder each time this event fires.
            event.put(HIM.get(), HimEntity.createAttributes().build());
        }
    }
}
