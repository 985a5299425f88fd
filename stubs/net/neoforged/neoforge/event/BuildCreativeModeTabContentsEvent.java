// Stand-in for NeoForge's BuildCreativeModeTabContentsEvent: collects one creative tab's items.
package net.neoforged.neoforge.event;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class BuildCreativeModeTabContentsEvent extends Event implements IModBusEvent {
    private final Identifier tabKey;
    private final List<ItemStack> entries = new ArrayList<>();

    public BuildCreativeModeTabContentsEvent(Identifier tabKey) {
        this.tabKey = tabKey;
    }

    public Identifier getTabKey() { return tabKey; }
    public List<ItemStack> getEntries() { return entries; }

    public void accept(ItemStack stack) {
        // Duplicate stacks are kept here; NeoForge throws when the same stack is added twice.
        entries.add(stack);
    }
}
