// Plain stand-in for Minecraft 1.16.5 / Forge 36, written for the soulbound mod; not the game's code.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class CompressedStreamTools {
	public static CompoundNBT func_74794_a(DataInput input) throws IOException {
		return CompoundNBT.readCompound(input);
	}

	/**
	 * Writes no root header, whereas the game's writer first puts type 10 and an empty name, which
	 * its reader expects.
	 */
	public static void func_74800_a(CompoundNBT compound, DataOutput output) throws IOException {
		compound.func_74734_a(output);
	}
}
