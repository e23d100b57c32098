// Part of the stand-in host (see README): lists files of the class path, from folders and jars.
package net.fabricmc.loader.impl;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

public final class ClassPathFiles {

    private ClassPathFiles() {
    }

    /** Every file whose path starts with the prefix, path → content, in class path order; an earlier entry wins. */
    public static Map<String, byte[]> list(String prefix) {
        Map<String, byte[]> files = new LinkedHashMap<>();
        for (String element : System.getProperty("java.class.path").split(File.pathSeparator)) {
            Path root = Path.of(element);
            try {
                if (Files.isDirectory(root)) {
                    try (Stream<Path> paths = Files.walk(root)) {
                        for (Path path : (Iterable<Path>) paths.filter(Files::isRegularFile)::iterator) {
                            String name = root.relativize(path).toString().replace(File.separatorChar, '/');
                            if (name.startsWith(prefix) && !files.containsKey(name)) {
                                files.put(name, Files.readAllBytes(path));
                            }
                        }
                    }
                } else if (element.endsWith(".jar") && Files.isRegularFile(root)) {
                    try (JarFile jar = new JarFile(root.toFile())) {
                        for (Enumeration<JarEntry> entries = jar.entries(); entries.hasMoreElements(); ) {
                            JarEntry entry = entries.nextElement();
                            if (!entry.isDirectory() && entry.getName().startsWith(prefix) && !files.containsKey(entry.getName())) {
                                files.put(entry.getName(), jar.getInputStream(entry).readAllBytes());
                            }
                        }
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return files;
    }
}
