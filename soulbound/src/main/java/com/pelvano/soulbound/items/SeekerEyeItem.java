/*
 * Stores an entity type ID in the stack's compound tag under SeekerSeeking and, on use, marks
 * nearby living entities of that type with an effect. attuneCreature writes the ID after checking
 * the entity registry, and getSoughtCreature reads it back and resolves it against the same
 * registry. The glint, tooltip and use handlers all depend on that lookup. Use does its work only
 * when the world's field_72995_K flag is false: it may instead trigger a random sees-all outcome,
 * otherwise it picks the closest match, and it costs one durability. The static helpers send the
 * translated result messages.
 */
package com.pelvano.soulbound.items;

import com.pelvano.soulbound.Soulbound;
import com.pelvano.soulbound.util.SoulboundConfigHandler;
import com.pelvano.soulbound.util.SoulboundRegister;

import java.util.List;

import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.potion.EffectInstance;
import net.minecraft.potion.Effects;
import net.minecraft.util.ActionResult;
import net.minecraft.util.Hand;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvents;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.util.text.TranslationTextComponent;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.common.util.Constants;
import net.minecraftforge.registries.ForgeRegistries;

public class SeekerEyeItem extends Item
{

    public SeekerEyeItem(Properties properties) {
        super(properties);
    }

    /**
     * Both branches pass 1 to func_200917_a and the configured eyeMaxDurability to func_200918_c.
     * Only an enabled eye also attaches SOULBOUND_ITEMGROUP, and the config is read each time this
     * runs.
     */
    public static Properties getProperties() {
        return SoulboundConfigHandler.COMMON.enableEye.get() ? (new Properties()).func_200916_a(SoulboundRegister.SOULBOUND_ITEMGROUP).func_200917_a(1).
                func_200918_c(SoulboundConfigHandler.COMMON.eyeMaxDurability.get()) : (new Properties()).func_200917_a(1)
                .func_200918_c(SoulboundConfigHandler.COMMON.eyeMaxDurability.get());
    }

    @Override
    public boolean func_77636_d(ItemStack stack) {
        //Check to see if the item stack has NBT tags that contain a "Seeking" tag, then check if it is a valid entity.  If so, the
        //item glows.  If not, it doesn't!
        return getSoughtCreature(stack, false) != null;
    }

    /**
     * The Seeking line is always added and shows either the sought type's translation key or the
     * none key. Only the hint line above it depends on the client-side enableHintTooltips setting.
     */
    @Override
    public void func_77624_a(ItemStack stack, World worldIn, List<ITextComponent> tooltip, ITooltipFlag advanced) {
        if (SoulboundConfigHandler.CLIENT.enableHintTooltips.get()) {
            tooltip.add(new TranslationTextComponent("tooltip.item.soulbound.seeker_eye")
                    .func_240699_a_(TextFormatting.ITALIC));
        }
        tooltip.add(new TranslationTextComponent("tooltip.item.soulbound.seeker_eye.seeking").func_240702_b_(": ")
                .func_230529_a_(getSoughtCreatureName(stack)).func_240699_a_(TextFormatting.GRAY).func_240699_a_(TextFormatting.ITALIC));
        super.func_77624_a(stack, worldIn, tooltip, advanced);
    }

    /**
     * When field_72995_K is true, nothing but fetching the held stack happens. The stack is
     * returned through func_226248_a_ on every path.
     */
    @Override
    public ActionResult<ItemStack> func_77659_a(World worldIn, PlayerEntity playerIn, Hand handIn) {
        ItemStack itemstack = playerIn.func_184586_b(handIn);
        if (!worldIn.field_72995_K) {
            if (SoulboundConfigHandler.COMMON.enableEye.get()) {
                EntityType<?> soughtType = getSoughtCreature(itemstack, true);
                if (soughtType != null) {
                    // A zero eyeSeesAllChance turns the sees-all outcome off and also keeps
                    // nextInt from being called with zero, which would throw. For a value of 5,
                    // nextInt returns 0 to 4 and this branch runs on a 1, one use in five on
                    // average. A use that takes this branch does no search at all.
                    if ((SoulboundConfigHandler.COMMON.eyeSeesAllChance.get() != 0) && (field_77697_d.nextInt(SoulboundConfigHandler.COMMON.eyeSeesAllChance.get()) == 1)) {
                        // Only the message depends on the world being a ServerWorld. The sound and
                        // the 100-tick effect below apply either way.
                        if (worldIn instanceof ServerWorld) {
                            //Message here saying that the eye sees you
                            eyeSeesYOU(playerIn);
                        }
                        worldIn.func_184148_a(null, playerIn.func_226277_ct_(), playerIn.func_226278_cu_(),
                                playerIn.func_226281_cx_(), SoundEvents.field_187674_a, SoundCategory.NEUTRAL, 1.0F, 1.0F);
                        playerIn.func_195064_c(new EffectInstance(Effects.field_76440_q, 100, 0));
                    } else {
                        //Search the nearby entities for ones of the sought type and mark the closest one (or all of them) as glowing
                        List<Entity> entities = worldIn.func_72839_b(playerIn, playerIn.func_174813_aQ().func_72314_b(SoulboundConfigHandler.COMMON.eyeSeekDistance.get(),
                                SoulboundConfigHandler.COMMON.eyeSeekDistance.get()/2, SoulboundConfigHandler.COMMON.eyeSeekDistance.get()));
                        LivingEntity foundEntity = null;
                        int matches = 0;
                        for (int i = 0; i < entities.size(); i++) {
                            if (entities.get(i).func_200600_R().equals(soughtType) && entities.get(i) instanceof LivingEntity) {
                                LivingEntity livingEntity = (LivingEntity) entities.get(i);
                                // With eyeIgnoreFoundEntities on, any entity that already carries
                                // field_188423_x is passed over. That is the same effect this
                                // method applies, so repeated uses move on to unmarked entities
                                // while the effect lasts.
                                if (!(SoulboundConfigHandler.COMMON.eyeIgnoreFoundEntities.get()) || livingEntity.func_70660_b(Effects.field_188423_x) == null) {
                                    if (foundEntity != null) {
                                        // The closest match is tracked by comparing func_70032_d
                                        // values. On equal values the entity earlier in the list
                                        // stays chosen.
                                        if (playerIn.func_70032_d(entities.get(i)) < playerIn.func_70032_d(foundEntity)) {
                                            foundEntity = livingEntity;
                                        }
                                    } else {
                                        foundEntity = livingEntity;
                                    }
                                    // matches counts only when eyeSeekAllEntities is on. With it
                                    // off, matches stays 0 and the single-entity message is used
                                    // even if several entities were eligible.
                                    if (SoulboundConfigHandler.COMMON.eyeSeekAllEntities.get()) {
                                        livingEntity.func_195064_c(new EffectInstance(Effects.field_188423_x, 1200, 0));
                                        matches++;
                                    }
                                }
                            }
                        }
                        if (foundEntity != null) {
                            // The closest match gets the effect here even if the seek-all loop
                            // already gave it one, and 1200 is the duration in ticks. With
                            // seek-all on and three eligible entities, all three are marked,
                            // matches is 3, and foundEntities reports 3 together with the closest
                            // one's type name.
                            foundEntity.func_195064_c(new EffectInstance(Effects.field_188423_x, 1200, 0));
                            //Message here with the tooltip name of the entity
                            if (matches <= 1) {
                                foundEntity(playerIn, foundEntity);
                            } else {
                                foundEntities(playerIn, foundEntity, matches);
                            }
                        } else {
                            //Fail message that nothing could be found
                            if (SoulboundConfigHandler.COMMON.eyeIgnoreFoundEntities.get()) {
                                noNewEntityFound(playerIn);
                            } else noEntityFound(playerIn);
                        }
                    }
                } else {
                    //Fail message that no entity has been assigned to the eye
                    noEntityAssigned(playerIn);
                }
                // Durability is charged after whichever outcome ran, including the sees-all,
                // no-assignment and nothing-found outcomes. A disabled eye, or a player whose
                // field_71075_bZ.field_75098_d is true, avoids the charge.
                if (!playerIn.field_71075_bZ.field_75098_d) {
                    itemstack.func_222118_a(1, playerIn, (player) -> {
                        player.func_213334_d(handIn);
                    });
                }
            } else {
                eyeFailDisabled(playerIn);
            }
        }
        return ActionResult.func_226248_a_(itemstack);
    }

    @OnlyIn(Dist.CLIENT)
    private TranslationTextComponent getSoughtCreatureName(ItemStack stack) {
        EntityType<?> soughtType = getSoughtCreature(stack, false);
        if (soughtType != null) {
            return new TranslationTextComponent(soughtType.func_210760_d());
        }

        return new TranslationTextComponent("tooltip.item.soulbound.seeker_eye.none");
    }
    //Gets the entity type that is sought.  If it is null that means either it hasn't had an entity assigned or the assigned entity is not valid (someone changed the NBT?)
    //Don't ask for debugInfo on the client, it spams the log every tick if you do.  Use this from the server only
    private EntityType<?> getSoughtCreature(ItemStack stack, boolean debugInfo) {
        // Several routes give null: no compound tag, no SeekerSeeking entry of string type, an
        // empty string, a null from func_208304_a, or an ID missing from ForgeRegistries.ENTITIES.
        // A SeekerSeeking entry of another tag type returns null without any log line, even when
        // debugInfo is true.
        CompoundNBT compoundnbt = stack.func_77978_p();
        if (compoundnbt != null) {

            if (compoundnbt.func_150297_b("SeekerSeeking", Constants.NBT.TAG_STRING)) {

                String seeking = compoundnbt.func_74779_i("SeekerSeeking");
                if (!seeking.isEmpty()) {

                    ResourceLocation seekingID = ResourceLocation.func_208304_a(seeking);
                    if (seekingID != null && ForgeRegistries.ENTITIES.containsKey(seekingID)) {
                        return ForgeRegistries.ENTITIES.getValue(seekingID);
                    } else {
                        if (debugInfo)
                            Soulbound.getLogger().info("Seeker eye attempted to seek an entity that is not in the entity type registry!");
                    }
                } else {
                    if (debugInfo)
                        Soulbound.getLogger().debug("Seeker eye's 'SeekerSeeking' tag is empty-- there is no entity to seek!");
                }
            }
        } else {
            if (debugInfo)
                Soulbound.getLogger().debug("Seeker eye is null-- there is no entity to seek!");
        }
        return null;
    }

    /**
     * The ID is written as given only when the entity registry contains it. An unknown ID, or a
     * stack whose item is not a SeekerEyeItem, is logged and left unchanged. The same stack
     * instance is returned in every case, so callers may use either the return value or the
     * original.
     */
    public static ItemStack attuneCreature(ItemStack stack, String creatureID) {
        if (stack.func_77973_b() instanceof SeekerEyeItem) {
            if (ForgeRegistries.ENTITIES.containsKey(new ResourceLocation(creatureID))) {

                stack.func_196082_o().func_74778_a("SeekerSeeking", creatureID);
            } else {
                Soulbound.getLogger().debug("Seeker eye was asked to attune to an invalid creature!  Skipping...");
            }

        } else {
            Soulbound.getLogger().debug("Seeker eye was asked to attune ItemStack that isn't a Seeker Eye!  Skipping...");
        }
        return stack;
    }

    /**
     * These message helpers do nothing for a null player. Of them, only eyeFailDisabled also
     * writes a debug log line.
     */
    public static void noEntityAssigned(PlayerEntity playerIn) {
        if (playerIn != null) {
            playerIn.func_146105_b(new TranslationTextComponent("message.soulbound.seeker_eye.fail.noassignedentity"), true);
        }
    }

    public static void noEntityFound(PlayerEntity playerIn) {
        if (playerIn != null) {
            playerIn.func_146105_b(new TranslationTextComponent("message.soulbound.seeker_eye.fail.nonearbyentity"), true);
        }
    }
    
    public static void noNewEntityFound(PlayerEntity playerIn) {
        if (playerIn != null) {
            playerIn.func_146105_b(new TranslationTextComponent("message.soulbound.seeker_eye.fail.nonewnearbyentity"), true);
        }
    }

    public static void foundEntity(PlayerEntity playerIn, LivingEntity entity) {
        if (playerIn != null) {
            playerIn.func_146105_b(new TranslationTextComponent("message.soulbound.seeker_eye.success.foundentity",
                    new TranslationTextComponent(entity.func_200600_R().func_210760_d())), true);
        }
    }

    /**
     * Passes matches as a string argument first, then the entity type's translated name.
     */
    public static void foundEntities(PlayerEntity playerIn, LivingEntity entity, int matches) {
        if (playerIn != null) {
            playerIn.func_146105_b(new TranslationTextComponent("message.soulbound.seeker_eye.success.foundentities", String.valueOf(matches), new TranslationTextComponent(entity.func_200600_R().func_210760_d())), true);
        }
    }

    public static void eyeSeesYOU(PlayerEntity playerIn) {
        if (playerIn != null) {
            playerIn.func_146105_b(new TranslationTextComponent("message.soulbound.seeker_eye.other.theeyeseesyou").func_240699_a_(TextFormatting.GOLD).func_240699_a_(TextFormatting.ITALIC), true);
        }
    }

    public static void eyeFailDisabled(PlayerEntity playerIn) {
        if (playerIn != null) {
            playerIn.func_146105_b(new TranslationTextComponent("message.soulbound.generic.fail.disabled"), true);

            Soulbound.getLogger().debug("Player " + playerIn.func_195047_I_() + " (" + playerIn.func_110124_au() + ") used a Seeker Eye but " +
                    "Seeker Eye is disabled in the config!");
        }
    }
}
