// Plain stand-in for Minecraft 1.16.5 / Forge 36, written for the soulbound mod; not the game's code.
package net.minecraftforge.fml.network.simple;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.PacketBuffer;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.network.NetworkDirection;
import net.minecraftforge.fml.network.NetworkEvent;
import net.minecraftforge.fml.network.NetworkHooks;
import net.minecraftforge.fml.network.PacketDistributor;
import net.minecraftforge.fml.server.ServerLifecycleHooks;

/** A loopback channel: a message is encoded, decoded and handled on the other side at once. */
public class SimpleChannel {
	private static final class Message<M> {
		final int index;
		final BiConsumer<M, PacketBuffer> encoder;
		final Function<PacketBuffer, M> decoder;
		final BiConsumer<M, Supplier<NetworkEvent.Context>> handler;

		Message(int index, BiConsumer<M, PacketBuffer> encoder, Function<PacketBuffer, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
			this.index = index;
			this.encoder = encoder;
			this.decoder = decoder;
			this.handler = handler;
		}
	}

	private final ResourceLocation name;
	private final Map<Class<?>, Message<?>> byType = new LinkedHashMap<>();
	private final Map<Integer, Message<?>> byIndex = new LinkedHashMap<>();

	public SimpleChannel(ResourceLocation name) { this.name = name; }

	public ResourceLocation getName() { return name; }

	public <M> void registerMessage(int index, Class<M> messageType, BiConsumer<M, PacketBuffer> encoder, Function<PacketBuffer, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
		if (byIndex.containsKey(index)) throw new IllegalArgumentException("Discriminator " + index + " is already registered on " + name);
		Message<M> message = new Message<>(index, encoder, decoder, handler);
		byType.put(messageType, message);
		byIndex.put(index, message);
	}

	public boolean isRegistered(int index) { return byIndex.containsKey(index); }

	public java.util.Set<Integer> getMessageIndices() { return java.util.Collections.unmodifiableSet(byIndex.keySet()); }

	@SuppressWarnings("unchecked")
	private <M> void deliver(M msg, NetworkEvent.Context context) {
		Message<M> message = (Message<M>) byType.get(msg.getClass());
		if (message == null) throw new IllegalArgumentException("Message " + msg.getClass() + " is not registered on " + name);
		PacketBuffer buffer = new PacketBuffer();
		buffer.writeInt(message.index);
		message.encoder.accept(msg, buffer);
		Message<M> received = (Message<M>) byIndex.get(buffer.readInt());
		M decoded = received.decoder.apply(buffer);
		// The handler runs inside the send call on the caller's thread, where Forge hands a packet
		// to its handler on the network thread once it arrives.
		received.handler.accept(decoded, () -> context);
		NetworkHooks.syncOpenContainer();
	}

	/** Sent by the client's player; the server handles it with that player as the sender. */
	public <M> void sendToServer(M msg) {
		ServerPlayerEntity sender = ServerLifecycleHooks.getCurrentServer().getPlayer(Minecraft.func_71410_x().field_71439_g.func_110124_au());
		deliver(msg, new NetworkEvent.Context(NetworkDirection.PLAY_TO_SERVER, sender));
	}

	/** Only the client's own player receives; the stand-in runs one client. */
	public <M> void send(PacketDistributor.PacketTarget target, M msg) {
		Minecraft client = Minecraft.func_71410_x();
		// A target other than the client's own player gets nothing here, where Forge sends to
		// whatever player the target names.
		if (client == null || client.field_71439_g == null || !(target.getTarget() instanceof ServerPlayerEntity)
				|| !((ServerPlayerEntity) target.getTarget()).func_110124_au().equals(client.field_71439_g.func_110124_au())) return;
		deliver(msg, new NetworkEvent.Context(NetworkDirection.PLAY_TO_CLIENT, null));
	}
}
