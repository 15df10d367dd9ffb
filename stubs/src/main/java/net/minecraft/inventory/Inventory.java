// Plain stand-in for Minecraft 1.16.5 / Forge 36, written for the soulbound mod; not the game's code.
package net.minecraft.inventory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.item.ItemStack;

public class Inventory implements IInventory {
	private final List<ItemStack> slots;

	public Inventory(int size) { slots = new ArrayList<>(Collections.nCopies(size, ItemStack.field_190927_a)); }

	@Override public int func_70302_i_() { return slots.size(); }
	@Override public ItemStack func_70301_a(int index) { return index >= 0 && index < slots.size() ? slots.get(index) : ItemStack.field_190927_a; }
	/**
	 * Neither trims the stack to the stack limit nor marks the inventory changed, as the game's
	 * Inventory does.
	 */
	@Override public void func_70299_a(int index, ItemStack stack) { slots.set(index, stack); }

	@Override public ItemStack func_70298_a(int index, int count) {
		ItemStack stack = func_70301_a(index);
		return stack.func_190926_b() || count <= 0 ? ItemStack.field_190927_a : stack.func_77979_a(count);
	}

	@Override public ItemStack func_70304_b(int index) {
		ItemStack stack = func_70301_a(index);
		slots.set(index, ItemStack.field_190927_a);
		return stack;
	}

	@Override public void func_174888_l() { Collections.fill(slots, ItemStack.field_190927_a); }
}
