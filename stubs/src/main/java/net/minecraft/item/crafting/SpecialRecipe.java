// Plain stand-in for Minecraft 1.16.5 / Forge 36, written for the soulbound mod; not the game's code.
package net.minecraft.item.crafting;

import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;

public abstract class SpecialRecipe implements ICraftingRecipe {
	private final ResourceLocation id;

	public SpecialRecipe(ResourceLocation id) { this.id = id; }

	@Override public ResourceLocation func_199560_c() { return id; }
	@Override public ItemStack func_77571_b() { return ItemStack.field_190927_a; }
	public boolean func_192399_d() { return true; }
}
