package com.pelvano.soulbound.util;

import com.google.common.collect.ImmutableMap;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.pelvano.soulbound.Soulbound;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import net.minecraft.nbt.CompoundNBT;

//Models a set of modified rules unique to an entity that differ from the default
public class SoulbindSettings {
	//Constructor for a SoulbindSettings with modified costs
	public SoulbindSettings(int cost, int resurrectionCost, int GUIRenderScale, List<String> blacklist, ImmutableMap<String, Boolean> forcedBooleans, ImmutableMap<String, Integer> forcedInts) {
		//if the cost is too low, clamp it to 1
		if(cost<1) cost = 1;
		//likewise, if the cost is too high, clamp it to 64
		if(cost>64) cost = 64;
		// The stored cost is always within 1 to 64, e.g. 0 stores 1 and 100 stores 64.
		this.soulbindCost = cost;
		
		//if the cost is too low, clamp it to 1
		if(resurrectionCost<1) resurrectionCost = 1;
		//likewise, if the cost is too high, clamp it to 64
		if(resurrectionCost>64) resurrectionCost = 64;
		this.resurrectionCost = resurrectionCost;
		
		//if the render scale is set too low, clamp it to 1
		if(GUIRenderScale<1) GUIRenderScale = 1;
		// The render scale has a floor of 1 but no ceiling, so 500 is stored as 500.
		this.guiRenderScale = GUIRenderScale;

		// The list and both maps are stored as passed, not copied, so later changes by the caller
		// show through here.
		this.blacklistedNBT = blacklist;
		this.enforcedBooleans = forcedBooleans;
		this.enforcedInts = forcedInts;
	}

	//Constructor for a SoulbindSettings with modified costs using default render scale
	public SoulbindSettings(int cost, int resurrectionCost, List<String> blacklist, ImmutableMap<String, Boolean> forcedBooleans, ImmutableMap<String, Integer> forcedInts) {
		// The render scale defaults to 32, the same default the JSON constructor uses.
		this(cost, resurrectionCost, 32, blacklist, forcedBooleans, forcedInts);
	}
	//Constructor for a SoulbindSettings with default cost
	public SoulbindSettings(List<String> blacklist, ImmutableMap<String, Boolean> forcedBooleans, ImmutableMap<String, Integer> forcedInts) {
		// Both costs default to 1.
		this(1, 1, blacklist, forcedBooleans, forcedInts);
	}
	
	/**
	 * Reads soulbindcost, resurrectioncost, guirenderscale, blacklistedtags, enforcedbooleans and
	 * enforcedintegers. Any absent key keeps its default: 1, 1, 32, or empty.
	 */
	public SoulbindSettings(JsonElement entry) {
		int cost = 1;
		int resurrectionCost = 1;
		int GUIRenderScale = 32;
		List<String> tempNBTBlacklist = new ArrayList<String>();
		Map<String, Boolean> tempEnforcedBooleans = new HashMap<String, Boolean>();
		Map<String, Integer> tempEnforcedInts = new HashMap<String, Integer>();
		
		// A null entry yields all defaults. A non-null entry must be a JSON object, since
		// getAsJsonObject throws IllegalStateException otherwise.
		if(entry != null) {
			JsonObject jsonobject = entry.getAsJsonObject();
			
			//Load soulbind cost
			if(jsonobject.has("soulbindcost")) {
				try {
					cost = jsonobject.get("soulbindcost").getAsInt();
				} catch(ClassCastException | IllegalStateException | UnsupportedOperationException | NumberFormatException e) {
					Soulbound.getLogger().error("Attempted to set int soulbindcost but the JSON entry provided was not an int!");
					Soulbound.getLogger().error(e);
					cost = 1;
				}
				
			} else Soulbound.getLogger().debug("No soulbind cost found for this entry.  Using default");
			
			//Load resurrection cost
			if(jsonobject.has("resurrectioncost")) {
				try {
					resurrectionCost = jsonobject.get("resurrectioncost").getAsInt();
				} catch(ClassCastException | IllegalStateException | UnsupportedOperationException | NumberFormatException e) {
					Soulbound.getLogger().error("Attempted to set int resurrectioncost but the JSON entry provided was not an int!");
					Soulbound.getLogger().error(e);
					resurrectionCost = 1;
				}
				
			} else Soulbound.getLogger().debug("No resurrection cost found for this entry.  Using default");
			
			//Load GUI render scale
			if(jsonobject.has("guirenderscale")) {
				try {
					GUIRenderScale = jsonobject.get("guirenderscale").getAsInt();
				} catch(ClassCastException | IllegalStateException | UnsupportedOperationException | NumberFormatException e) {
					Soulbound.getLogger().error("Attempted to set int guirenderscale but the JSON entry provided was not an int!");
					Soulbound.getLogger().error(e);
					GUIRenderScale = 32;
				}
				
			} else Soulbound.getLogger().debug("No gui render scale found for this entry.  Using default");
			

			//Build NBT blacklist
			if(jsonobject.has("blacklistedtags")) {
				if(jsonobject.get("blacklistedtags").isJsonArray()) {
					for(int i=0; i<jsonobject.get("blacklistedtags").getAsJsonArray().size(); i++) {
						// Tags are kept in array order, and repeats are kept.
						tempNBTBlacklist.add(jsonobject.get("blacklistedtags").getAsJsonArray().get(i).getAsString());
						Soulbound.getLogger().debug("Found blacklisted tag " + jsonobject.get("blacklistedtags").getAsJsonArray().get(i).toString());
					}

				} else Soulbound.getLogger().debug("No blacklisted tags found for this entry.");
			}
			
			//Build enforced boolean list
			if(jsonobject.has("enforcedbooleans")) {
				if(jsonobject.get("enforcedbooleans").isJsonObject()) {
					try {
						//Loop through the JSON object's entries and insert all of them as entries into the final list
						ImmutableMap.Builder<String, Boolean> builderEnforcedBooleans = ImmutableMap.builder();
						// JsonObject keys are unique, so build() cannot meet a duplicate here. The
						// map is assigned only after every entry is read, so a value that cannot be
						// read leaves it empty, never partly filled.
						for(Entry<String, JsonElement> booleanEntry : jsonobject.get("enforcedbooleans").getAsJsonObject().entrySet()) {
							builderEnforcedBooleans.put(booleanEntry.getKey(), booleanEntry.getValue().getAsBoolean());
							Soulbound.getLogger().debug("Loaded enforced boolean " + booleanEntry.getKey() + " with value " + booleanEntry.getValue().getAsString());
						}
						tempEnforcedBooleans = builderEnforcedBooleans.build();
					} catch(JsonParseException | IllegalStateException | UnsupportedOperationException e) {
						Soulbound.getLogger().error("Could not parse enforced booleans from JSON!  Error- ");
						Soulbound.getLogger().error(e);
					}

				} else Soulbound.getLogger().debug("No enforced booleans found for this entry.");
			}
			
			//Build enforced integer list
			if(jsonobject.has("enforcedintegers")) {
				if(jsonobject.get("enforcedintegers").isJsonObject()) {
					try {
						//Loop through the JSON object's entries and insert all of them as entries into the final list
						ImmutableMap.Builder<String, Integer> builderEnforcedInts = ImmutableMap.builder();
						// Same rule as the booleans: unique keys, and the map is assigned only
						// once every entry has been read.
						for(Entry<String, JsonElement> integerEntry : jsonobject.get("enforcedintegers").getAsJsonObject().entrySet()) {
							builderEnforcedInts.put(integerEntry.getKey(), integerEntry.getValue().getAsInt());
							Soulbound.getLogger().debug("Loaded enforced integer " + integerEntry.getKey() + " with value " + integerEntry.getValue().getAsString());
						}
						tempEnforcedInts = builderEnforcedInts.build();
					} catch(JsonParseException | IllegalStateException | UnsupportedOperationException | NumberFormatException e) {
						Soulbound.getLogger().error("Could not parse enforced integers from JSON!  Error- ");
						Soulbound.getLogger().error(e);
					}
					
				} else Soulbound.getLogger().debug("No enforced integers found for this entry.");
			}
		}

		//Initialize the SoulbindSettings, whether based off the JSON entry or using defaults
		//Costs and render scale are clamped as in the first constructor
		this.soulbindCost = Math.max(1, Math.min(64, cost));
		this.resurrectionCost = Math.max(1, Math.min(64, resurrectionCost));
		this.guiRenderScale = Math.max(1, GUIRenderScale);
		this.blacklistedNBT = tempNBTBlacklist;
		this.enforcedBooleans = tempEnforcedBooleans;
		this.enforcedInts = tempEnforcedInts;
	}
	
	private final int soulbindCost;	//Item cost to soulbind this entity
	private final int resurrectionCost;	//Item cost to resurrect this entity.
	private final int guiRenderScale; //What scale the soul's entity renders at in the gui.
	final List<String> blacklistedNBT; //List of NBT tags that will be removed from the entity data
	final Map<String, Boolean> enforcedBooleans; //List of NBT tags that must have specific values. Values not matching are corrected
	final Map<String, Integer> enforcedInts; //List of NBT tags that must have specific values. Values not matching are corrected
	
	public int getSoulbindCost() {
		return this.soulbindCost;
	}
	
	public int getResurrectionCost() {
		return this.resurrectionCost;
	}
	
	public int getGUIRenderScale() {
		return this.guiRenderScale;
	}
	
	/**
	 * Returns the stored list itself, so changes made through it alter these settings.
	 */
	public List<String> getBlacklistedNBT() {
		return this.blacklistedNBT;
	}
	
	public Map<String, Boolean> getEnforcedBooleans() {
		return this.enforcedBooleans;
	}
	
	//Removes blacklisted NBT tags and corrects enforced values, returning the cleaned up result
	public CompoundNBT validateEntityData(CompoundNBT entityNBT) {
		//Remove all entries that match the blacklist
		if(blacklistedNBT != null) {
			// Blacklist removal runs before enforcement, so the enforcement loops see the entity
			// data with blacklisted keys already taken out. entityNBT must not be null whenever
			// any rule is set.
			for(int i=0; i<blacklistedNBT.size(); i++) {
				if(entityNBT.func_74764_b(blacklistedNBT.get(i))) {
					Soulbound.getLogger().debug("Entity has blacklisted tag " + blacklistedNBT.get(i) + ".  Removing...");
					//Remove the NBT key
					entityNBT.func_82580_o(blacklistedNBT.get(i));
				}
			}
		}
		//Set all entries that must be set to the required value
		if(enforcedBooleans != null) {
			for(Entry<String, Boolean> validatedEntry : enforcedBooleans.entrySet()) {
				if(entityNBT.func_74764_b(validatedEntry.getKey())) {
					if(entityNBT.func_74767_n(validatedEntry.getKey()) != validatedEntry.getValue()) {
						Soulbound.getLogger().debug("Entity has tag " + validatedEntry.getKey() + " but its value does not match the required " + validatedEntry.getValue().toString() + ".  Correcting...");
						//Write the NBT key with the correct value
						entityNBT.func_74757_a(validatedEntry.getKey(), validatedEntry.getValue());
					}
				}
			}
		}
		//Set all entries that must be set to the required value
		if(enforcedInts != null) {
			for(Entry<String, Integer> validatedEntry : enforcedInts.entrySet()) {
				if(entityNBT.func_74764_b(validatedEntry.getKey())) {
					if(entityNBT.func_74762_e(validatedEntry.getKey()) != validatedEntry.getValue()) {
						Soulbound.getLogger().debug("Entity has tag " + validatedEntry.getKey() + " but its value does not match the required " + validatedEntry.getValue().toString() + ".  Correcting...");
						//Write the NBT key with the correct value
						entityNBT.func_74768_a(validatedEntry.getKey(), validatedEntry.getValue());
					}
				}
			}
		}
		
		// entityNBT is changed in place; the result is the same object that was passed in.
		return entityNBT;
	}
	
	public JsonElement serializeToJSON() {
		JsonObject jsonobject = new JsonObject();
		// Costs and scale are always written, even when they equal the defaults.
		jsonobject.addProperty("soulbindcost", this.soulbindCost);
		jsonobject.addProperty("resurrectioncost", this.resurrectionCost);
		jsonobject.addProperty("guirenderscale", this.guiRenderScale);
		
		//If necessary, build the NBT tags blacklist JSON array and insert it into the JSON entry
		if(!this.blacklistedNBT.isEmpty()) {
			JsonArray NBTBlacklist = new JsonArray();
			for(int i=0; i<this.blacklistedNBT.size(); i++) NBTBlacklist.add(this.blacklistedNBT.get(i));
			jsonobject.add("blacklistedtags", NBTBlacklist);
		} else {
			Soulbound.getLogger().debug("Entry does not have any blacklisted tags!");
		}
		
		//If necessary, build the enforced booleans JSON object and insert it into the JSON entry
		if(!this.enforcedBooleans.isEmpty()) {
			JsonObject NBTEnforcedBooleans = new JsonObject();
			for(Entry<String, Boolean> booleanEntry : this.enforcedBooleans.entrySet()) NBTEnforcedBooleans.addProperty(booleanEntry.getKey().toString(), booleanEntry.getValue());
			jsonobject.add("enforcedbooleans", NBTEnforcedBooleans);
		} else {
			Soulbound.getLogger().debug("Entry does not have any enforced booleans!");
		}
		
		//If necessary, build the enforced integers JSON object and insert it into the JSON entry
		if(!this.enforcedInts.isEmpty()) {
			JsonObject NBTEnforcedInts = new JsonObject();
			for(Entry<String, Integer> integerEntry : this.enforcedInts.entrySet()) NBTEnforcedInts.addProperty(integerEntry.getKey().toString(), integerEntry.getValue());
			jsonobject.add("enforcedintegers", NBTEnforcedInts);
		} else {
			Soulbound.getLogger().debug("Entry does not have any enforced integers!");
		}
		
		return jsonobject;
	}
	
	/**
	 * Cost 1, resurrection cost 1, render scale 32, with no blacklisted tags and no enforced
	 * values.
	 */
	public static SoulbindSettings defaultSettings() {
		List<String> NBTBlacklist = new ArrayList<String>();
		ImmutableMap.Builder<String, Boolean> builderEnforcedBooleans = ImmutableMap.builder();
		ImmutableMap.Builder<String, Integer> builderEnforcedInts = ImmutableMap.builder();
		
		return new SoulbindSettings(NBTBlacklist, builderEnforcedBooleans.build(), builderEnforcedInts.build());
	}
	
	public static SoulbindSettings createSettings(int cost, int resCost, int renderScale, String[] exclude, String[] forceTrue, String[] forceFalse, ForcedInt[] forcedInts) {
		List<String> NBTBlacklist = new ArrayList<String>();
		if(exclude!=null) {
			// A null array counts as empty; repeated tags are kept.
			for(int i=0; i<exclude.length; i++) {
				NBTBlacklist.add(exclude[i]);
			}
		}
		
		ImmutableMap.Builder<String, Boolean> builderEnforcedBooleans = ImmutableMap.builder();
		if(forceTrue!=null) {
			for(int i=0; i<forceTrue.length; i++) {
				// forceTrue and forceFalse fill one builder, so a key repeated in either array or
				// across both makes build() throw IllegalArgumentException. A null key is rejected
				// at put with NullPointerException.
				builderEnforcedBooleans.put(forceTrue[i], true);
			}
		}
		
		if(forceFalse!=null) {
			for(int i=0; i<forceFalse.length; i++) {
				builderEnforcedBooleans.put(forceFalse[i], false);
			}
		}
		
		ImmutableMap.Builder<String, Integer> builderEnforcedInts = ImmutableMap.builder();
		if(forcedInts!=null) {
			for(int i=0; i<forcedInts.length; i++) {
				// A repeated ForcedInt key makes build() throw, while the blacklist list keeps
				// repeats.
				builderEnforcedInts.put(forcedInts[i].getKey(), forcedInts[i].getValue());
			}
		}
		
		return new SoulbindSettings(cost, resCost, renderScale, NBTBlacklist, builderEnforcedBooleans.build(), builderEnforcedInts.build());
	}
	
	//Static builder method, allows defining entity rules in code
	public static SoulbindSettings createSettings(int cost, int resCost, String[] exclude, String[] forceTrue, String[] forceFalse, ForcedInt[] forcedInts) {
		List<String> NBTBlacklist = new ArrayList<String>();
		if(exclude!=null) {
			for(int i=0; i<exclude.length; i++) {
				NBTBlacklist.add(exclude[i]);
			}
		}
		
		ImmutableMap.Builder<String, Boolean> builderEnforcedBooleans = ImmutableMap.builder();
		if(forceTrue!=null) {
			for(int i=0; i<forceTrue.length; i++) {
				// As in the other overloads, a key named in both forceTrue and forceFalse, or
				// twice in one, makes build() throw.
				builderEnforcedBooleans.put(forceTrue[i], true);
			}
		}
		
		if(forceFalse!=null) {
			for(int i=0; i<forceFalse.length; i++) {
				builderEnforcedBooleans.put(forceFalse[i], false);
			}
		}

		ImmutableMap.Builder<String, Integer> builderEnforcedInts = ImmutableMap.builder();
		if(forcedInts!=null) {
			for(int i=0; i<forcedInts.length; i++) {
				builderEnforcedInts.put(forcedInts[i].getKey(), forcedInts[i].getValue());
			}
		}
		
		return new SoulbindSettings(cost, resCost, NBTBlacklist, builderEnforcedBooleans.build(), builderEnforcedInts.build());
	}
	
	public static SoulbindSettings createSettings(String[] exclude, String[] forceTrue, String[] forceFalse, ForcedInt[] forcedInts) {
		List<String> NBTBlacklist = new ArrayList<String>();
		if(exclude!=null) {
			for(int i=0; i<exclude.length; i++) {
				NBTBlacklist.add(exclude[i]);
			}
		}
		
		ImmutableMap.Builder<String, Boolean> builderEnforcedBooleans = ImmutableMap.builder();
		if(forceTrue!=null) {
			for(int i=0; i<forceTrue.length; i++) {
				// As in the other overloads, a key named in both forceTrue and forceFalse, or
				// twice in one, makes build() throw.
				builderEnforcedBooleans.put(forceTrue[i], true);
			}
		}
		
		if(forceFalse!=null) {
			for(int i=0; i<forceFalse.length; i++) {
				builderEnforcedBooleans.put(forceFalse[i], false);
			}
		}

		ImmutableMap.Builder<String, Integer> builderEnforcedInts = ImmutableMap.builder();
		if(forcedInts!=null) {
			for(int i=0; i<forcedInts.length; i++) {
				builderEnforcedInts.put(forcedInts[i].getKey(), forcedInts[i].getValue());
			}
		}
		
		return new SoulbindSettings(NBTBlacklist, builderEnforcedBooleans.build(), builderEnforcedInts.build());
	}
}
