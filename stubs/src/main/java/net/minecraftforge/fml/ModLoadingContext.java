// Plain stand-in for Minecraft 1.16.5 / Forge 36, written for the soulbound mod; not the game's code.
package net.minecraftforge.fml;

import java.util.function.Supplier;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

public class ModLoadingContext {
	/**
	 * One context is shared by every thread here, while Forge's get() gives each thread a context
	 * of its own.
	 */
	private static final ModLoadingContext INSTANCE = new ModLoadingContext();
	private ModContainer activeContainer;

	public static ModLoadingContext get() { return INSTANCE; }

	public ModContainer getActiveContainer() { return activeContainer; }
	public void setActiveContainer(ModContainer container) { activeContainer = container; }

	public String getActiveNamespace() { return activeContainer == null ? "minecraft" : activeContainer.getNamespace(); }

	public <T> void registerExtensionPoint(ExtensionPoint<T> point, Supplier<T> extension) {
		activeContainer.registerExtensionPoint(point, extension);
	}

	public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) {
		activeContainer.addConfig(new ModConfig(type, spec, activeContainer));
	}
}
