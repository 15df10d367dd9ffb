// Plain stand-in for Minecraft 1.16.5 / Forge 36, written for the soulbound mod; not the game's code.
package net.minecraft.inventory.container;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.inventory.IInventory;
import net.minecraft.item.ItemStack;
import net.minecraft.util.IWorldPosCallable;
import net.minecraft.world.World;

public abstract class Container {
	public final List<Slot> field_75151_b = new ArrayList<>();
	public final int field_75152_c;
	private final ContainerType<?> containerType;

	protected Container(ContainerType<?> type, int id) {
		this.containerType = type;
		this.field_75152_c = id;
	}

	public ContainerType<?> func_216957_a() { return containerType; }

	protected Slot func_75146_a(Slot slot) {
		slot.field_75222_d = field_75151_b.size();
		field_75151_b.add(slot);
		return slot;
	}

	public Slot func_75139_a(int index) { return field_75151_b.get(index); }

	public abstract boolean func_75145_c(PlayerEntity player);

	public ItemStack func_82846_b(PlayerEntity player, int index) { return ItemStack.field_190927_a; }

	/**
	 * Empty here, while the game drops whatever stack the player holds on the cursor.
	 */
	public void func_75134_a(PlayerEntity player) {}

	protected void func_193327_a(PlayerEntity player, World world, IInventory inventory) {
		// Always hands the items back; the game instead drops them all when the player is dead or
		// disconnected.
		for (int i = 0; i < inventory.func_70302_i_(); i++) player.field_71071_by.func_191975_a(world, inventory.func_70304_b(i));
	}

	protected static boolean func_216963_a(IWorldPosCallable worldPos, PlayerEntity player, Block block) {
		return worldPos.func_221485_a((world, pos) -> world.func_180495_p(pos).func_177230_c() == block
				&& player.func_70092_e(pos.func_177958_n() + 0.5D, pos.func_177956_o() + 0.5D, pos.func_177952_p() + 0.5D) <= 64.0D, true);
	}

	/**
	 * Moves the stack into the slots from start to end (end excluded), first onto matching stacks, then
	 * into empty slots, each slot taking what its limit for that stack allows.
	 */
	protected boolean func_75135_a(ItemStack stack, int start, int end, boolean reverse) {
		boolean moved = false;
		for (int pass = 0; pass < 2 && !stack.func_190926_b(); pass++) {
			for (int n = 0; n < end - start && !stack.func_190926_b(); n++) {
				Slot slot = field_75151_b.get(reverse ? end - 1 - n : start + n);
				ItemStack target = slot.func_75211_c();
				if (pass == 0 && !target.func_190926_b() && ItemStack.func_179545_c(stack, target) && ItemStack.func_77970_a(stack, target)) {
					int room = Math.min(slot.func_178170_b(target), target.func_77976_d()) - target.func_190916_E();
					if (room > 0) {
						int count = Math.min(room, stack.func_190916_E());
						target.func_190917_f(count);
						stack.func_190918_g(count);
						slot.func_75218_e();
						moved = true;
					}
				} else if (pass == 1 && target.func_190926_b() && slot.func_75214_a(stack)) {
					int count = Math.min(slot.func_178170_b(stack), stack.func_190916_E());
					slot.func_75215_d(stack.func_77979_a(count));
					moved = true;
				}
			}
		}
		return moved;
	}
}
