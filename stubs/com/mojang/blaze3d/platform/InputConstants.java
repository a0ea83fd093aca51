// Stand-in for blaze3d's InputConstants; not the real one: only the members this mod calls, written from those calls.
package com.mojang.blaze3d.platform;

/** Keyboard keys, named by GLFW key code (or by scan code when the key code is unknown, -1). */
public class InputConstants {
    private InputConstants() {
    }

    /** getKey */
    public static Key m_84827_(int keyCode, int scanCode) {
        return keyCode == -1 ? new Key(true, scanCode) : new Key(false, keyCode);
    }

    /** One key. */
    public static final class Key {
        private final boolean scanCode;
        private final int value;

        private Key(boolean scanCode, int value) {
            this.scanCode = scanCode;
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        @Override
        public boolean equals(Object other) {
            return other instanceof Key key && key.scanCode == scanCode && key.value == value;
        }

        @Override
        public int hashCode() {
            return Boolean.hashCode(scanCode) * 31 + value;
        }

        @Override
        public String toString() {
            return (scanCode ? "scancode." : "key.") + value;
        }
    }
}
