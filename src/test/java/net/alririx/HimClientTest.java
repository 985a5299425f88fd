/*
 * Loads the mods for the client side, takes the renderer provider registered for the Him entity
 * type, and creates a renderer from it. The test then checks that the renderer uses the player
 * model layer and the base texture, and has exactly one extra layer whose render type draws the
 * glow texture.
 */
package net.alririx;

import static org.junit.jupiter.api.Assertions.*;

import net.alririx.client.HimRenderer;
import net.alririx.init.HimEntities;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.resources.Identifier;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import org.junit.jupiter.api.Test;

class HimClientTest {

    @Test
    void theClientRegistersHimRendererWithItsTexturesAndGlowingEyes() throws Exception {
        ModLoader.load(Dist.CLIENT);
        EntityRendererProvider<?> provider = EntityRenderers.PROVIDERS.get(HimEntities.HIM.get());
        HimRenderer renderer = assertInstanceOf(HimRenderer.class, provider.create(new EntityRendererProvider.Context()));

        assertEquals(ModelLayers.PLAYER, renderer.getModel().getLayer());
        Identifier texture = renderer.getTextureLocation(renderer.createRenderState());
        assertEquals("him:textures/entity/him.png", texture.toString());
        assertEquals(1, renderer.getLayers().size());
        Identifier glow = renderer.getLayers().get(0).renderType().texture();
        assertEquals("him:textures/entity/him_glow.png", glow.toString());
        for (Identifier id : new Identifier[] {texture, glow}) {
            // Each identifier is mapped to its path on the classpath: him:textures/entity/him.png
            // becomes assets/him/textures/entity/him.png. The assertion message names the
            // identifier that failed.
            assertNotNull(getClass().getClassLoader().getResource("assets/" + id.namespace() + "/" + id.path()), id.toString());
        }
    }
}
