// Stand-in for Forge's FMLPaths; not the real one: only the members this mod calls, written from those calls.
package net.minecraftforge.fml.loading;

import java.nio.file.Path;

/** The game's folders; the loader sets them from its command line. */
public enum FMLPaths {
    GAMEDIR, CONFIGDIR;

    private Path path;

    public Path get() {
        if (path == null) {
            throw new IllegalStateException(name() + " is not set: the loader has not started");
        }
        return path;
    }

    public void set(Path path) {
        this.path = path;
    }
}
