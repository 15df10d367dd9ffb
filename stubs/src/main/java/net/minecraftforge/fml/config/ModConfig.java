// Plain stand-in for Minecraft 1.16.5 / Forge 36, written for the soulbound mod; not the game's code.
package net.minecraftforge.fml.config;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.ModContainer;

public class ModConfig {
	public enum Type { COMMON, CLIENT, SERVER }

	private final Type type;
	private final ForgeConfigSpec spec;
	private final ModContainer container;

	/**
	 * Only stores its arguments; the Forge constructor also gives the config a default file name
	 * and registers it with the config tracker.
	 */
	public ModConfig(Type type, ForgeConfigSpec spec, ModContainer container) {
		this.type = type;
		this.spec = spec;
		this.container = container;
	}

	public Type getType() { return type; }
	public ForgeConfigSpec getSpec() { return spec; }
	public String getModId() { return container.getModId(); }

	public static class ModConfigEvent extends Event {
		private final ModConfig config;

		ModConfigEvent(ModConfig config) { this.config = config; }

		public ModConfig getConfig() { return config; }
	}

	public static class Loading extends ModConfigEvent {
		public Loading(ModConfig config) { super(config); }
	}

	public static class Reloading extends ModConfigEvent {
		public Reloading(ModConfig config) { super(config); }
	}
}
