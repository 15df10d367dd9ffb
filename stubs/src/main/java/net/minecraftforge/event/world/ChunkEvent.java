// Plain stand-in for Minecraft 1.16.5 / Forge 36, written for the soulbound mod; not the game's code.
package net.minecraftforge.event.world;

import net.minecraft.world.IWorld;
import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.chunk.IChunk;
import net.minecraftforge.eventbus.api.Event;

public class ChunkEvent extends Event {
	private final Chunk chunk;

	public ChunkEvent(Chunk chunk) { this.chunk = chunk; }

	public IChunk getChunk() { return chunk; }
	public IWorld getWorld() { return chunk.func_177412_p(); }

	public static class Unload extends ChunkEvent {
		public Unload(Chunk chunk) { super(chunk); }
	}
}
