// Plain stand-in for Minecraft 1.16.5 / Forge 36, written for the soulbound mod; not the game's code.
package net.minecraft.util;

public class RegistryKey<T> {
	private final ResourceLocation registryName;
	private final ResourceLocation location;

	private RegistryKey(ResourceLocation registryName, ResourceLocation location) {
		this.registryName = registryName;
		this.location = location;
	}

	public static <T> RegistryKey<T> func_240903_a_(RegistryKey<?> parent, ResourceLocation location) {
		return new RegistryKey<>(parent == null ? new ResourceLocation("root") : parent.location, location);
	}

	public ResourceLocation func_240901_a_() { return location; }

	/**
	 * Equal by names, whereas the game interns keys and relies on identity.
	 */
	@Override public boolean equals(Object o) {
		return o instanceof RegistryKey && ((RegistryKey<?>) o).registryName.equals(registryName) && ((RegistryKey<?>) o).location.equals(location);
	}
	@Override public int hashCode() { return registryName.hashCode() * 31 + location.hashCode(); }
	@Override public String toString() { return "ResourceKey[" + registryName + " / " + location + "]"; }
}
