// Plain stand-in for Minecraft 1.16.5 / Forge 36, written for the soulbound mod; not the game's code.
package net.minecraft.block;

import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.shapes.VoxelShape;
import net.minecraft.world.IBlockReader;

public class BlockState {
	private final Block block;

	/**
	 * Carries no property values, unlike the game's block states.
	 */
	public BlockState(Block block) { this.block = block; }

	public Block func_177230_c() { return block; }

	public VoxelShape func_196952_d(IBlockReader world, BlockPos pos) { return block.func_220071_b(this, world, pos); }

	@Override public String toString() { return "Block{" + block.getRegistryName() + "}"; }
}
