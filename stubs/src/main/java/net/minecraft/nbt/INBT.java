// Plain stand-in for Minecraft 1.16.5 / Forge 36, written for the soulbound mod; not the game's code.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public interface INBT {
	/** The tag's type id: 1 byte, 3 int, 4 long, 5 float, 6 double, 8 string, 9 list, 10 compound, 11 int array. */
	byte func_74732_a();

	INBT func_74737_b();

	void func_74734_a(DataOutput output) throws IOException;

	default String func_150285_a_() { return toString(); }

	/**
	 * Knows no short, byte array or long array ids; the game reads those, but here they raise
	 * IOException.
	 */
	static INBT read(byte id, DataInput input) throws IOException {
		switch (id) {
			case 1: return ByteNBT.func_229671_a_(input.readByte());
			case 3: return IntNBT.func_229692_a_(input.readInt());
			case 4: return LongNBT.func_229698_a_(input.readLong());
			case 5: return FloatNBT.func_229689_a_(input.readFloat());
			case 6: return DoubleNBT.func_229684_a_(input.readDouble());
			case 8: return StringNBT.func_229705_a_(input.readUTF());
			case 9: return ListNBT.readList(input);
			case 10: return CompoundNBT.readCompound(input);
			case 11: {
				int[] values = new int[input.readInt()];
				for (int i = 0; i < values.length; i++) values[i] = input.readInt();
				return new IntArrayNBT(values);
			}
			default: throw new IOException("Unknown NBT tag id " + id);
		}
	}
}
