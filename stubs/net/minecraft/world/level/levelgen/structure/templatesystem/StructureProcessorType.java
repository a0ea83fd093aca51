// Stand-in for Minecraft's StructureProcessorType; not the real one: only the members this mod calls, written from those calls.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import com.mojang.serialization.Codec;

/** A registered kind of structure processor: how its entries in processor lists are read. */
@FunctionalInterface
public interface StructureProcessorType<P extends StructureProcessor> {
    Codec<P> codec();
}
