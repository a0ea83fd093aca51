// Stand-in for Forge's ForgeRegistries; not the real one: only the members this mod calls, written from those calls.
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntityType;

/** The game's registries; items and blocks start with air and the vanilla entries. */
public final class ForgeRegistries {
    private static final Map<ResourceKey<?>, ForgeRegistry<?>> BY_KEY = new LinkedHashMap<>();
    public static final IForgeRegistry<Block> BLOCKS = make("block", "air");
    public static final IForgeRegistry<Item> ITEMS = make("item", "air");
    public static final IForgeRegistry<BlockEntityType<?>> BLOCK_ENTITY_TYPES = make("block_entity_type", null);
    public static final IForgeRegistry<MenuType<?>> MENU_TYPES = make("menu", null);

    static {
        Blocks.bootstrap((ForgeRegistry<Block>) BLOCKS);
        Items.bootstrap((ForgeRegistry<Item>) ITEMS);
        byKey(Registries.f_256983_);
    }

    private ForgeRegistries() {
    }

    private static <V> ForgeRegistry<V> make(String name, String defaultPath) {
        ResourceKey<Registry<V>> key = ResourceKey.m_135788_(new ResourceLocation("minecraft", name));
        ForgeRegistry<V> registry = new ForgeRegistry<>(key, defaultPath == null ? null : new ResourceLocation("minecraft", defaultPath));
        BY_KEY.put(key, registry);
        return registry;
    }

    /** The registry of a key, made empty on first use for the game's other registries. */
    @SuppressWarnings("unchecked")
    public static <V> ForgeRegistry<V> byKey(ResourceKey<? extends Registry<V>> key) {
        return (ForgeRegistry<V>) BY_KEY.computeIfAbsent(key, k -> new ForgeRegistry<>((ResourceKey<Registry<V>>) key, null));
    }

    /** Every registry, in the order the loader fires their RegisterEvents. */
    public static List<ForgeRegistry<?>> all() {
        return new ArrayList<>(BY_KEY.values());
    }
}
