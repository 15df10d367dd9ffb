// Plain stand-in for Minecraft 1.16.5 / Forge 36, written for the soulbound mod; not the game's code.
package net.minecraft.network;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.UUID;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.CompressedStreamTools;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraftforge.registries.ForgeRegistries;

/** A byte buffer read in the order it was written. */
public class PacketBuffer {
	private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	private final DataOutputStream out = new DataOutputStream(bytes);
	private int readerIndex;

	private DataInputStream in() {
		byte[] data = bytes.toByteArray();
		return new DataInputStream(new ByteArrayInputStream(data, readerIndex, data.length - readerIndex));
	}

	private interface Read<T> { T read(DataInputStream in) throws IOException; }
	private interface Write { void write() throws IOException; }

	private <T> T read(Read<T> reader) {
		try {
			DataInputStream in = in();
			int before = in.available();
			T value = reader.read(in);
			readerIndex += before - in.available();
			return value;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private PacketBuffer write(Write writer) {
		try {
			writer.write();
			return this;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public int readableBytes() { return bytes.size() - readerIndex; }

	public PacketBuffer writeInt(int value) { return write(() -> out.writeInt(value)); }
	public int readInt() { return read(DataInputStream::readInt); }
	public PacketBuffer writeBoolean(boolean value) { return write(() -> out.writeBoolean(value)); }
	public boolean readBoolean() { return read(DataInputStream::readBoolean); }
	/**
	 * Uses writeUTF's two-byte length, whereas the game writes a VarInt length and then UTF-8
	 * bytes.
	 */
	public PacketBuffer func_180714_a(String value) { return write(() -> out.writeUTF(value)); }
	public String func_218666_n() { return read(in -> in.readUTF()); }

	public PacketBuffer func_179252_a(UUID id) {
		return write(() -> {
			out.writeLong(id.getMostSignificantBits());
			out.writeLong(id.getLeastSignificantBits());
		});
	}

	public UUID func_179253_g() { return read(in -> new UUID(in.readLong(), in.readLong())); }

	/**
	 * Writes three ints, whereas the game packs the position into one long.
	 */
	public PacketBuffer func_179255_a(BlockPos pos) {
		return write(() -> {
			out.writeInt(pos.func_177958_n());
			out.writeInt(pos.func_177956_o());
			out.writeInt(pos.func_177952_p());
		});
	}

	public BlockPos func_179259_c() { return read(in -> new BlockPos(in.readInt(), in.readInt(), in.readInt())); }

	/**
	 * Flags null with a boolean, whereas the game writes one zero byte for null.
	 */
	public PacketBuffer func_150786_a(CompoundNBT nbt) {
		return write(() -> {
			out.writeBoolean(nbt != null);
			if (nbt != null) CompressedStreamTools.func_74800_a(nbt, out);
		});
	}

	public CompoundNBT func_150793_b() { return read(in -> in.readBoolean() ? CompressedStreamTools.func_74794_a(in) : null); }

	/** Writes the item, the count and the item's share tag. */
	public PacketBuffer func_150788_a(ItemStack stack) {
		writeBoolean(!stack.func_190926_b());
		if (stack.func_190926_b()) return this;
		// Sends the name and an int count here, whereas the game sends the numeric id and a byte
		// count.
		func_180714_a(stack.func_77973_b().getRegistryName().toString());
		writeInt(stack.func_190916_E());
		return func_150786_a(stack.func_77973_b().getShareTag(stack));
	}

	/** Reads a stack and hands its tag to the item's readShareTag. */
	public ItemStack func_150791_c() {
		if (!readBoolean()) return ItemStack.field_190927_a;
		Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(func_218666_n()));
		ItemStack stack = new ItemStack(item, readInt());
		item.readShareTag(stack, func_150793_b());
		return stack;
	}
}
