/*
 * Keeps a per-world record of soullinked pets whose owners were away, plus ownership handovers
 * that have not yet been announced, and passes both to players when they can receive them. Pet
 * data lives in a map from owner UUID to an array of data packages. Every change builds a fresh
 * immutable map and swaps it into the field instead of editing the old one.
 * setSoullinks(CompoundNBT) and getSoullinksNBT read and write the same nested layout, so saving
 * and then loading returns the stored players and entities. addEntityData fills the map and
 * transferLinksToPlayer drains it into a player's soullink capability, while
 * addOfflineOwnerTransfer and broadcastOfflineOwnerTransfer do the same for transfer notices.
 */
package com.pelvano.soulbound.util.capability;

import com.google.common.collect.ImmutableMap;
import com.pelvano.soulbound.Soulbound;

import java.util.ArrayList;
import java.util.Map;
import java.util.UUID;

import net.minecraft.entity.passive.TameableEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.util.text.TranslationTextComponent;
import net.minecraftforge.common.util.Constants;

public class SoullinkHandlerWorld implements ISoullinkWorld {

    /**
     * Maps an owner UUID to that owner's stored pet packages, with at most one package per entity
     * UUID when filled through addEntry. It starts empty, so lookups before any load find nothing
     * instead of failing.
     */
    private Map<UUID, SoullinkDataPackage[]> soullinkSaveData = ImmutableMap.of();
    /**
     * Holds notices keyed first by the new owner's UUID string, then by entity display name, each
     * holding an OldOwnerName string. Unlike the map above, this compound is edited in place.
     */
    private CompoundNBT offlineOwnerTransfer = new CompoundNBT();

    /**
     * Rebuilds the map from the layout that getSoullinksNBT writes. A null argument leaves both
     * fields untouched, and a malformed player or entity key skips only that key, not the whole
     * load.
     */
    @Override
    public void setSoullinks(CompoundNBT nbt) {

        if (nbt != null)
        {
            // If this compound is missing, the current map is left unchanged rather than cleared.
            if (nbt.func_150297_b("WorldSoullinks", Constants.NBT.TAG_COMPOUND))
            {
                CompoundNBT worldSoullinks = nbt.func_74775_l("WorldSoullinks");
                Soulbound.getLogger().info("Loading world soullinks from NBT...");
                ImmutableMap.Builder<UUID, SoullinkDataPackage[]> builderSoullinks = ImmutableMap.builder();
                // Each key should be a player UUID. A key that fails to parse is logged and
                // skipped, and its entities are never read.
                for( String s : worldSoullinks.func_150296_c() )
                {
                    UUID playerUUID = null;

                    try {
                        playerUUID = UUID.fromString(s);
                    }
                    catch (IllegalArgumentException e)
                    {
                        Soulbound.getLogger().warn("Tried to load player UUID "+s+" but it was not a valid uuid!  Skipping...");
                        Soulbound.getLogger().warn(e);
                    }

                    if (playerUUID != null)
                    {
                        Soulbound.getLogger().info("Loading soullinks for player "+playerUUID.toString()+"...");
                        ArrayList<SoullinkDataPackage> dataPackages = new ArrayList<>();

                        // If the player's value is not a compound, the list stays empty and the
                        // player is dropped at the non-empty check below.
                        if (worldSoullinks.func_150297_b(s, Constants.NBT.TAG_COMPOUND))
                        {
                            for (String entityID: worldSoullinks.func_74775_l(s).func_150296_c())
                            {
                                try {
                                    UUID entityUUID = UUID.fromString(entityID);

                                    // A null package from the reader is skipped silently, unlike a
                                    // bad UUID key, which is logged.
                                    SoullinkDataPackage entityData = SoullinkDataPackage.readEntityFromNBT(entityUUID, worldSoullinks.func_74775_l(s).func_74775_l(entityID));

                                    if ( entityData != null )
                                    {
                                        dataPackages.add(entityData);
                                        Soulbound.getLogger().info("Successfully loaded soullink for entity "+entityData.getEntityUUID().toString()+".");
                                        entityData.debugEntityData();
                                    }

                                }
                                catch (IllegalArgumentException e)
                                {
                                    Soulbound.getLogger().warn("Tried to load entity UUID "+entityID+" but it was not a valid uuid!  Skipping...");
                                    Soulbound.getLogger().warn(e);
                                }
                            }
                        }

                        // Only players left with at least one package get an entry. Example: a
                        // player key holding two entities, one with a malformed UUID key, is
                        // stored with an array of one; if both were malformed, the player is
                        // absent.
                        if (!dataPackages.isEmpty())
                        {
                            builderSoullinks.put(playerUUID, dataPackages.toArray(new SoullinkDataPackage[dataPackages.size()]));
                        }
                    }
                }
                // The new map replaces the old one outright, so players held in memory but missing
                // from the NBT are gone after this.
                soullinkSaveData = builderSoullinks.build();
            } else {
                Soulbound.getLogger().warn("Tried to set player soullinks from nbt, but provided nbt was missing WorldSoullinks compound!  Skipping...");
            }

            // Transfer notices load independently of the links, so a missing transfer compound
            // keeps the current notices while links still load, and the reverse also holds.
            if (nbt.func_150297_b("OfflineOwnerTransfer", Constants.NBT.TAG_COMPOUND))
            {
                offlineOwnerTransfer = nbt.func_74775_l("OfflineOwnerTransfer");
            } else {
                Soulbound.getLogger().warn("No OfflineOwnerTransfer compound was found!");
            }
        } else {
            Soulbound.getLogger().warn("Tried to set player soullinks from nbt, but provided nbt was null!  Skipping...");
        }

    }

    /**
     * The given map becomes the live state as it is; later edits through addEntry, replaceData and
     * removeEntry build new maps from it rather than changing it.
     */
    @Override
    public void setSoullinks(Map<UUID, SoullinkDataPackage[]> soullinks) {
        soullinkSaveData = soullinks;
    }

    /**
     * Writes {WorldSoullinks: {owner: {entity: data}}, OfflineOwnerTransfer: ...}, the same layout
     * setSoullinks reads back.
     */
    @Override
    public CompoundNBT getSoullinksNBT() {
        CompoundNBT nbt = new CompoundNBT();
        CompoundNBT worldSoullinks = new CompoundNBT();

        for (Map.Entry<UUID, SoullinkDataPackage[]> entry : soullinkSaveData.entrySet())
        {
            CompoundNBT playerData = new CompoundNBT();

            for ( int i = 0; i < entry.getValue().length; i++)
            {
                Soulbound.getLogger().info("Writing world soullinks for player "+entry.getKey().toString());
                // A package whose writer returns null is left out of the player's compound.
                // writeEntityToNBT runs twice for each kept package: once for this check and once
                // for the stored value.
                if ( entry.getValue()[i].writeEntityToNBT() != null )
                {
                    playerData.func_218657_a(entry.getValue()[i].getEntityUUID().toString(), entry.getValue()[i].writeEntityToNBT());
                    Soulbound.getLogger().info("Wrote soullink for entity "+entry.getValue()[i].getEntityUUID().toString());
                }
            }

            // A player is written even when none of their packages produced data; the resulting
            // empty compound is dropped on the next load by the non-empty check.
            worldSoullinks.func_218657_a(entry.getKey().toString(), playerData);

        }

        nbt.func_218657_a("WorldSoullinks", worldSoullinks);
        nbt.func_218657_a("OfflineOwnerTransfer", offlineOwnerTransfer);

        return nbt;

    }

    /**
     * Returns the field's current map. Edits in this class assign a new map, so a map obtained
     * earlier does not reflect them.
     */
    @Override
    public Map<UUID, SoullinkDataPackage[]> getSoullinksMap() {
        return soullinkSaveData;
    }

    /**
     * Stores a pet for an absent owner and replaces any earlier package for the same entity. The
     * entity must be owned by playerUUID. A living pet is packed with its position, while a dead
     * one has its full NBT captured. Only the living branch returns true; every other outcome,
     * including a stored dead pet, returns false.
     */
    @Override
    public boolean addEntityData(UUID playerUUID, TameableEntity tameable) {
        if (playerUUID != null)
        {
            Soulbound.getLogger().info("Attempting to write soullink to world for offline player "+playerUUID.toString()+"...");
            if (tameable != null)
            {
                // If the given player is not the recorded owner, nothing is stored and only a
                // warning is logged.
                if (tameable.func_184753_b().equals(playerUUID))
                {
                    if (tameable.func_70089_S())
                    {
                        Soulbound.getLogger().info("Attempting to write data for entity "+tameable.func_110124_au()+"to world...");
                        String customName = null;
                        // The display name is kept only when the pet has a custom name; otherwise
                        // null goes into the package.
                        if (tameable.func_145818_k_()) customName = tameable.func_145748_c_().getString();

                        // A null package here means validation failed, and the method falls
                        // through to return false without a log line.
                        SoullinkDataPackage entityData = SoullinkDataPackage.getValidatedEntityDataPackage(tameable.func_110124_au(), tameable.func_200600_R(), playerUUID, tameable.func_233580_cy_(), customName);
                        if ( entityData != null )
                        {
                            addEntry(playerUUID, entityData);
                            Soulbound.getLogger().info("Soullink data overwritten successfully.");
                            return true;
                        }
                    } else {
                        //If entity is dead, just capture NBT and save.
                        Soulbound.getLogger().info("Attempting to write data for dead entity "+tameable.func_110124_au()+" to world...");
                        CompoundNBT deadEntityData = new CompoundNBT();
                        // Writes the dead entity into the compound. A false result means nothing
                        // usable was captured, so nothing is stored.
                        boolean written = tameable.func_184198_c(deadEntityData);
                        if (written)
                        {
                            String customName = null;
                            if (tameable.func_145818_k_()) customName = tameable.func_145748_c_().getString();
                            SoullinkDataPackage entityData = SoullinkDataPackage.getDeadEntityDataPackage(tameable.func_110124_au(), tameable.func_200600_R(), playerUUID, customName, deadEntityData);
                            if ( entityData != null )
                            {
                                addEntry(playerUUID, entityData);
                                Soulbound.getLogger().info("Dead entity data written successfully.");
                            } else {
                                Soulbound.getLogger().warn("Unable to write dead entity data!  Entity data package returned invalid.");
                            }
                        } else {
                            Soulbound.getLogger().warn("Unable to write dead entity data!  Entity data could not be saved.");
                        }
                    }
                } else {
                    Soulbound.getLogger().warn("Player "+playerUUID.toString()+" is not the owner of entity "+tameable.func_110124_au().toString()+" (Owner: "+tameable.func_184753_b().toString()+")!");
                }
            } else {
                Soulbound.getLogger().warn("Cannot add a soullink for a null entity!");
            }
        } else {
            Soulbound.getLogger().debug("Provided player UUID was null!");
        }

        return false;
    }

    /**
     * Returns null, not an empty array, for a player with no entry.
     */
    @Override
    public SoullinkDataPackage[] getPlayerSoullinks(UUID playerUUID) {
        if (soullinkSaveData.containsKey(playerUUID))
        {
            return soullinkSaveData.get(playerUUID);
        }
        return null;
    }

    /**
     * Copies every player's entry into a new map, rebuilding the given player's array without any
     * package for the same entity and then appending the new one. Example: existing [A, B] plus a
     * new B' gives [A, B'], while adding C gives [A, B, C]. A player not yet present is added last
     * with a one-element array.
     */
    private void addEntry(UUID playerUUID, SoullinkDataPackage dataPackage)
    {
        ImmutableMap.Builder<UUID, SoullinkDataPackage[]> updatedEntries = ImmutableMap.builder();
        boolean foundPlayer = false;

        for (Map.Entry<UUID, SoullinkDataPackage[]> entry : soullinkSaveData.entrySet())
        {
            if (entry.getKey().equals(playerUUID))
            {
                foundPlayer = true;

                ArrayList<SoullinkDataPackage> updatedSoullinks = new ArrayList<>();

                for ( int i = 0; i < entry.getValue().length; i++)
                {
                    if (!entry.getValue()[i].getEntityUUID().equals(dataPackage.getEntityUUID()))
                    {
                        updatedSoullinks.add(entry.getValue()[i]);
                    }
                }

                updatedSoullinks.add(dataPackage);

                updatedEntries.put(entry.getKey(), updatedSoullinks.toArray(new SoullinkDataPackage[updatedSoullinks.size()]));

            } else {
                updatedEntries.put(entry.getKey(), entry.getValue());
            }
        }

        if (!foundPlayer)
        {
            updatedEntries.put(playerUUID, new SoullinkDataPackage[]{dataPackage});
        }

        soullinkSaveData = updatedEntries.build();
    }

    /**
     * Performs the same rebuild as addEntry, but swaps the player's whole array for the given one;
     * the caller decides which packages survive.
     */
    private void replaceData(UUID playerUUID, SoullinkDataPackage[] dataPackage)
    {
        ImmutableMap.Builder<UUID, SoullinkDataPackage[]> updatedEntries = ImmutableMap.builder();
        boolean foundPlayer = false;

        for (Map.Entry<UUID, SoullinkDataPackage[]> entry : soullinkSaveData.entrySet())
        {
            if (entry.getKey().equals(playerUUID))
            {
                foundPlayer = true;

                updatedEntries.put(entry.getKey(), dataPackage);
            } else {
                updatedEntries.put(entry.getKey(), entry.getValue());
            }
        }

        if (!foundPlayer)
        {
            updatedEntries.put(playerUUID, dataPackage);
        }

        soullinkSaveData = updatedEntries.build();
    }

    /**
     * Rebuilds the map without the given player. If the player has no entry, the contents stay the
     * same.
     */
    private void removeEntry(UUID playerUUID)
    {
        Soulbound.getLogger().debug("Removing world soullinks entry for player "+playerUUID.toString());
        ImmutableMap.Builder<UUID, SoullinkDataPackage[]> updatedEntries = ImmutableMap.builder();

        for (Map.Entry<UUID, SoullinkDataPackage[]> entry : soullinkSaveData.entrySet())
        {
            if (!entry.getKey().equals(playerUUID))
            {
                updatedEntries.put(entry.getKey(), entry.getValue());
            } else {
                Soulbound.getLogger().debug("Skipping entry for player "+playerUUID.toString()+"and rebuilding map.");
            }
        }

        soullinkSaveData = updatedEntries.build();
    }

    /**
     * Hands stored pets to a returning player. This happens only on the server-side world, and
     * only when the player has both an entry here and a soullink capability; otherwise the stored
     * data waits for a later call.
     */
    @Override
    public void transferLinksToPlayer(PlayerEntity player) {
        if (player != null)
        {
            // The other branch refuses client-side calls, so only the server's copy of this data
            // ever changes.
            if (!player.field_70170_p.field_72995_K)
            {
                if (soullinkSaveData.containsKey(player.func_110124_au()))
                {
                    ISoullink soullinks = player.getCapability(SoullinkCapability.INSTANCE).orElse(null);

                    if (soullinks != null )
                    {
                        ArrayList<SoullinkDataPackage> updatedSoullinks = new ArrayList<>();

                        for ( int i = 0; i < soullinkSaveData.get(player.func_110124_au()).length; i++)
                        {
                            // Entries with no matching soullink on the player are dropped.
                            // Entries whose transfer fails are kept for the next call. Only
                            // entries holding dead data are reported as a death.
                            if (soullinks.getSoullink(soullinkSaveData.get(player.func_110124_au())[i].getEntityUUID()) != null)
                            {
                                // A failed handover keeps the package, and for a dead pet the
                                // player gets the plain death message. A successful handover of a
                                // dead pet gets the soulbound variant of the message instead.
                                if (!soullinks.addEntityData(player, soullinkSaveData.get(player.func_110124_au())[i]))
                                {
                                    updatedSoullinks.add(soullinkSaveData.get(player.func_110124_au())[i]);

                                 if (soullinkSaveData.get(player.func_110124_au())[i].getDeadEntityData() != null) player.func_146105_b(new TranslationTextComponent("message.soulbound.notification.pet_death", soullinkSaveData.get(player.func_110124_au())[i].getEntityDisplayNameOrType()), false);
                                } else if (soullinkSaveData.get(player.func_110124_au())[i].getDeadEntityData() != null) {
                                    player.func_146105_b(new TranslationTextComponent("message.soulbound.notification.pet_death.soulbound", soullinkSaveData.get(player.func_110124_au())[i].getEntityDisplayNameOrType()), false);
                                }
                            } else {
                                if (soullinkSaveData.get(player.func_110124_au())[i].getDeadEntityData() != null) player.func_146105_b(new TranslationTextComponent("message.soulbound.notification.pet_death", soullinkSaveData.get(player.func_110124_au())[i].getEntityDisplayNameOrType()), false);
                                Soulbound.getLogger().debug("This entity was not soulbound to this player!");
                            }
                        }

                        // Example: stored [A transferred, B failed, C not linked] leaves only [B].
                        // If nothing is kept, the player's entry is removed entirely instead of
                        // being left as an empty array.
                        if (updatedSoullinks.isEmpty())
                        {
                            removeEntry(player.func_110124_au());
                        } else {
                            replaceData(player.func_110124_au(), updatedSoullinks.toArray(new SoullinkDataPackage[updatedSoullinks.size()]));
                        }

                    } else {
                        Soulbound.getLogger().warn("Player "+player.func_195047_I_()+" has no soullink data!  This could be because it hasn't been assigned yet.  World soullinks will not be transferred at this time.");
                    }
                } else {
                    Soulbound.getLogger().warn("No entry found for this player!");
                }
            } else {
                Soulbound.getLogger().warn("Cannot alter world soullinks from client!");
            }
        } else {
            Soulbound.getLogger().warn("Cannot transfer links to null player!");
        }
    }

    @Override
    public void debugSoullinks() {
        if (soullinkSaveData != null)
        {
            for (Map.Entry<UUID, SoullinkDataPackage[]> entry : soullinkSaveData.entrySet())
            {
                Soulbound.getLogger().debug("Player "+entry.getKey().toString()+":");
                for (int i=0; i<entry.getValue().length; i++)
                {
                    entry.getValue()[i].debugEntityData();
                }
            }
        } else {
            Soulbound.getLogger().debug("Requested soullink data is null!");
        }
    }

    /**
     * Records that a pet now belongs to newOwnerUUID so the owner can be told later. Entries are
     * keyed by entity display name, so a second notice for a same-named pet to the same owner
     * overwrites the first.
     */
    @Override
    public void addOfflineOwnerTransfer(UUID newOwnerUUID, String oldOwnerDisplayName, String entityDisplayName) {

        // The per-owner compound is created once and reused by later notices for that owner.
        if (!offlineOwnerTransfer.func_150297_b(newOwnerUUID.toString(), Constants.NBT.TAG_COMPOUND))
        {
            offlineOwnerTransfer.func_218657_a(newOwnerUUID.toString(), new CompoundNBT());
        }

        offlineOwnerTransfer.func_74775_l(newOwnerUUID.toString()).func_218657_a(entityDisplayName, new CompoundNBT());
        offlineOwnerTransfer.func_74775_l(newOwnerUUID.toString()).func_74775_l(entityDisplayName).func_74778_a("OldOwnerName", oldOwnerDisplayName);
    }

    /**
     * Shows each stored notice to the player, passing the pet name, the previous owner's name and
     * the player's name to the contract message. It then deletes the player's notices so each is
     * shown only once.
     */
    @Override
    public void broadcastOfflineOwnerTransfer(PlayerEntity player) {

        if (player != null)
        {
            if (!player.field_70170_p.field_72995_K)
            {
                if (offlineOwnerTransfer.func_150297_b(player.func_110124_au().toString(), Constants.NBT.TAG_COMPOUND))
                {
                    for (String s : offlineOwnerTransfer.func_74775_l(player.func_110124_au().toString()).func_150296_c())
                    {
                        // Only string values are sent.
                        if (offlineOwnerTransfer.func_74775_l(player.func_110124_au().toString()).func_74775_l(s).func_150297_b("OldOwnerName", Constants.NBT.TAG_STRING))
                        {
                            player.func_146105_b(new TranslationTextComponent( "message.soulbound.contract.step3", s, offlineOwnerTransfer.func_74775_l(player.func_110124_au().toString()).func_74775_l(s).func_74779_i("OldOwnerName"), player.func_195047_I_() ), true);
                        }
                    }

                    Soulbound.getLogger().info("OfflineOwnerTransfer data successfully broadcasted to " + player.func_195047_I_() + "( "+player.func_110124_au().toString()+").");

                    // Deleted even when no entry held a string name, so malformed notices are
                    // discarded rather than retried.
                    offlineOwnerTransfer.func_82580_o(player.func_110124_au().toString());

                } else {
                    Soulbound.getLogger().debug("No OfflineOwnerTransfer data found for player " + player.func_195047_I_() + "( "+player.func_110124_au().toString()+").");
                }
            } else {
                Soulbound.getLogger().warn("Cannot broadcast OfflineOwnerTransfer from client!");
            }
        } else {
            Soulbound.getLogger().warn("Cannot broadcast OfflineOwnerTransfer to null player!");
        }

    }
}
