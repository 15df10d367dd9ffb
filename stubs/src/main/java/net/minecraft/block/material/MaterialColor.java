// Plain stand-in for Minecraft 1.16.5 / Forge 36, written for the soulbound mod; not the game's code.
package net.minecraft.block.material;

public class MaterialColor {
	public static final MaterialColor field_151647_F = new MaterialColor(25, 0x191919);

	public final int field_76290_q;
	public final int field_76291_p;

	/**
	 * Registers nothing by index, unlike the game's colors.
	 */
	public MaterialColor(int index, int color) {
		this.field_76290_q = color;
		this.field_76291_p = index;
	}
}
