/*
 * Client-only subscriber that binds the HIM entity type to the HimRenderer constructor when entity
 * renderers are registered.
 */
package net.alririx.client;

import net.alririx.init.HimEntities;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

@EventBusSubscriber(modid = "him", value = Dist.CLIENT)
public class HimClientEvents {

    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(HimEntities.HIM.get(), HimRenderer::new);
    }
}
