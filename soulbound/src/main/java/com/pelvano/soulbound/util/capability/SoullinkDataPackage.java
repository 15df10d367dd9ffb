/*
 * Represents one soullinked entity: its UUID, type and owner, plus either its last known position
 * (when alive) or its saved entity data (when dead), and an optional custom name. Instances come
 * only from the factory methods, which return null when the entity UUID, type or owner is null or
 * when the type is not in Forge's entity registry. writeEntityToNBT and readEntityFromNBT
 * round-trip an instance. The entity UUID is not stored in the compound and is passed in
 * separately when reading; saved dead data takes precedence over position.
 */
package com.pelvano.soulbound.util.capability;

import com.pelvano.soulbound.Soulbound;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.entity.EntityType;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TranslationTextComponent;
import net.minecraftforge.common.util.Constants;
import net.minecraftforge.registries.ForgeRegistries;

public class SoullinkDataPackage {
    private final UUID entityUUID;
    private final EntityType<?> entityType;
    private final UUID ownerUUID;
    @Nullable
    private final BlockPos entityPos;
    @Nullable
    private final String entityDisplayName;
    @Nullable
    private CompoundNBT deadEntityData;

    /**
     * Private so that every instance passes the factory checks; the constructor itself checks
     * nothing.
     */
    private SoullinkDataPackage(UUID entityUUID, EntityType<?> entityType, UUID ownerUUID, BlockPos entityPos, String entityDisplayName) {
        this.entityUUID = entityUUID;
        this.entityType = entityType;
        this.ownerUUID = ownerUUID;
        this.entityPos = entityPos;
        this.entityDisplayName = entityDisplayName;
        this.deadEntityData = null;
    }

    /**
     * Constructs and returns a new SoullinkDataPacket, or null if it failed the basic validation.
     * For a dead entity, keeping its saved entity data
     */
    @Nullable
    public static SoullinkDataPackage getDeadEntityDataPackage(UUID entityUUID, EntityType<?> entityType, UUID ownerUUID, String entityDisplayName, CompoundNBT deadEntityData) {
        // The position is passed as null, so a dead package never carries a position.
        SoullinkDataPackage soullinkDataPackage = getValidatedEntityDataPackage(entityUUID, entityType, ownerUUID, null, entityDisplayName);
        if(soullinkDataPackage != null) {
            soullinkDataPackage.deadEntityData = deadEntityData;
        }
        return soullinkDataPackage;
    }

    /**
     * Constructs and returns a new SoullinkDataPacket, or null if it failed the basic validation.
     * For an entity that is currently in the world
     */
    @Nullable
    public static SoullinkDataPackage getValidatedEntityDataPackage(UUID entityUUID, EntityType<?> entityType, UUID ownerUUID, BlockPos entityPos, String entityDisplayName) {
        // The owner is required as well, even though the log message mentions only the UUID and
        // type.
        if(entityUUID == null || entityType == null || ownerUUID == null) {
            Soulbound.getLogger().warn("Attempted to get valid soullink data package for entity " + entityUUID + " but provided UUID or entityType were null!");
            return null;
        }
        //The entity type has to be registered
        if(!ForgeRegistries.ENTITIES.containsValue(entityType)) {
            Soulbound.getLogger().warn("Attempted to get valid soullink data package for entity " + entityUUID.toString() + " but provided entityType wasn't found in the forge registry!");
            return null;
        }

        return new SoullinkDataPackage(entityUUID, entityType, ownerUUID, entityPos, entityDisplayName);
    }

    /**
     * This re-validates an existing package and returns that same instance on success. The
     * argument itself must not be null.
     */
    @Nullable
    public static SoullinkDataPackage getValidatedEntityDataPackage(SoullinkDataPackage dataPackage) {
        //Check if packet contains all the required data
        if(dataPackage.getEntityUUID() == null || dataPackage.getEntityType() == null || dataPackage.getOwnerUUID() == null) {
            Soulbound.getLogger().warn("Attempted to validate provided SoullinkDataPackage, but critical data was invalid!");
            return null;
        }

        //Check if entitytype exist in the forge registry, everything else we can't really do much except trust it was valid
        if(!ForgeRegistries.ENTITIES.containsValue(dataPackage.getEntityType())) {
            Soulbound.getLogger().warn("Attempted to get valid soullink data package for entity " + dataPackage.getEntityType() + " but provided entityType wasn't found in the forge registry!");
            return null;
        }

        return dataPackage;
    }

    public UUID getEntityUUID(){return this.entityUUID;}
    public EntityType<?> getEntityType(){ return this.entityType; }
    public UUID getOwnerUUID(){ return this.ownerUUID; }
    public BlockPos getBlockPos(){ return this.entityPos; }
    public String getDisplayName(){ return this.entityDisplayName; }
    public CompoundNBT getDeadEntityData(){ return this.deadEntityData; }

    public CompoundNBT writeEntityToNBT(){
        CompoundNBT entityData = new CompoundNBT();
        // Returns null rather than a partial compound when required data is missing, so callers
        // must handle null.
        if(entityUUID == null || entityType == null || ownerUUID == null) {
            return null;
        }
        // The entity UUID is not written here; readEntityFromNBT expects to receive it from the
        // caller.
        entityData.func_186854_a("OwnerID",this.ownerUUID);
        entityData.func_74778_a("EntityType",this.entityType.getRegistryName().toString());
        // Dead data and position are mutually exclusive on disk: when dead data exists, the
        // position is not written.
        if(deadEntityData != null) {
            entityData.func_218657_a("DeadEntityData", this.deadEntityData);
        } else if(entityPos != null) {
            // The position is stored as three separate integer tags that readEntityFromNBT
            // reassembles.
            entityData.func_74768_a("EntityPosX", this.entityPos.func_177958_n());
            entityData.func_74768_a("EntityPosY", this.entityPos.func_177956_o());
            entityData.func_74768_a("EntityPosZ", this.entityPos.func_177952_p());
        }
        if(entityDisplayName != null) {
            entityData.func_74778_a("EntityName", this.entityDisplayName);
        }

        return entityData;
    }


    @Nullable
    public static SoullinkDataPackage readEntityFromNBT(UUID entityUUID, CompoundNBT nbt){
        UUID ownerUUID = nbt.func_186857_a("OwnerID");
        // The type is looked up by the stored registry name, and the factories below then re-check
        // it against the registry.
        EntityType<?> type = ForgeRegistries.ENTITIES.getValue(new ResourceLocation(nbt.func_74779_i("EntityType")));
        BlockPos pos = null;
        String name = null;
        if (nbt.func_150297_b("EntityName", Constants.NBT.TAG_STRING)) {
            name = nbt.func_74779_i("EntityName");
        }
        // All three coordinates must be present as numeric tags; if any is missing, the position
        // stays null.
        if (nbt.func_150297_b("EntityPosX", Constants.NBT.TAG_ANY_NUMERIC) && nbt.func_150297_b("EntityPosY", Constants.NBT.TAG_ANY_NUMERIC) && nbt.func_150297_b("EntityPosZ", Constants.NBT.TAG_ANY_NUMERIC)) {
            pos = new BlockPos(nbt.func_74762_e("EntityPosX"), nbt.func_74762_e("EntityPosY"), nbt.func_74762_e("EntityPosZ"));
        }
        // A compound-typed DeadEntityData tag selects the dead factory, which discards any
        // position read above.
        return (!nbt.func_150297_b("DeadEntityData", Constants.NBT.TAG_COMPOUND)) ? getValidatedEntityDataPackage(entityUUID, type, ownerUUID, pos, name) : getDeadEntityDataPackage(entityUUID, type, ownerUUID, name, nbt.func_74775_l("DeadEntityData"));
    }

    public void debugEntityData() {
        Soulbound.getLogger().debug("SoullinkDataPackage for entity " + this.entityUUID + " -");
        Soulbound.getLogger().debug("OwnerID: " + this.ownerUUID.toString());
        Soulbound.getLogger().debug("EntityType: " + this.entityType.getRegistryName());
        Soulbound.getLogger().debug("Display Name: " + this.entityDisplayName);
        Soulbound.getLogger().debug("Last Logged Location: " + this.getBlockPos());
        Soulbound.getLogger().debug("Dead Entity Data: " + this.deadEntityData);
    }

    /**
     * A custom name is returned as literal text. Otherwise the type's translation key is returned
     * for translation, and if neither is set the result is empty text, never null.
     */
    public ITextComponent getEntityDisplayNameOrType() {
        if(entityDisplayName != null) {
            return new StringTextComponent(this.entityDisplayName);
        }
        if(entityType != null) {
            return new TranslationTextComponent(this.entityType.func_210760_d());
        }
        return new StringTextComponent(""); //Return empty text component instead of null
    }

}
