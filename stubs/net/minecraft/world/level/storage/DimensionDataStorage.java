// Stand-in for Minecraft's DimensionDataStorage: saved data loaded through its codec from the world folder.
package net.minecraft.world.level.storage;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

public class DimensionDataStorage {
    private static final Logger LOGGER = LoggerFactory.getLogger(DimensionDataStorage.class);
    private final Path dataFolder;
    private final Map<SavedDataType<?>, SavedData> cache = new HashMap<>();

    public DimensionDataStorage(Path dataFolder) {
        this.dataFolder = dataFolder;
    }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedDataType<T> type) {
        return (T) cache.computeIfAbsent(type, t -> load(type));
    }

    private <T extends SavedData> T load(SavedDataType<T> type) {
        Path file = file(type);
        if (Files.exists(file)) {
            try (Reader reader = Files.newBufferedReader(file)) {
                Properties properties = new Properties();
                properties.load(reader);
                // Decodes a flat properties map through the codec, unlike Minecraft, which reads
                // saved data as compressed NBT.
                return type.codec().decode(new HashMap<>(properties));
            } catch (IOException | RuntimeException e) {
                LOGGER.error("Could not load data {}, using the default: {}", type.id(), e.getMessage());
            }
        }
        return type.constructor().get();
    }

    @SuppressWarnings("unchecked")
    public void saveAndJoin() throws IOException {
        for (Map.Entry<SavedDataType<?>, SavedData> entry : cache.entrySet()) {
            if (!entry.getValue().isDirty()) continue;
            SavedDataType<SavedData> type = (SavedDataType<SavedData>) entry.getKey();
            Properties properties = new Properties();
            ((Map<?, ?>) type.codec().encode(entry.getValue())).forEach((k, v) -> properties.setProperty(k.toString(), v.toString()));
            Path file = file(type);
            Files.createDirectories(file.getParent());
            try (Writer writer = Files.newBufferedWriter(file)) {
                properties.store(writer, type.id().toString());
            }
            entry.getValue().setDirty(false);
        }
    }

    private Path file(SavedDataType<?> type) {
        // Files end in .properties here, where Minecraft writes .dat files.
        return dataFolder.resolve(type.id().namespace()).resolve(type.id().path() + ".properties");
    }
}
