package com.pelvano.soulbound.util.capability;

import com.pelvano.soulbound.Soulbound;
import com.pelvano.soulbound.items.HoldingStoneItem;
import com.pelvano.soulbound.util.HoldingStoneSettings;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.entity.CreatureEntity;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.passive.TameableEntity;
import net.minecraft.entity.passive.horse.AbstractHorseEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.common.util.Constants;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Holds at most one captured creature as full entity NBT plus its type, custom name and owner.
 * hasData is true only while entitydata is set.
 */
public class HoldingStoneHandler implements IHoldingStone
{

    @Nullable private CompoundNBT entitydata = null; //Complete NBT data for the holding stone entity
    @Nullable private String entityDisplayName = null; //ONLY ever not null if entity has custom name overridden
    @Nullable private EntityType<?> entityType = null; //Entity type

    @Nullable private UUID ownerID = null; //Kept so it can be added to soullinks when released
    @Nullable private String cachedOwnerDisplayName = null;

    public HoldingStoneHandler() {
    }

    @Override
    public void setHoldingStone(CompoundNBT nbt) {

        if (nbt != null) {

            // Fields change only when the compound carries "EntityData". Otherwise the current
            // state is left as it is.
            if (nbt.func_150297_b("EntityData", Constants.NBT.TAG_COMPOUND)) {
                this.entitydata = nbt.func_74775_l("EntityData");

                this.entityDisplayName = nbt.func_150297_b("EntityDisplayName", Constants.NBT.TAG_STRING) ? nbt.func_74779_i("EntityDisplayName") : null;

                // Cleared first so that a missing "EntityType" leaves the type null instead of
                // keeping the previous one.
                this.entityType = null;

                if (nbt.func_150297_b("EntityType", Constants.NBT.TAG_STRING))
                    this.entityType = ForgeRegistries.ENTITIES.getValue(new ResourceLocation(nbt.func_74779_i("EntityType")));
                else
                    Soulbound.getLogger().warn("Loaded data for holding stone that is missing an entity type!  This will render the stone unusable.");

                this.ownerID = nbt.func_74764_b("OwnerUUID") ? nbt.func_186857_a("OwnerUUID") : null;
                this.cachedOwnerDisplayName = nbt.func_150297_b("CachedOwnerName", Constants.NBT.TAG_STRING) ? nbt.func_74779_i("CachedOwnerName") : null;

            }

        }
        else Soulbound.getLogger().warn("Tried to set holding stone data from nbt, but provided nbt was null!  Skipping...");

    }

    @Override
    public CompoundNBT getHoldingStoneNBT() {

        // With nothing held this returns an empty compound. All other keys are written only
        // alongside "EntityData", which is what setHoldingStone expects.
        CompoundNBT entityCompound = new CompoundNBT();

        if (this.entitydata != null) {
            entityCompound.func_218657_a("EntityData", entitydata);

            if (this.entityDisplayName != null)
                entityCompound.func_74778_a("EntityDisplayName", this.entityDisplayName);

            if (this.entityType != null)
                entityCompound.func_74778_a("EntityType", this.entityType.getRegistryName().toString());

            if (this.ownerID != null) entityCompound.func_186854_a("OwnerUUID", this.ownerID);
            if (this.cachedOwnerDisplayName != null) entityCompound.func_74778_a("CachedOwnerName", this.cachedOwnerDisplayName);

        }

        return entityCompound;

    }

    @Override
    @Nullable
    public String getEntityDisplayName()
    {
        return this.entityDisplayName;
    }

    @Override
    @Nullable
    public String getEntityTypeDisplay()
    {
        // Returns an empty string, never null, when no type is set.
        return this.entityType != null ? this.entityType.func_210760_d() : "";
    }

    @Override
    @Nullable
    public UUID getOwnerID()
    {
        return this.ownerID;
    }

    @Override
    @Nullable
    public String getCachedOwnerDisplayName()
    {
        return this.cachedOwnerDisplayName;
    }

    @Override
    public boolean catchEntity(CreatureEntity creature, PlayerEntity player)
    {

        // Only the server world captures. On the client this logs a warning and returns false.
        if (! player.field_70170_p.field_72995_K) { //Server only

            // Creatures carrying passengers are refused.
            if (creature.func_184188_bt().isEmpty()) {

                //Do a check against settings, but do it first before anything else
                //Particularly because tame status strict policy is different, as we need
                //to reject invalid tame status requests BEFORE we add data or attempt to capture
                HoldingStoneSettings creatureSettings = Soulbound.getSoulboundSettingsHandler().holdingStoneGetEntityRules(
                        creature.func_200600_R().getRegistryName()
                );
                // An entity type with no rules is refused outright.
                if (creatureSettings != null) {

                    //Check if entity data matches the criteria
                    if (creatureSettings.isValidEntityData(creature.func_189511_e(new CompoundNBT()))) {

                        String cachedOwnerName = null; //Owner name that will be cached, if any (player's name)
                        UUID creatureOwnerUUID = null; //Owner UUID that will be stored, if any
                        // Ownership checks run before any field is written, so a refusal leaves
                        // the stone's contents untouched.
                        if (creature instanceof TameableEntity) {

                            TameableEntity tameableTarget = (TameableEntity) creature;

                            //Check if tameable is tamed at all, and if players UUID matches if so
                            if (tameableTarget.func_184753_b() != null) {

                                // A creature tamed by another player is always refused, whatever
                                // the strict tame rule says.
                                if (! tameableTarget.func_184753_b().equals(player.func_110124_au())) {
                                    HoldingStoneItem.stoneFailOthersTame(player, tameableTarget);
                                    return false;
                                }

                                Soulbound.getLogger().debug("Player " + player.func_195047_I_() + " detected as owner of entity " + player.func_110124_au().toString() + ".");
                                //If we've made it this far in the player is the confirmed current owner

                                //Cache owner name for entity, since it's secure
                                cachedOwnerName = player.func_195047_I_();
                                //Store owner UUID with the held entity
                                creatureOwnerUUID = player.func_110124_au();

                            }
                            else { //Not tamed.  Check strict policy for option failing
                                // An untamed tameable is refused only when the strict tame rule is
                                // on.
                                if (creatureSettings.getStrictTameRule()) {
                                    HoldingStoneItem.stoneFailDisallowedUntamed(player, tameableTarget);
                                    return false;
                                }
                            }

                        }
                        else if (creature instanceof AbstractHorseEntity) {
                            //Check for horse tame state if strict rule enabled
                            AbstractHorseEntity horse = (AbstractHorseEntity) creature;
                            // Horses follow the same strict rule, but no owner is ever recorded
                            // for them.
                            if (!horse.func_110248_bS() && creatureSettings.getStrictTameRule()) {
                                HoldingStoneItem.stoneFailDisallowedUntamed(player, horse);
                                return false;
                            }
                        }

                        // Any leash is released before the entity is saved and removed.
                        if (creature.func_110167_bD()) creature.func_110160_i(true, !player.field_71075_bZ.field_75098_d); //Release leash

                        //Initialize a tag to get saved entity data into
                        CompoundNBT animalTag = new CompoundNBT();
                        //Attempt to get entity data into tag through writing it.
                        //Also, if this fails, we can't catch it anyway.
                        if (creature.func_184198_c(animalTag)) {

                            //Now that it's successful we can do the items NBT stuff and follow through

                            this.entitydata = animalTag;
                            this.entityType = creature.func_200600_R();
                            // A display name is stored only when the creature has a custom name.
                            if (creature.func_145818_k_())
                                this.entityDisplayName = creature.func_145748_c_().getString();
                            // Both owner fields stay null unless the creature was a tameable owned
                            // by this player.
                            this.ownerID = creatureOwnerUUID;
                            this.cachedOwnerDisplayName = cachedOwnerName;

                            Soulbound.getLogger().debug("Player " + player.func_195047_I_() + " used a stone of holding on entity " +
                                    creature.func_110124_au().toString() + " successfully.");

                            //Check player's soullinks for entity holding, and add if is linked to player
                            ISoullink playerSoullinks = player.getCapability(SoullinkCapability.INSTANCE).orElse(null);
                            // Only a tameable that already has a soullink to this player is
                            // refreshed. Its name is updated but not its position, before the
                            // creature is removed.
                            if (creature instanceof TameableEntity
                                    && playerSoullinks.getSoullink(creature.func_110124_au()) != null)
                                playerSoullinks.addEntityData(player, (TameableEntity) creature, true, false);

                            //Remove animal from world
                            creature.func_70106_y();

                            //Return success for use calling function
                            return true;

                        }
                        else HoldingStoneItem.stoneFailGeneric(player, creature);

                    }
                    else HoldingStoneItem.stoneFailInvalid(player, creature);

                }
                else HoldingStoneItem.stoneFailGeneric(player, creature);

            }
            else HoldingStoneItem.stoneFailEntityPassengers(player, creature);

        }
        else Soulbound.getLogger().warn("Tried to capture entity in stone, but this is a client world!");

        //Return failure otherwise
        return false;

    }

    @Override
    public boolean releaseEntity(ServerWorld world, BlockPos pos)
    {

        // Both the saved data and a type are required. The inner null check repeats this one.
        if (this.entitydata != null && this.getEntityType() != null) {

            EntityType<?> entitytype = this.getEntityType();
            if (entitytype != null) {

                /*Attempt to get Entity from entitytype and sent NBT, and run the code in parameter on the result
                  (if entity was found).
                */
                EntityType.func_220330_a(this.entitydata, world).ifPresent((entity) -> {
                    // Placed at the block's corner coordinates, raised by 0.7. For example, pos
                    // (10, 64, -3) gives about (10.0, 64.7, -3.0).
                    entity.func_70107_b(
                            pos.func_177958_n(),
                            (double)pos.func_177956_o() + 0.7F,
                            pos.func_177952_p()
                    );

                    world.func_217470_d(entity);


                    //If the released entity is tameable...
                    if (entity instanceof TameableEntity) {
                        TameableEntity tameable = (TameableEntity) entity;
                        //...check if the entity is owned
                        if (tameable.func_184753_b() != null) {
                            //If it is, check if the owner can be found, and if that exists, retrieve the soullinks of the player
                            PlayerEntity player = world.func_217371_b(tameable.func_184753_b());
                            if (player != null) {

                                // On release the existing soullink gets both its name and its
                                // position updated.
                                ISoullink playerSoullinks = player.getCapability(SoullinkCapability.INSTANCE).orElse(null);
                                //If the entity is already linked to the player, update the soullink
                                if (playerSoullinks.getSoullink(tameable.func_110124_au()) != null)
                                    playerSoullinks.addEntityData(player, tameable, true, true);
                                Soulbound.getLogger().warn("Updated soullink for released entity!");
                            }
                            else
                                Soulbound.getLogger().warn("Tried to update soullink for released entity but owner could not be found!");

                        }
                    }


                });

                // After this the stone is empty and hasData returns false.
                this.clearData();
                return true;

            }
            else Soulbound.getLogger().warn("Tried to release held entity, but this entity does not have a valid type!");

        }
        else Soulbound.getLogger().warn("Tried to release held entity, but this stone does not contain an entity!");

        //Return false if we didn't manage to release
        return false;

    }

    /**
     * Resets every field so the stone holds nothing.
     */
    private void clearData()
    {

        this.entitydata = null;
        this.entityDisplayName = null;
        this.entityType = null;
        this.ownerID = null;
        this.cachedOwnerDisplayName = null;

    }

    @Override
    @Nullable
    public EntityType<?> getEntityType()
    {
        return this.entityType;
    }

    @Override
    public boolean hasData()
    {
        return this.entitydata != null;
    }
}
