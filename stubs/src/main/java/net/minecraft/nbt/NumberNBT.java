// Plain stand-in for Minecraft 1.16.5 / Forge 36, written for the soulbound mod; not the game's code.
package net.minecraft.nbt;

public abstract class NumberNBT implements INBT {
	public abstract long func_150291_c();
	public abstract int func_150287_d();
	public abstract double func_150286_g();
	public abstract float func_150288_h();
	public byte func_150290_f() { return (byte) func_150287_d(); }
}
