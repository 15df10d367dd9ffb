// Plain stand-in for Minecraft 1.16.5 / Forge 36, written for the soulbound mod; not the game's code.
package net.minecraft.entity.player;

import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.server.ServerWorld;

public class ServerPlayerEntity extends PlayerEntity {
	public final MinecraftServer field_71133_b;
	private boolean disconnected;
	private int currentWindowId;

	public ServerPlayerEntity(MinecraftServer server, ServerWorld world, UUID id, String name) {
		super(world, id, name);
		this.field_71133_b = server;
	}

	public ServerWorld func_71121_q() { return (ServerWorld) field_70170_p; }

	public boolean func_193105_t() { return disconnected; }
	public void setDisconnected(boolean value) { disconnected = value; }

	public int func_71117_bO() {
		currentWindowId = currentWindowId % 100 + 1;
		return currentWindowId;
	}
}
