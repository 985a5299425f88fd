// Stand-in for Minecraft's HumanoidMobRenderer: keeps its model, shadow and layers; draws nothing.
package net.minecraft.client.renderer.entity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.entity.layers.EyesLayer;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Mob;

public abstract class HumanoidMobRenderer<T extends Mob, S extends HumanoidRenderState, M extends HumanoidModel<S>>
        extends EntityRenderer<T, S> implements RenderLayerParent<S, M> {
    private final M model;
    private final List<EyesLayer<S, M>> layers = new ArrayList<>();

    protected HumanoidMobRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
        // The shadow radius is dropped; Minecraft's renderer keeps it to draw the shadow.
        this.model = model;
    }

    public M getModel() { return model; }
    public List<EyesLayer<S, M>> getLayers() { return layers; }

    protected boolean addLayer(EyesLayer<S, M> layer) {
        return layers.add(layer);
    }

    public abstract Identifier getTextureLocation(S state);
}
