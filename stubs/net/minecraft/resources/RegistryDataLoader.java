// Stand-in for Minecraft's RegistryDataLoader; not the real one: only the members this mod calls, written from those calls.
package net.minecraft.resources;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.function.Function;

import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureSet;
import net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;

/**
 * Reads the worldgen data on the class path (data/<ns>/worldgen/<kind>/<name>.json) into a
 * server's registries and refuses, as the game does, a file that names a pool, processor list,
 * processor type or structure that does not exist. Template files (.nbt) are not read.
 */
public final class RegistryDataLoader {
    public static final ResourceKey<Registry<JsonObject>> PROCESSOR_LIST = ResourceKey.m_135788_(new ResourceLocation("minecraft", "worldgen/processor_list"));

    private RegistryDataLoader() {
    }

    public static RegistryAccess load() {
        ForgeRegistry<JsonObject> processorLists = read(PROCESSOR_LIST, "processor_list", json -> json);
        ForgeRegistry<StructureTemplatePool> pools = read(Registries.f_256948_, "template_pool", StructureTemplatePool::new);
        ForgeRegistry<Structure> structures = read(Registries.f_256944_, "structure", Structure::new);
        ForgeRegistry<StructureSet> sets = read(Registries.f_256998_, "structure_set", StructureSet::new);
        ForgeRegistry<?> processorTypes = ForgeRegistries.byKey(Registries.f_256983_);

        processorLists.keySet().forEach(id -> {
            for (JsonElement processor : processorLists.get(id).getAsJsonArray("processors")) {
                require(processorTypes, processor.getAsJsonObject().get("processor_type").getAsString(), id, true);
            }
        });
        pools.keySet().forEach(id -> {
            for (JsonElement element : pools.get(id).definition().getAsJsonArray("elements")) {
                JsonObject inner = element.getAsJsonObject().getAsJsonObject("element");
                if (inner.has("processors") && inner.get("processors").isJsonPrimitive()) {
                    require(processorLists, inner.get("processors").getAsString(), id, true);
                }
            }
        });
        structures.keySet().forEach(id -> require(pools, structures.get(id).definition().get("start_pool").getAsString(), id, false));
        sets.keySet().forEach(id -> {
            for (JsonElement entry : sets.get(id).definition().getAsJsonArray("structures")) {
                require(structures, entry.getAsJsonObject().get("structure").getAsString(), id, false);
            }
        });

        RegistryAccess access = new RegistryAccess();
        access.add(processorLists);
        access.add(pools);
        access.add(structures);
        access.add(sets);
        return access;
    }

    private static void require(Registry<?> registry, String reference, ResourceLocation user, boolean gameProvides) {
        ResourceLocation id = new ResourceLocation(reference);
        // A minecraft-namespace reference to a processor type or processor list passes unchecked
        // in this stub. The game looks such ids up in registries that already hold the vanilla
        // entries.
        if (registry.get(id) == null && !(gameProvides && id.m_135827_().equals("minecraft"))) {
            // This stub throws at the first unresolved reference. The game gathers loading errors
            // across its registries, logs them, and then fails once.
            throw new IllegalStateException(user + " refers to " + id + ", which " + registry.key().m_135782_() + " does not hold");
        }
    }

    private static <T> ForgeRegistry<T> read(ResourceKey<Registry<T>> key, String kind, Function<JsonObject, T> make) {
        ForgeRegistry<T> registry = new ForgeRegistry<>(key, null);
        for (String path : ModLoader.resources("data/")) {
            String[] parts = path.split("/");
            if (parts.length != 5 || !parts[2].equals("worldgen") || !parts[3].equals(kind) || !parts[4].endsWith(".json")) {
                continue;
            }
            try (InputStream in = RegistryDataLoader.class.getClassLoader().getResourceAsStream(path)) {
                JsonObject json = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
                registry.register(new ResourceLocation(parts[1], parts[4].substring(0, parts[4].length() - 5)), make.apply(json));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return registry;
    }
}
