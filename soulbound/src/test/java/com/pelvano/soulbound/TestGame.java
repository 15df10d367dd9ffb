/*
 * Returns the one host a test class uses, starting it on the client side in an emptied folder
 * named after the class.
 */
package com.pelvano.soulbound;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.stream.Stream;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.standin.Host;

/**
 * Starts the stand-in host once for a test class (each class runs in its own JVM), with a fresh game
 * directory under target/gamedir.
 */
public final class TestGame {
	private TestGame() {}

	public static Host start(Class<?> testClass) throws IOException {
		// Later calls in the same JVM return the running host, so the directory is wiped only
		// before the first start.
		if (Host.get() != null) return Host.get();
		Path gameDir = Paths.get("target", "gamedir", testClass.getSimpleName()).toAbsolutePath();
		if (Files.exists(gameDir)) {
			try (Stream<Path> files = Files.walk(gameDir)) {
				// Reverse order lists deeper paths first, so files go before the folders holding
				// them; a failed delete is ignored.
				files.sorted(Comparator.reverseOrder()).forEach(file -> file.toFile().delete());
			}
		}
		return Host.start(gameDir, Dist.CLIENT);
	}
}
