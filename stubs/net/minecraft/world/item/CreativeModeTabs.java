// Stand-in for Minecraft's CreativeModeTabs: the tabs the loader builds.
package net.minecraft.world.item;

import java.util.List;

import net.minecraft.resources.Identifier;

public class CreativeModeTabs {
    public static final Identifier INGREDIENTS = Identifier.withDefaultNamespace("ingredients");
    public static final Identifier FOOD_AND_DRINKS = Identifier.withDefaultNamespace("food_and_drinks");
    public static final List<Identifier> ALL = List.of(INGREDIENTS, FOOD_AND_DRINKS);
}
