// Plain stand-in for Minecraft 1.16.5 / Forge 36, written for the soulbound mod; not the game's code.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class CompoundNBT implements INBT {
	/**
	 * Keeps insertion order, so iteration and the written bytes follow the order of puts; the
	 * game's compound uses a HashMap with no set order.
	 */
	private final Map<String, INBT> tags = new LinkedHashMap<>();

	@Override public byte func_74732_a() { return 10; }

	@Override public CompoundNBT func_74737_b() {
		CompoundNBT copy = new CompoundNBT();
		for (Map.Entry<String, INBT> entry : tags.entrySet()) copy.tags.put(entry.getKey(), entry.getValue().func_74737_b());
		return copy;
	}

	public Set<String> func_150296_c() { return tags.keySet(); }
	public int func_186856_d() { return tags.size(); }
	public boolean isEmpty() { return tags.isEmpty(); }

	/**
	 * Stores a null value, whereas the game's put throws IllegalArgumentException for one.
	 */
	public INBT func_218657_a(String key, INBT value) { return tags.put(key, value); }
	public void func_74757_a(String key, boolean value) { tags.put(key, ByteNBT.func_229671_a_((byte) (value ? 1 : 0))); }
	public void func_74774_a(String key, byte value) { tags.put(key, ByteNBT.func_229671_a_(value)); }
	public void func_74768_a(String key, int value) { tags.put(key, IntNBT.func_229692_a_(value)); }
	public void func_74772_a(String key, long value) { tags.put(key, LongNBT.func_229698_a_(value)); }
	public void func_74776_a(String key, float value) { tags.put(key, FloatNBT.func_229689_a_(value)); }
	public void func_74780_a(String key, double value) { tags.put(key, DoubleNBT.func_229684_a_(value)); }
	public void func_74778_a(String key, String value) { tags.put(key, StringNBT.func_229705_a_(value)); }

	/** UUIDs are kept as an int array of four. */
	public void func_186854_a(String key, UUID value) {
		long most = value.getMostSignificantBits();
		long least = value.getLeastSignificantBits();
		tags.put(key, new IntArrayNBT(new int[] {(int) (most >> 32), (int) most, (int) (least >> 32), (int) least}));
	}

	public UUID func_186857_a(String key) {
		INBT tag = tags.get(key);
		if (!(tag instanceof IntArrayNBT) || ((IntArrayNBT) tag).func_150302_c().length != 4) {
			throw new IllegalArgumentException("Expected UUID-Array to be of length 4");
		}
		int[] v = ((IntArrayNBT) tag).func_150302_c();
		return new UUID((long) v[0] << 32 | v[1] & 0xFFFFFFFFL, (long) v[2] << 32 | v[3] & 0xFFFFFFFFL);
	}

	public boolean func_186855_b(String key) {
		INBT tag = tags.get(key);
		return tag instanceof IntArrayNBT && ((IntArrayNBT) tag).func_150302_c().length == 4;
	}

	public INBT func_74781_a(String key) { return tags.get(key); }

	public byte func_150299_b(String key) {
		INBT tag = tags.get(key);
		return tag == null ? 0 : tag.func_74732_a();
	}

	public boolean func_74764_b(String key) { return tags.containsKey(key); }

	/** 99 matches any number type. */
	public boolean func_150297_b(String key, int type) {
		int id = func_150299_b(key);
		if (id == type) return true;
		return type == 99 && id >= 1 && id <= 6;
	}

	private NumberNBT number(String key) {
		INBT tag = tags.get(key);
		return tag instanceof NumberNBT ? (NumberNBT) tag : null;
	}

	public byte func_74771_c(String key) { NumberNBT n = number(key); return n == null ? 0 : n.func_150290_f(); }
	public int func_74762_e(String key) { NumberNBT n = number(key); return n == null ? 0 : n.func_150287_d(); }
	public long func_74763_f(String key) { NumberNBT n = number(key); return n == null ? 0L : n.func_150291_c(); }
	public float func_74760_g(String key) { NumberNBT n = number(key); return n == null ? 0.0F : n.func_150288_h(); }
	public double func_74769_h(String key) { NumberNBT n = number(key); return n == null ? 0.0D : n.func_150286_g(); }
	public boolean func_74767_n(String key) { return func_74771_c(key) != 0; }

	public String func_74779_i(String key) {
		INBT tag = tags.get(key);
		return tag instanceof StringNBT ? tag.func_150285_a_() : "";
	}

	public CompoundNBT func_74775_l(String key) {
		INBT tag = tags.get(key);
		return tag instanceof CompoundNBT ? (CompoundNBT) tag : new CompoundNBT();
	}

	/**
	 * Ignores the type. The game returns a new empty list unless the stored list is empty or holds
	 * that type.
	 */
	public ListNBT func_150295_c(String key, int type) {
		INBT tag = tags.get(key);
		return tag instanceof ListNBT ? (ListNBT) tag : new ListNBT();
	}

	public void func_82580_o(String key) { tags.remove(key); }

	/** Puts every tag of the other compound in this one, merging nested compounds. */
	public CompoundNBT func_197643_a(CompoundNBT other) {
		for (Map.Entry<String, INBT> entry : other.tags.entrySet()) {
			INBT value = entry.getValue();
			if (value instanceof CompoundNBT && tags.get(entry.getKey()) instanceof CompoundNBT) {
				((CompoundNBT) tags.get(entry.getKey())).func_197643_a((CompoundNBT) value);
			} else {
				tags.put(entry.getKey(), value.func_74737_b());
			}
		}
		return this;
	}

	@Override public void func_74734_a(DataOutput output) throws IOException {
		for (Map.Entry<String, INBT> entry : tags.entrySet()) {
			output.writeByte(entry.getValue().func_74732_a());
			output.writeUTF(entry.getKey());
			entry.getValue().func_74734_a(output);
		}
		output.writeByte(0);
	}

	/**
	 * Reads with no depth or size limit, whereas the game's reader counts bytes and rejects
	 * nesting deeper than 512.
	 */
	static CompoundNBT readCompound(DataInput input) throws IOException {
		CompoundNBT compound = new CompoundNBT();
		byte id;
		while ((id = input.readByte()) != 0) {
			String key = input.readUTF();
			compound.tags.put(key, INBT.read(id, input));
		}
		return compound;
	}

	@Override public boolean equals(Object o) { return o instanceof CompoundNBT && ((CompoundNBT) o).tags.equals(tags); }
	@Override public int hashCode() { return tags.hashCode(); }
	@Override public String toString() { return tags.toString(); }
}
