// Stand-in for Minecraft's BlockEntityRenderDispatcher; not the real one: only the members this mod calls, written from those calls.
package net.minecraft.client.renderer.blockentity;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.Map;

import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.jetbrains.annotations.Nullable;

/** Draws each block entity with the renderer registered for its type; renderers are made on first use. */
public class BlockEntityRenderDispatcher {
    @Nullable
    private Map<net.minecraft.world.level.block.entity.BlockEntityType<?>, BlockEntityRenderer<?>> renderers;

    @SuppressWarnings("unchecked")
    @Nullable
    public <E extends BlockEntity> BlockEntityRenderer<E> getRenderer(E blockEntity) {
        if (renderers == null) {
            renderers = BlockEntityRenderers.m_173598_(new BlockEntityRendererProvider.Context(this));
        }
        return (BlockEntityRenderer<E>) renderers.get(blockEntity.m_58903_());
    }

    /** render: in a level, with the level's light at the block. */
    public <E extends BlockEntity> void m_112267_(E blockEntity, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource) {
        BlockEntityRenderer<E> renderer = getRenderer(blockEntity);
        if (renderer != null && blockEntity.m_58904_() != null) {
            int light = LevelRenderer.m_109541_(blockEntity.m_58904_(), blockEntity.m_58899_());
            renderer.m_6922_(blockEntity, partialTick, poseStack, bufferSource, light, OverlayTexture.f_118083_);
        }
    }

    /** renderItem: outside a level, with the light given; true if a renderer drew it. */
    public <E extends BlockEntity> boolean m_112272_(E blockEntity, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight, int packedOverlay) {
        BlockEntityRenderer<E> renderer = getRenderer(blockEntity);
        if (renderer == null) {
            return false;
        }
        renderer.m_6922_(blockEntity, 0.0F, poseStack, bufferSource, packedLight, packedOverlay);
        return true;
    }
}
