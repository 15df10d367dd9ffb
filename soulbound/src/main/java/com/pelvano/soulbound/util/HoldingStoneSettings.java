/*
 * Holds one entry's rules for deciding whether an entity's NBT may go into a stone of holding: an
 * optional override of the strict-tame config, a list of forbidden tag names, and tag names whose
 * boolean value must match a given one. Settings come from JSON, from string arrays through
 * createSettings, or empty through emptySettings. isValidEntityData checks the blacklist first and
 * then the enforced booleans. serializeToJSON writes the same three keys that the JSON constructor
 * reads and leaves out a null override and empty collections, so reading its output back gives the
 * same settings.
 */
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

import net.minecraft.nbt.CompoundNBT;

public class HoldingStoneSettings {

    /**
     * Null means no override; getStrictTameRule then falls back to the config.
     */
    final Boolean overrideUntamed;
    final List<String> blacklistedNBT;
    /**
     * Holds an ImmutableMap, except after the JSON constructor finds no usable enforcedbooleans,
     * when it holds an empty HashMap.
     */
    final Map<String, Boolean> enforcedBooleans;
    
    public HoldingStoneSettings(Boolean overrideUntamed, List<String> blacklistedNBT, ImmutableMap<String, Boolean> enforcedBooleans){
        this.overrideUntamed = overrideUntamed;
        this.blacklistedNBT = blacklistedNBT;
        this.enforcedBooleans = enforcedBooleans;
    }
    
    public HoldingStoneSettings(List<String> blacklistedNBT, ImmutableMap<String, Boolean> enforcedBooleans){
        this.overrideUntamed = null;
        this.blacklistedNBT = blacklistedNBT;
        this.enforcedBooleans = enforcedBooleans;
    }
    
    public HoldingStoneSettings(JsonElement json) {
        Boolean overrideUntamed = null;
        List<String> blacklistedNBT = new ArrayList<String>();
        Map<String, Boolean> enforcedBooleans = new HashMap<String, Boolean>();
        
        // A null element gives the same result as an empty object: no override, no blacklist and
        // no enforced booleans.
        if (json != null) {
            // A non-object element makes this throw IllegalStateException, and the constructor
            // does not catch it.
            JsonObject jsonobject = json.getAsJsonObject();
            if (jsonobject.has("enforceuntamedrule")) {
                try {
                    // An object or array value throws one of the caught exceptions, and the
                    // override stays null.
                    overrideUntamed = jsonobject.get("enforceuntamedrule").getAsBoolean();
                } catch (ClassCastException | IllegalStateException | UnsupportedOperationException e) {
                    Soulbound.getLogger().error("Attempted to set boolean enforceuntamedrule but the JSON entry provided was not a boolean!");
                    Soulbound.getLogger().error(e);
                    overrideUntamed = null;
                }
            }
            else Soulbound.getLogger().debug("No untamed entity override found for this entry.");
            
            
            if (jsonobject.has("blacklistedtags")) {
                // A value that is present but is not an array is only logged, and the list stays
                // empty; an array element that cannot be read as a string throws, and that is not
                // caught.
                if (jsonobject.get("blacklistedtags").isJsonArray()){
                    for (int i = 0; i< jsonobject.get("blacklistedtags").getAsJsonArray().size(); i++) {
                        blacklistedNBT.add(jsonobject.get("blacklistedtags").getAsJsonArray().get(i).getAsString());
                        Soulbound.getLogger().debug("Found blacklisted tag " + jsonobject.get("blacklistedtags").getAsJsonArray().get(i).getAsString());
                    }
                }
                else Soulbound.getLogger().debug("No blacklisted tags found for this entry.");
            }
            
            if (jsonobject.has("enforcedbooleans")) {
                if (jsonobject.get("enforcedbooleans").isJsonObject()){
                    try {
                        // Entries go into a local builder and replace the map only after the loop
                        // finishes, so one bad value leaves enforcedBooleans as the empty map and
                        // nothing is partly loaded.
                        ImmutableMap.Builder<String, Boolean> builderEnforcedBooleans = ImmutableMap.builder();
                        for (Map.Entry<String, JsonElement> entry : jsonobject.get("enforcedbooleans").getAsJsonObject().entrySet()) {
                        	builderEnforcedBooleans.put(entry.getKey(), entry.getValue().getAsBoolean());
                            Soulbound.getLogger().debug("Loaded enforced boolean " + entry.getKey() + " with value " +entry.getValue().getAsString());
                        }
                        enforcedBooleans = builderEnforcedBooleans.build();
                    }
                    catch (JsonParseException | IllegalStateException | UnsupportedOperationException e) {
                        Soulbound.getLogger().error("Could not parse enforced booleans from JSON!  Error- ");
                        Soulbound.getLogger().error(e);
                    }
                }
                else Soulbound.getLogger().debug("No enforced booleans found for this entry.");
            }
        }
        
        this.overrideUntamed = overrideUntamed;
        this.blacklistedNBT = blacklistedNBT;
        this.enforcedBooleans = enforcedBooleans;
    }
    
    public boolean getStrictTameRule() {
        // An explicit override wins over the config: an override of false gives false even when
        // enableStrictTame is true.
        return overrideUntamed != null ? overrideUntamed : SoulboundConfigHandler.COMMON.enableStrictTame.get();
    }
    
    public List<String> getBlacklistedNBT() {
        return blacklistedNBT;
    }
    
    public Map<String, Boolean> getEnforcedBooleans() {
        return enforcedBooleans;
    }
    
    /**
     * The NBT must not be null. The first blacklisted tag that is present rejects the entity,
     * whatever that tag's value.
     */
    public boolean isValidEntityData(CompoundNBT entitynbt) {
        if (blacklistedNBT != null) {
            for (int i = 0; i < blacklistedNBT.size(); i++) {
                if (entitynbt.func_74764_b(blacklistedNBT.get(i))) {
                    Soulbound.getLogger().debug("Entity has blacklisted tag "+blacklistedNBT.get(i)+" and cannot be placed in a stone of holding!");
                    return false;
                }
            }
        }
        
        if (enforcedBooleans != null) {
            for (Map.Entry<String, Boolean> entry : enforcedBooleans.entrySet()) {
                // A tag that is missing passes. For {"Sitting": false}, NBT with Sitting=1 reads
                // as true and is rejected, while NBT without Sitting is accepted.
                if (entitynbt.func_74764_b(entry.getKey()) && entitynbt.func_74767_n(entry.getKey()) != entry.getValue()) {
                    Soulbound.getLogger().debug("Entity has tag "+entry.getKey()+" but its value does not match the required "+entry.getValue().toString()+"!");
                    return false;
                }
            }
        }
        
        return true;
    }
    
    public JsonElement serializeToJSON() {
        JsonObject jsonobject = new JsonObject();
        if (overrideUntamed != null) {
            jsonobject.addProperty("enforceuntamedrule", overrideUntamed);
        }
        else Soulbound.getLogger().debug("Entry does not have an untamed rules override!");
        
        if (!blacklistedNBT.isEmpty()) {
            JsonArray NBTBlacklist = new JsonArray();
            for (int i = 0; i < blacklistedNBT.size(); i++) {
                NBTBlacklist.add(blacklistedNBT.get(i));
            }
            jsonobject.add("blacklistedtags", NBTBlacklist);
        }
        else Soulbound.getLogger().debug("Entry does not have any blacklisted tags!");
        
        if (!enforcedBooleans.isEmpty()) {
            JsonObject NBTEnforcedBooleans = new JsonObject();
            for (Map.Entry<String, Boolean> entry : enforcedBooleans.entrySet()) {
                NBTEnforcedBooleans.addProperty(entry.getKey().toString(), entry.getValue());
            }
            jsonobject.add("enforcedbooleans", NBTEnforcedBooleans);
        }
        else Soulbound.getLogger().debug("Entry does not have any enforced booleans!");
        
        return jsonobject;
    }
    
    /**
     * Goes through the two-argument constructor, so the override is null and the config decides
     * the tame rule.
     */
    public static HoldingStoneSettings emptySettings() {
        List<String> NBTBlacklist = new ArrayList<String>();
        ImmutableMap.Builder<String, Boolean> builderEnforcedBooleans = ImmutableMap.builder();

        return new HoldingStoneSettings(NBTBlacklist, builderEnforcedBooleans.build());
    }
    
    /**
     * Null arrays count as empty. A name that appears in both forceTrue and forceFalse gives the
     * builder a duplicate key, and build() then throws IllegalArgumentException.
     */
    public static HoldingStoneSettings createSettings(Boolean enforceTame, String[] exclude, String[] forceTrue, String[] forceFalse) {
        List<String> NBTBlacklist = new ArrayList<String>();
        if (exclude != null){
            for (int i = 0; i<exclude.length; i++){
                NBTBlacklist.add(exclude[i]);
            }
        }
        
        ImmutableMap.Builder<String, Boolean> builderEnforcedBooleans = ImmutableMap.builder();
        if (forceTrue != null) {
            for (int i = 0; i<forceTrue.length; i++) {
                builderEnforcedBooleans.put(forceTrue[i], true);
            }
        }
        if (forceFalse != null){
            for (int i = 0; i<forceFalse.length; i++) {
                builderEnforcedBooleans.put(forceFalse[i], false);
            }
        }
        
        return new HoldingStoneSettings(enforceTame, NBTBlacklist, builderEnforcedBooleans.build());
    }
    
    public static HoldingStoneSettings createSettings(String[] exclude, String[] forceTrue, String[] forceFalse) {
        // A null override leaves the tame rule to the config.
        return createSettings(null, exclude, forceTrue, forceFalse);
    }
}
