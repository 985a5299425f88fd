// Stand-in for Minecraft's ItemStack: an item and a count.
package net.minecraft.world.item;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.component.Consumable;
import net.minecraft.world.level.Level;

public class ItemStack {
    private final Item item;
    private int count;

    public ItemStack(Item item) {
        this.item = item;
        this.count = 1;
    }

    public Item getItem() { return item; }
    public int getCount() { return count; }

    public ItemStack finishUsingItem(Level level, LivingEntity entity) {
        Consumable consumable = item.getProperties().consumable();
        if (consumable != null) {
            consumable.onConsumeEffects().forEach(effect -> effect.apply(level, this, entity));
            // Count drops by one even for a creative player, unlike Minecraft, where consuming
            // leaves a creative player's stack whole.
            count--;
        }
        return this;
    }
}
