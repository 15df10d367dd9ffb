// Plain stand-in for Minecraft 1.16.5 / Forge 36, written for the soulbound mod; not the game's code.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.RegistryKey;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;

/** The integrated server: the overworld, the nether and the end, and the players logged in. */
public class MinecraftServer {
	private final Map<RegistryKey<World>, ServerWorld> worlds = new LinkedHashMap<>();
	private final List<ServerPlayerEntity> players = new ArrayList<>();

	public MinecraftServer() {
		for (RegistryKey<World> key : List.of(World.field_234918_g_, World.field_234919_h_, World.field_234920_i_)) {
			worlds.put(key, new ServerWorld(this, key));
		}
	}

	public ServerWorld func_71218_a(RegistryKey<World> key) { return worlds.get(key); }
	public ServerWorld func_241755_D_() { return worlds.get(World.field_234918_g_); }
	public Iterable<ServerWorld> func_212370_w() { return worlds.values(); }

	/**
	 * The game keeps players in its PlayerList, but this returns the server's own list, which
	 * getPlayer searches.
	 */
	public List<ServerPlayerEntity> getPlayers() { return players; }

	public ServerPlayerEntity getPlayer(UUID id) {
		for (ServerPlayerEntity player : players) if (player.func_110124_au().equals(id)) return player;
		return null;
	}
}
