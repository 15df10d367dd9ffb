// Plain stand-in for Minecraft 1.16.5 / Forge 36, written for the soulbound mod; not the game's code.
package net.minecraftforge.fml.network;

import java.util.concurrent.CompletableFuture;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraftforge.eventbus.api.Event;

public class NetworkEvent extends Event {
	public static class Context {
		private final NetworkDirection direction;
		private final ServerPlayerEntity sender;
		private boolean packetHandled;

		public Context(NetworkDirection direction, ServerPlayerEntity sender) {
			this.direction = direction;
			this.sender = sender;
		}

		public NetworkDirection getDirection() { return direction; }

		/** The player who sent a packet to the server; null on the client. */
		public ServerPlayerEntity getSender() { return sender; }

		public CompletableFuture<Void> enqueueWork(Runnable work) {
			// The work runs on the spot here, where Forge queues it for the main thread of the
			// receiving side.
			work.run();
			return CompletableFuture.completedFuture(null);
		}

		public void setPacketHandled(boolean handled) { packetHandled = handled; }
		public boolean getPacketHandled() { return packetHandled; }
	}
}
