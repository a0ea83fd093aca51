// Stand-in for Minecraft's MultiBufferSource; not the real one: only the members this mod calls, written from those calls.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public interface MultiBufferSource {
    /** getBuffer */
    VertexConsumer m_6299_(RenderType type);

    /** Buffers by render type; nothing is drawn, so it keeps notes of what was put in them. */
    class BufferSource implements MultiBufferSource {
        private final Map<RenderType, VertexConsumer> buffers = new LinkedHashMap<>();
        private final List<String> notes = new ArrayList<>();

        @Override
        public VertexConsumer m_6299_(RenderType type) {
            return buffers.computeIfAbsent(type, t -> new VertexConsumer());
        }

        public void note(String text) {
            notes.add(text);
        }

        public List<String> notes() {
            return notes;
        }
    }
}
