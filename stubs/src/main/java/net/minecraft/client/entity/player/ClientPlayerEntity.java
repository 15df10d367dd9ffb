// Plain stand-in for Minecraft 1.16.5 / Forge 36, written for the soulbound mod; not the game's code.
package net.minecraft.client.entity.player;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.world.ClientWorld;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraftforge.fml.server.ServerLifecycleHooks;

public class ClientPlayerEntity extends PlayerEntity {
	private final Minecraft minecraft;

	public ClientPlayerEntity(Minecraft minecraft, ClientWorld world, UUID id, String name) {
		super(world, id, name);
		this.minecraft = minecraft;
	}

	/** Closes the screen and, on the server, the player's open container. */
	public void func_71053_j() {
		ServerPlayerEntity server = ServerLifecycleHooks.getCurrentServer().getPlayer(func_110124_au());
		if (server != null && server.field_71070_bA != null) {
			server.field_71070_bA.func_75134_a(server);
			server.field_71070_bA = null;
		}
		// Both sides end with no container open, where the game falls back to the player's own
		// inventory container.
		field_71070_bA = null;
		minecraft.func_147108_a(null);
	}
}
