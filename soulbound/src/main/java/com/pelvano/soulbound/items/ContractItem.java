/*
 * Ownership transfer contract item whose state lives in an IOwnershipContract capability on the
 * stack. A contract moves through stages: handleEntityInteract first binds a tameable and its
 * owner (result 1), using the item with no target then records the user as new owner, and a later
 * entity interaction asks the capability to confirm the transfer (result 2). The tooltip and the
 * boolean override report that stage. getShareTag and readShareTag carry the capability data under
 * the "ContractData" key. The static fail helpers tell the player why a step was refused and log
 * it at debug level.
 */
package com.pelvano.soulbound.items;

import com.pelvano.soulbound.Soulbound;
import com.pelvano.soulbound.util.SoulboundConfigHandler;
import com.pelvano.soulbound.util.SoulboundRegister;
import com.pelvano.soulbound.util.capability.IOwnershipContract;
import com.pelvano.soulbound.util.capability.OwnershipContractCapability;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.passive.TameableEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.util.ActionResult;
import net.minecraft.util.Hand;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.util.text.TranslationTextComponent;
import net.minecraft.world.World;
import net.minecraftforge.common.util.Constants;

public class ContractItem extends Item {

	public ContractItem(Properties properties) {
		super(properties);
	}
	
	/**
	 * Only the item group depends on the enableContract setting; the other property call is the
	 * same in both branches.
	 */
	public static Item.Properties getProperties() {
		if(SoulboundConfigHandler.COMMON.enableContract.get()) {
			return (new Item.Properties()).func_200916_a(SoulboundRegister.SOULBOUND_ITEMGROUP).func_200917_a(1);
		}else {
			return (new Item.Properties()).func_200917_a(1);
		}
	}
	
	/**
	 * Lines are added in a fixed order: the optional hint from the client config, current owner,
	 * bound entity, then new owner. Owner lines need both a UUID and a cached display name, and a
	 * stack without the capability gets only the hint line from this method.
	 */
	@Override
	public void func_77624_a(ItemStack stack, World world, List<ITextComponent> tooltip, ITooltipFlag advanced) {
		if(SoulboundConfigHandler.CLIENT.enableHintTooltips.get()) {
			tooltip.add(new TranslationTextComponent("tooltip.item.soulbound.ownership_contract").func_240699_a_(TextFormatting.ITALIC));
		}
		IOwnershipContract contractCapability = stack.getCapability(OwnershipContractCapability.INSTANCE).orElse(null);
		if(contractCapability != null) {
			if(contractCapability.getOwnerUUID() != null && contractCapability.getOwnerCachedDisplayName() != null) {
				tooltip.add(new TranslationTextComponent("tooltip.item.soulbound.ownership_contract.currentowner").func_240702_b_(contractCapability.getOwnerCachedDisplayName()));
			}
			if(contractCapability.getEntityUUID() != null && contractCapability.getEntityType() != null) {
				// The entity type is used as a translation key; with display name "Rex" the line
				// reads label, "Rex (", the translated type, then ")", and without a name it is
				// just label plus translated type.
				if(contractCapability.getEntityDisplayName() != null) {
					tooltip.add(new TranslationTextComponent("tooltip.item.soulbound.ownership_contract.boundentity").func_240702_b_(contractCapability.getEntityDisplayName() + " (").func_230529_a_(new TranslationTextComponent(contractCapability.getEntityType())).func_240702_b_(")"));
				}else {
					tooltip.add(new TranslationTextComponent("tooltip.item.soulbound.ownership_contract.boundentity").func_230529_a_(new TranslationTextComponent(contractCapability.getEntityType())));
				}
			}
			if(contractCapability.getNewOwnerUUID() != null && contractCapability.getNewOwnerCachedDisplayName() != null) {
				tooltip.add(new TranslationTextComponent("tooltip.item.soulbound.ownership_contract.newowner").func_240702_b_(contractCapability.getNewOwnerCachedDisplayName()));
			}
		}
		super.func_77624_a(stack, world, tooltip, advanced);
	}
	
	/**
	 * True only once owner, entity and new owner UUIDs are all set, the state where only
	 * confirmation remains; any other state defers to the parent.
	 */
	@Override
	public boolean func_77636_d(ItemStack stack) {
		IOwnershipContract contractCapability = stack.getCapability(OwnershipContractCapability.INSTANCE).orElse(null);
		if(contractCapability != null && contractCapability.getOwnerUUID() != null && contractCapability.getEntityUUID() != null && contractCapability.getNewOwnerUUID() != null) {
			return true;
		}else {
			return super.func_77636_d(stack);
		}
	}
	
	/**
	 * Adds the capability's contract NBT under "ContractData" to the compound taken from the
	 * stack; readShareTag expects exactly this key and compound type.
	 */
	@Override
	public CompoundNBT getShareTag(ItemStack stack) {
		CompoundNBT nbt = stack.func_196082_o();
		IOwnershipContract contractCapability = stack.getCapability(OwnershipContractCapability.INSTANCE).orElse(null);
		if(contractCapability != null) {
			nbt.func_218657_a("ContractData", contractCapability.getContractNBT());
		}
		return nbt;
	}
	
	@Override
	public void readShareTag(ItemStack stack, @Nullable CompoundNBT nbt) {
		// The parent handles the compound before the capability is restored from it; a null
		// compound skips the capability step.
		super.readShareTag(stack, nbt);
		if(nbt != null) {
			IOwnershipContract contractCapability = stack.getCapability(OwnershipContractCapability.INSTANCE).orElse(null);
			if(contractCapability != null) {
				// A missing or differently typed entry leaves the capability unchanged.
				if(nbt.func_150297_b("ContractData", Constants.NBT.TAG_COMPOUND)) {
					contractCapability.setOwnershipContract(nbt.func_74775_l("ContractData"));
				}
			}
		}
	}
	
	/**
	 * Using the item without a target is where the second player signs: it records a new owner
	 * only when the contract already has an owner and an entity and no new owner yet. The user is
	 * not compared with the current owner here.
	 */
	@Override
	public ActionResult<ItemStack> func_77659_a(World worldIn, PlayerEntity playerIn, Hand handIn) {
		ItemStack stack = playerIn.func_184586_b(handIn);
		//Handles server vs client use.  This is a server only action.
		if (worldIn.field_72995_K) {
			return ActionResult.func_226250_c_(stack);
		}else {
			//Checks if the contract is enabled in the config then tries to perform the targetless transfer
			if(SoulboundConfigHandler.COMMON.enableContract.get()) {
				IOwnershipContract contractCapability = stack.getCapability(OwnershipContractCapability.INSTANCE).orElse(null);
				if(contractCapability != null) {
					if(contractCapability.getOwnerUUID() != null && contractCapability.getEntityUUID() != null) {
						if(contractCapability.getNewOwnerUUID() == null) {
							contractCapability.setNewOwner(playerIn);
						}else {
							contractFailNewOwnerAlreadyBound(playerIn);
						}
					}else {
						contractFailNotBound(playerIn);
					}
				}else {
					Soulbound.getLogger().error("Attempted to handle ownership transfer contract, but provided itemstack does not have a contract capability!");
				}
			}else {
				contractFailDisabled(playerIn);
			}
		}
		// Every server path, success or failure, ends with this same result built from the stack.
		return ActionResult.func_226249_b_(stack);
	}
	
	/**
	 * Returns 0 when nothing changed, 1 when entity and owner were bound, and 2 when a transfer
	 * was confirmed. For example, a fresh contract used by player A on a valid tameable gives 1;
	 * after player B uses it in the air, A's next interaction with an entity reaches
	 * confirmTransfer and yields 2 if that call returns true.
	 */
	public static int handleEntityInteract(ItemStack stack, PlayerEntity player, TameableEntity tameable) {
		int contractResult = 0;
		//first check if the entity is *supposed* to be able to receive a contract
		if(Soulbound.getSoulboundSettingsHandler().isValidContractEntity(tameable.func_200600_R().getRegistryName())) {
			if(stack.func_77973_b() instanceof ContractItem) {
				IOwnershipContract contractCapability = stack.getCapability(OwnershipContractCapability.INSTANCE).orElse(null);
				if(contractCapability != null) {
					// Once a new owner is recorded, who is interacting and with which entity is
					// left entirely to confirmTransfer.
					if(contractCapability.getNewOwnerUUID() != null) {
						if(contractCapability.confirmTransfer(player, tameable)) {
							contractResult = 2;
						}
					}else {
						if(contractCapability.getOwnerUUID() == null) {
							if(contractCapability.setEntityAndOwner(player, tameable)) {
								contractResult = 1;
							}
						}else {
							//Check if owners match, allows a contract to be used twice if the owner is the same player
							if(player.func_110124_au().equals(contractCapability.getOwnerUUID())) {
								if(contractCapability.setEntityAndOwner(player, tameable)) {
									contractResult = 1;
								}
							}else {
								contractFailNotYours(player);
							}
						}
					}
				}else {
					Soulbound.getLogger().error("Attempted to handle ownership transfer contract, but provided itemstack does not have a contract capability!");
				}
			}else {
				Soulbound.getLogger().error("Attempted to handle ownership transfer contract, but provided itemstack was not a contract item!");
			}
		}else {
			contractFailInvalid(player);
		}
		return contractResult;
	}
	
	/**
	 * Each fail helper follows one pattern: a null player does nothing, otherwise a translated
	 * status message goes to the player and a debug line identifies them; only the key and log
	 * text differ.
	 */
	public static void contractFailDisabled(PlayerEntity playerIn) {
		if(playerIn != null) {
			playerIn.func_146105_b(new TranslationTextComponent("message.soulbound.generic.fail.disabled"), true);
			Soulbound.getLogger().debug("Player " + playerIn.func_195047_I_() + " (" + playerIn.func_110124_au() + ") used a Ownership Transfer Contract but Ownership Transfer Contract is disabled in the config!");
		}
	}
	
	/**
	 * Sent by handleEntityInteract when the settings handler rejects the entity's registry name.
	 */
	public static void contractFailInvalid(PlayerEntity playerIn) {
		if(playerIn != null) {
			playerIn.func_146105_b(new TranslationTextComponent("message.soulbound.contract.fail.invalid"), true);
			Soulbound.getLogger().debug("Player " + playerIn.func_195047_I_() + " (" + playerIn.func_110124_au() + ") used a Ownership Transfer Contract but Ownership Transfer Contract cannot be used on this entity!");
		}
	}
	
	public static void contractFailNotOwned(PlayerEntity playerIn) {
		if(playerIn != null) {
			playerIn.func_146105_b(new TranslationTextComponent("message.soulbound.contract.fail.notowned"), true);
			Soulbound.getLogger().debug("Player " + playerIn.func_195047_I_() + " (" + playerIn.func_110124_au() + ") used a Ownership Transfer Contract but they do not own this entity!");
		}
	}
	
	/**
	 * Sent when the item is used without a target before any entity and owner were bound.
	 */
	public static void contractFailNotBound(PlayerEntity playerIn) {
		if(playerIn != null) {
			playerIn.func_146105_b(new TranslationTextComponent("message.soulbound.contract.fail.notbound"), true);
			Soulbound.getLogger().debug("Player " + playerIn.func_195047_I_() + " (" + playerIn.func_110124_au() + ") used a Contract of Ownership transfer but it failed!  The contract has not been bound to an entity and no entity was selected!");
		}
	}
	
	/**
	 * Sent when a targetless use finds a new owner already recorded; the recorded new owner is
	 * kept.
	 */
	public static void contractFailNewOwnerAlreadyBound(PlayerEntity playerIn) {
		if(playerIn != null) {
			playerIn.func_146105_b(new TranslationTextComponent("message.soulbound.contract.fail.newowneralreadybound"), true);
			Soulbound.getLogger().debug("Player " + playerIn.func_195047_I_() + " (" + playerIn.func_110124_au() + ") used a Contract of Ownership transfer but it failed!  A new owner has already signed this contract!");
		}
	}
	
	/**
	 * Sent when a player other than the recorded owner tries to bind the contract to an entity.
	 */
	public static void contractFailNotYours(PlayerEntity playerIn) {
		if(playerIn != null) {
			playerIn.func_146105_b(new TranslationTextComponent("message.soulbound.contract.fail.notyourcontract"), true);
			Soulbound.getLogger().debug("Player " + playerIn.func_195047_I_() + " (" + playerIn.func_110124_au() + ") used a Contract of Ownership transfer but it failed!  This contract is already in use by another player!");
		}
	}
	
	public static void contractFailWrongEntity(PlayerEntity playerIn) {
		if(playerIn != null) {
			playerIn.func_146105_b(new TranslationTextComponent("message.soulbound.contract.fail.wrongentity"), true);
			Soulbound.getLogger().debug("Player " + playerIn.func_195047_I_() + " (" + playerIn.func_110124_au() + ") used a Contract of Ownership transfer but it failed!  The entity in the contract does not match the one provided!");
		}
	}
	
	public static void contractFailNewOwnerOffline(PlayerEntity playerIn) {
		if(playerIn != null) {
			playerIn.func_146105_b(new TranslationTextComponent("message.soulbound.contract.fail.newowneroffline"), true);
			Soulbound.getLogger().debug("Player " + playerIn.func_195047_I_() + " (" + playerIn.func_110124_au() + ") used a Contract of Ownership transfer but it failed!  The second owner isn't online!");
		}
	}

}
