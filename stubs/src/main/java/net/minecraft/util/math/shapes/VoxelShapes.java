// Plain stand-in for Minecraft 1.16.5 / Forge 36, written for the soulbound mod; not the game's code.
package net.minecraft.util.math.shapes;

public class VoxelShapes {
	private static final VoxelShape EMPTY = new VoxelShape(true);
	private static final VoxelShape FULL_CUBE = new VoxelShape(false);

	public static VoxelShape func_197880_a() { return EMPTY; }
	public static VoxelShape func_197868_b() { return FULL_CUBE; }
}
