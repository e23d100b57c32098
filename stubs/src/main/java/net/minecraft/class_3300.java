// Stand-in for Minecraft's ResourceManager (see README: stubs/ is the stand-in host): data/<ns>/<folder>/**
// from the class path, then from each pack in <world>/datapacks/<pack>/; a later file of the same
// identifier wins.
package net.minecraft;

import net.fabricmc.loader.impl.ClassPathFiles;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.stream.Stream;

public class class_3300 {
    private static Map<String, byte[]> classPathData;
    private final Path datapacks;

    public class_3300(Path datapacks) {
        this.datapacks = datapacks;
    }

    public Map<class_2960, class_3298> method_14488(String folder, Predicate<class_2960> filter) {
        if (classPathData == null) {
            classPathData = ClassPathFiles.list("data/");
        }
        Map<class_2960, class_3298> found = new TreeMap<>();
        classPathData.forEach((path, content) -> add(found, path, content, folder, filter));
        // Every folder under datapacks that has a data directory counts, in name order, whereas in
        // the game only enabled packs count, in the order they were chosen.
        try (Stream<Path> packs = Files.isDirectory(datapacks) ? Files.list(datapacks).sorted() : Stream.empty()) {
            for (Path pack : (Iterable<Path>) packs::iterator) {
                if (!Files.isDirectory(pack.resolve("data"))) {
                    continue;
                }
                try (Stream<Path> files = Files.walk(pack).filter(Files::isRegularFile)) {
                    for (Path file : (Iterable<Path>) files::iterator) {
                        add(found, pack.relativize(file).toString().replace('\\', '/'), Files.readAllBytes(file), folder, filter);
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return found;
    }

    private static void add(Map<class_2960, class_3298> found, String path, byte[] content, String folder, Predicate<class_2960> filter) {
        String[] parts = path.split("/", 3);
        if (parts.length == 3 && parts[0].equals("data") && parts[2].startsWith(folder + "/")) {
            class_2960 id = class_2960.method_12829(parts[1] + ":" + parts[2]);
            if (id != null && filter.test(id)) {
                found.put(id, new class_3298(content));
            }
        }
    }
}
