/*
 * Ore block whose overridden random-int method returns a value from MathHelper with bounds 2 and
 * 5, using item properties that always place it in the mod's item group.
 */
package com.pelvano.soulbound.blocks;

import com.pelvano.soulbound.util.SoulboundRegister;

import java.util.Random;

import net.minecraft.block.AbstractBlock;
import net.minecraft.block.OreBlock;
import net.minecraft.item.Item;
import net.minecraft.util.math.MathHelper;

public class SoulboundOreBlock extends OreBlock {
	
	public SoulboundOreBlock(AbstractBlock.Properties properties) {
		super(properties);
	}
	
	public static Item.Properties getItemProperties() {
		return (new Item.Properties()).func_200916_a(SoulboundRegister.SOULBOUND_ITEMGROUP);
	}

	@Override
	protected int func_220281_a(Random rand) {
		return MathHelper.func_76136_a(rand, 2, 5);
	}

}
