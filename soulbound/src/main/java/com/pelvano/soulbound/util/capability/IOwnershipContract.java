package com.pelvano.soulbound.util.capability;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.entity.passive.TameableEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.nbt.CompoundNBT;

/**
 * Capability data for handing a tameable from its current owner to a new one. Display names are
 * cached next to the UUIDs.
 */
public interface IOwnershipContract
{

    /**
     * Sets/resets all Ownership Contract data based on passed NBT compound
     * @param nbt Nbt data to apply
     */
    void setOwnershipContract(CompoundNBT nbt);

    /**
     * Gets all Ownership Contract data as an NBT compound, for saving/syncing
     * @return NBT compound of data
     */
    CompoundNBT getContractNBT();

    /**
     * Returns a boolean so callers can tell whether the entity and owner were accepted.
     */
    boolean setEntityAndOwner(PlayerEntity player, TameableEntity sourceEntity);
    void setNewOwner(PlayerEntity player);
    boolean confirmTransfer(PlayerEntity player, TameableEntity sourceEntity);

    @Nullable
    UUID getOwnerUUID();
    @Nullable
    String getOwnerCachedDisplayName();

    @Nullable
    UUID getEntityUUID();
    @Nullable
    String getEntityDisplayName();
    @Nullable
    String getEntityType();

    /**
     * The new owner is kept apart from the current owner fields.
     */
    @Nullable
    UUID getNewOwnerUUID();
    @Nullable
    String getNewOwnerCachedDisplayName();



}
