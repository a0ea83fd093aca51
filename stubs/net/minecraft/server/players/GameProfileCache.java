// Stand-in for Minecraft's GameProfileCache; not the real one: only the members this mod calls, written from those calls.
package net.minecraft.server.players;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.authlib.GameProfile;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

/** The names of the players a server has seen, kept in usercache.json. */
public class GameProfileCache {
    private final Path file;
    private final Map<UUID, GameProfile> profiles = new LinkedHashMap<>();

    public GameProfileCache(Path file) {
        this.file = file;
        if (Files.exists(file)) {
            try (Reader reader = Files.newBufferedReader(file)) {
                for (JsonElement element : new Gson().fromJson(reader, JsonArray.class)) {
                    JsonObject entry = element.getAsJsonObject();
                    UUID id = UUID.fromString(entry.get("uuid").getAsString());
                    profiles.put(id, new GameProfile(id, entry.get("name").getAsString()));
                }
            } catch (IOException e) {
                // A read error is thrown on here, and malformed JSON fails the constructor;
                // Minecraft's cache logs such problems and starts empty.
                throw new UncheckedIOException(e);
            }
        }
    }

    /** add */
    public void m_11011_(GameProfile profile) {
        profiles.put(profile.getId(), profile);
    }

    /** get(UUID) */
    public Optional<GameProfile> m_11002_(UUID id) {
        return Optional.ofNullable(profiles.get(id));
    }

    /** save */
    public void m_11005_() {
        JsonArray array = new JsonArray();
        profiles.values().forEach(profile -> {
            JsonObject entry = new JsonObject();
            // Only name and uuid are written, with no expiry date and no cap on the number of
            // entries, unlike Minecraft's usercache.json.
            entry.addProperty("name", profile.getName());
            entry.addProperty("uuid", profile.getId().toString());
            array.add(entry);
        });
        try (Writer writer = Files.newBufferedWriter(file)) {
            new Gson().toJson(array, writer);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
