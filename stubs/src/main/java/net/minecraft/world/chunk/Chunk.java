// Plain stand-in for Minecraft 1.16.5 / Forge 36, written for the soulbound mod; not the game's code.
package net.minecraft.world.chunk;

import net.minecraft.entity.Entity;
import net.minecraft.util.ClassInheritanceMultiMap;
import net.minecraft.util.math.ChunkPos;
import net.minecraft.world.World;

public class Chunk implements IChunk {
	private final World world;
	private final ChunkPos pos;

	public Chunk(World world, ChunkPos pos) {
		this.world = world;
		this.pos = pos;
	}

	@Override public ChunkPos func_76632_l() { return pos; }
	public World func_177412_p() { return world; }

	/** The chunk's sixteen entity sections, one per 16 blocks of height. */
	@SuppressWarnings("unchecked")
	public ClassInheritanceMultiMap<Entity>[] func_177429_s() {
		// The sections are built anew on each call, so changes to them never reach the world,
		// unlike the game's live lists.
		ClassInheritanceMultiMap<Entity>[] sections = new ClassInheritanceMultiMap[16];
		for (int i = 0; i < sections.length; i++) sections[i] = new ClassInheritanceMultiMap<>(Entity.class);
		for (Entity entity : world.getEntitiesInChunk(pos)) {
			int section = Math.max(0, Math.min(15, entity.func_233580_cy_().func_177956_o() >> 4));
			sections[section].add(entity);
		}
		return sections;
	}
}
