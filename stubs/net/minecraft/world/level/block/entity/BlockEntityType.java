// Stand-in for Minecraft's BlockEntityType; not the real one: only the members this mod calls, written from those calls.
package net.minecraft.world.level.block.entity;

import com.mojang.datafixers.types.Type;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/** Makes one kind of block entity, valid on the blocks it was built for. */
public class BlockEntityType<T extends BlockEntity> {
    private final BlockEntitySupplier<? extends T> factory;
    private final Set<Block> validBlocks;

    public BlockEntityType(BlockEntitySupplier<? extends T> factory, Set<Block> validBlocks) {
        this.factory = factory;
        this.validBlocks = validBlocks;
    }

    /** create */
    @Nullable
    public T m_155264_(BlockPos pos, BlockState state) {
        return factory.create(pos, state);
    }

    /** isValid */
    public boolean m_155262_(BlockState state) {
        return validBlocks.contains(state.m_60734_());
    }

    @FunctionalInterface
    public interface BlockEntitySupplier<T extends BlockEntity> {
        T create(BlockPos pos, BlockState state);
    }

    public static final class Builder<T extends BlockEntity> {
        private final BlockEntitySupplier<? extends T> factory;
        private final Set<Block> validBlocks;

        private Builder(BlockEntitySupplier<? extends T> factory, Set<Block> validBlocks) {
            this.factory = factory;
            this.validBlocks = validBlocks;
        }

        /** of */
        public static <T extends BlockEntity> Builder<T> m_155273_(BlockEntitySupplier<? extends T> factory, Block... blocks) {
            return new Builder<>(factory, Set.of(blocks));
        }

        /** build: the data-fixer type is unused here. */
        public BlockEntityType<T> m_58966_(@Nullable Type<?> dataType) {
            return new BlockEntityType<>(factory, validBlocks);
        }
    }
}
