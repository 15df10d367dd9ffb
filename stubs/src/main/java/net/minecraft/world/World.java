// Plain stand-in for Minecraft 1.16.5 / Forge 36, written for the soulbound mod; not the game's code.
package net.minecraft.world;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import net.minecraft.block.BlockState;
import net.minecraft.block.Blocks;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.RegistryKey;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvent;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.ChunkPos;
import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.chunk.IChunk;
import net.minecraftforge.common.capabilities.CapabilityProvider;

public abstract class World extends CapabilityProvider<World> implements IWorld {
	public static final RegistryKey<World> field_234918_g_ = RegistryKey.func_240903_a_(null, new ResourceLocation("overworld"));
	public static final RegistryKey<World> field_234919_h_ = RegistryKey.func_240903_a_(null, new ResourceLocation("the_nether"));
	public static final RegistryKey<World> field_234920_i_ = RegistryKey.func_240903_a_(null, new ResourceLocation("the_end"));

	public final boolean field_72995_K;
	public final Random field_73012_v = new Random();
	private final RegistryKey<World> dimension;
	/** Every entity added and not removed, in loaded chunks or not. */
	private final List<Entity> entities = new ArrayList<>();
	private final Set<ChunkPos> unloadedChunks = new HashSet<>();
	private final Map<BlockPos, BlockState> blocks = new HashMap<>();

	protected World(RegistryKey<World> dimension, boolean isRemote) {
		super(World.class);
		this.dimension = dimension;
		this.field_72995_K = isRemote;
		gatherCapabilities();
	}

	public RegistryKey<World> func_234923_W_() { return dimension; }

	@Override public boolean func_201670_d() { return field_72995_K; }

	protected List<Entity> storedEntities() {
		entities.removeIf(entity -> entity.field_70128_L);
		return entities;
	}

	/** The entities the world can reach now: those in loaded chunks. */
	protected List<Entity> loadedEntities() {
		List<Entity> loaded = new ArrayList<>();
		for (Entity entity : storedEntities()) {
			if (!unloadedChunks.contains(new ChunkPos(entity.func_233580_cy_()))) loaded.add(entity);
		}
		return loaded;
	}

	public boolean func_217376_c(Entity entity) {
		if (entity.field_70128_L) return false;
		entity.field_70170_p = this;
		// No Forge join event is posted here, so no listener can cancel the add as it can in the
		// game.
		if (!storedEntities().contains(entity)) entities.add(entity);
		return true;
	}

	public Entity func_73045_a(int id) {
		for (Entity entity : loadedEntities()) if (entity.func_145782_y() == id) return entity;
		return null;
	}

	@Override
	public PlayerEntity func_217371_b(UUID id) {
		for (Entity entity : storedEntities()) {
			if (entity instanceof PlayerEntity && entity.func_110124_au().equals(id)) return (PlayerEntity) entity;
		}
		return null;
	}

	public List<PlayerEntity> func_217369_A() {
		List<PlayerEntity> players = new ArrayList<>();
		for (Entity entity : storedEntities()) if (entity instanceof PlayerEntity) players.add((PlayerEntity) entity);
		return players;
	}

	@Override
	public List<Entity> func_72839_b(Entity except, AxisAlignedBB box) {
		List<Entity> found = new ArrayList<>();
		for (Entity entity : loadedEntities()) {
			if (entity != except && entity.func_174813_aQ().func_72326_a(box)) found.add(entity);
		}
		return found;
	}

	/**
	 * The body is empty, so this plays nothing and tells no one. The game would send the sound to
	 * players near the point.
	 */
	public void func_184148_a(PlayerEntity player, double x, double y, double z, SoundEvent sound, SoundCategory category, float volume, float pitch) {}

	@Override
	public BlockState func_180495_p(BlockPos pos) { return blocks.getOrDefault(pos, Blocks.field_150350_a.func_176223_P()); }

	/**
	 * This only stores the state and always reports a change, even for an equal state. The game's
	 * setBlockState returns false when nothing changed and runs neighbor updates and lighting,
	 * none of which happens here.
	 */
	public boolean func_175656_a(BlockPos pos, BlockState state) {
		blocks.put(pos, state);
		return true;
	}

	/** Reads the chunk in again if it was unloaded, so its entities are found once more. */
	public IChunk func_217349_x(BlockPos pos) {
		ChunkPos chunkPos = new ChunkPos(pos);
		unloadedChunks.remove(chunkPos);
		return new Chunk(this, chunkPos);
	}

	public boolean isChunkLoaded(ChunkPos pos) { return !unloadedChunks.contains(pos); }

	protected void loadChunk(ChunkPos pos) { unloadedChunks.remove(pos); }

	protected void markChunkUnloaded(ChunkPos pos) { unloadedChunks.add(pos); }

	/** Every stored entity standing in the chunk, loaded or not. */
	public List<Entity> getEntitiesInChunk(ChunkPos pos) {
		List<Entity> found = new ArrayList<>();
		for (Entity entity : storedEntities()) if (new ChunkPos(entity.func_233580_cy_()).equals(pos)) found.add(entity);
		return found;
	}
}
