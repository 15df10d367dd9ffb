// Plain stand-in for Minecraft 1.16.5 / Forge 36, written for the soulbound mod; not the game's code.
package net.minecraft.block;

import java.util.Random;

import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

public class OreBlock extends Block {
	private static final Random RANDOM = new Random();

	public OreBlock(AbstractBlock.Properties properties) { super(properties); }

	protected int func_220281_a(Random random) { return 0; }

	/** The experience a broken ore drops: none with silk touch. */
	public int getExpDrop(BlockState state, World world, BlockPos pos, int fortune, int silktouch) {
		return silktouch == 0 ? func_220281_a(RANDOM) : 0;
	}
}
