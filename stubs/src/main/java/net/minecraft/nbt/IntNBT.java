// Plain stand-in for Minecraft 1.16.5 / Forge 36, written for the soulbound mod; not the game's code.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class IntNBT extends NumberNBT {
	private final int value;

	private IntNBT(int value) { this.value = value; }

	/**
	 * Always makes a new tag, whereas the game returns cached instances for values from -128 to
	 * 1024.
	 */
	public static IntNBT func_229692_a_(int value) { return new IntNBT(value); }

	@Override public byte func_74732_a() { return 3; }
	@Override public INBT func_74737_b() { return this; }
	@Override public void func_74734_a(DataOutput output) throws IOException { output.writeInt(value); }
	@Override public long func_150291_c() { return (long) value; }
	@Override public int func_150287_d() { return (int) value; }
	@Override public double func_150286_g() { return value; }
	@Override public float func_150288_h() { return (float) value; }
	@Override public boolean equals(Object o) { return o instanceof IntNBT && ((IntNBT) o).value == value; }
	@Override public int hashCode() { return Double.hashCode(value); }
	@Override public String toString() { return String.valueOf(value); }
}
