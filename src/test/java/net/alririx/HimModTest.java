/*
 * Checks what mod loading on the dedicated server puts in place: registry entries, the entity's
 * health and speed, the Notch apple's properties and effects, and the creative tab contents. It
 * also checks the resource files the game reads from the classpath and that no client class got
 * loaded on the server side. Loading runs once in ServerTest.loadMods, and each test reads the
 * registries and ModLoader.CREATIVE_TABS it filled.
 */
package net.alririx;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Method;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.alririx.entity.HimEntity;
import net.alririx.init.HimEntities;
import net.alririx.init.HimItems;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.ModLoader;
import org.junit.jupiter.api.Test;

class HimModTest extends ServerTest {

    @Test
    void loadingRegistersTheEntityItemSoundsAttributesAndCreativeTab() {
        // Looking up him:him must return the same object HimEntities.HIM holds, so the type was
        // registered under that key.
        EntityType<?> him = RegistryAccess.BUILT_IN.lookupOrThrow(Registries.ENTITY_TYPE).getValue(Identifier.fromNamespaceAndPath("him", "him"));
        assertSame(HimEntities.HIM.get(), him);
        assertEquals(MobCategory.MONSTER, him.getCategory());
        assertEquals(0.6f, him.getWidth());
        assertEquals(1.95f, him.getHeight());
        assertTrue(him.fireImmune());
        assertSame(HimItems.NOTCH_APPLE.get(), RegistryAccess.BUILT_IN.lookupOrThrow(Registries.ITEM).getValue(Identifier.fromNamespaceAndPath("him", "notch_apple")));
        // Each of the four sound events must be registered under the him namespace; the message
        // names the one missing.
        for (String sound : List.of("caller", "steps", "running", "whispers")) {
            assertNotNull(RegistryAccess.BUILT_IN.lookupOrThrow(Registries.SOUND_EVENT).getValue(Identifier.fromNamespaceAndPath("him", sound)), sound);
        }

        // A freshly created Him has 1000 health and a movement speed of 0.
        HimEntity entity = HimEntities.HIM.get().create(level, EntitySpawnReason.COMMAND);
        assertEquals(1000.0f, entity.getHealth());
        assertEquals(0.0, entity.getAttributeValue("movement_speed"));

        List<ItemStack> ingredients = ModLoader.CREATIVE_TABS.get(CreativeModeTabs.INGREDIENTS);
        // The apple appears exactly once in the ingredients tab, and the food and drinks tab stays
        // empty.
        assertEquals(1, ingredients.stream().filter(s -> s.getItem() == HimItems.NOTCH_APPLE.get()).count());
        assertTrue(ModLoader.CREATIVE_TABS.get(CreativeModeTabs.FOOD_AND_DRINKS).isEmpty());
    }

    @Test
    void theNotchAppleIsAnEpicFoodGivingFourEffectsForAnHour() {
        Item.Properties apple = HimItems.NOTCH_APPLE.get().getProperties();
        assertEquals(Rarity.EPIC, apple.rarity());
        assertEquals(64, apple.maxStackSize());
        // 4 nutrition, 1.2 saturation, and edible even when the player is full; eating takes 1.6
        // seconds.
        assertEquals(new FoodProperties(4, 1.2f, true), apple.food());
        assertEquals(1.6f, apple.consumable().consumeSeconds());

        ServerPlayer steve = server.join("Steve");
        ItemStack stack = new ItemStack(HimItems.NOTCH_APPLE.get());
        // Eating from a stack of one leaves it empty.
        capture(() -> stack.finishUsingItem(level, steve));
        assertEquals(0, stack.getCount());
        // 72000 ticks at 20 per second is one hour. Amplifiers count from zero, so 1 is level II.
        assertEquals(new MobEffectInstance(MobEffects.REGENERATION, 72000, 1), steve.getEffect(MobEffects.REGENERATION));
        assertEquals(new MobEffectInstance(MobEffects.STRENGTH, 72000, 1), steve.getEffect(MobEffects.STRENGTH));
        assertEquals(new MobEffectInstance(MobEffects.FIRE_RESISTANCE, 72000, 0), steve.getEffect(MobEffects.FIRE_RESISTANCE));
        assertEquals(new MobEffectInstance(MobEffects.ABSORPTION, 72000, 48), steve.getEffect(MobEffects.ABSORPTION));
    }

    @Test
    void theDedicatedServerLoadsNoClientClass() throws Exception {
        // findLoadedClass is protected on ClassLoader, so reflection with setAccessible reaches
        // it. It reports only classes the loader has already loaded and does not load them itself.
        Method findLoadedClass = ClassLoader.class.getDeclaredMethod("findLoadedClass", String.class);
        findLoadedClass.setAccessible(true);
        ClassLoader loader = HimModTest.class.getClassLoader();
        // A null result for each name shows that this class loader never loaded the client event
        // handler, the renderer or the game's renderer table.
        for (String name : List.of("net.alririx.client.HimClientEvents", "net.alririx.client.HimRenderer", "net.minecraft.client.renderer.entity.EntityRenderers")) {
            assertNull(findLoadedClass.invoke(loader, name), name);
        }
    }

    @Test
    void theResourcesTheGameReadsShip() throws Exception {
        assertTrue(read("META-INF/neoforge.mods.toml").contains("modId = \"him\""));
        String sounds = read("assets/him/sounds.json");
        // Each quoted him:<name> entry in sounds.json must have a matching .ogg under
        // assets/him/sounds, and there must be exactly four such entries.
        Matcher files = Pattern.compile("\"him:(\\w+)\"").matcher(sounds);
        int found = 0;
        while (files.find()) {
            assertNotNull(getClass().getClassLoader().getResource("assets/him/sounds/" + files.group(1) + ".ogg"), files.group(1));
            found++;
        }
        assertEquals(4, found);
        // The four event names must also appear as quoted keys.
        for (String sound : List.of("caller", "steps", "running", "whispers")) assertTrue(sounds.contains("\"" + sound + "\""), sound);
        String lang = read("assets/him/lang/en_us.json");
        // Both the item and the entity need display names in the English language file.
        assertTrue(lang.contains("\"item.him.notch_apple\"") && lang.contains("\"entity.him.him\""));
        assertTrue(read("assets/him/items/notch_apple.json").contains("him:item/notch_apple"));
        assertTrue(read("assets/him/models/item/notch_apple.json").contains("him:item/notch_apple"));
        assertNotNull(getClass().getClassLoader().getResource("assets/him/textures/item/notch_apple.png"));
    }

    private String read(String resource) throws Exception {
        try (var in = getClass().getClassLoader().getResourceAsStream(resource)) {
            assertNotNull(in, resource);
            // Bytes are decoded with the platform default charset. A missing resource fails the
            // assertion above before any read.
            return new String(in.readAllBytes());
        }
    }
}
