// Plain stand-in for Minecraft 1.16.5 / Forge 36, written for the soulbound mod; not the game's code.
package net.minecraft.item.crafting;

import net.minecraft.inventory.IInventory;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.World;

public interface IRecipe<C extends IInventory> {
	boolean matches(C inv, World world);
	ItemStack getCraftingResult(C inv);
	boolean func_194133_a(int width, int height);
	ItemStack func_77571_b();
	ResourceLocation func_199560_c();
	IRecipeSerializer<?> func_199559_b();
	IRecipeType<?> func_222127_g();
}
