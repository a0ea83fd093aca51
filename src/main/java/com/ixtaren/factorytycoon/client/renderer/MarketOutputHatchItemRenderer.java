/*
 * Renders the market output hatch as an item from one private MarketOutputHatchBlockEntity, built
 * at BlockPos.f_121853_ with the registered block's m_49966_ state and sent to the block-entity
 * dispatcher on each draw. Before drawing, the pose is moved, turned and scaled per
 * ItemDisplayContext, so the model sits differently in the GUI, on the ground, in frames and in
 * hands. The same entity object serves every stack, so nothing specific to the ItemStack reaches
 * the model.
 */
package com.ixtaren.factorytycoon.client.renderer;

import com.ixtaren.factorytycoon.common.blockentity.MarketOutputHatchBlockEntity;
import com.ixtaren.factorytycoon.common.registry.ModBlocks;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

/**
 * Item renderer for the market output hatch. Renders a standalone hatch block
 * entity through the block-entity render dispatcher so the item matches the
 * placed hatch.
 */
public class MarketOutputHatchItemRenderer extends BlockEntityWithoutLevelRenderer {

    /**
     * Created once in the constructor and reused for every call to m_108829_.
     */
    private final MarketOutputHatchBlockEntity hatch;
    private final BlockEntityRenderDispatcher dispatcher;

    /**
     * Takes both dependencies from Minecraft.m_91087_().
     */
    public MarketOutputHatchItemRenderer() {
        this(Minecraft.m_91087_().m_167982_(), Minecraft.m_91087_().m_167973_());
    }

    public MarketOutputHatchItemRenderer(BlockEntityRenderDispatcher dispatcher, EntityModelSet modelSet) {
        super(dispatcher, modelSet);
        this.dispatcher = dispatcher;
        // ModBlocks.MARKET_OUTPUT_HATCH.get() runs here, so the block must already be registered
        // when this renderer is built.
        this.hatch = new MarketOutputHatchBlockEntity(BlockPos.f_121853_, ModBlocks.MARKET_OUTPUT_HATCH.get().m_49966_());
    }

    @Override
    public void m_108829_(ItemStack stack, ItemDisplayContext transform, PoseStack pose,
                          MultiBufferSource buffer, int combinedLight, int combinedOverlay) {
        // Paired with m_85849_ after the draw, so the transforms applied in between stay local to
        // this item and do not carry into the caller's pose.
        pose.m_85836_();
        // The transforms must come before the dispatcher call, because the dispatcher draws with
        // whatever pose is current.
        applyBlockItemTransforms(pose, transform);
        dispatcher.m_112272_(hatch, pose, buffer, combinedLight, combinedOverlay);
        pose.m_85849_();
    }

    private void applyBlockItemTransforms(PoseStack pose, ItemDisplayContext transform) {
        // GUI example: the model is shifted by (0.95, 0.23, 0.5), turned 30 about Axis.f_252529_
        // and then 225 about Axis.f_252436_, and scaled by 0.625, so a one-unit block shows as
        // 0.625 units. A context with no case of its own, such as NONE or HEAD, gets only the
        // (0.5, 0.5, 0.5) shift.
        switch (transform) {
            case GUI -> {
                pose.m_85837_(0.95, 0.23, 0.5);
                pose.m_252781_(Axis.f_252529_.m_252977_(30.0F));
                pose.m_252781_(Axis.f_252436_.m_252977_(225.0F));
                pose.m_85841_(0.625F, 0.625F, 0.625F);
            }
            case FIXED -> {
                pose.m_85837_(0.5, 0.5, 0.5);
                pose.m_252781_(Axis.f_252436_.m_252977_(180.0F));
            }
            // On the ground the y shift drops to 0.25 and the scale halves, so the smaller model
            // sits lower than in the other contexts.
            case GROUND -> {
                pose.m_85837_(0.5, 0.25, 0.5);
                pose.m_85841_(0.5F, 0.5F, 0.5F);
            }
            case FIRST_PERSON_LEFT_HAND, FIRST_PERSON_RIGHT_HAND -> {
                pose.m_85837_(0.5, 0.5, 0.5);
                pose.m_252781_(Axis.f_252436_.m_252977_(45.0F));
            }
            // Third-person hands add a 75 tilt before the 45 turn and then scale by 0.75; the
            // order of the rotations matters because each call turns the axes the next one uses.
            case THIRD_PERSON_LEFT_HAND, THIRD_PERSON_RIGHT_HAND -> {
                pose.m_85837_(0.5, 0.5, 0.5);
                pose.m_252781_(Axis.f_252529_.m_252977_(75.0F));
                pose.m_252781_(Axis.f_252436_.m_252977_(45.0F));
                pose.m_85841_(0.75F, 0.75F, 0.75F);
            }
            default -> pose.m_85837_(0.5, 0.5, 0.5);
        }
    }
}
