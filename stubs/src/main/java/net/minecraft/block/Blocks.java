// Plain stand-in for Minecraft 1.16.5 / Forge 36, written for the soulbound mod; not the game's code.
package net.minecraft.block;

import net.minecraft.block.material.Material;

/** The vanilla blocks the mod names; the host registers them under their minecraft: names. */
public class Blocks {
	/**
	 * Unlike the game's, these get no map color and none requires a tool.
	 */
	public static final Block field_150350_a = new Block(AbstractBlock.Properties.func_200945_a(Material.field_151579_a).func_200942_a());
	public static final Block field_150348_b = new Block(AbstractBlock.Properties.func_200945_a(Material.field_151576_e).func_200948_a(1.5F, 6.0F));
	public static final Block field_150424_aL = new Block(AbstractBlock.Properties.func_200945_a(Material.field_151576_e).func_200948_a(0.4F, 0.4F));
	public static final Block field_235406_np_ = new Block(AbstractBlock.Properties.func_200945_a(Material.field_151576_e).func_200948_a(1.5F, 6.0F));
	public static final Block field_150377_bs = new Block(AbstractBlock.Properties.func_200945_a(Material.field_151576_e).func_200948_a(3.0F, 9.0F));
}
