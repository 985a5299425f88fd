/*
 * Draws HimEntity as a humanoid built from the player model layer, with a 0.5 shadow radius and
 * one fixed skin for every render state. An extra eyes layer paints a second glow texture over the
 * model with the eyes render type, which Minecraft draws at full brightness, so that part stays
 * visible in the dark.
 */
package net.alririx.client;

import net.alririx.entity.HimEntity;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.EyesLayer;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.resources.Identifier;

public class HimRenderer extends HumanoidMobRenderer<HimEntity, HumanoidRenderState, HumanoidModel<HumanoidRenderState>> {

    /**
     * Resolves to textures/entity/him.png under the him namespace and is returned regardless of
     * the render state passed in.
     */
    private static final Identifier TEXTURE =
            Identifier.fromNamespaceAndPath("him", "textures/entity/him.png");

    public HimRenderer(EntityRendererProvider.Context context) {
        // The model is baked from the player layer, giving a player-shaped body; 0.5 is the shadow
        // radius.
        super(context, new HumanoidModel<>(context.bakeLayer(ModelLayers.PLAYER)), 0.5f);
        this.addLayer(new HimEyesLayer<>(this));
    }

    @Override
    public Identifier getTextureLocation(HumanoidRenderState state) {
        return TEXTURE;
    }

    @Override
    public HumanoidRenderState createRenderState() {
        return new HumanoidRenderState();
    }

    static class HimEyesLayer<S extends HumanoidRenderState, M extends HumanoidModel<S>> extends EyesLayer<S, M> {

        /**
         * Static, so the glow render type is built once and shared by every layer instance.
         */
        private static final RenderType EYES = RenderTypes.eyes(
                Identifier.fromNamespaceAndPath("him", "textures/entity/him_glow.png"));

        HimEyesLayer(RenderLayerParent<S, M> renderer) {
            super(renderer);
        }

        @Override
        public RenderType renderType() {
            return EYES;
        }
    }
}
