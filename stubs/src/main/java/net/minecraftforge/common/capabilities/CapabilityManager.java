// Plain stand-in for Minecraft 1.16.5 / Forge 36, written for the soulbound mod; not the game's code.
package net.minecraftforge.common.capabilities;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public enum CapabilityManager {
	INSTANCE;

	private final List<Field> injectFields = new ArrayList<>();
	private final Map<String, Capability<?>> providers = new java.util.HashMap<>();
	private final Map<Class<?>, Capability<?>> byType = new IdentityHashMap<>();

	/** The loader hands in every @CapabilityInject field it found while scanning the mods. */
	public void addInjectField(Field field) { injectFields.add(field); }

	public <T> void register(Class<T> type, Capability.IStorage<T> storage, Callable<? extends T> factory) {
		String name = type.getName().intern();
		if (providers.containsKey(name)) throw new IllegalArgumentException("Cannot register a capability implementation multiple times : " + name);
		Capability<T> capability = new Capability<>(name, storage, factory);
		providers.put(name, capability);
		byType.put(type, capability);
		// Only fields are given the new capability here; Forge also calls static @CapabilityInject
		// methods with it.
		for (Field field : injectFields) {
			if (field.getAnnotation(CapabilityInject.class).value() != type) continue;
			try {
				field.setAccessible(true);
				field.set(null, capability);
			} catch (IllegalAccessException e) {
				throw new IllegalStateException("Could not inject capability into " + field, e);
			}
		}
	}

	public Capability<?> get(Class<?> type) { return byType.get(type); }

	public java.util.Set<String> getNames() { return new java.util.TreeSet<>(providers.keySet()); }
}
