/*
 * Defines an item that holds a captured creature in an IHoldingStone capability on each stack and
 * releases it when used on a block. The capability's data drives the tooltip lines and the boolean
 * from func_77636_d. getShareTag and readShareTag carry that data under the "HoldingStoneData" key
 * so both sides of a stack share it. Release runs only on the server, checks the stored owner ID
 * against the using player, and picks a spawn position from the clicked block. The static
 * stoneFail helpers send a translated status message to a player and log a debug line, and do
 * nothing when the player is null.
 */
package com.pelvano.soulbound.items;

import com.pelvano.soulbound.Soulbound;
import com.pelvano.soulbound.util.SoulboundConfigHandler;
import com.pelvano.soulbound.util.SoulboundRegister;
import com.pelvano.soulbound.util.capability.HoldingStoneCapability;
import com.pelvano.soulbound.util.capability.IHoldingStone;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.block.BlockState;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.passive.TameableEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.item.ItemUseContext;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.util.ActionResultType;
import net.minecraft.util.Direction;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.util.text.TranslationTextComponent;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.common.util.Constants;

public class HoldingStoneItem extends Item {

	public HoldingStoneItem(Properties properties) {
		super(properties);
	}

	/**
	 * Both branches call func_234689_a_. When the enableStone common config value is true,
	 * func_200916_a also puts the item in the mod's item group, so a disabled stone still gets
	 * properties but no group. The config is read each time this is called.
	 */
	public static Properties getProperties() {
		return SoulboundConfigHandler.COMMON.enableStone.get() ?
				new Properties().func_200916_a(SoulboundRegister.SOULBOUND_ITEMGROUP).func_234689_a_()
				: new Properties().func_234689_a_();
	}

	@Override
	public boolean func_77636_d(ItemStack stack) {
		// orElse(null) turns a missing capability into null, which gives false below.
		IHoldingStone stoneCapability = stack.getCapability(HoldingStoneCapability.INSTANCE).orElse(null);
		if(stoneCapability != null) {
			return stoneCapability.hasData();
		}
		return false;
	}

	@Override
	public void func_77624_a(ItemStack stack, World world, List<ITextComponent> tooltip, ITooltipFlag advanced) {
		if(SoulboundConfigHandler.CLIENT.enableHintTooltips.get()) {
			tooltip.add(new TranslationTextComponent("tooltip.item.soulbound.holding_stone").func_240699_a_(TextFormatting.ITALIC));
		}
		// Each helper is called twice, once for the null check and once to add, and builds a new
		// component each time. Both return null unless the stack is a holding stone whose
		// capability has data, so an empty stone shows only the hint line.
		if (this.getCarriedCreatureName(stack) != null)
			tooltip.add(this.getCarriedCreatureName(stack));
		if (this.getCarriedCreatureOwnerName(stack) != null)
			tooltip.add(this.getCarriedCreatureOwnerName(stack));
		super.func_77624_a(stack, world, tooltip, advanced);
	}

	@Override
	public CompoundNBT getShareTag(ItemStack stack) {
		// The capability NBT is written under HoldingStoneData into the compound from
		// func_196082_o, and that same compound is returned. Without the capability it goes out
		// unchanged.
		CompoundNBT nbt = stack.func_196082_o();
		IHoldingStone stoneCapability = stack.getCapability(HoldingStoneCapability.INSTANCE).orElse(null);
		if(stoneCapability != null) {
			nbt.func_218657_a("HoldingStoneData", stoneCapability.getHoldingStoneNBT());
		}
		return nbt;
	}

	@Override
	public void readShareTag(ItemStack stack, @Nullable CompoundNBT nbt) {
		// The base call runs first with the full compound. The HoldingStoneData entry is then
		// loaded into the capability only if it is present and is a compound tag, so a tag without
		// it leaves the capability as it was.
		super.readShareTag(stack, nbt);
		if(nbt != null) {
			IHoldingStone stoneCapability = stack.getCapability(HoldingStoneCapability.INSTANCE).orElse(null);
			if(stoneCapability != null && nbt.func_150297_b("HoldingStoneData", Constants.NBT.TAG_COMPOUND)) {
				stoneCapability.setHoldingStone(nbt.func_74775_l("HoldingStoneData"));
			}
		}
	}

	/**
	 * Only the server releases. The client returns SUCCESS without doing anything. A stone with an
	 * owner ID refuses any other player, or a use with no player, and returns FAIL. A null owner
	 * ID lets anyone release. A stack without the capability still returns SUCCESS.
	 */
	@Override
	public ActionResultType func_195939_a(ItemUseContext context) {
		World world = context.func_195991_k();
		if (!(world instanceof ServerWorld))
			return ActionResultType.SUCCESS;
		else {
			ItemStack itemStack = context.func_195996_i();
			IHoldingStone stoneCapability = itemStack.getCapability(HoldingStoneCapability.INSTANCE).orElse(null);
			if(stoneCapability != null) {
				// A null player from func_195999_j is treated the same as a player who does not
				// match. stoneFailNotYours then sends nothing, because it ignores null players.
				if(stoneCapability.getOwnerID() != null && (context.func_195999_j() == null ||
						!stoneCapability.getOwnerID().equals(context.func_195999_j().func_110124_au()))) {
					stoneFailNotYours(context.func_195999_j());
					return ActionResultType.FAIL;
				}

				// The clicked position and face come from the use context. The face matters only
				// when the clicked block's shape is not empty.
				BlockPos blockPos = context.func_195995_a();
				Direction direction = context.func_196000_l();
				BlockState blockState = world.func_180495_p(blockPos);

				// Release inside the clicked block if it has no collision, otherwise next to the clicked face
				BlockPos spawnPos;
				if (blockState.func_196952_d(world, blockPos).func_197766_b()) {
					spawnPos = blockPos;
				} else {
					spawnPos = blockPos.func_177972_a(direction);
				}

				// The spawn position is passed on, and releaseEntity decides whether anything
				// actually comes out; an empty stone says so.
				if (!stoneCapability.releaseEntity((ServerWorld) world, spawnPos))
					stoneFailNoEntity(context.func_195999_j());
			}
			// SUCCESS is returned after the empty-stone message too, and when the stack lacks the
			// capability. Only the owner check yields FAIL.
			return ActionResultType.SUCCESS;
		}
	}

	/**
	 * Reads only the stack's raw tag, not the capability. It is true only when func_77942_o is
	 * true and a compound tag exists under CarriedEntity.
	 */
	public static boolean isCarryingEntity(ItemStack stack) {
		return stack.func_77942_o() && stack.func_77978_p().func_150297_b("CarriedEntity", Constants.NBT.TAG_COMPOUND);
	}

	/**
	 * Builds the carrying line in three forms. With a display name it appends the name, the
	 * translated type and a closing bracket, e.g. Rex, then " (", then the translated type, then
	 * ")". With a type but no name it appends only the translated type. With no type it appends
	 * the unknown entry and colours the line gray. It returns null for other items, or when the
	 * capability or its data is missing.
	 */
	@OnlyIn(Dist.CLIENT)
	private ITextComponent getCarriedCreatureName(ItemStack stack) {
		if (stack.func_77973_b() instanceof HoldingStoneItem) {
			IHoldingStone stoneCapability = stack.getCapability(HoldingStoneCapability.INSTANCE).orElse(null);
			if(stoneCapability != null && stoneCapability.hasData()) {
				if(stoneCapability.getEntityType() != null) {
					if(stoneCapability.getEntityDisplayName() != null) {
						return new TranslationTextComponent("tooltip.item.soulbound.holding_stone.carrying")
								.func_240702_b_(stoneCapability.getEntityDisplayName()+" (")
								.func_230529_a_(new TranslationTextComponent(stoneCapability.getEntityTypeDisplay()))
								.func_240702_b_(")");
					}
					else {
						return new TranslationTextComponent("tooltip.item.soulbound.holding_stone.carrying")
								.func_230529_a_(new TranslationTextComponent(stoneCapability.getEntityTypeDisplay()));
					}
				}
				else {
					return new TranslationTextComponent("tooltip.item.soulbound.holding_stone.carrying")
							.func_230529_a_(new TranslationTextComponent("tooltip.item.soulbound.holding_stone.unknown"))
							.func_240699_a_(TextFormatting.GRAY);
				}
			}
		}
		return null;
	}

	/**
	 * Returns a gray, italic owner line only when the capability has data and a cached owner
	 * display name. Otherwise it returns null so the tooltip skips it.
	 */
	@OnlyIn(Dist.CLIENT)
	private ITextComponent getCarriedCreatureOwnerName(ItemStack stack) {
		if (stack.func_77973_b() instanceof HoldingStoneItem) {
			IHoldingStone stoneCapability = stack.getCapability(HoldingStoneCapability.INSTANCE).orElse(null);
			if(stoneCapability != null && stoneCapability.hasData()) {
				if(stoneCapability.getCachedOwnerDisplayName() != null) {
					return new TranslationTextComponent("tooltip.item.soulbound.holding_stone.owner")
							.func_240702_b_(stoneCapability.getCachedOwnerDisplayName()).func_240699_a_(TextFormatting.GRAY)
							.func_240699_a_(TextFormatting.ITALIC);
				}
			}
		}
		return null;
	}

	/**
	 * Each stoneFail helper calls func_146105_b with true and logs the player's name and UUID at
	 * debug level. The entity argument is dereferenced for the log, so it must not be null
	 * whenever the player is not null.
	 */
	public static void stoneFailGeneric(PlayerEntity playerIn, LivingEntity entity) {
		if(playerIn != null) {
			playerIn.func_146105_b(new TranslationTextComponent("message.soulbound.holding_stone.fail.generic"), true);
			Soulbound.getLogger().debug("Player "+playerIn.func_195047_I_()+" ("+playerIn.func_110124_au()+") used a Stone of Holding on entity "+entity.func_110124_au()+" but it failed!");
		}
	}

	public static void stoneFailNoEntity(PlayerEntity playerIn) {
		if(playerIn != null) {
			playerIn.func_146105_b(new TranslationTextComponent("message.soulbound.holding_stone.fail.noentity"), true);
			Soulbound.getLogger().debug("Player "+playerIn.func_195047_I_()+" ("+playerIn.func_110124_au()+") used a Stone of Holding, but it does not have an entity in it to release!");
		}
	}

	public static void stoneFailInvalid(PlayerEntity playerIn, LivingEntity entity) {
		if(playerIn != null) {
			playerIn.func_146105_b(new TranslationTextComponent("message.soulbound.holding_stone.fail.invalid"), true);
			Soulbound.getLogger().debug("Player "+playerIn.func_195047_I_()+" ("+playerIn.func_110124_au()+") used a Stone of Holding on entity "+entity.func_110124_au()+" but it failed!  This entity is not a creature or not allowed!");
		}
	}

	public static void stoneFailNotEmpty(PlayerEntity playerIn, LivingEntity entity) {
		if(playerIn != null) {
			playerIn.func_146105_b(new TranslationTextComponent("message.soulbound.holding_stone.fail.notempty"), true);
			Soulbound.getLogger().debug("Player "+playerIn.func_195047_I_()+" ("+playerIn.func_110124_au()+") used a Stone of Holding on entity "+entity.func_110124_au()+" but it failed!  This stone of holding is not empty!");
		}
	}

	/**
	 * Called by func_195939_a when the owner ID does not match. Like stoneFailNoEntity, it takes
	 * no entity, so only the player is needed.
	 */
	public static void stoneFailNotYours(PlayerEntity playerIn) {
		if(playerIn != null) {
			playerIn.func_146105_b(new TranslationTextComponent("message.soulbound.holding_stone.fail.notyours"), true);
			Soulbound.getLogger().debug("Player "+playerIn.func_195047_I_()+" ("+playerIn.func_110124_au()+") used a Stone of Holding, but the entity it contains doesn't belong to them!");
		}
	}

	public static void stoneFailOthersTame(PlayerEntity playerIn, TameableEntity entity) {
		if(playerIn != null) {
			playerIn.func_146105_b(new TranslationTextComponent("message.soulbound.holding_stone.fail.otherstame"), true);
			Soulbound.getLogger().debug("Player "+playerIn.func_195047_I_()+" ("+playerIn.func_110124_au()+") used a Stone of Holding on entity "+entity.func_110124_au()+" but it failed!  Entity belongs to a different player ("+entity.func_184753_b()+")!");
		}
	}

	public static void stoneFailDisallowedUntamed(PlayerEntity playerIn, LivingEntity entity) {
		if(playerIn != null) {
			playerIn.func_146105_b(new TranslationTextComponent("message.soulbound.holding_stone.fail.disalloweduntamed"), true);
			Soulbound.getLogger().debug("Player "+playerIn.func_195047_I_()+" ("+playerIn.func_110124_au()+") used a Stone of Holding on entity "+entity.func_110124_au()+" but it failed!  Entity is untamed and carrying untamed entities is disallowed via the config!");
		}
	}

	/**
	 * Uses the same generic disabled message key as the kinship charm's charmFailDisabled.
	 */
	public static void stoneFailDisabled(PlayerEntity playerIn) {
		if(playerIn != null) {
			playerIn.func_146105_b(new TranslationTextComponent("message.soulbound.generic.fail.disabled"), true);
			Soulbound.getLogger().debug("Player "+playerIn.func_195047_I_()+" ("+playerIn.func_110124_au()+") used a Stone of Holding but it failed!  Stone of Holding is disabled in the config!");
		}
	}

	public static void stoneFailEntityPassengers(PlayerEntity playerIn, LivingEntity entity) {
		if(playerIn != null) {
			playerIn.func_146105_b(new TranslationTextComponent("message.soulbound.holding_stone.fail.passengers"), true);
			Soulbound.getLogger().debug("Player "+playerIn.func_195047_I_()+" ("+playerIn.func_110124_au()+") used a Stone of Holding on entity "+entity.func_110124_au()+" but it failed-- entities with passengers cannot be picked up!");
		}
	}
}
