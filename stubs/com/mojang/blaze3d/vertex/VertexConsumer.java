// Stand-in for blaze3d's VertexConsumer; not the real one: only the members this mod calls, written from those calls.
package com.mojang.blaze3d.vertex;

/** Where vertices go; this stand-in draws nothing, so it only counts them. */
public class VertexConsumer {
    private int vertices;

    public void vertex(float x, float y, float z) {
        vertices++;
    }

    public int vertexCount() {
        return vertices;
    }
}
