// Stand-in for Minecraft's ModelLayers: the model layers this mod bakes.
package net.minecraft.client.model.geom;

import net.minecraft.resources.Identifier;

public class ModelLayers {
    public static final Identifier PLAYER = Identifier.withDefaultNamespace("player");
}
