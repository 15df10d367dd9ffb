// Plain stand-in for Minecraft 1.16.5 / Forge 36, written for the soulbound mod; not the game's code.
package net.minecraft.client.world;

import java.util.List;

import net.minecraft.entity.Entity;
import net.minecraft.util.RegistryKey;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.fml.server.ServerLifecycleHooks;

/** The client's view of a dimension: it sees the entities of the integrated server's world. */
public class ClientWorld extends World {
	public ClientWorld(RegistryKey<World> dimension) { super(dimension, true); }

	/**
	 * Needs a running server; Minecraft's client world holds its own copies of entities.
	 */
	private ServerWorld serverWorld() { return ServerLifecycleHooks.getCurrentServer().func_71218_a(func_234923_W_()); }

	@Override public Entity func_73045_a(int id) { return serverWorld().func_73045_a(id); }

	@Override public List<Entity> func_72839_b(Entity except, AxisAlignedBB box) { return serverWorld().func_72839_b(except, box); }
}
