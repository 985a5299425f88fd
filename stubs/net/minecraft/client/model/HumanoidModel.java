// Stand-in for Minecraft's HumanoidModel: remembers the model layer it was baked from; draws nothing.
package net.minecraft.client.model;

import net.minecraft.resources.Identifier;

public class HumanoidModel<S> {
    private final Identifier layer;

    public HumanoidModel(Identifier layer) {
        this.layer = layer;
    }

    public Identifier getLayer() { return layer; }
}
