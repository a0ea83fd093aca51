/*
 * Draws the Market Interface item by giving one interface block entity, made in the constructor at
 * the origin, to the block entity render dispatcher. Each render call pushes the pose, adds a
 * translate, rotation and scale picked by display context, draws, then pops. The stack is never
 * read, so every market interface item renders identically in a given context.
 */
package com.ixtaren.factorytycoon.client.renderer;

import com.ixtaren.factorytycoon.common.blockentity.MarketInterfaceBlockEntity;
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
 * Item renderer for the Market Interface block
 */
public class MarketInterfaceItemRenderer extends BlockEntityWithoutLevelRenderer {

    /**
     * One block entity is reused for all draws; its position is the origin, and this class never
     * places it in a level.
     */
    private final MarketInterfaceBlockEntity market;
    private final BlockEntityRenderDispatcher dispatcher;

    /**
     * Gets the dispatcher and entity model set from the client instance, so this constructor needs
     * the client to be running.
     */
    public MarketInterfaceItemRenderer() {
        this(Minecraft.m_91087_().m_167982_(),
             Minecraft.m_91087_().m_167973_());
    }

    public MarketInterfaceItemRenderer(BlockEntityRenderDispatcher dispatcher,
                                       EntityModelSet modelSet) {
        super(dispatcher, modelSet);
        this.dispatcher = dispatcher;

        // Create a dummy block entity for rendering purposes
        // The default state is always used, and the stack argument of the render method is never
        // read.
        this.market = new MarketInterfaceBlockEntity(BlockPos.f_121853_, ModBlocks.MARKET_INTERFACE.get().m_49966_());
    }

    @Override
    public void m_108829_(ItemStack stack, ItemDisplayContext displayContext, PoseStack poseStack,
                        MultiBufferSource buffer, int packedLight, int packedOverlay) {
        // The pose is pushed here and popped after the draw; without that pairing, the context
        // transforms would stay applied to the caller's next render.
        poseStack.m_85836_();

        applyBlockItemTransforms(poseStack, displayContext);
        this.dispatcher.m_112272_(market, poseStack, buffer, packedLight, packedOverlay);

        poseStack.m_85849_();
    }

    /**
     * Branches only add to the current pose. Their values depend only on the display context and
     * never on the stack.
     */
    private void applyBlockItemTransforms(PoseStack poseStack, ItemDisplayContext displayContext) {
        switch (displayContext) {
            case GUI -> {
                // In the GUI, the shift comes first, then both rotations, then the 0.625 scale, so
                // the model turns and shrinks about the shifted point; a one-unit model ends up
                // 0.625 wide.
                poseStack.m_85837_(0.95D, 0.23D, 0.5D);
                poseStack.m_252781_(Axis.f_252529_.m_252977_(30F));
                poseStack.m_252781_(Axis.f_252436_.m_252977_(225F));
                poseStack.m_85841_(0.625F, 0.625F, 0.625F);
            }
            case FIXED -> {
                poseStack.m_85837_(0.5D, 0.5D, 0.5D);
                poseStack.m_252781_(Axis.f_252436_.m_252977_(180F));
            }
            case GROUND -> {
                // Dropped on the ground, the model sits at 0.25 height and is drawn at half size.
                poseStack.m_85837_(0.5D, 0.25D, 0.5D);
                poseStack.m_85841_(0.5F, 0.5F, 0.5F);
            }
            case FIRST_PERSON_LEFT_HAND, FIRST_PERSON_RIGHT_HAND -> {
                poseStack.m_85837_(0.5D, 0.5D, 0.5D);
                poseStack.m_252781_(Axis.f_252436_.m_252977_(45F));
            }
            case THIRD_PERSON_LEFT_HAND, THIRD_PERSON_RIGHT_HAND -> {
                poseStack.m_85837_(0.5D, 0.5D, 0.5D);
                // The 75 degree tilt, then the 45 degree turn, then the 0.75 scale; reordering the
                // rotations changes the final angle in hand.
                poseStack.m_252781_(Axis.f_252529_.m_252977_(75F));
                poseStack.m_252781_(Axis.f_252436_.m_252977_(45F));
                poseStack.m_85841_(0.75F, 0.75F, 0.75F);
            }
            // Contexts without a branch, such as the head slot, get only the centring offset.
            default -> {
                poseStack.m_85837_(0.5D, 0.5D, 0.5D);
            }
        }
    }
}
