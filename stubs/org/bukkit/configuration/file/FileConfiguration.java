// Stand-in for the Spigot server API: a YAML file's values, read by dotted paths.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {

    private final Object root;

    public FileConfiguration(File file) {

        try (Reader reader = new FileReader(file, StandardCharsets.UTF_8)) {

            root = new Yaml().load(reader);

        } catch (IOException e) {

            throw new UncheckedIOException(e);
        }
    }

    /**
     * Any scalar as its text, for example true gives "true"; null when the path is absent.
     */
    public String getString(String path) {

        Object value = get(path);

        return value == null ? null : value.toString();
    }

    public List<String> getStringList(String path) {

        List<String> list = new ArrayList<>();

        if (get(path) instanceof List<?> values) {

            for (Object value : values) {

                list.add(String.valueOf(value));
            }
        }

        return list;
    }

    private Object get(String path) {

        Object value = root;

        for (String key : path.split("\\.")) {

            value = value instanceof Map<?, ?> map ? map.get(key) : null;
        }

        return value;
    }
}
