// Stand-in for Minecraft's KeyMapping; not the real one: only the members this mod calls, written from those calls.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

/** A named action bound to one key code. */
public class KeyMapping {
    private final String name;
    private final int keyCode;
    private final String category;

    public KeyMapping(String name, int keyCode, String category) {
        this.name = name;
        this.keyCode = keyCode;
        this.category = category;
    }

    /** matches: the pressed key code is the bound one. */
    public boolean m_90832_(int keyCode, int scanCode) {
        return keyCode != -1 && keyCode == this.keyCode;
    }

    /** Forge: the key is the bound one (every mapping is active here). */
    public boolean isActiveAndMatches(InputConstants.Key key) {
        return key != null && keyCode != -1 && key.equals(InputConstants.m_84827_(keyCode, 0));
    }

    @Override
    public String toString() {
        return name + " (" + category + ") = key " + keyCode;
    }
}
