// Plain stand-in for Minecraft 1.16.5 / Forge 36, written for the soulbound mod; not the game's code.
package net.minecraft.util.math.shapes;

public class VoxelShape {
	/**
	 * This shape holds only an empty flag and no boxes, unlike the game's shapes.
	 */
	private final boolean empty;

	VoxelShape(boolean empty) { this.empty = empty; }

	public boolean func_197766_b() { return empty; }
}
