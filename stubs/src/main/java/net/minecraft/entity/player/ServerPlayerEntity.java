// Plain stand-in for Minecraft 1.16.5 / Forge 36, written for the soulbound mod; not the game's code.
package net.minecraft.entity.player;

import java.util.UUID;

import net.minecraft.client.Minecraft;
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

	/** The server's tick for the player: a menu the player can no longer use is closed. */
	public void func_70071_h_() {
		if (field_71070_bA != null && !field_71070_bA.func_75145_c(this)) func_71053_j();
	}

	/** Closes the open menu here and the screen on the player's client. */
	public void func_71053_j() {
		if (field_71070_bA != null) field_71070_bA.func_75134_a(this);
		// The game falls back to the player's own inventory menu rather than null, and tells the
		// client by packet.
		field_71070_bA = null;
		Minecraft client = Minecraft.func_71410_x();
		if (client != null && client.field_71439_g != null && client.field_71439_g.func_110124_au().equals(func_110124_au())) {
			client.field_71439_g.field_71070_bA = null;
			client.func_147108_a(null);
		}
	}

	public int func_71117_bO() {
		currentWindowId = currentWindowId % 100 + 1;
		return currentWindowId;
	}
}
