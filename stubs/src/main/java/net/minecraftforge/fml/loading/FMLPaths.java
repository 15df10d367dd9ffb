// Plain stand-in for Minecraft 1.16.5 / Forge 36, written for the soulbound mod; not the game's code.
package net.minecraftforge.fml.loading;

import java.nio.file.Path;
import java.nio.file.Paths;

public enum FMLPaths {
	GAMEDIR(""), MODSDIR("mods"), CONFIGDIR("config");

	/** The working directory, unless the loader was given another game directory. */
	private static Path gameDir = Paths.get("").toAbsolutePath();
	private final String relative;

	FMLPaths(String relative) { this.relative = relative; }

	public Path get() { return relative.isEmpty() ? gameDir : gameDir.resolve(relative); }

	public static void setGameDir(Path dir) { gameDir = dir.toAbsolutePath(); }
}
