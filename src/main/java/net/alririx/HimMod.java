/*
 * Entry point: the constructor registers the block, item, entity and sound registers on the mod
 * event bus so their entries exist at registration.
 */
package net.alririx;

import com.mojang.logging.LogUtils;

import net.alririx.init.HimBlocks;
import net.alririx.init.HimEntities;
import net.alririx.init.HimItems;
import net.alririx.init.HimSounds;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;

import org.slf4j.Logger;

@Mod(HimMod.MOD_ID)
public class HimMod {
    /**
     * Used as the event subscriber modid and the saved-data namespace.
     */
    public static final String MOD_ID = "him";
    public static final Logger LOGGER = LogUtils.getLogger();

    public HimMod(IEventBus modEventBus, ModContainer modContainer) {
        HimBlocks.BLOCKS.register(modEventBus);
        HimItems.ITEMS.register(modEventBus);
        HimEntities.ENTITIES.register(modEventBus);
        HimSounds.SOUNDS.register(modEventBus);
    }
}
