// Stand-in for FML's FMLPaths: the game directory the host starts in, and its config folder.
package net.neoforged.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    GAMEDIR, CONFIGDIR;

    public static Path gameDirectory = Path.of(".");

    public Path get() {
        return this == GAMEDIR ? gameDirectory : gameDirectory.resolve("config");
    }
}
