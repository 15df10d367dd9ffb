/*
 * Block that, when used on the server with the dais enabled in the common config, opens the
 * resurrection dais container for the player. It reads the player's soullinks from the soullink
 * capability and builds the container through getContainer. It sends the block position, soullinks
 * and resurrection costs to the client as extra open data. When the dais is disabled, the player
 * gets a status message and the use fails.
 */
package com.pelvano.soulbound.blocks;

import com.pelvano.soulbound.Soulbound;
import com.pelvano.soulbound.util.SoulboundConfigHandler;
import com.pelvano.soulbound.util.SoulboundRegister;
import com.pelvano.soulbound.util.capability.ISoullink;
import com.pelvano.soulbound.util.capability.SoullinkCapability;
import com.pelvano.soulbound.util.container.SoulboundDaisContainer;

import javax.annotation.Nullable;

import net.minecraft.block.AbstractBlock;
import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.inventory.container.INamedContainerProvider;
import net.minecraft.inventory.container.SimpleNamedContainerProvider;
import net.minecraft.item.Item;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.util.ActionResultType;
import net.minecraft.util.Hand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.BlockRayTraceResult;
import net.minecraft.util.text.TranslationTextComponent;
import net.minecraft.world.World;
import net.minecraftforge.fml.network.NetworkHooks;

public class DaisBlock extends Block {

	public DaisBlock(AbstractBlock.Properties properties) {
		super(properties);
	}
	
	/**
	 * The item is placed in the mod's item group only while the dais is enabled, and the config is
	 * read each time this is called.
	 */
	public static Item.Properties getItemProperties() {
		if(SoulboundConfigHandler.COMMON.enableDais.get()) {
			return (new Item.Properties()).func_200916_a(SoulboundRegister.SOULBOUND_ITEMGROUP);
		}else {
			return (new Item.Properties());
		}
	}

	/**
	 * The first branch returns SUCCESS without opening anything; all container work happens in the
	 * else branch, where player is cast to ServerPlayerEntity.
	 */
	@Override
	public ActionResultType func_225533_a_(BlockState state, World worldIn, BlockPos pos, PlayerEntity player, Hand handIn, BlockRayTraceResult hit) {
		//Handles server vs client gui interaction
		if (worldIn.field_72995_K) {
			return ActionResultType.SUCCESS;
		}else {
			//Checks if the dais is enabled in the config then tries to open the GUI
			if (SoulboundConfigHandler.COMMON.enableDais.get()){
				//Get and open CapabilitySoullinks capability data
				ISoullink soullink = player.getCapability(SoullinkCapability.INSTANCE).orElse(null);
				CompoundNBT soullinks;
				// A player without the capability still gets the GUI, just with an empty soullinks
				// compound.
				if(soullink != null) {
					soullinks = soullink.getSoullinksNBT().func_74775_l("PlayerSoullinks");
				}else {
					soullinks = new CompoundNBT();
				}
				//Gets Container
				INamedContainerProvider containerProvider = getContainer(pos, soullinks);
				// The three writes form the extra open data; whatever reads it on the client must
				// read position, soullinks and costs in this same order.
				NetworkHooks.openGui((ServerPlayerEntity) player, containerProvider, (packetBuffer) -> {
					//Writes extra data to packetBuffer to be passed to the client
					packetBuffer.func_179255_a(pos);
					packetBuffer.func_150786_a(soullinks);
					packetBuffer.func_150786_a(Soulbound.getSoulboundSettingsHandler().getSoulboundResurrectionCosts());
				});
				return ActionResultType.CONSUME;
			}else {
				daisFailDisabled(player);
				return ActionResultType.FAIL;
			}
		}
	}

	//Provides the required data and methods to run the Dais Container
	@Nullable
	public static INamedContainerProvider getContainer(BlockPos pos, CompoundNBT soullinks) {
		// The factory runs when the container is created, building SoulboundDaisContainer with the
		// given position and soullinks and fetching resurrection costs from the shared settings
		// handler at that moment.
		return new SimpleNamedContainerProvider(
				((windowId, playerInventory, playerEntity) -> new SoulboundDaisContainer(windowId, playerInventory, pos, soullinks, Soulbound.getSoulboundSettingsHandler().getSoulboundResurrectionCosts())),
				new TranslationTextComponent("block.soulbound.resurrection_dais")
				);
	}

	public static void daisFailDisabled(PlayerEntity playerIn) {
		// A null player is ignored; otherwise the player gets the translated disabled message and
		// a debug line identifies them.
		if(playerIn != null) {
			playerIn.func_146105_b(new TranslationTextComponent("message.soulbound.generic.fail.disabled"), true);
			Soulbound.getLogger().debug("Player " + playerIn.func_195047_I_() + " (" + playerIn.func_110124_au() + ") used a Dais Block but Dais is disabled in the config!");
		}
	}

}
