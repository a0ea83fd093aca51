package com.ixtaren.factorytycoon;

import com.ixtaren.factorytycoon.common.tycoon.TycoonSavedData;

import host.Example;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.entity.BlockEntity;

/** Test helper: the example host on a fresh world, with the mod booted once for the whole run. */
final class Host {
    static final Path CONFIG;

    static {
        try {
            CONFIG = Files.createTempDirectory("factorytycoon-config");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    private final Example example;

    Host(Path world) {
        example = new Example(world, CONFIG, new PrintStream(bytes, true, StandardCharsets.UTF_8));
    }

    /** Runs action lines and returns what they printed. */
    String run(String... lines) {
        bytes.reset();
        for (String line : lines) {
            example.run(line);
        }
        return bytes.toString(StandardCharsets.UTF_8);
    }

    /** A player who founds tycoon "Steel" on a Computer at 0 64 0, with 5000 in it. */
    Host steelOwner(String name) {
        run("player " + name, "op " + name, "place factorytycoon:computer 0 64 0", "use 0 64 0", "click Tycoon name",
                "type Steel", "click Create", "tick", "close", "command /tycoon addmoney Steel 5000");
        return this;
    }

    ServerLevel level() {
        return example.server().m_129783_();
    }

    TycoonSavedData tycoons() {
        return TycoonSavedData.get(level());
    }

    long balance() {
        return tycoons().getTycoonBalance("Steel").orElseThrow();
    }

    @SuppressWarnings("unchecked")
    <T extends BlockEntity> T at(int x, int y, int z) {
        return (T) level().m_7702_(new BlockPos(x, y, z));
    }
}
