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
 * Static handlers here go on this annotation's default bus. The death handler sits in the nested
 * class because that class names the FORGE bus explicitly.
 */
@Mod.EventBusSubscriber(modid = "soulbound")
public class SoulboundEvents {
	@Mod.EventBusSubscriber(modid = "soulbound", bus = Mod.EventBusSubscriber.Bus.FORGE)
	private static class SoulboundEventsForge {
		/*
		 * Forge event handler for when a tameable entity dies.  Handles recording information on the server so that
		 * a player can later resummon the fallen tameable creature.
		 */
		@SubscribeEvent
		public static void livingDeathEvent(final LivingDeathEvent evt) {
			if (!evt.getEntity().func_130014_f_().func_201670_d() && evt.getEntity() instanceof TameableEntity) {
				TameableEntity tameable = (TameableEntity)evt.getEntity();
				
				// Tameables with a null func_184753_b() are skipped entirely: nothing is recorded
				// and the death is not cancelled.
				if (tameable.func_184753_b() != null) {
					// The owner is looked up in the dying entity's own world by the
					// func_184753_b() UUID. A null result sends the record to world storage
					// instead.
					PlayerEntity owner = tameable.func_130014_f_().func_217371_b(tameable.func_184753_b());
					
					if (owner != null) {
						ISoullink data = owner.getCapability(SoullinkCapability.INSTANCE).orElse(null);
				    	
				    	// Only an existing soullink is updated. A tameable with no entry for this
				    	// owner is not recorded, but it is still removed and its death cancelled
				    	// below.
				    	if (data != null && data.getSoullink(tameable.func_110124_au()) != null) {
				    		// overwriteExisting=true replaces the stored entry; writePos=false
				    		// means no position is kept.
				    		data.addEntityData(owner, tameable, true, false);
				    	}
					}
					else {
						// The record is kept on the World.field_234918_g_ world's capability,
						// keyed by owner UUID, until onPlayerLoggedIn transfers it.
						ISoullinkWorld soullinkWorld = ServerLifecycleHooks.getCurrentServer().func_71218_a(World.field_234918_g_).getCapability(SoullinkCapabilityWorld.INSTANCE).orElse(null);

						if (soullinkWorld != null) {
							soullinkWorld.addEntityData(tameable.func_184753_b(), tameable);
						}
					}
					
					// Every owned tameable that gets this far is removed and its death cancelled,
					// whether or not a record was written above.
					evt.getEntity().func_70106_y();
					
					evt.setCanceled(true);
				}
			}
		}
	}
	
	
	@SubscribeEvent
	public static void playerInteractEvent(final PlayerInteractEvent.EntityInteract evt) {
		// Stays false unless the charm, pet tag or contract branch sets it; the holding stone
		// never cancels the event.
		boolean cancelEvent = false;
		// Set on every interaction before any check, including interactions that no branch below
		// handles.
		evt.setCancellationResult(ActionResultType.CONSUME);
		
		if (!evt.getPlayer().field_70170_p.field_72995_K && evt.getTarget() instanceof LivingEntity && evt.getTarget().func_70089_S()) {
			LivingEntity targetEntity = ((LivingEntity)evt.getTarget());
			
			// Off-hand interactions skip every item branch, so they are never cancelled.
			if (evt.getHand() == Hand.MAIN_HAND) {
				if (evt.getItemStack().func_77973_b() == SoulboundRegister.KINSHIP_CHARM) {
					if (SoulboundConfigHandler.COMMON.enableCharm.get()) {
						if (targetEntity instanceof TameableEntity) {
							cancelEvent = KinshipCharmItem.handleEntityInteract(evt.getItemStack(), evt.getPlayer(), (TameableEntity)targetEntity);
						}
						else {
							KinshipCharmItem.charmFailDisallowed(evt.getPlayer(), targetEntity);
						}
					}
					else {
						KinshipCharmItem.charmFailDisabled(evt.getPlayer());
					}
				}
				else if (evt.getItemStack().func_77973_b() == SoulboundRegister.HOLDING_STONE) {
					if (SoulboundConfigHandler.COMMON.enableStone.get()) {
						// A stone that is already carrying an entity and a stone whose capability
						// hasData() both report stoneFailNotEmpty.
						if (!HoldingStoneItem.isCarryingEntity(evt.getItemStack())) {
							if (targetEntity instanceof CreatureEntity && targetEntity.func_70089_S()) {
								IHoldingStone holdingStoneCapability = evt.getItemStack().getCapability(HoldingStoneCapability.INSTANCE).orElse(null);
								
								// If the capability is missing, nothing happens at all: no catch
								// and no failure message.
								if (holdingStoneCapability != null) {
									if (holdingStoneCapability.hasData()) {
										HoldingStoneItem.stoneFailNotEmpty(evt.getPlayer(), targetEntity);
									}
									else {
										holdingStoneCapability.catchEntity((CreatureEntity)targetEntity, evt.getPlayer());
									}
								}
							}
							else {
								HoldingStoneItem.stoneFailInvalid(evt.getPlayer(), targetEntity);
							}
						}
						else {
							HoldingStoneItem.stoneFailNotEmpty(evt.getPlayer(), targetEntity);
						}
					}
					else {
						HoldingStoneItem.stoneFailDisabled(evt.getPlayer());
					}
				}
				else if (evt.getItemStack().func_77973_b() == SoulboundRegister.PET_TAG) {
					if (SoulboundConfigHandler.COMMON.enablePetTag.get()) {
						if (targetEntity instanceof CreatureEntity) {
							cancelEvent = PetTagItem.handleEntityInteract(evt.getItemStack(), evt.getPlayer(), (CreatureEntity)targetEntity);
							
							// The tag is used up only when the interaction was handled and
							// func_184812_l_() is false.
							if (cancelEvent && !evt.getPlayer().func_184812_l_()) {
								evt.getPlayer().func_184611_a(evt.getHand(), ItemStack.field_190927_a);
							}
						}
						else {
							PetTagItem.tagFailInvalid(evt.getPlayer());
						}
					}
					else {
						PetTagItem.tagFailDisabled(evt.getPlayer());
					}
				}
				else if (evt.getItemStack().func_77973_b() == SoulboundRegister.OWNERSHIP_CONTRACT) {
					if (SoulboundConfigHandler.COMMON.enableContract.get()) {
						if (targetEntity instanceof TameableEntity) {
							// The contract stack is cleared only for a result above 1, with no
							// func_184812_l_() check, unlike the pet tag. Any tameable target
							// cancels the event, whatever the result.
							if (ContractItem.handleEntityInteract(evt.getItemStack(), evt.getPlayer(), (TameableEntity)targetEntity) > 1) {
								evt.getPlayer().func_184611_a(evt.getHand(), ItemStack.field_190927_a);
							}
							
							cancelEvent = true;
						}
						else {
							ContractItem.contractFailInvalid(evt.getPlayer());
						}
					}
					else {
						ContractItem.contractFailDisabled(evt.getPlayer());
					}
				}
			}
		}
		
		// Applied once at the end, so every path, including the failure messages, ends up here.
		evt.setCanceled(cancelEvent);
	}
	
	/*
	 * When a player logs in, logs their soullinks for debugging purposes and transfers any soullinks
	 * held by the world for them to the player
	 */
	@SubscribeEvent
	public static void onPlayerLoggedIn(final PlayerEvent.PlayerLoggedInEvent evt) {
		ISoullink soullink = evt.getPlayer().getCapability(SoullinkCapability.INSTANCE).orElse(null);

		if (soullink != null) {
			// The debug dump runs on either side; only the transfer below is gated by
			// field_72995_K.
			soullink.debugSoullinks();
		}
		
		if (!evt.getPlayer().field_70170_p.field_72995_K) {
			ISoullinkWorld soullinkWorld = ServerLifecycleHooks.getCurrentServer().func_71218_a(World.field_234918_g_).getCapability(SoullinkCapabilityWorld.INSTANCE).orElse(null);
	
			if (soullinkWorld != null) {
				// This is the counterpart to the offline branches of livingDeathEvent and
				// handleChunkUnload, which park records in this world capability.
				soullinkWorld.transferLinksToPlayer(evt.getPlayer());
				soullinkWorld.broadcastOfflineOwnerTransfer(evt.getPlayer());
			}
		}
	}
	
	/*
	 * Copies soullink capability data from the original player to the cloned player.
	 */
	@SubscribeEvent
	public void onPlayerClone(PlayerEvent.Clone evt)
	{
		ISoullink oldData = evt.getOriginal().getCapability(SoullinkCapability.INSTANCE).orElse(null);
        ISoullink newData = evt.getPlayer().getCapability(SoullinkCapability.INSTANCE).orElse(null);

        if (oldData != null && newData != null) {
        	// The new player receives the original's map object itself; SoullinkHandler stores it
        	// without copying.
        	newData.setSoullinks(oldData.getSoullinksMap());
        }
	}
	
	/*
	 * When a chunk unloads, updates the owner's soullink for each soullinked tameable in the chunk if the owner is online.
	 * If the owner is offline, the tameable is recorded in the world soullink data capability instead; when the owner
	 * logs back in, that data is reassociated with the player.
	 */
    @SubscribeEvent
    public static void handleChunkUnload(ChunkEvent.Unload evt) {
        // Only Chunk instances are scanned; any other chunk type is ignored.
        if (!evt.getWorld().func_201670_d() && evt.getChunk() instanceof Chunk) {
        	Chunk chunk = (Chunk) evt.getChunk();

    		for(ClassInheritanceMultiMap<Entity> entityList : chunk.func_177429_s()) {
    			for(Entity entity : entityList) {
        			if (entity instanceof TameableEntity) {
        	    		TameableEntity tameable = (TameableEntity)entity;

        	    		if (tameable.func_184753_b() != null) {
        	    			PlayerEntity owner = evt.getWorld().func_217371_b(tameable.func_184753_b());

        	    			if (owner != null) {
        	    				ISoullink data = owner.getCapability(SoullinkCapability.INSTANCE).orElse(null);

        	    				if (data != null && data.getSoullink(tameable.func_110124_au()) != null) {
        	    					// writePos=true, unlike the death handler, so the entry keeps
        	    					// the tameable's position.
        	    					data.addEntityData(owner, tameable, true, true);
        	    				}
        	    			}
        	    			else {
            	    			// The offline branch records every owned tameable, without the
            	    			// existing-soullink check the online branch makes.
            	    			ISoullinkWorld soullinkWorld = ServerLifecycleHooks.getCurrentServer().func_71218_a(World.field_234918_g_).getCapability(SoullinkCapabilityWorld.INSTANCE).orElse(null);
            	    			
            	    			if (soullinkWorld != null) {
            	    				soullinkWorld.addEntityData(tameable.func_184753_b(), tameable);
            	    			}
        	    			}
        	    		} 
					}
    			}
    		}
    	} 
    }
}
