// Plain stand-in for Minecraft 1.16.5 / Forge 36, written for the soulbound mod; not the game's code.
package net.minecraft.world.server;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RegistryKey;
import net.minecraft.util.math.ChunkPos;
import net.minecraft.world.World;
import net.minecraft.world.chunk.Chunk;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.world.ChunkEvent;

public class ServerWorld extends World {
	private final MinecraftServer server;

	public ServerWorld(MinecraftServer server, RegistryKey<World> dimension) {
		super(dimension, false);
		this.server = server;
	}

	public MinecraftServer func_73046_m() { return server; }

	public Entity func_217461_a(UUID id) {
		for (Entity entity : loadedEntities()) if (entity.func_110124_au().equals(id)) return entity;
		return null;
	}

	public boolean func_217470_d(Entity entity) { return func_217376_c(entity); }

	/** Forcing a chunk loads it; the stand-in keeps no forced set beyond that. */
	public boolean func_217458_b(int chunkX, int chunkZ, boolean add) {
		// The add flag is ignored, so releasing a force leaves the chunk loaded, where the game
		// would let it unload.
		loadChunk(new ChunkPos(chunkX, chunkZ));
		return true;
	}

	/** Posts ChunkEvent.Unload, then keeps the chunk's entities out of reach until it is read again. */
	public void unloadChunk(ChunkPos pos) {
		MinecraftForge.EVENT_BUS.post(new ChunkEvent.Unload(new Chunk(this, pos)));
		markChunkUnloaded(pos);
	}

	public List<ServerPlayerEntity> getServerPlayers() {
		List<ServerPlayerEntity> players = new ArrayList<>();
		for (PlayerEntity player : func_217369_A()) if (player instanceof ServerPlayerEntity) players.add((ServerPlayerEntity) player);
		return players;
	}
}
