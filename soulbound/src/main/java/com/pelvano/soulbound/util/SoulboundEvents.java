package com.pelvano.soulbound.util;

import com.pelvano.soulbound.items.ContractItem;
import com.pelvano.soulbound.items.HoldingStoneItem;
import com.pelvano.soulbound.items.KinshipCharmItem;
import com.pelvano.soulbound.items.PetTagItem;
import com.pelvano.soulbound.util.capability.HoldingStoneCapability;
import com.pelvano.soulbound.util.capability.IHoldingStone;
import com.pelvano.soulbound.util.capability.ISoullink;
import com.pelvano.soulbound.util.capability.ISoullinkWorld;
import com.pelvano.soulbound.util.capability.SoullinkCapability;
import com.pelvano.soulbound.util.capability.SoullinkCapabilityWorld;

import net.minecraft.entity.CreatureEntity;
import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.passive.TameableEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ActionResultType;
import net.minecraft.util.ClassInheritanceMultiMap;
import net.minecraft.util.Hand;
import net.minecraft.world.World;
import net.minecraft.world.chunk.Chunk;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.world.ChunkEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.server.ServerLifecycleHooks;

/**
 * Handlers that write player or world data return early on the logical client, so each record is
 * written once, by the server.
 */
@Mod.EventBusSubscriber(modid = "soulbound")
public class SoulboundEvents {

    // This event requires the PlayerEntity to be targeting an entity to fire
    @SubscribeEvent
    public static void playerInteractEvent(PlayerInteractEvent.EntityInteract event) {
        // This method needs to use canceled so it has to be called at all the exit points
        boolean cancelEvent = false;

        // All item interactions require the CONSUME result, also we don't want to pass to right-click event
        event.setCancellationResult(ActionResultType.CONSUME);

        // Disallow client side
        if (event.getPlayer().field_70170_p.field_72995_K) {
            // Every exit writes the flag explicitly. Here it is still false, so the interaction
            // continues with the CONSUME result set above.
            event.setCanceled(cancelEvent);
            return;
        }

        // Disallow capturing invalid entities
        if (!(event.getTarget() instanceof LivingEntity) || !event.getTarget().func_70089_S()) {
            event.setCanceled(cancelEvent);
            return;
        }

        // The instanceof check above guarantees this cast succeeds.
        LivingEntity targetEntity = (LivingEntity)event.getTarget();

        // Only do this routine for MAIN_HAND to save processing twice
        if (event.getHand() == Hand.MAIN_HAND) {
            // At most one item branch runs per interaction. An item that matches none leaves the
            // event uncancelled.
            if (event.getItemStack().func_77973_b() == SoulboundRegister.KINSHIP_CHARM) {
                if (SoulboundConfigHandler.COMMON.enableCharm.get()) {
                    if (targetEntity instanceof TameableEntity) {
                        // Only this call decides cancellation for the charm. The disallowed and
                        // disabled paths send feedback but leave the event uncancelled.
                        cancelEvent = KinshipCharmItem.handleEntityInteract(event.getItemStack(), event.getPlayer(), (TameableEntity) targetEntity);
                    } else {
                        KinshipCharmItem.charmFailDisallowed(event.getPlayer(), targetEntity);
                    }
                } else {
                    KinshipCharmItem.charmFailDisabled(event.getPlayer());
                }
            } else if (event.getItemStack().func_77973_b() == SoulboundRegister.HOLDING_STONE) {
                if (SoulboundConfigHandler.COMMON.enableStone.get()) {
                    // In order of most likely failure
                    if (!HoldingStoneItem.isCarryingEntity(event.getItemStack())) {
                        // The stone accepts only CreatureEntity, a narrower type than the
                        // LivingEntity checked above. Other living targets get the invalid
                        // feedback instead.
                        if (targetEntity instanceof CreatureEntity && targetEntity.func_70089_S()) {
                            // Transfer data from entity to stone
                            IHoldingStone holdingStoneCapability = event.getItemStack().getCapability(HoldingStoneCapability.INSTANCE).orElse(null);
                            // A stone without the capability is skipped with no feedback and no
                            // cancel.
                            if (holdingStoneCapability != null) {
                                // Disallow overwriting the stone
                                if (holdingStoneCapability.hasData()) {
                                    // This check is made in addition to isCarryingEntity, so
                                    // either marker blocks a second capture and reports the same
                                    // not-empty failure.
                                    HoldingStoneItem.stoneFailNotEmpty(event.getPlayer(), targetEntity);
                                } else {
                                    holdingStoneCapability.catchEntity((CreatureEntity) targetEntity, event.getPlayer());
                                }

                            }
                        } else {
                            HoldingStoneItem.stoneFailInvalid(event.getPlayer(), targetEntity);
                        }
                    } else {
                        HoldingStoneItem.stoneFailNotEmpty(event.getPlayer(), targetEntity);
                    }
                } else {
                    HoldingStoneItem.stoneFailDisabled(event.getPlayer());
                }
            } else if (event.getItemStack().func_77973_b() == SoulboundRegister.PET_TAG) {
                if (SoulboundConfigHandler.COMMON.enablePetTag.get()) {
                    if (targetEntity instanceof CreatureEntity) {
                        // Attempt to create tag, cancelling dependent on result
                        // Tag creation on a monster will not be self-cancelling
                        // PetTagItem will spawn subsequent feedback output
                        cancelEvent = PetTagItem.handleEntityInteract(event.getItemStack(), event.getPlayer(), (CreatureEntity) targetEntity);

                        // Remove the item from stack WARNING REMOVING THE STACK, CANNOT USE OBJECT AFTER USE
                        if (cancelEvent && !event.getPlayer().func_184812_l_()) {
                            // The hand is set to the empty stack rather than shrunk, so
                            // event.getItemStack() must not be read after this line.
                            event.getPlayer().func_184611_a(event.getHand(), ItemStack.field_190927_a);
                        }
                    } else {
                        PetTagItem.tagFailInvalid(event.getPlayer());
                    }
                } else {
                    PetTagItem.tagFailDisabled(event.getPlayer());
                }

            } else if (event.getItemStack().func_77973_b() == SoulboundRegister.OWNERSHIP_CONTRACT) {
                if (SoulboundConfigHandler.COMMON.enableContract.get()) {
                    // Every tameable target cancels the event, whatever code the contract returns.
                    // Non-tameable targets fall through uncancelled.
                    if (targetEntity instanceof TameableEntity) {
                        // ContractItem handles feedback to user
                        if (ContractItem.handleEntityInteract(event.getItemStack(), event.getPlayer(), (TameableEntity) targetEntity) > 1) {
                            // Remove the item from stack WARNING REMOVING THE STACK, CANNOT USE OBJECT AFTER USE
                            event.getPlayer().func_184611_a(event.getHand(), ItemStack.field_190927_a);
                        }

                        // We will want to cancel for all tameable interactions regardless of success
                        cancelEvent = true;


                    } else {
                        ContractItem.contractFailInvalid(event.getPlayer());
                    }
                } else {
                    ContractItem.contractFailDisabled(event.getPlayer());
                }
            }
        }


        // Off-hand interactions and unrecognised items reach this point with the flag still false.
        event.setCanceled(cancelEvent);
    }

    /**
     * The debug output runs on both sides. The transfer from world data runs on the server only.
     */
    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        // If registration ran and capability is deserialised, log out any current pets
        ISoullink soullink = event.getPlayer().getCapability(SoullinkCapability.INSTANCE).orElse(null);
        if (soullink != null) {
            soullink.debugSoullinks();
        }

        // Server-side events
        if (!event.getPlayer().field_70170_p.field_72995_K) {
            // Transfer any necessary records from server backup world data to player data
            ISoullinkWorld soullinkWorld = ServerLifecycleHooks.getCurrentServer().func_71218_a(World.field_234918_g_).getCapability(SoullinkCapabilityWorld.INSTANCE).orElse(null);
            if (soullinkWorld != null) {
                // Records are moved into the player before the offline-owner broadcast, so both
                // steps read the same world capability in that order.
                soullinkWorld.transferLinksToPlayer(event.getPlayer());
                soullinkWorld.broadcastOfflineOwnerTransfer(event.getPlayer());
            }
        }

    }

    /**
     * The new player object carries its own capability, so without this copy it would start with
     * no soullinks.
     */
    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {

        // Soullinks of the original player
        ISoullink oldData = event.getOriginal().getCapability(SoullinkCapability.INSTANCE).orElse(null);

        // Need the new one to store it in
        ISoullink newData = event.getPlayer().getCapability(SoullinkCapability.INSTANCE).orElse(null);
        // If either side lacks the capability, nothing is copied.
        if (oldData != null && newData != null) {
            newData.setSoullinks(oldData.getSoullinksMap());
        }

    }

    @SubscribeEvent
    public static void handleChunkUnload(ChunkEvent.Unload event) {
        // Client unloads return here, so only server unloads store pet data.
        if (event.getWorld().func_201670_d()) { return; }

        // Only a full Chunk exposes its entity sections. Other chunk types are skipped.
        if (event.getChunk() instanceof Chunk) {
            Chunk chunk = (Chunk)event.getChunk();

            // Every entity in every section is visited. Only owned tameables are acted on.
            for (ClassInheritanceMultiMap<Entity> entityList : chunk.func_177429_s()) {
                for (Entity entity : entityList) {
                    if (entity instanceof TameableEntity) {
                        TameableEntity tameable = (TameableEntity)entity;
                        // Add old data back to player if unspawned/willdespawn
                        if (tameable.func_184753_b() != null) {
                            // Find owner in server
                            PlayerEntity owner = event.getWorld().func_217371_b(tameable.func_184753_b());
                            // If owner not found, store in world save data
                            if (owner != null) {
                                // Owner online, store entity for their next login
                                ISoullink data = owner.getCapability(SoullinkCapability.INSTANCE).orElse(null);
                                // They should be registered to entity, but just in case
                                if (data != null && data.getSoullink(tameable.func_110124_au()) != null) {
                                    // The unload path passes true for the last flag, and the death
                                    // handler passes false. That flag is the only difference
                                    // between the two writes.
                                    data.addEntityData(owner, tameable, true, true);
                                }
                            } else {
                                // Owner is offline, store entity for next login in world save data
                                ISoullinkWorld soullinkWorld = ServerLifecycleHooks.getCurrentServer().func_71218_a(World.field_234918_g_).getCapability(SoullinkCapabilityWorld.INSTANCE).orElse(null);
                                if (soullinkWorld != null) {
                                    // Unlike the online path, this stores the entity without
                                    // checking for an existing soullink. It is keyed by the owner
                                    // value read from the entity.
                                    soullinkWorld.addEntityData(tameable.func_184753_b(), tameable);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Mod.EventBusSubscriber(modid = "soulbound", bus = Mod.EventBusSubscriber.Bus.FORGE)
    private static class SoulboundEventsForge {
        @SubscribeEvent
        public static void livingDeathEvent(LivingDeathEvent event) {
            // On the client, nothing is stored and the death proceeds normally.
            if (event.getEntity().func_130014_f_().func_201670_d()) { return; }

            // On death
            if (event.getEntity() instanceof TameableEntity) {
                TameableEntity tameable = (TameableEntity)event.getEntity();
                // In case this runs on a non-tamed animal in the wild
                if (tameable.func_184753_b() != null) {
                    // Find owner in server, if online, otherwise their data is stored here
                    PlayerEntity owner = tameable.func_130014_f_().func_217371_b(tameable.func_184753_b());
                    if (owner != null) {
                        // Owner online, store entity for their next login
                        ISoullink data = owner.getCapability(SoullinkCapability.INSTANCE).orElse(null);
                        if (data != null && data.getSoullink(tameable.func_110124_au()) != null) {
                            // The last flag is false here and true on chunk unload. It
                            // distinguishes a death record from an unload record.
                            data.addEntityData(owner, tameable, true, false);
                        } else return;
                    } else {
                        // Owner is offline, store entity for next login in world save data
                        ISoullinkWorld soullinkWorld = ServerLifecycleHooks.getCurrentServer().func_71218_a(World.field_234918_g_).getCapability(SoullinkCapabilityWorld.INSTANCE).orElse(null);
                        if (soullinkWorld != null) {
                            soullinkWorld.addEntityData(tameable.func_184753_b(), tameable);
                        }

                    }

                    // Remove entity as we have stored its soullink data
                    event.getEntity().func_70106_y();
                    // The entity is removed before the death is cancelled, so the normal death
                    // handling never runs for owned tameables that were stored. A pet that is not
                    // soulbound to its online owner, and wild tameables, fall through unchanged.
                    event.setCanceled(true);
                }
            }
        }
    }
}
