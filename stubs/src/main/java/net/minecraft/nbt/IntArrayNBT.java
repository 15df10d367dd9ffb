// Plain stand-in for Minecraft 1.16.5 / Forge 36, written for the soulbound mod; not the game's code.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;

public class IntArrayNBT implements INBT {
	private final int[] values;

	public IntArrayNBT(int[] values) { this.values = values; }

	public int[] func_150302_c() { return values; }

	@Override public byte func_74732_a() { return 11; }
	@Override public INBT func_74737_b() { return new IntArrayNBT(values.clone()); }
	@Override public void func_74734_a(DataOutput output) throws IOException {
		output.writeInt(values.length);
		for (int value : values) output.writeInt(value);
	}
	@Override public boolean equals(Object o) { return o instanceof IntArrayNBT && Arrays.equals(((IntArrayNBT) o).values, values); }
	@Override public int hashCode() { return Arrays.hashCode(values); }
	/**
	 * Prints [1, 2], whereas the game prints an int array tag as [I;1,2].
	 */
	@Override public String toString() { return Arrays.toString(values); }
}
