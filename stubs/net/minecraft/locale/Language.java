// Stand-in for Minecraft's Language; not the real one: only the members this mod calls, written from those calls.
package net.minecraft.locale;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The English language: keys come from each namespace's assets/<ns>/lang/en_us.json on the class
 * path. The game's own language file is not part of this stand-in, so a "minecraft" key with no
 * entry reads as its last id part in title case (item.minecraft.iron_ingot gives Iron Ingot).
 */
public class Language {
    private static final Language INSTANCE = new Language();
    private final Map<String, String> entries = new HashMap<>();
    private final Set<String> loadedNamespaces = new HashSet<>();

    public static Language getInstance() {
        return INSTANCE;
    }

    public synchronized String getOrDefault(String key) {
        String[] parts = key.split("\\.");
        if (parts.length >= 3) {
            load(parts[1]);
        }
        String value = entries.get(key);
        if (value != null) {
            return value;
        }
        if (parts.length == 3 && parts[1].equals("minecraft")) {
            StringBuilder name = new StringBuilder();
            for (String word : parts[2].split("_")) {
                if (word.isEmpty()) continue;
                if (name.length() > 0) name.append(' ');
                name.append(word.substring(0, 1).toUpperCase(Locale.ROOT)).append(word.substring(1));
            }
            return name.toString();
        }
        return key;
    }

    public synchronized boolean has(String key) {
        String[] parts = key.split("\\.");
        if (parts.length >= 3) {
            load(parts[1]);
        }
        return entries.containsKey(key);
    }

    private void load(String namespace) {
        if (!loadedNamespaces.add(namespace)) {
            return;
        }
        String path = "assets/" + namespace + "/lang/en_us.json";
        try (InputStream in = Language.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null) {
                return;
            }
            JsonObject root = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
            root.keySet().forEach(k -> entries.put(k, root.get(k).getAsString()));
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + path, e);
        }
    }
}
