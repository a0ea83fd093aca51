// Stand-in for Minecraft's Items; not the real one: only the members this mod calls, written from those calls.
package net.minecraft.world.item;

import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistry;

/**
 * The game's own items. The stand-in registers air and the vanilla item ids the mod's code names
 * (its market lists); "minecraft:concrete" and "minecraft:fence", which the game has no item for,
 * are left out like in the game.
 */
public final class Items {
    /** AIR */
    public static final Item f_41852_ = new Item(new Item.Properties());

    /**
     * Only these ids become items here, and each is a plain Item with nothing but a stack size,
     * whereas the game registers every vanilla item and gives tools, food and block items their
     * own subclasses.
     */
    private static final String[] VANILLA = ("acacia_log acacia_planks amethyst_shard ancient_debris andesite anvil apple bamboo barrel "
            + "basalt beef beetroot beetroot_seeds birch_log birch_planks black_dye blackstone blaze_powder blaze_rod blue_dye "
            + "bone_meal book bookshelf bow bread brewing_stand bricks brown_dye brown_mushroom bundle cactus cake carrot cauldron "
            + "chain cherry_log cherry_planks chest chicken chorus_fruit clay_ball clock coal cobblestone cocoa_beans cod "
            + "comparator compass composter cooked_beef cooked_chicken cooked_cod cooked_mutton cooked_porkchop cooked_rabbit "
            + "cooked_salmon cookie copper_ingot cracked_stone_bricks crafting_table crossbow crying_obsidian cyan_dye "
            + "dark_oak_log dark_oak_planks daylight_detector deepslate diamond diamond_axe diamond_pickaxe diamond_sword diorite "
            + "dirt disc_fragment_5 dispenser dragon_breath dragon_egg dropper echo_shard egg elytra emerald enchanting_table "
            + "end_rod end_stone end_stone_bricks ender_eye ender_pearl experience_bottle feather fermented_spider_eye "
            + "firework_rocket furnace ghast_tear glass glass_bottle glistering_melon_slice glowstone glowstone_dust goat_horn "
            + "gold_ingot gold_nugget golden_apple golden_carrot granite gravel gray_dye green_dye gunpowder hay_block "
            + "honey_block hopper ink_sac iron_axe iron_bars iron_ingot iron_pickaxe iron_shovel iron_sword jungle_log "
            + "jungle_planks ladder lapis_lazuli lead leather lectern lever light_blue_dye light_gray_dye lime_dye lodestone "
            + "magenta_dye magma_cream mangrove_log mangrove_planks map melon melon_seeds melon_slice mossy_stone_bricks mutton "
            + "name_tag nether_bricks nether_wart nether_wart_block netherite_ingot netherite_scrap netherrack oak_boat oak_door "
            + "oak_log oak_planks observer orange_dye paper phantom_membrane pink_dye piston polished_andesite polished_diorite "
            + "polished_granite popped_chorus_fruit porkchop potato prismarine prismarine_crystals prismarine_shard pumpkin "
            + "pumpkin_pie pumpkin_seeds purple_dye purpur_block purpur_pillar quartz quartz_block rabbit rabbit_foot "
            + "rabbit_hide raw_copper raw_gold raw_iron recovery_compass red_dye red_mushroom redstone redstone_block "
            + "redstone_torch repeater saddle salmon sand shield shroomlight shulker_shell slime_ball smooth_stone soul_sand "
            + "soul_soil spider_eye spruce_log spruce_planks spyglass stick sticky_piston stone stone_bricks string sugar "
            + "sugar_cane target terracotta torch tripwire_hook warped_wart_block wheat wheat_seeds white_concrete white_dye "
            + "white_terracotta white_wool wither_skeleton_skull writable_book yellow_dye").split(" ");
    private static final Set<String> UNSTACKABLE = Set.of("shield", "elytra", "saddle", "cake", "bow", "crossbow", "goat_horn", "bundle");

    private Items() {
    }

    /** Fills the item registry with air and the vanilla items above. */
    public static void bootstrap(ForgeRegistry<Item> registry) {
        registry.register(new ResourceLocation("minecraft", "air"), f_41852_);
        for (String path : VANILLA) {
            registry.register(new ResourceLocation("minecraft", path), new Item(new Item.Properties().m_41487_(stackSize(path))));
        }
    }

    private static int stackSize(String path) {
        boolean tool = path.endsWith("_sword") || path.endsWith("_axe") || path.endsWith("_pickaxe") || path.endsWith("_shovel")
                || path.endsWith("_hoe") || path.endsWith("_helmet") || path.endsWith("_chestplate")
                || path.endsWith("_leggings") || path.endsWith("_boots");
        if (tool || UNSTACKABLE.contains(path)) {
            return 1;
        }
        // Most listed ids get the game's stack size, but spyglass, oak_boat and writable_book,
        // which stack to one in the game, fall through to 64 here.
        return path.equals("egg") || path.equals("ender_pearl") ? 16 : 64;
    }
}
