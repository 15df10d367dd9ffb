// Plain stand-in for Minecraft 1.16.5 / Forge 36, written for the soulbound mod; not the game's code.
package net.minecraft.block.material;

public class Material {
	public static final Material field_151579_a = new Material(false);
	public static final Material field_151576_e = new Material(true);

	private final boolean solid;

	/**
	 * Keeps only solidity, unlike the game's materials.
	 */
	public Material(boolean solid) { this.solid = solid; }

	public boolean func_76220_a() { return solid; }
}
