// Plain stand-in for Minecraft 1.16.5 / Forge 36, written for the soulbound mod; not the game's code.
package net.minecraftforge.fml.network;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.network.simple.SimpleChannel;

public class NetworkRegistry {
	private static final Map<ResourceLocation, SimpleChannel> CHANNELS = new LinkedHashMap<>();

	/** The client and server both run here, so each side must accept the version the channel itself offers. */
	public static SimpleChannel newSimpleChannel(ResourceLocation name, Supplier<String> networkProtocolVersion, Predicate<String> clientAcceptedVersions, Predicate<String> serverAcceptedVersions) {
		String version = networkProtocolVersion.get();
		// A channel that refuses its own version fails here as it is created, where Forge compares
		// versions only with the other side during the handshake.
		if (!clientAcceptedVersions.test(version) || !serverAcceptedVersions.test(version)) {
			throw new IllegalStateException("Channel " + name + " refuses its own protocol version " + version);
		}
		if (CHANNELS.containsKey(name)) throw new IllegalArgumentException("Network channel " + name + " already registered.");
		SimpleChannel channel = new SimpleChannel(name);
		CHANNELS.put(name, channel);
		return channel;
	}

	public static SimpleChannel getChannel(ResourceLocation name) { return CHANNELS.get(name); }

	public static Map<ResourceLocation, SimpleChannel> getChannels() { return java.util.Collections.unmodifiableMap(CHANNELS); }
}
