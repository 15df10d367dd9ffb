/*
 * Stores a three-step ownership contract for a tamed entity and moves it to and from NBT. In step
 * one, setEntityAndOwner records the entity's current owner and the entity. In step two,
 * setNewOwner records a different player as the recipient. In step three, confirmTransfer, run by
 * the recorded owner on the same entity, hands the entity to the recipient, removes the owner's
 * soullink to it and notifies both players. Fields nest: entity data is kept only under an owner,
 * and new-owner data only under an entity, so setOwnershipContract and getContractNBT both drop
 * deeper fields when a shallower one is absent.
 */
package com.pelvano.soulbound.util.capability;

import com.pelvano.soulbound.Soulbound;
import com.pelvano.soulbound.items.ContractItem;
import com.pelvano.soulbound.util.SoulboundConfigHandler;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.entity.passive.TameableEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.util.text.TranslationTextComponent;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.common.util.Constants;
import net.minecraftforge.fml.server.ServerLifecycleHooks;

public class OwnershipContractHandler implements IOwnershipContract {
    /**
     * Null until step one or a load that contains an OwnerID tag; every later field depends on it
     * being set.
     */
    @Nullable
    private UUID ownerUUID = null;
    @Nullable
    private String cachedOwnerDisplayName = null;
    @Nullable
    private UUID entityUUID = null;
    /**
     * Holds the entity type's translation key, so setNewOwner can name an entity that has no
     * custom name.
     */
    @Nullable
    private String entityType = null;
    /**
     * Stays null for an entity without a custom name; readers then fall back to entityType.
     */
    @Nullable
    private String entityDisplayName = null;
    /**
     * Set only by setNewOwner. It must differ from ownerUUID, and it is the UUID the entity is
     * handed to in confirmTransfer.
     */
    @Nullable
    private UUID newOwnerUUID = null;
    @Nullable
    private String cachedNewOwnerDisplayName = null;

    @Override
    public void setOwnershipContract(CompoundNBT contract) {
        // Without an OwnerID tag nothing is read, and fields whose tags are absent keep whatever
        // values they already had, because nothing here resets them.
        if(contract.func_74764_b("OwnerID"))  {
            this.ownerUUID = contract.func_186857_a("OwnerID");

            // A name stored under any tag type other than string is skipped.
            if (contract.func_150297_b("CachedOwnerDisplayName", Constants.NBT.TAG_STRING))  {
                this.cachedOwnerDisplayName = contract.func_74779_i("CachedOwnerDisplayName");
            }

            // Entity data is read only inside the owner branch, mirroring how getContractNBT
            // writes it.
            if(contract.func_74764_b("EntityID"))  {
                this.entityUUID = contract.func_186857_a("EntityID");

                if (contract.func_150297_b("EntityType", Constants.NBT.TAG_STRING))  {
                    this.entityType = contract.func_74779_i("EntityType");
                }
                if (contract.func_150297_b("EntityDisplayName", Constants.NBT.TAG_STRING))  {
                    this.entityDisplayName = contract.func_74779_i("EntityDisplayName");
                }

                // A NewOwnerID is honoured only when both OwnerID and EntityID are present;
                // otherwise it is ignored.
                if(contract.func_74764_b("NewOwnerID"))  {
                    this.newOwnerUUID = contract.func_186857_a("NewOwnerID");
                    if (contract.func_150297_b("CachedNewOwnerDisplayName", Constants.NBT.TAG_STRING))  {
                        this.cachedNewOwnerDisplayName = contract.func_74779_i("CachedNewOwnerDisplayName");
                    }
                }
            }
        }
    }

    @Override
    public CompoundNBT getContractNBT() {
        // With no owner this stays an empty compound, and reading that compound back changes
        // nothing.
        CompoundNBT contractNBT = new CompoundNBT();

        if(this.ownerUUID != null) {
            contractNBT.func_186854_a("OwnerID",this.ownerUUID);
            if(this.cachedOwnerDisplayName != null) {
                contractNBT.func_74778_a("CachedOwnerDisplayName", this.cachedOwnerDisplayName);
            }

            // Without an entity, the entity and new-owner fields are left out even if they are
            // set, matching the nesting that setOwnershipContract expects.
            if(this.entityUUID != null) {
                contractNBT.func_186854_a("EntityID", this.entityUUID);
                if (this.entityType != null) {
                    contractNBT.func_74778_a("EntityType", this.entityType);
                }
                if (this.entityDisplayName != null) {
                    contractNBT.func_74778_a("EntityDisplayName", this.entityDisplayName);
                }

                if (this.newOwnerUUID != null) {
                    contractNBT.func_186854_a("NewOwnerID", this.newOwnerUUID);
                    if(this.cachedNewOwnerDisplayName != null) {
                        contractNBT.func_74778_a("CachedNewOwnerDisplayName", this.cachedNewOwnerDisplayName);
                    }
                }
            }
        }

        return contractNBT;
    }

    @Override
    public boolean setEntityAndOwner(PlayerEntity owner, TameableEntity entity) {
        // A null player or entity fails quietly: it is logged, but no message goes to any player.
        if(owner == null || entity == null) {
            Soulbound.getLogger().warn("Attempted to set entity and owner for ownership contract but provided player or entity were null!");
            return false;
        }
        // Only the player whose UUID matches the entity's recorded owner UUID may start a
        // contract; anyone else gets the not-owned failure.
        if(owner.func_110124_au().equals(entity.func_184753_b())) {
            // Every step-one field is overwritten, so starting again replaces any earlier contract
            // on this handler.
            this.ownerUUID = owner.func_110124_au();
            this.cachedOwnerDisplayName = owner.func_145748_c_().getString();
            this.entityUUID = entity.func_110124_au();
            //Non-default names should always be strings and not translation text components!
            if(entity.func_145818_k_()) {
                this.entityDisplayName = entity.func_145748_c_().getString();
            } else {
                //If the entity name is not displayed, then don't bother loading it (since we'll need to load the type anyways to get the lang key for the display name)
                this.entityDisplayName = null;
            }
            //Translation key of the entity type
            this.entityType = entity.func_200600_R().func_210760_d();
            // The recipient is cleared so that a restarted contract has to go through step two
            // again before confirmTransfer accepts it.
            this.newOwnerUUID = null;
            this.cachedNewOwnerDisplayName = null;

            Soulbound.getLogger().debug("Player " + owner.func_145748_c_().getString() + " ("+ owner.func_110124_au().toString() +")" + " created a new ownership contract for entity " + entity.func_110124_au() + "!");
            owner.func_146105_b(new TranslationTextComponent("message.soulbound.contract.step1", entity.func_145748_c_().getString()), true);

            return true;
        } else {
            Soulbound.getLogger().warn("Player " + owner.func_145748_c_().getString() + "(" + owner.func_110124_au().toString() + ") " + "to start an ownership contract for entity " + entity.func_110124_au() + "but they are not the owner!");
            // The failure path tells the player through ContractItem and then drops to the return
            // false below.
            ContractItem.contractFailNotOwned(owner);
        }
        return false;
    }

    /**
     * Sets the new owner for the owner contract
     */
    @Override
    public void setNewOwner(PlayerEntity newOwner) {
        if(newOwner == null){
            Soulbound.getLogger().warn("Attempted to set new owner for ownership contract but provided new owner is null!");
            return;
        }
        // Recipient data is recorded only on the server side; a client-side world is refused, as
        // the log message states.
        if(newOwner.field_70170_p.field_72995_K) {
            Soulbound.getLogger().warn("Attempted to set new owner for ownership contract but this is a client world!");
            return;
        }
        // entityType is required here, unlike in confirmTransfer, because the message below falls
        // back to its translation when the entity has no custom name.
        if(this.ownerUUID != null && this.entityUUID != null && this.entityType != null) {
            // The current owner cannot name themselves as recipient. In that case nothing changes,
            // and any earlier recipient is kept.
            if(!this.ownerUUID.equals(newOwner.func_110124_au())) {
                this.newOwnerUUID = newOwner.func_110124_au();
                this.cachedNewOwnerDisplayName = newOwner.func_145748_c_().getString();

                // The custom name is sent as written; otherwise the type key is translated first
                // and passed as the message argument.
                if(this.entityDisplayName != null) {
                    newOwner.func_146105_b(new TranslationTextComponent("message.soulbound.contract.step2", this.entityDisplayName), true);
                } else {
                    newOwner.func_146105_b(new TranslationTextComponent("message.soulbound.contract.step2", (new TranslationTextComponent(this.entityType).getString())), true);
                }
            } else {
                Soulbound.getLogger().warn("Attempted to set new owner for ownership contract but new owner is the same as current owner!");
                return;
            }
        } else {
            Soulbound.getLogger().warn("Attempted to set new owner for ownership contract but data for current owner or entity is missing!");
            return;
        }
    }

    /**
     * Step three. The checks run in this order: server world, complete contract, caller is the
     * recorded owner, entity is the contracted one and still the caller's, then the optional
     * config rule that the new owner must be online. Each failure returns false before anything
     * is changed.
     */
    @Override
    public boolean confirmTransfer(PlayerEntity owner, TameableEntity entity) {
        if(owner == null || entity == null) {
            Soulbound.getLogger().error("Attempted to confirm transfer for ownership contract but provided new owner is null!");
            return false;
        }
        // Checking the world type here also guarantees that the ServerWorld cast further down
        // succeeds.
        if(owner.field_70170_p instanceof ServerWorld == false) {
            Soulbound.getLogger().error("Attempted to confirm transfer for ownership contract but this is a client world!");
            return false;
        }
        // This requires owner, entity and recipient, so calling it before setNewOwner has
        // succeeded fails here.
        if(this.ownerUUID == null || this.entityUUID == null || this.newOwnerUUID == null) {
            Soulbound.getLogger().error("Attempted to confirm transfer for ownership contract but data for current owner, new owner or entity is missing!");
            return false;
        }
        if(owner.func_110124_au().equals(this.ownerUUID) == false) {
            ContractItem.contractFailNotYours(owner);
            return false;
        }
        if(entity.func_110124_au().equals(this.entityUUID) == false) {
            ContractItem.contractFailWrongEntity(owner);
            return false;
        }
        // Re-checks current ownership at confirm time. After a successful transfer the entity's
        // owner is newOwnerUUID, so a second confirm by the old owner with this same contract
        // fails here.
        if(owner.func_110124_au().equals(entity.func_184753_b()) == false) {
            ContractItem.contractFailNotOwned(owner);
            return false;
        }
        // When the config option is on, an offline recipient blocks the transfer before anything
        // is changed.
        if(SoulboundConfigHandler.COMMON.contractForceBothOnline.get()) {
            if(owner.field_70170_p.func_217371_b(this.newOwnerUUID) == null) {
                ContractItem.contractFailNewOwnerOffline(owner);
                return false;
            }
        }

        // The old owner's soullink entry is removed, and the broken-link message sent, only when
        // such an entry exists.
        ISoullink soullink = owner.getCapability(SoullinkCapability.INSTANCE).orElse(null);
        if (soullink != null && soullink.getSoullink(entity.func_110124_au()) != null) {
            //Remove old soullink entry (for oldowner)
            soullink.removeEntry(entity.func_110124_au());
            owner.func_146105_b(new TranslationTextComponent("message.soulbound.soulbind.broken", entity.func_145748_c_().getString()), true);
        }
        //Set new owner
        entity.func_184754_b(this.newOwnerUUID);
        Soulbound.getLogger().debug("Transferred ownership of entity " + this.entityUUID + " from player " + this.getOwnerCachedDisplayName() + " to player " + this.getNewOwnerCachedDisplayName() + " " + "successfully.");
        ServerWorld world = (ServerWorld) owner.func_130014_f_();
        // The recipient is looked up again to choose how to notify them; this is independent of
        // the config check above.
        PlayerEntity newOwnerPlayer = world.func_217371_b(this.newOwnerUUID);
        if (newOwnerPlayer != null) {
            //Both players online, send a message to both players saying the transfer happened
            owner.func_146105_b(new TranslationTextComponent("message.soulbound.contract.step3", entity.func_145748_c_().getString(), owner.func_195047_I_(), newOwnerPlayer.func_195047_I_()), false);
            newOwnerPlayer.func_146105_b(new TranslationTextComponent("message.soulbound.contract.step3", entity.func_145748_c_().getString(), owner.func_195047_I_(), newOwnerPlayer.func_195047_I_()), false);
        } else {
            // With the recipient offline, their name comes from the value cached at step two.
            owner.func_146105_b(new TranslationTextComponent("message.soulbound.contract.step3", entity.func_145748_c_().getString(), owner.func_195047_I_(), this.cachedNewOwnerDisplayName), false);

            //Save offline owner transfer data, so that when the new player joins they get a message saying that transfer happened
            ISoullinkWorld soullinkWorld = ServerLifecycleHooks.getCurrentServer().func_71218_a(World.field_234918_g_).getCapability(SoullinkCapabilityWorld.INSTANCE).orElse(null);
            if (soullinkWorld != null) {
                soullinkWorld.addOfflineOwnerTransfer(this.newOwnerUUID, owner.func_195047_I_(), entity.func_145748_c_().getString());
            }
        }
        return true;
    }

    @Override
    @Nullable
    public UUID getOwnerUUID() {
        return this.ownerUUID;
    }

    @Override
    @Nullable
    public String getOwnerCachedDisplayName() {
        return cachedOwnerDisplayName;
    }

    @Override
    @Nullable
    public UUID getEntityUUID() {
        return this.entityUUID;
    }

    @Override
    @Nullable
    public String getEntityDisplayName() { return this.entityDisplayName; }

    @Override
    @Nullable
    public String getEntityType() { return this.entityType; }

    @Override
    @Nullable
    public UUID getNewOwnerUUID() {
        return this.newOwnerUUID;
    }

    @Override
    @Nullable
    public String getNewOwnerCachedDisplayName() {
        return cachedNewOwnerDisplayName;
    }
}
