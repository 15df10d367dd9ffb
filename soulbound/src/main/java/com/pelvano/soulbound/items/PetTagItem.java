/*
 * Applies a named tag's name to a creature, after a validity check on the creature's entity type
 * and, for tameable creatures, an owner check and an optional must-be-tamed rule.
 * handleEntityInteract is a static entry point that returns true only when the name was applied.
 * Each refusal goes through a tagFail helper, which shows the player a translated message and
 * writes a debug log line. When owners tag their own tamed pet, the pet's existing entry in their
 * soullink capability is also updated.
 */
package com.pelvano.soulbound.items;

import com.pelvano.soulbound.Soulbound;
import com.pelvano.soulbound.util.SoulboundConfigHandler;
import com.pelvano.soulbound.util.SoulboundRegister;
import com.pelvano.soulbound.util.capability.ISoullink;
import com.pelvano.soulbound.util.capability.SoullinkCapability;

import java.util.List;

import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.CreatureEntity;
import net.minecraft.entity.passive.TameableEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TranslationTextComponent;
import net.minecraft.world.World;

public class PetTagItem extends Item
{

    public PetTagItem(Properties builder) {
        super(builder);
    }

    /**
     * Both branches pass 16 to func_200917_a, and only the branch taken when enablePetTag is true
     * also attaches SOULBOUND_ITEMGROUP through func_200916_a. The config is read each time this
     * runs, so the result follows the setting at that moment.
     */
    public static Properties getProperties() {
        return SoulboundConfigHandler.COMMON.enablePetTag.get() ? (new Properties()).func_200916_a(SoulboundRegister.SOULBOUND_ITEMGROUP).func_200917_a(16) : (new Properties()).func_200917_a(16);
    }

    /**
     * Checks run in a fixed order and the first failure picks the message. A false func_82837_s
     * gives the unnamed message, then an entity type rejected by isValidPetTagEntity gives the
     * invalid message, and only then come the tameable checks. Every path through a fail helper
     * ends at return false, and each of the three paths that call func_200203_b returns true at
     * once.
     */
    public static boolean handleEntityInteract(ItemStack stack, PlayerEntity player, CreatureEntity creature)
    {
        if (stack.func_82837_s()) {
            if (Soulbound.getSoulboundSettingsHandler().isValidPetTagEntity(creature.func_200600_R().getRegistryName()))
            {
                // Creatures that are not TameableEntity skip both the owner check and the tame
                // rule and take the name straight away.
                if (!(creature instanceof TameableEntity)) {

                    creature.func_200203_b(stack.func_200301_q());
                    Soulbound.getLogger().debug( "Player " + player.func_195047_I_() + " used pet tag with name " + stack.func_200301_q().getString() +
                            " on entity " + creature.func_110124_au());
                    return true;
                } else {
                    TameableEntity tameable = (TameableEntity) creature;
                    if (tameable.func_70909_n()) {
                        // The value from func_184753_b is compared with the player's
                        // func_110124_au. A different owner leads to tagFailOthersTame and leaves
                        // the entity unchanged.
                        if (tameable.func_184753_b().equals(player.func_110124_au()))
                        {
                            tameable.func_200203_b(stack.func_200301_q());
                            Soulbound.getLogger().debug( "Player " + player.func_195047_I_() + " used pet tag with name " + stack.func_200301_q().getString() +
                                    " on entity " + creature.func_110124_au());

                            // The soullink update runs only when the capability is present and
                            // already holds data for this pet's func_110124_au, so this method
                            // never creates a new soullink entry. orElse(null) turns a missing
                            // capability into a skip.
                            ISoullink soullink = player.getCapability(SoullinkCapability.INSTANCE).orElse(null);
                            if (soullink != null) {
                                if (soullink.getSoullink(tameable.func_110124_au()) != null) {
                                    //Forcably seal and accept the bond
                                    soullink.addEntityData(player, tameable, true, true);
                                }
                            }
                            return true;
                        } else {
                            //Message here saying that this entity is owned by another player
                            tagFailOthersTame(player, tameable);
                        }
                    } else {
                        //Message here saying the enforced tame rule is active and that this creature must be tamed first
                        if (SoulboundConfigHandler.COMMON.requireTagTame.get()) {
                            tagFailUntamed(player);
                        } else {
                            // With requireTagTame off, an untamed tameable creature is handled the
                            // same way as a non-tameable one.
                            creature.func_200203_b(stack.func_200301_q());
                            Soulbound.getLogger().debug( "Player " + player.func_195047_I_() + " used pet tag with name " + stack.func_200301_q().getString() +
                                    " on entity " + creature.func_110124_au());
                            return true;
                        }
                    }
                }
            } else {
                //Message here saying that this is not a valid entity to use the item on
                tagFailInvalid(player);
            }
        } else {
            //Message here saying that this tag needs to be named
            tagFailUnnamed(player);
        }
        return false;
    }

    @Override
    public void func_77624_a(ItemStack stack, World worldIn, List<ITextComponent> tooltip, ITooltipFlag advanced) {
        if (SoulboundConfigHandler.CLIENT.enableHintTooltips.get()) {
            tooltip.add(new TranslationTextComponent("tooltip.item.soulbound.pet_tag"));
        }
        super.func_77624_a(stack, worldIn, tooltip, advanced);
    }

    /**
     * Each tagFail helper does nothing for a null player. Otherwise it sends its translated
     * message through func_146105_b with true and logs the player's func_195047_I_ and
     * func_110124_au at debug level.
     */
    public static void tagFailDisabled(PlayerEntity playerIn) {
        if (playerIn != null) {
            playerIn.func_146105_b(new TranslationTextComponent("message.soulbound.generic.fail.disabled"), true);

            Soulbound.getLogger().debug("Player " + playerIn.func_195047_I_() + " (" + playerIn.func_110124_au() + ") used a Pet Tag but " +
                    "Pet Tag is disabled in the config!");
        }
    }

    public static void tagFailInvalid(PlayerEntity playerIn) {
        if (playerIn != null) {
            playerIn.func_146105_b(new TranslationTextComponent("message.soulbound.pet_tag.fail.invalid"), true);

            Soulbound.getLogger().debug("Player " + playerIn.func_195047_I_() + " (" + playerIn.func_110124_au() +
                    ") used a Pet Tag but this entity is not a creature or is invalid as per the blacklist/whitelist!");
        }
    }

    public static void tagFailUntamed(PlayerEntity playerIn) {
        if (playerIn != null) {
            playerIn.func_146105_b(new TranslationTextComponent("message.soulbound.pet_tag.fail.untamed"), true);

            Soulbound.getLogger().debug("Player " + playerIn.func_195047_I_() + " (" + playerIn.func_110124_au() +
                    ") used a Pet Tag but this entity is not tamed and the enforced tame rule is active!");
        }
    }

    public static void tagFailUnnamed(PlayerEntity playerIn) {
        if (playerIn != null) {
            playerIn.func_146105_b(new TranslationTextComponent("message.soulbound.pet_tag.fail.unnamed"), true);

            Soulbound.getLogger().debug("Player " + playerIn.func_195047_I_() + " (" + playerIn.func_110124_au() + ") used a Pet Tag but this tag has not been renamed!");
        }
    }

    /**
     * The log line also records the entity's func_110124_au and its func_184753_b value, so the
     * entity and the player who holds it can be found in the log.
     */
    public static void tagFailOthersTame(PlayerEntity playerIn, TameableEntity entity) {
        if (playerIn != null) {
            playerIn.func_146105_b(new TranslationTextComponent("message.soulbound.pet_tag.fail.otherstame"), true);

            Soulbound.getLogger().debug("Player " + playerIn.func_195047_I_() + " (" + playerIn.func_110124_au() +
                    ") used a pet tag on entity " + entity.func_110124_au() + " but it failed! Entity belongs to a different player (" +
                    entity.func_184753_b() + ")!");
        }
    }
}
