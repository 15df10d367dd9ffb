// Plain stand-in for Minecraft 1.16.5 / Forge 36, written for the soulbound mod; not the game's code.
package net.minecraftforge.fml;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

public class ModList {
	private static final ModList INSTANCE = new ModList();
	private final Map<String, ModContainer> mods = new LinkedHashMap<>();

	public static ModList get() { return INSTANCE; }

	/** Answers true only for the ids of mods the loader has loaded. */
	public boolean isLoaded(String modId) { return mods.containsKey(modId); }

	public Optional<? extends ModContainer> getModContainerById(String modId) { return Optional.ofNullable(mods.get(modId)); }

	public List<String> getModIds() { return new ArrayList<>(mods.keySet()); }

	public List<ModContainer> getMods() { return new ArrayList<>(mods.values()); }

	public void addMod(ModContainer container) { mods.put(container.getModId(), container); }
}
