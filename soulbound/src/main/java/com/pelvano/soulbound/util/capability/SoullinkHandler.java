/*
 * Keeps one player's soullinks to tameable entities, keyed by entity UUID, in a map that is
 * replaced with a new one on every change rather than edited in place. The NBT setter and
 * getSoullinksNBT read and write the same layout, a "PlayerSoullinks" compound with one child per
 * entity UUID string, so a handler's state can be saved and restored. Both addEntityData overloads
 * check ownership and then store through addEntry, which reviveEntity also reaches by calling the
 * tameable overload after spawning an entity from stored dead-entity NBT. If the owner is not
 * found in that world, reviveEntity writes the new link to a world-level capability instead.
 */
package com.pelvano.soulbound.util.capability;

import com.google.common.collect.ImmutableMap;
import com.pelvano.soulbound.Soulbound;
import com.pelvano.soulbound.util.SoulbindSettings;

import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.passive.TameableEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.common.util.Constants;
import net.minecraftforge.fml.server.ServerLifecycleHooks;

public class SoullinkHandler  implements ISoullink {
	/**
	 * After the NBT setter, addEntry or removeEntry, this holds a freshly built ImmutableMap, so a
	 * map returned earlier by getSoullinksMap keeps its old contents. The Map setter stores
	 * whatever map it is handed as-is.
	 */
	private Map<UUID, SoullinkDataPackage> soullinks = ImmutableMap.of();
	
	/*
	 * Sets this handler's soullinks based off an NBT input
	 */
	@Override
	public void setSoullinks(CompoundNBT nbt) {
		if (nbt != null) {
			// If the key is missing or is another type, the current map is left untouched.
			if (nbt.func_150297_b("PlayerSoullinks", Constants.NBT.TAG_COMPOUND)) {
				// A whole new map is built and swapped in, so entries missing from the NBT are
				// dropped rather than merged with the current ones.
				ImmutableMap.Builder<UUID, SoullinkDataPackage> builderSoullinks = ImmutableMap.builder();
				
				for (String s : nbt.func_74775_l("PlayerSoullinks").func_150296_c()) {
					try {
						// UUID.fromString throws IllegalArgumentException on a malformed key; the
						// catch logs it and moves on, so one bad key does not stop the remaining
						// entries from loading.
						UUID entityUUID = UUID.fromString(s);
						
						SoullinkDataPackage entityData = SoullinkDataPackage.readEntityFromNBT(entityUUID, nbt.func_74775_l("PlayerSoullinks").func_74775_l(s));
						
						// A null package from readEntityFromNBT is skipped without any log.
						if (entityData != null) {
							// The key is the package's own entity UUID, not the parsed string key.
							builderSoullinks.put(entityData.getEntityUUID(), entityData);
						}
					}
					catch (IllegalArgumentException e) {
						Soulbound.getLogger().warn("Tried to load UUID " + s + " but it was not a valid uuid!  Skipping...");
					     Soulbound.getLogger().warn(e);
					}
				}
				
				soullinks = builderSoullinks.build();
			}
		}
		else {
			Soulbound.getLogger().warn("Tried to set player soullinks from nbt, but provided nbt was null!  Skipping...");
		}
	}
	
	/*
	 * Sets this handler's soullinks based off of a map of input data
	 */
	@Override
	public void setSoullinks(Map<UUID, SoullinkDataPackage> soullinks) {
		// The map is stored by reference. The next addEntry or removeEntry replaces it with an
		// immutable copy.
		this.soullinks = soullinks;
	}
	
	/*
	 * Gets the stored soullink data for the given entity UUID, or null if there is none
	 */
	@Override
	@Nullable
	public SoullinkDataPackage getSoullink(UUID entityUUID) {
		return soullinks.containsKey(entityUUID) ? soullinks.get(entityUUID) : null;
	}
	
	/*
	 * Converts the currently stored soullink data into NBT and returns it
	 */
	@Override
	public CompoundNBT getSoullinksNBT() {
		// With an empty map this still writes an empty "PlayerSoullinks" compound, which
		// setSoullinks(CompoundNBT) later reads back as an empty map, clearing the handler.
		CompoundNBT soullinksNBT = new CompoundNBT();
		CompoundNBT playerSoullinks = new CompoundNBT();
		
		for (Map.Entry<UUID, SoullinkDataPackage> entry : soullinks.entrySet()) {
			CompoundNBT entryNBT = entry.getValue().writeEntityToNBT();
			
			if (entryNBT != null) {
				// Each child compound is named after the package's entity UUID, which is the key
				// the NBT setter parses back.
				playerSoullinks.func_218657_a(entry.getValue().getEntityUUID().toString(), entryNBT);
			}
			else {
				Soulbound.getLogger().warn("Invalid entry found while saving player soullinks to nbt!  Skipping...");
			}
		}
		
		soullinksNBT.func_218657_a("PlayerSoullinks", playerSoullinks);
		return soullinksNBT;
	}
	
	@Override
	public Map<UUID, SoullinkDataPackage> getSoullinksMap() {
		return soullinks;
	}
	
	/*
	 * Attempts to add data from the provided entity into this handler
	 */
	@Override
	public boolean addEntityData(PlayerEntity player, TameableEntity tameable, boolean overwriteExisting, boolean writePos) {
		// Returns true only when a package was built and stored. Every failed check logs a message
		// and falls through to the false at the end.
		if (player != null) {
			Soulbound.getLogger().info("Attempting to add new soullink for player " + player.func_195047_I_() + " (" + player.func_110124_au().toString() + ")...");
			
			if (tameable != null) {
				// The tameable's owner UUID must match the player's UUID exactly. A mismatch is
				// logged with both UUIDs.
				if (tameable.func_184753_b().equals(player.func_110124_au())) {
					// An existing link is replaced only when overwriteExisting is set. A new link
					// is formed only when the entity passes the liveness check below.
					if (soullinks.containsKey(tameable.func_110124_au())) {
						if (overwriteExisting) {
				    		//If entity is dead, write its last NBT data to a dead entity data record
							if (!tameable.func_70089_S()) {
								Soulbound.getLogger().info("Attempting to write data for dead entity " + tameable.func_110124_au() + "...");
			    				CompoundNBT deadEntityData = new CompoundNBT();
			    				
		    					// The entity's NBT is captured here so it can be stored and
		    					// respawned later by reviveEntity. The rest of the branch runs
		    					// only when this call returns true.
		    					boolean written = tameable.func_184198_c(deadEntityData);
			    				
			    				if (written) {
			    					String customName = null;
	
			    					if (tameable.func_145818_k_()) {
			        		    		customName = tameable.func_145748_c_().getString();
			        				}
			    					
			    					// A dead-entity entry carries no position, whatever writePos
			    					// says.
			    					SoullinkDataPackage entityData = SoullinkDataPackage.getDeadEntityDataPackage(tameable.func_110124_au(), tameable.func_200600_R(), player.func_110124_au(), customName, deadEntityData);
			    					
			    					if (entityData != null) {
			    						// addEntry replaces the previous entry for this UUID, so
			    						// the live entry becomes a dead-entity entry.
			    						addEntry(entityData);
			    						Soulbound.getLogger().info("Dead entity data written successfully.");
			    						return true;
			    					}
			    					else {
			    						Soulbound.getLogger().warn("Unable to write dead entity data!  Entity data package returned invalid.");
			    					}
								}
								else {
									Soulbound.getLogger().warn("Unable to write dead entity data!  Entity data could not be saved.");
								}
							}
							else {
								Soulbound.getLogger().info("Overwriting existing entry for entity " + tameable.func_110124_au() + ".");
					    		String customName = tameable.func_145818_k_() ? tameable.func_145748_c_().getString() : null;

					    		// A position is stored only when writePos is true; otherwise the
					    		// package gets null.
					    		BlockPos pos = writePos ? tameable.func_233580_cy_() : null;
					    		
					    		if (tameable.func_145818_k_()) {
				        		    customName = tameable.func_145748_c_().getString();
				        		}
				    			
				    			SoullinkDataPackage entityData = SoullinkDataPackage.getValidatedEntityDataPackage(tameable.func_110124_au(), tameable.func_200600_R(), player.func_110124_au(), pos, customName);
				    			
			    				// If the package comes back null, nothing is logged and the method
			    				// returns false.
			    				if (entityData != null) {
			    					addEntry(entityData);
			    					Soulbound.getLogger().info("Soullink data overwritten successfully.");
			    					return true;
			    				}
							}
							
						}
						else {
							Soulbound.getLogger().info("Attempted to add soullink to player " + player.func_195047_I_() + " (" + player.func_110124_au().toString() + ") for entity " + tameable.func_110124_au() + " but this player already has a soullink with this entity!");
						}
					}
					else {
						//If entity is dead, dead entities cannot be captured
			    		if (tameable.func_70089_S()) {
			    			Soulbound.getLogger().info("Creating new entry for entity " + tameable.func_110124_au() + ".");
			    			String customName = tameable.func_145818_k_() ? tameable.func_145748_c_().getString() : null;
			    			
			    			// A position is recorded only when writePos is true, as in the
			    			// overwrite branch.
			    			BlockPos pos = writePos ? tameable.func_233580_cy_() : null;
			    			
			    			SoullinkDataPackage entityData = SoullinkDataPackage.getValidatedEntityDataPackage(tameable.func_110124_au(), tameable.func_200600_R(), player.func_110124_au(), pos, customName);
			    			                                                                                  
			    			if (entityData != null) {
			    				addEntry(entityData);
			    				Soulbound.getLogger().info("Soullink data written successfully.");
			    				return true;
			    			}
			    		}
			    		else {
			    			Soulbound.getLogger().warn("Entity " + tameable.func_110124_au() + "is already dead!  A new soullink cannot be formed with it.");
			    		}
					}
				}
				else {
					Soulbound.getLogger().warn("Player " + player.func_195047_I_() + " (" + player.func_110124_au().toString() + ") is not the owner of entity "+tameable.func_110124_au().toString()+" (Owner: " + tameable.func_184753_b().toString() + ")!");
				}
			}
			else {
				Soulbound.getLogger().warn("Cannot add a soullink for a null entity!");
			}
		}
		else {
			Soulbound.getLogger().warn("Cannot add a soullink to a null player!");
		}
		
		return false;
	}
	
	/*
	 * Attempts to add soullinks to this handler's storage
	 */
	@Override
	public boolean addEntityData(PlayerEntity player, SoullinkDataPackage entityData) {
		if (player != null) {
			Soulbound.getLogger().info("Attempting to add new soullink from data for player " + player.func_195047_I_() + " (" + player.func_110124_au().toString() + ")...");
			
			if (entityData != null) {
				// Only the package's recorded owner UUID is checked. The entity itself is not
				// looked up, so this overload can store dead-entity packages and also replaces any
				// existing entry for the same entity.
				if (player.func_110124_au().equals(entityData.getOwnerUUID())) {
	    			addEntry(entityData);
	    			return true;
				}
				else {
					Soulbound.getLogger().warn("Player " + player.func_195047_I_() + " (" + player.func_110124_au().toString() + ") is not the owner of entity "+entityData.getEntityUUID().toString()+" (Owner: " + entityData.getOwnerUUID().toString() + ")!");
				}
			}
			else {
				Soulbound.getLogger().warn("Cannot add a soullink with null data!");
			}
		}
		else {
			Soulbound.getLogger().warn("Cannot add a soullink to a null player!");
		}
		
		return false;
	}
	
	/**
	 * Copies every entry except one with the same entity UUID and then appends the new package.
	 * ImmutableMap.Builder rejects duplicate keys when building, so skipping the old entry is
	 * required. Because the builder keeps insertion order, a replaced entry moves to the end: with
	 * {A, B, C}, adding a new B yields {A, C, B}.
	 */
	private void addEntry(SoullinkDataPackage dataPackage) {
		ImmutableMap.Builder<UUID, SoullinkDataPackage> updatedEntries = ImmutableMap.builder();
		
		for (Map.Entry<UUID, SoullinkDataPackage> entry : soullinks.entrySet()) {
			if (!entry.getKey().equals(dataPackage.getEntityUUID())) {
				updatedEntries.put(entry.getKey(), entry.getValue());
			}
		}
		
		updatedEntries.put(dataPackage.getEntityUUID(), dataPackage);
		soullinks = updatedEntries.build();
	}
	
	/*
	 * Removes a soullink from this handler's storage by UUID
	 */
	@Override
	public void removeEntry(UUID entityUUID) {
		// An unknown UUID simply produces an equal copy of the map, with no log or error.
		ImmutableMap.Builder<UUID, SoullinkDataPackage> updatedEntries = ImmutableMap.builder();
		
		for (Map.Entry<UUID, SoullinkDataPackage> entry : soullinks.entrySet()) {
			if (!entry.getKey().equals(entityUUID)) {
				updatedEntries.put(entry.getKey(), entry.getValue());
			}
		}
		
		soullinks = updatedEntries.build();
	}
	
	/*
	 * Attempts to summon an entity and assign a given soullinked UUID to its entity data for a specific player
	 */
	@Override
	public boolean reviveEntity(ServerWorld serverWorld, UUID entityUUID, BlockPos pos) {
		Soulbound.getLogger().info("Attempting to revive entity " + entityUUID.toString());
		
		if (serverWorld != null) {
			if (soullinks.containsKey(entityUUID)) {
				// The stored package must pass getValidatedEntityDataPackage before anything else
				// happens.
				if (SoullinkDataPackage.getValidatedEntityDataPackage(soullinks.get(entityUUID)) != null) {
					// Only entries that carry dead-entity NBT can be revived. An entry stored for
					// a living entity is rejected with an error log.
					if (soullinks.get(entityUUID).getDeadEntityData() != null) {
						SoulbindSettings creatureSettings = Soulbound.getSoulboundSettingsHandler().soulbindGetEntityRules(soullinks.get(entityUUID).getEntityType().getRegistryName());
		
						if (creatureSettings != null) {
							// The stored NBT goes through the per-type settings'
							// validateEntityData before spawning, so the spawned entity uses the
							// validated copy.
							CompoundNBT deadEntityData = creatureSettings.validateEntityData(soullinks.get(entityUUID).getDeadEntityData());
		
							// If the NBT cannot produce an entity, the Optional is empty and
							// nothing spawns. The lookup below then finds no entity and removes
							// the soullink.
							EntityType.func_220330_a(deadEntityData, serverWorld).ifPresent(revivedEntity -> {					
								// The entity is placed at the block's coordinates, raised by 1.5
								// on the vertical axis.
								revivedEntity.func_70107_b(pos.func_177958_n(), pos.func_177956_o() + 1.5, pos.func_177952_p());
		
								if (revivedEntity instanceof LivingEntity) {
									((LivingEntity)revivedEntity).func_70606_j(((LivingEntity)revivedEntity).func_110138_aP());
								}						
		
								serverWorld.func_217470_d(revivedEntity);
							});

							// Owner and entity are looked up only in the given world. The revived
							// entity has to be found under the stored UUID, or the entry is
							// dropped below.
							PlayerEntity player = serverWorld.func_217371_b(soullinks.get(entityUUID).getOwnerUUID());
							Entity entity = serverWorld.func_217461_a(entityUUID);
							
							if (entity != null && entity instanceof TameableEntity) {
								if (player != null) {
									// With overwrite on and the entity now passing the liveness
									// check, this replaces the dead-entity entry with a live one,
									// including the current position. True is returned whatever
									// this call reports.
									addEntityData(player, (TameableEntity)entity, true, true);
									return true;
								}
								else {
									Soulbound.getLogger().warn("No player was found with the owner's ID!  This likely means player is offline; soullink will be written to world.");
									// The world-level store is read from the server's
									// World.field_234918_g_ level, whatever world the entity was
									// revived in.
									ISoullinkWorld soullinkWorld = ServerLifecycleHooks.getCurrentServer().func_71218_a(World.field_234918_g_).getCapability(SoullinkCapabilityWorld.INSTANCE).orElse(null);
									
									if (soullinkWorld != null) {
										soullinkWorld.addEntityData(soullinks.get(entityUUID).getOwnerUUID(), (TameableEntity)entity);
									}
									
									// Returns true even when the world capability was missing and
									// no link was written.
									return true;
								}	
							}
							else {
								Soulbound.getLogger().warn("Unable to locate summoned tameable entity by UUID!  Removing soullink entirely.");
								// Dropping the entry means this UUID cannot be revived again; the
								// method then returns false.
								removeEntry(entityUUID);
							}
						}
						else {
							Soulbound.getLogger().error("Attempted to revive entity " + entityUUID.toString() + " but there are no settings in place for this entity's revival!");
						}
					}
					else {
						Soulbound.getLogger().error("Attempted to revive entity " + entityUUID.toString() + " but this entity isn't dead!");
					}
				}
				else {
					Soulbound.getLogger().error("Attempted to revive entity " + entityUUID.toString() + " but entity does not have a valid data package!");
				}
			}
			else {
				Soulbound.getLogger().error("Attempted to revive entity " + entityUUID.toString() + " but this player doesn't have an entry for it!");
			}
		}
		else {
			Soulbound.getLogger().error("Attempted to revive entity " + entityUUID.toString() + " but provided world is null!");
		}
		
		return false;
	}

	/*
	 * Logs all currently stored soullink data
	 */
	@Override
	public void debugSoullinks() {
		// The field can only be null if the Map setter was given null.
		if (soullinks != null) {
			for (Map.Entry<UUID, SoullinkDataPackage> entry : soullinks.entrySet()) {
				entry.getValue().debugEntityData();
			}
		}
		else {
			Soulbound.getLogger().debug("Requested soullink data is null!");
		}
	}
}
