// Plain stand-in for Minecraft 1.16.5 / Forge 36, written for the soulbound mod; not the game's code.
package net.minecraft.world.gen.feature;

import net.minecraft.block.BlockState;
import net.minecraft.world.gen.feature.template.RuleTest;
import net.minecraft.world.gen.feature.template.TagMatchRuleTest;

public class OreFeatureConfig implements IFeatureConfig {
	public final RuleTest field_240296_a_;
	public final BlockState field_202444_d;
	public final int field_202443_c;

	public OreFeatureConfig(RuleTest target, BlockState state, int size) {
		this.field_240296_a_ = target;
		this.field_202444_d = state;
		this.field_202443_c = size;
	}

	public static final class FillerBlockType {
		public static final RuleTest field_241882_a = new TagMatchRuleTest("base_stone_overworld");
		public static final RuleTest field_241883_b = new TagMatchRuleTest("base_stone_nether");
	}
}
