package com.pelvano.soulbound.util.capability;

import java.util.Map;
import java.util.UUID;

import net.minecraft.entity.passive.TameableEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.nbt.CompoundNBT;

/**
 * World-wide soullink store, keyed by player UUID, with an array of links per player.
 */
public interface ISoullinkWorld
{

    /**
     * Sets/resets all soullink data based on passed NBT compound
     * @param nbt Nbt data to apply
     */
    void setSoullinks(CompoundNBT nbt);
    void setSoullinks(Map<UUID, SoullinkDataPackage[]> linksMap);

    /**
     * Gets all soullink data as an NBT compound, for saving/syncing
     * @return NBT compound of data
     */
    CompoundNBT getSoullinksNBT();

    Map<UUID, SoullinkDataPackage[]> getSoullinksMap();

    SoullinkDataPackage[] getPlayerSoullinks(UUID playerUUID);

    boolean addEntityData(UUID playerUUID, TameableEntity entity);
    void transferLinksToPlayer(PlayerEntity player);

    void debugSoullinks();

    /**
     * Queued by new owner UUID with the old owner's name and the entity's name, for later delivery
     * through broadcastOfflineOwnerTransfer.
     */
    void addOfflineOwnerTransfer(UUID newOwnerUUID, String oldOwnerDisplayName, String entityDisplayName);
    void broadcastOfflineOwnerTransfer(PlayerEntity player);

}
