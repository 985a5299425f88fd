// Stand-in for Minecraft's EyesLayer: a full-bright layer with its own render type; draws nothing.
package net.minecraft.client.renderer.entity.layers;

import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.rendertype.RenderType;

public abstract class EyesLayer<S, M> {
    protected EyesLayer(RenderLayerParent<S, M> renderer) {
    }

    public abstract RenderType renderType();
}
