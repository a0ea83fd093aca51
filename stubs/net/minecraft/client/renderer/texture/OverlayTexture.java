// Stand-in for Minecraft's OverlayTexture; not the real one: only the members this mod calls, written from those calls.
package net.minecraft.client.renderer.texture;

public final class OverlayTexture {
    /** NO_OVERLAY */
    public static final int f_118083_ = 10 << 16;

    private OverlayTexture() {
    }
}
