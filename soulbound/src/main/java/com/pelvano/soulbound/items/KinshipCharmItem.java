/*
 * Defines a charm item whose use on a tamed creature opens a soulbinding screen from the server.
 * handleEntityInteract runs its checks in order: stack type, non-null player and creature, server
 * side, soulbind rules for the creature's type together with the creature being alive, tame
 * ownership, and whether the player already has a soullink to that creature. The first check that
 * fails sends a message or logs an error, and the method returns false. On success it opens the
 * container from getContainer and writes the creature's entity ID and soulbind cost into the open
 * packet. The static charm helpers send translated messages and log debug lines, and skip null
 * players.
 */
package com.pelvano.soulbound.items;

import com.pelvano.soulbound.Soulbound;
import com.pelvano.soulbound.util.SoulbindSettings;
import com.pelvano.soulbound.util.SoulboundConfigHandler;
import com.pelvano.soulbound.util.SoulboundRegister;
import com.pelvano.soulbound.util.capability.ISoullink;
import com.pelvano.soulbound.util.capability.SoullinkCapability;
import com.pelvano.soulbound.util.container.SoulboundCharmContainer;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.passive.AnimalEntity;
import net.minecraft.entity.passive.TameableEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.inventory.container.INamedContainerProvider;
import net.minecraft.inventory.container.SimpleNamedContainerProvider;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.util.text.TranslationTextComponent;
import net.minecraft.world.World;
import net.minecraftforge.fml.network.NetworkHooks;

public class KinshipCharmItem extends Item {

	public KinshipCharmItem(Properties builder) {
		super(builder);
	}

	/**
	 * Both branches pass 1 to func_200917_a. The enableCharm config only decides whether
	 * func_200916_a adds the mod's item group.
	 */
	public static Properties getProperties() {
		return SoulboundConfigHandler.COMMON.enableCharm.get() ?
				new Properties().func_200916_a(SoulboundRegister.SOULBOUND_ITEMGROUP).func_200917_a(1)
				: new Properties().func_200917_a(1);
	}

	@Override
	public void func_77624_a(ItemStack stack, World world, List<ITextComponent> tooltip, ITooltipFlag advanced) {
		if(SoulboundConfigHandler.CLIENT.enableHintTooltips.get()) {
			tooltip.add(new TranslationTextComponent("tooltip.item.soulbound.kinship_charm").func_240699_a_(TextFormatting.ITALIC));
		}
		super.func_77624_a(stack, world, tooltip, advanced);
	}

	/**
	 * Returns true only when the screen was opened. Rules are looked up by the registry name of
	 * the creature's type. A null result and a creature for which func_70089_S is false both get
	 * the disallowed message.
	 */
	public static boolean handleEntityInteract(ItemStack stack, PlayerEntity player, TameableEntity tameable) {
		if(stack.func_77973_b() instanceof KinshipCharmItem) {
			if(player != null && tameable != null) {
				if(!player.field_70170_p.field_72995_K) {
					SoulbindSettings creatureSettings = Soulbound.getSoulboundSettingsHandler().soulbindGetEntityRules(tameable.func_200600_R().getRegistryName());
					if(creatureSettings != null && tameable.func_70089_S()) {
						if(tameable.func_184753_b() != null) {
							// Any owner ID other than the player's UUID stops here with false,
							// before the soullink lookup.
							if(!tameable.func_184753_b().equals(player.func_110124_au())) {
								charmFailOthersTame(player, tameable);
								return false;
							}
							// The orElse(null) result is used at once, so the player must carry
							// the soullink capability here or this throws.
							ISoullink playerSoullinks = player.getCapability(SoullinkCapability.INSTANCE).orElse(null);
							if(playerSoullinks.getSoullink(tameable.func_110124_au()) == null) {
								INamedContainerProvider container = getContainer(tameable);
								// The cast relies on the server-side check above. The buffer
								// carries two ints in a fixed order, entity ID first and then
								// soulbind cost, and whatever reads it must read them in that same
								// order.
								NetworkHooks.openGui((ServerPlayerEntity) player, container, packetBuffer -> {
									packetBuffer.writeInt(tameable.func_145782_y());
									packetBuffer.writeInt(creatureSettings.getSoulbindCost());
								});
								return true;
							}
							else {
								// The already-bound and untamed cases send their message and then
								// reach the final return false.
								charmFailAlreadyBound(player, tameable);
							}
						}
						else {
							charmFailUntamed(player, tameable);
						}
					}
					else {
						charmFailDisallowed(player, tameable);
					}
				}
				else {
					Soulbound.getLogger().error("Attempted to handle kinship charm interaction, but this is a client world!");
				}
			}
			else {
				Soulbound.getLogger().error("Attempted to handle kinship charm interaction, but provided player or entity were null!");
			}
		}
		else {
			Soulbound.getLogger().error("Attempted to handle kinship charm interaction, but provided itemstack was not a kinship charm item!");
		}
		return false;
	}

	/**
	 * Unlike the other helpers, this passes the entity's func_145748_c_ as an argument to the
	 * translated success message.
	 */
	public static void charmSuccess(PlayerEntity playerIn, LivingEntity entity) {
		if(playerIn != null) {
			playerIn.func_146105_b(new TranslationTextComponent("message.soulbound.soulbind.success.default",
					entity.func_145748_c_()), true);
			Soulbound.getLogger().debug("Player "+playerIn.func_195047_I_()+" ("+playerIn.func_110124_au()+") used a Charm of Kinship on entity "+entity.func_110124_au()+"!");
		}
	}

	public static void charmRandomSuccess(PlayerEntity playerIn, LivingEntity entity) {
		if(playerIn != null) {
			playerIn.func_146105_b(new TranslationTextComponent("message.soulbound.soulbind.success.randomevent"), true);
			Soulbound.getLogger().debug("Entity "+entity.func_110124_au()+" really loves player "+playerIn.func_195047_I_()+" ("+playerIn.func_110124_au()+")!  "+
					"It stole "+playerIn.func_200200_C_()+"'s Charm of Kinship to soulbind itself to them!");
		}
	}

	public static void charmFailDisabled(PlayerEntity playerIn) {
		if(playerIn != null) {
			playerIn.func_146105_b(new TranslationTextComponent("message.soulbound.generic.fail.disabled"), true);
			Soulbound.getLogger().debug("Player "+playerIn.func_195047_I_()+" ("+playerIn.func_110124_au()+") used a Kinship Charm but Kinship Charm is disabled in the config!");
		}
	}

	public static void charmFailDisallowed(PlayerEntity playerIn, LivingEntity entity) {
		if(playerIn != null) {
			playerIn.func_146105_b(new TranslationTextComponent("message.soulbound.soulbind.fail.disallowed"), true);
			Soulbound.getLogger().debug("Player "+playerIn.func_195047_I_()+" ("+playerIn.func_110124_au()+") used a Charm of Kinship on entity "+entity.func_110124_au()+" but it failed!  Entity is not tameable or is disallowed from soulbinding!");
		}
	}

	public static void charmFailUntamed(PlayerEntity playerIn, TameableEntity entity) {
		if(playerIn != null) {
			playerIn.func_146105_b(new TranslationTextComponent("message.soulbound.soulbind.fail.untamed"), true);
			Soulbound.getLogger().debug("Player "+playerIn.func_195047_I_()+" ("+playerIn.func_110124_au()+") used a Charm of Kinship on entity "+entity.func_110124_au()+" but it failed!  Entity is tameable and allowed to be soulbound but isn't tamed!");
		}
	}

	public static void charmFailOthersTame(PlayerEntity playerIn, TameableEntity entity) {
		if(playerIn != null) {
			playerIn.func_146105_b(new TranslationTextComponent("message.soulbound.soulbind.fail.otherstame"), true);
			Soulbound.getLogger().debug("Player "+playerIn.func_195047_I_()+" ("+playerIn.func_110124_au()+") used a Charm of Kinship on entity "+entity.func_110124_au()+" but it failed!  Entity belongs to a different player ("+entity.func_184753_b()+")!");
		}
	}

	public static void charmFailAlreadyBound(PlayerEntity playerIn, LivingEntity entity) {
		if(playerIn != null) {
			playerIn.func_146105_b(new TranslationTextComponent("message.soulbound.soulbind.fail.alreadybound"), true);
			Soulbound.getLogger().debug("Player "+playerIn.func_195047_I_()+" ("+playerIn.func_110124_au()+") used a Charm of Kinship on entity "+entity.func_110124_au()+" but it failed!  Entity is already soulbound to them!");
		}
	}

	@Nullable
	public static INamedContainerProvider getContainer(AnimalEntity animal) {
		return new SimpleNamedContainerProvider(
				(windowId, playerInv, playerEntity) -> {
					// Stays -1 when the creature's type has no soulbind rules at container
					// creation time, so a rule removed in between does not throw.
					int catalystCost = -1;
					SoulbindSettings creatureSettings = Soulbound.getSoulboundSettingsHandler().soulbindGetEntityRules(animal.func_200600_R().getRegistryName());
					if(creatureSettings != null) {
						catalystCost = creatureSettings.getSoulbindCost();
					}
					return new SoulboundCharmContainer(windowId, playerInv, animal.func_145782_y(), catalystCost);
				},
				new TranslationTextComponent("item.soulbound.kinship_charm"));
	}
}
