package com.pelvano.soulbound.util;

import com.pelvano.soulbound.Soulbound;
import com.pelvano.soulbound.items.SeekerEyeItem;

import net.minecraft.inventory.CraftingInventory;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.item.crafting.IRecipeSerializer;
import net.minecraft.item.crafting.SpecialRecipe;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.World;

/**
 * Special recipe: one seeker eye plus exactly one item that has a paired entity. The result is the
 * eye attuned to that entity's registry name.
 */
public class SeekerRecipe extends SpecialRecipe
{
    public SeekerRecipe(ResourceLocation idIn)
    {
        super(idIn);
    }

    /**
     * Used to check if a recipe matches current crafting inventory
     */
    public boolean matches(CraftingInventory inv, World worldIn)
    {
    	int pairedItems = 0;
        ItemStack seekerEye = ItemStack.field_190927_a;

        for(int j = 0; j < inv.func_70302_i_(); ++j)
        {
        	ItemStack itemstack = inv.func_70301_a(j);
        	
            if (!itemstack.func_190926_b() && itemstack.func_77973_b() == SoulboundRegister.SEEKER_EYE.getItem())
            {
               // A second eye anywhere in the grid rejects the recipe.
               if (!seekerEye.func_190926_b()) {
                   return false;
                }

                seekerEye = itemstack;
            }
        }

        // Every other item must have a paired entity; exactly one is allowed
        if (!seekerEye.func_190926_b())
        {
            // This pass runs only when an eye was found. Any unpaired item rejects at once.
            for(int j = 0; j < inv.func_70302_i_(); ++j)
            {
            	ItemStack itemstack = inv.func_70301_a(j);
            	
                if (!itemstack.func_190926_b() && itemstack.func_77973_b() != SoulboundRegister.SEEKER_EYE.getItem())
                {
					if (Soulbound.getSoulboundSettingsHandler().seekerRecipeGetPairedEntity(itemstack.func_77973_b().getRegistryName()) == null) {
						return false;
					}
					pairedItems++;
                }
            }
        }

        // An eye with one paired item gives true. An eye alone gives 0 paired items, and an eye
        // with two gives 2, and both give false.
        return !seekerEye.func_190926_b() && pairedItems == 1;
    }

    /**
     * Returns an Item that is the result of this recipe
     */
    public ItemStack getCraftingResult(CraftingInventory inv)
    {
    	ItemStack seekerEye = ItemStack.field_190927_a;
    	String creatureID = "";

        for(int i = 0; i < inv.func_70302_i_(); ++i)
        {
        	ItemStack itemstack = inv.func_70301_a(i);
        	
            if (!itemstack.func_190926_b())
            {
            	Item item = itemstack.func_77973_b(); 
            	
                if (item instanceof SeekerEyeItem)
                {
                    if (!seekerEye.func_190926_b()) {
                        return ItemStack.field_190927_a;
                    }
                    seekerEye = itemstack.func_77946_l();
                }
                else
                {
					if (Soulbound.getSoulboundSettingsHandler().seekerRecipeGetPairedEntity(
							itemstack.func_77973_b().getRegistryName()) == null) {
						return ItemStack.field_190927_a;
					}

					// With several paired items the last one wins here. matches refuses that grid
					// anyway.
					creatureID = Soulbound.getSoulboundSettingsHandler()
							.seekerRecipeGetPairedEntity(itemstack.func_77973_b().getRegistryName()).getRegistryName()
							.toString();
                }
            }
        }


        return (!seekerEye.func_190926_b() && !creatureID.equals("")) ? SeekerEyeItem.attuneCreature(seekerEye, creatureID) : ItemStack.field_190927_a;
    }

    /**
     * Used to determine if this recipe can fit in a grid of the given width/height
     */
    public boolean func_194133_a(int width, int height)
    {
        // One eye and one item need two slots, so 1x2 fits and 1x1 does not.
        return width * height >= 2;
    }

    public IRecipeSerializer<?> func_199559_b()
    {
        return SoulboundRegister.SEEKER_ATTUNEMENT_RECIPE;
    }
}
