// Stand-in for Minecraft's RenderLayerParent: a renderer that layers draw on.
package net.minecraft.client.renderer.entity;

public interface RenderLayerParent<S, M> {
}
