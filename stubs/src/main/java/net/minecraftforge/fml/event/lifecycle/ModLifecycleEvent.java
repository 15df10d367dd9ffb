// Plain stand-in for Minecraft 1.16.5 / Forge 36, written for the soulbound mod; not the game's code.
package net.minecraftforge.fml.event.lifecycle;

import java.util.concurrent.CompletableFuture;

import net.minecraftforge.eventbus.api.Event;

public class ModLifecycleEvent extends Event {
	public CompletableFuture<Void> enqueueWork(Runnable work) {
		// The work runs at once here, where Forge queues it for the main thread.
		work.run();
		return CompletableFuture.completedFuture(null);
	}
}
