// Plain stand-in for Minecraft 1.16.5 / Forge 36, written for the soulbound mod; not the game's code.
package net.minecraft.util;

public class ResourceLocation implements Comparable<ResourceLocation> {
	private final String namespace;
	private final String path;

	public ResourceLocation(String location) {
		// Text starting with a colon keeps an empty namespace here, whereas the game uses
		// minecraft then.
		this(location.indexOf(':') >= 0 ? location.substring(0, location.indexOf(':')) : "minecraft", location.substring(location.indexOf(':') + 1));
	}

	public ResourceLocation(String namespace, String path) {
		this.namespace = namespace;
		this.path = path;
		if (!namespace.matches("[a-z0-9_.-]*")) throw new ResourceLocationException("Non [a-z0-9_.-] character in namespace of location: " + this);
		if (!path.matches("[a-z0-9/._-]*")) throw new ResourceLocationException("Non [a-z0-9/._-] character in path of location: " + this);
	}

	/** The id the text names, or null where it is not a valid id. */
	public static ResourceLocation func_208304_a(String location) {
		try {
			return new ResourceLocation(location);
		} catch (ResourceLocationException e) {
			return null;
		}
	}

	public String func_110624_b() { return namespace; }
	public String func_110623_a() { return path; }
	public String getNamespace() { return namespace; }
	public String getPath() { return path; }

	@Override public String toString() { return namespace + ":" + path; }
	@Override public boolean equals(Object o) {
		return o instanceof ResourceLocation && ((ResourceLocation) o).namespace.equals(namespace) && ((ResourceLocation) o).path.equals(path);
	}
	@Override public int hashCode() { return 31 * namespace.hashCode() + path.hashCode(); }
	/**
	 * Orders by full text, whereas the game compares paths first.
	 */
	@Override public int compareTo(ResourceLocation o) { return toString().compareTo(o.toString()); }
}
