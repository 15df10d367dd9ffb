package com.pelvano.soulbound.util.capability;

import java.util.UUID;

import net.minecraft.entity.CreatureEntity;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.server.ServerWorld;

/**
 * Capability data for a stone that stores one creature as NBT and can spawn it again.
 */
public interface IHoldingStone
{

    /**
     * Sets/resets all Holding Stone data based on passed NBT compound
     * @param nbt Nbt data to apply
     */
    void setHoldingStone(CompoundNBT nbt);

    /**
     * Gets all Holding Stone data as an NBT compound, for saving/syncing
     * @return NBT compound of data
     */
    CompoundNBT getHoldingStoneNBT();

    /**
     * Gets the custom name of the held entity, if any
     * @return Custom name string, or null if no name
     */
    String getEntityDisplayName();

    /**
     * Gets the displayed translated default entity type name
     * @return Entity type string, or empty string if not valid
     */
    String getEntityTypeDisplay();

    UUID getOwnerID();
    String getCachedOwnerDisplayName();

    /**
     * Returns true only when the creature was stored and removed from the world.
     */
    boolean catchEntity(CreatureEntity creature, PlayerEntity player);
    /**
     * Returns true when the stone held data and a type, after which the stone is empty.
     */
    boolean releaseEntity(ServerWorld world, BlockPos pos);

    EntityType<?> getEntityType();

    boolean hasData();
}
