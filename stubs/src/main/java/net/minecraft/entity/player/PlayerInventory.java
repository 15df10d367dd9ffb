// Plain stand-in for Minecraft 1.16.5 / Forge 36, written for the soulbound mod; not the game's code.
package net.minecraft.entity.player;

import net.minecraft.inventory.Inventory;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;

/** Slots 0-8 hotbar, 9-35 main, 36-39 armour, 40 off hand. */
public class PlayerInventory extends Inventory {
	public static final int OFFHAND_SLOT = 40;

	public final PlayerEntity field_70458_d;
	public int field_70461_c;

	public PlayerInventory(PlayerEntity player) {
		super(41);
		this.field_70458_d = player;
	}

	public ItemStack func_70448_g() { return func_70301_a(field_70461_c); }

	public int func_70447_i() {
		for (int i = 0; i < 36; i++) if (func_70301_a(i).func_190926_b()) return i;
		return -1;
	}

	/** Merges the stack into matching stacks, then empty slots; what fits is taken from the stack. */
	public boolean func_70441_a(ItemStack stack) {
		if (stack.func_190926_b()) return false;
		// Only slots 0-35 are scanned, while the game tries the selected slot and the off hand
		// first.
		for (int i = 0; i < 36 && !stack.func_190926_b(); i++) {
			ItemStack slot = func_70301_a(i);
			if (!slot.func_190926_b() && ItemStack.func_179545_c(slot, stack) && ItemStack.func_77970_a(slot, stack)) {
				int moved = Math.min(stack.func_190916_E(), slot.func_77976_d() - slot.func_190916_E());
				if (moved > 0) {
					slot.func_190917_f(moved);
					stack.func_190918_g(moved);
				}
			}
		}
		while (!stack.func_190926_b()) {
			int empty = func_70447_i();
			// Returns false after a partial fit, with that part already placed; the game returns
			// true once any items were taken.
			if (empty < 0) return false;
			int moved = Math.min(stack.func_190916_E(), stack.func_77976_d());
			ItemStack placed = stack.func_77946_l();
			placed.func_190920_e(moved);
			func_70299_a(empty, placed);
			stack.func_190918_g(moved);
		}
		return true;
	}

	public void func_191975_a(World world, ItemStack stack) {
		if (!world.field_72995_K && !func_70441_a(stack)) field_70458_d.func_71019_a(stack, false);
	}
}
