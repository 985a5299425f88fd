// Stand-in for Minecraft's HumanoidRenderState: the state a humanoid is drawn from.
package net.minecraft.client.renderer.entity.state;

public class HumanoidRenderState {
}
