// Plain stand-in for Minecraft 1.16.5 / Forge 36, written for the soulbound mod; not the game's code.
package net.minecraft.world.gen.feature.template;

import java.util.Random;

import net.minecraft.block.BlockState;
import net.minecraft.block.Blocks;

/** Matches the blocks of a block tag; the stand-in's base_stone_overworld holds stone only. */
public class TagMatchRuleTest extends RuleTest {
	private final String tag;

	public TagMatchRuleTest(String tag) { this.tag = tag; }

	public String getTag() { return tag; }

	@Override public boolean func_215181_a(BlockState state, Random random) {
		if (tag.equals("base_stone_overworld")) return state.func_177230_c() == Blocks.field_150348_b;
		// This tag matches netherrack only. The game's tag adds basalt and blackstone.
		if (tag.equals("base_stone_nether")) return state.func_177230_c() == Blocks.field_150424_aL;
		return false;
	}
}
