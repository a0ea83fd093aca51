/*
 * Implements a compass item that finds the nearest structure from the configured list and records
 * its location in the stack's NBT. The search runs on the server, either on right-click or every
 * 40 game ticks while the stack is in the selected slot; right-click also reports the result in
 * the action bar and plays a sound. updateMarketPos asks findStructure about each configured ID,
 * keeps the closest hit, and writes its position, its dimension and a tracked flag.
 * getMarketPosition reads these back for the tooltip and other callers, and the glint follows the
 * same flag.
 */
package com.ixtaren.factorytycoon.common.item;

import com.mojang.datafixers.util.Pair;

import java.util.List;
import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.structure.Structure;

import org.jetbrains.annotations.Nullable;

public class MarketCompassItem extends Item {
    
    /**
     * These three keys together form the stored target. getMarketPosition returns a position only
     * when all three are present and the tracked flag is true.
     */
    public static final String TAG_MARKET_POS = "MarketPos";
    public static final String TAG_MARKET_DIMENSION = "MarketDimension";
    public static final String TAG_MARKET_TRACKED = "MarketTracked";
    
    public MarketCompassItem(Item.Properties properties) {
        super(properties);
    }
    
    /**
     * Called every tick when in inventory
     * Update nearest markets to nearby player
     */
    @Override
    public void m_6883_(ItemStack stack, Level level, Entity entity, int slotId, boolean isSelected) {
        // Runs only on the server side, which is what lets the ServerLevel cast below hold.
        if (!level.f_46443_ && entity instanceof Player player) {
            // Only update while selected (in hand), periodically
            if (isSelected && level.m_46467_() % 40 == 0) {  // Every 2 seconds
                // Each call runs a full structure search for every tracked ID, so the 40-tick gap
                // limits how often that cost is paid.
                updateMarketPos(stack, (ServerLevel) level, player.m_20183_());
            }
        }
    }
    
    /**
     * Actually finds and stores nearest markets
     */
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        
        if (!level.f_46443_) {
            // A right-click searches at once instead of waiting for the 40-tick schedule.
            BlockPos found = updateMarketPos(stack, (ServerLevel) level, player.m_20183_());
            if (found != null) {
                // The distance method returns a squared value, so its square root gives blocks.
                // For example, a hit 30 east and 40 south of the player at the same height gives
                // 2500, shown as 50 blocks away.
                player.m_5661_(Component.m_237113_("Market found at " + 
                    found.m_123344_() + " (" + 
                    (int)Math.sqrt(found.m_123331_(player.m_20183_())) + " blocks away)"), 
                    true);
                level.m_5594_(null, player.m_20183_(), SoundEvents.f_12107_, SoundSource.PLAYERS, 1.0F, 1.0F);
            } else {
                player.m_5661_(Component.m_237113_("No market structures found nearby"), true);
            }
        }
        
        // Success is reported on both sides, with the client-side flag choosing which success
        // variant the holder carries.
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }
    
    /**
     * Main function that finds and stores the nearest market
     */
    @Nullable
    private BlockPos updateMarketPos(ItemStack stack, ServerLevel level, BlockPos playerPos) {
        List<String> trackedStructures = MarketCompassConfig.getConfig().trackedStructures();
        
        // Search for any tracked structure and find the nearest one
        BlockPos nearest = null;
        // Squared distances are compared directly; they sort the same way as true distances, so no
        // square root is needed per hit.
        double nearestDist = Double.MAX_VALUE;
        
        // When two IDs give equally distant hits, the first in config order is kept, because only
        // a strictly smaller distance replaces the current one.
        for (String structureId : trackedStructures) {
            BlockPos found = findStructure(level, playerPos, structureId);
            if (found != null) {
                double dist = found.m_123331_(playerPos);
                if (dist < nearestDist) {
                    nearestDist = dist;
                    nearest = found;
                }
            }
        }
        
        // The tag is created if it is missing, so even a failed search leaves a tag on the stack.
        CompoundTag tag = stack.m_41784_();
        if (nearest != null) {
            tag.m_128365_(TAG_MARKET_POS, NbtUtils.m_129224_(nearest));
            
            // Store dimension as String instead of ResourceKey for serialization
            Level.f_46427_.encodeStart(NbtOps.f_128958_, level.m_46472_())
                .resultOrPartial(err -> {})
                .ifPresent(nbt -> tag.m_128365_(TAG_MARKET_DIMENSION, nbt));
            
            tag.m_128379_(TAG_MARKET_TRACKED, true);
        } else {
            // Position and dimension from an earlier hit stay in the tag. Clearing the flag alone
            // is what makes getMarketPosition return null.
            tag.m_128379_(TAG_MARKET_TRACKED, false);
        }
        
        return nearest;
    }
    
    /**
     * Find a structure in the world using the new Structure Registry API
     */
    @Nullable
    private BlockPos findStructure(ServerLevel level, BlockPos pos, String structureId) {
        // Any exception makes this lookup return null, including one from an ID that isn't a valid
        // resource location. A bad config entry therefore skips only itself.
        try {
            // Get the structure registry
            Registry<Structure> registry = level.m_9598_().m_175515_(Registries.f_256944_);
            
            // Create the resource key for the structure
            ResourceKey<Structure> structureKey = ResourceKey.m_135785_(
                Registries.f_256944_, 
                new ResourceLocation(structureId)
            );
            
            // Get the holder
            var structureHolder = registry.m_203636_(structureKey);
            // An ID that is well formed but not in the structure registry ends here with null.
            if (!structureHolder.isPresent()) {
                return null;
            }
            
            // Find nearest structure using structure search
            Pair<BlockPos, Holder<Structure>> result = level.m_7726_().m_8481_()
                .m_223037_(level, 
                    HolderSet.m_205809_(structureHolder.get()), 
                    pos, 100, false);
            
            return result != null ? result.getFirst() : null;
        } catch (Exception e) {
            // If structure lookup fails, return null
            return null;
        }
    }
    
    /**
     * Get the tracked market position from item stack
     */
    @Nullable
    public static GlobalPos getMarketPosition(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        // A missing tag, a false flag or a missing key each lead to null. So does a dimension
        // value that fails to parse, because its error is dropped silently.
        if (tag != null && tag.m_128471_(TAG_MARKET_TRACKED)) {
            if (tag.m_128441_(TAG_MARKET_POS) && tag.m_128441_(TAG_MARKET_DIMENSION)) {
                // Parse dimension from string
                Optional<ResourceKey<Level>> dimension = 
                    Level.f_46427_.parse(NbtOps.f_128958_, tag.m_128423_(TAG_MARKET_DIMENSION))
                        .resultOrPartial(err -> {});
                
                if (dimension.isPresent()) {
                    BlockPos pos = NbtUtils.m_129239_(tag.m_128469_(TAG_MARKET_POS));
                    return GlobalPos.m_122643_(dimension.get(), pos);
                }
            }
        }
        return null;
    }
    
    /**
     * Tooltip menunjukkan market tracked
     */
    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        GlobalPos target = getMarketPosition(stack);
        
        if (target != null) {
            tooltip.add(Component.m_237113_("Tracking: " + target.m_122646_().m_123344_())
                .m_130940_(ChatFormatting.GRAY));
        } else {
            tooltip.add(Component.m_237113_("\u00a77Right-click to find nearest market"));
        }
    }
    
    /**
     * Shows the glint only while the last search found something. The null check is needed because
     * a stack that has never been used has no tag.
     */
    @Override
    public boolean m_5812_(ItemStack stack) {
        return stack.m_41783_() != null && stack.m_41783_().m_128471_(TAG_MARKET_TRACKED);
    }
}
