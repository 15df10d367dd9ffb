// Plain stand-in for Minecraft 1.16.5 / Forge 36, written for the soulbound mod; not the game's code.
package net.minecraft.item;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.util.NonNullList;
import net.minecraftforge.registries.ForgeRegistries;

public abstract class ItemGroup {
	public static final List<ItemGroup> GROUPS = new ArrayList<>();

	private final String label;
	private ItemStack icon = ItemStack.field_190927_a;

	public ItemGroup(String label) {
		this.label = label;
		GROUPS.add(this);
	}

	public String func_200300_c() { return label; }

	public abstract ItemStack func_78016_d();

	public ItemStack func_151244_d() {
		if (icon.func_190926_b()) icon = func_78016_d();
		return icon;
	}

	/** Every registered item whose properties name this group. */
	public void func_78018_a(NonNullList<ItemStack> items) {
		// The game lets each item fill the group itself; here each item gets one plain stack.
		for (Item item : ForgeRegistries.ITEMS) if (item.func_77640_w() == this) items.add(new ItemStack(item));
	}
}
