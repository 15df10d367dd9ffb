// Plain stand-in for Minecraft 1.16.5 / Forge 36, written for the soulbound mod; not the game's code.
package net.minecraftforge.registries;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.util.ResourceLocation;

public class ForgeRegistry<V extends IForgeRegistryEntry<V>> implements IForgeRegistry<V> {
	private final ResourceLocation name;
	private final Map<ResourceLocation, V> entries = new LinkedHashMap<>();

	public ForgeRegistry(ResourceLocation name) { this.name = name; }

	public ResourceLocation getRegistryName() { return name; }

	/**
	 * Accepts entries at any time and keeps no numeric ids; Forge's registry gives each entry an
	 * integer id and refuses new entries once it is locked after registration.
	 */
	@Override
	public void register(V value) {
		ResourceLocation key = value.getRegistryName();
		if (key == null) throw new NullPointerException("Can't use a null-name for the registry, object " + value);
		if (entries.containsKey(key)) throw new IllegalArgumentException("The name " + key + " has been registered twice in " + name);
		if (entries.containsValue(value)) throw new IllegalArgumentException("The object " + value + " has been registered twice in " + name);
		entries.put(key, value);
	}

	@Override public boolean containsKey(ResourceLocation key) { return entries.containsKey(key); }
	@Override public boolean containsValue(V value) { return entries.containsValue(value); }
	@Override public V getValue(ResourceLocation key) { return entries.get(key); }
	@Override public ResourceLocation getKey(V value) { return containsValue(value) ? value.getRegistryName() : null; }
	@Override public Set<ResourceLocation> getKeys() { return Collections.unmodifiableSet(entries.keySet()); }
	@Override public Collection<V> getValues() { return Collections.unmodifiableCollection(entries.values()); }
	@Override public Iterator<V> iterator() { return getValues().iterator(); }
}
