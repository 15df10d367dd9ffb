package com.pelvano.soulbound.util.capability;

import java.util.Map;
import java.util.UUID;

import net.minecraft.entity.passive.TameableEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.server.ServerWorld;

/**
 * Per-player soullinks, keyed by the linked entity's UUID.
 */
public interface ISoullink
{

    /**
     * Sets/resets all soullink data based on passed NBT compound
     * @param nbt Nbt data to apply
     */
    void setSoullinks(CompoundNBT nbt);
    void setSoullinks(Map<UUID, SoullinkDataPackage> linksMap);

    /**
     * Gets all soullink data as an NBT compound, for saving/syncing
     * @return NBT compound of data
     */
    CompoundNBT getSoullinksNBT();

    Map<UUID, SoullinkDataPackage> getSoullinksMap();

    /**
     * Returns null when the entity has no link, and callers test for that before updating.
     */
    SoullinkDataPackage getSoullink(UUID entityId);

    /**
     * overwriteExisting lets an existing link for the entity be replaced, and writePos stores the
     * live entity's position.
     */
    boolean addEntityData(PlayerEntity player, TameableEntity entity, boolean overwriteExisting, boolean writePos);
    boolean addEntityData(PlayerEntity player, SoullinkDataPackage linkData);
    void removeEntry(UUID entityId);

    boolean reviveEntity(ServerWorld world, UUID entityId, BlockPos pos);

    void debugSoullinks();

}
