// Stand-in for NeoForge's mod loader: finds mods through META-INF/neoforge.mods.toml, builds them and posts the mod-bus events.
package net.neoforged.fml;

import java.lang.classfile.Annotation;
import java.lang.classfile.AnnotationElement;
import java.lang.classfile.AnnotationValue;
import java.lang.classfile.Attributes;
import java.lang.classfile.ClassFile;
import java.lang.classfile.ClassModel;
import java.lang.reflect.Method;
import java.net.URI;
import java.net.URL;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.resources.Identifier;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class ModLoader {
    private static final Pattern MOD_ID = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"");
    public static final Map<Identifier, List<ItemStack>> CREATIVE_TABS = new LinkedHashMap<>();
    private static Dist side;

    public static synchronized void load(Dist dist) throws Exception {
        if (side != null) return;
        side = dist;
        ClassLoader loader = ModLoader.class.getClassLoader();
        for (URL url : Collections.list(loader.getResources("META-INF/neoforge.mods.toml"))) {
            // Only the first modId in the file is taken, so a second mod listed in the same toml
            // is skipped, unlike NeoForge, which loads every listed mod.
            Matcher m = MOD_ID.matcher(new String(url.openStream().readAllBytes()));
            if (!m.find()) continue;
            String modId = m.group(1);
            URI uri = url.toURI();
            if (uri.getScheme().equals("jar")) FileSystems.newFileSystem(uri, Map.of());
            Path root = Path.of(uri).getParent().getParent();
            IEventBus modBus = BusBuilder.builder().markerType(IModBusEvent.class).build();
            List<String> subscribers = new ArrayList<>();
            String modClass = null;
            try (Stream<Path> files = Files.walk(root)) {
                for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                    ClassModel model = ClassFile.of().parse(Files.readAllBytes(file));
                    String name = model.thisClass().asInternalName().replace('/', '.');
                    for (Annotation a : model.findAttribute(Attributes.runtimeVisibleAnnotations()).map(r -> r.annotations()).orElse(List.of())) {
                        String type = a.classSymbol().descriptorString();
                        if (type.equals("Lnet/neoforged/fml/common/Mod;") && modId.equals(element(a, "value"))) modClass = name;
                        if (type.equals("Lnet/neoforged/fml/common/EventBusSubscriber;") && modId.equals(element(a, "modid"))
                                && (element(a, "value") == null || element(a, "value").contains(dist.name()))) subscribers.add(name);
                    }
                }
            }
            if (modClass != null) Class.forName(modClass, true, loader).getConstructor(IEventBus.class, ModContainer.class)
                    .newInstance(modBus, new ModContainer(modId, modBus));
            for (String name : subscribers) {
                Class<?> subscriber = Class.forName(name, true, loader);
                boolean onModBus = false;
                for (Method method : subscriber.getMethods()) {
                    if (method.isAnnotationPresent(SubscribeEvent.class)) onModBus |= IModBusEvent.class.isAssignableFrom(method.getParameterTypes()[0]);
                }
                (onModBus ? modBus : NeoForge.EVENT_BUS).register(subscriber);
            }
            // Posted once for all registries here, whereas NeoForge posts a separate RegisterEvent
            // for each registry.
            modBus.post(new RegisterEvent());
            modBus.post(new EntityAttributeCreationEvent());
            for (Identifier tab : CreativeModeTabs.ALL) {
                // Tab contents are gathered once here at load, while NeoForge posts this event
                // whenever a tab's contents are built.
                CREATIVE_TABS.computeIfAbsent(tab, t -> new ArrayList<>()).addAll(modBus.post(new BuildCreativeModeTabContentsEvent(tab)).getEntries());
            }
            if (dist == Dist.CLIENT) modBus.post(new EntityRenderersEvent.RegisterRenderers());
            System.out.println("[loader] loaded mod " + modId + " (" + modClass + ") on " + dist + " with " + subscribers.size() + " subscribers");
        }
    }

    private static String element(Annotation annotation, String name) {
        for (AnnotationElement e : annotation.elements()) {
            if (e.name().equalsString(name)) return value(e.value());
        }
        return null;
    }

    private static String value(AnnotationValue value) {
        return switch (value) {
            case AnnotationValue.OfString s -> s.stringValue();
            case AnnotationValue.OfEnum e -> e.constantName().stringValue();
            case AnnotationValue.OfArray a -> a.values().stream().map(ModLoader::value).toList().toString();
            default -> "";
        };
    }
}
