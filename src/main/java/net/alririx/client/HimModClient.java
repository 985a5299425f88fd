/*
 * Fabric client entry point that, at client startup, ties the entity type from HimEntities.HIM to
 * renderers made by HimRenderer's constructor.
 */
package net.alririx.client;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.alririx.init.HimEntities;

public class HimModClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        EntityRendererRegistry.register(HimEntities.HIM.get(), HimRenderer::new);
    }
}
