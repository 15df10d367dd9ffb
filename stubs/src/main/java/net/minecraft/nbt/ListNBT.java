// Plain stand-in for Minecraft 1.16.5 / Forge 36, written for the soulbound mod; not the game's code.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Accepts tags of any type, whereas the game's list fixes its element type and rejects tags of
 * another.
 */
public class ListNBT extends ArrayList<INBT> implements INBT {
	@Override public byte func_74732_a() { return 9; }

	@Override public INBT func_74737_b() {
		ListNBT copy = new ListNBT();
		for (INBT tag : this) copy.add(tag.func_74737_b());
		return copy;
	}

	@Override public void func_74734_a(DataOutput output) throws IOException {
		output.writeByte(isEmpty() ? 0 : get(0).func_74732_a());
		output.writeInt(size());
		for (INBT tag : this) tag.func_74734_a(output);
	}

	public double func_150309_d(int index) {
		return index < size() && get(index) instanceof NumberNBT ? ((NumberNBT) get(index)).func_150286_g() : 0.0D;
	}

	static ListNBT readList(DataInput input) throws IOException {
		byte id = input.readByte();
		int size = input.readInt();
		ListNBT list = new ListNBT();
		for (int i = 0; i < size; i++) list.add(INBT.read(id, input));
		return list;
	}
}
