// Plain stand-in for Minecraft 1.16.5 / Forge 36, written for the soulbound mod; not the game's code.
package net.minecraftforge.fml;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Supplier;

import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.config.ModConfig;

public class ModContainer {
	private final String modId;
	private final IEventBus eventBus = new EventBus();
	private final Map<ExtensionPoint<?>, Supplier<?>> extensions = new IdentityHashMap<>();
	private final List<ModConfig> configs = new ArrayList<>();
	private Object mod;

	public ModContainer(String modId) { this.modId = modId; }

	public String getModId() { return modId; }
	public String getNamespace() { return modId; }
	public IEventBus getEventBus() { return eventBus; }
	public Object getMod() { return mod; }
	public void setMod(Object mod) { this.mod = mod; }
	public List<ModConfig> getConfigs() { return configs; }
	/**
	 * Keeps every config it is given, in order, even two of the same type; Forge keys configs by
	 * type, so a later one replaces the earlier.
	 */
	public void addConfig(ModConfig config) { configs.add(config); }

	public <T> void registerExtensionPoint(ExtensionPoint<T> point, Supplier<T> extension) { extensions.put(point, extension); }

	@SuppressWarnings("unchecked")
	public <T> Optional<Supplier<T>> getCustomExtension(ExtensionPoint<T> point) {
		return Optional.ofNullable((Supplier<T>) extensions.get(point));
	}
}
