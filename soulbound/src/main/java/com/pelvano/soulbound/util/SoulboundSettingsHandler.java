/*
 * Loads five JSON rule files from a soulbound folder in the config directory and answers rule
 * queries from what was loaded. The five are per-entity soulbind settings, per-entity holding
 * stone settings, item-to-entity seeker pairs, and two entity id lists for pet tags and ownership
 * contracts. loadEntries drives the flow: for each file it calls getOrCreateSettings, which writes
 * that file's defaults if absent and then parses it, and hands the result to the matching
 * deserializer, whose output replaces one instance field. The query methods only read those
 * fields, so their answers reflect the last loadEntries call. The static default builders feed
 * both newly written files and the fallbacks used when a file or entry cannot be read.
 */
package com.pelvano.soulbound.util;

import com.google.common.collect.ImmutableMap;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.pelvano.soulbound.Soulbound;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Map;

import net.minecraft.entity.EntityType;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.ResourceLocationException;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.registries.ForgeRegistries;

import org.apache.commons.io.FileUtils;

/**
 * Rule state is per instance and filled by loadEntries, while file access, defaults and JSON
 * conversion are static and need no instance. A second loadEntries call rereads every file and
 * replaces each field whole, never merging with earlier rules.
 */
public class SoulboundSettingsHandler
{
    /**
     * Keyed by entity id. The empty starting map makes soulbindGetEntityRules return null for
     * every entity and getSoulboundResurrectionCosts return an empty compound until loadEntries
     * assigns the parsed map.
     */
    private Map<ResourceLocation, SoulbindSettings> soulbindRules = ImmutableMap.of();
    /**
     * Entity ids from the pet tag file; whether a match allows or denies is decided per call by
     * tagBlacklistMode in isValidPetTagEntity. Before loading, the zero-length array makes every
     * check false in whitelist mode and true in blacklist mode.
     */
    private ResourceLocation[] petTagRules = new ResourceLocation[0];
    /**
     * Keyed by entity id and read only through holdingStoneGetEntityRules; empty until loadEntries
     * runs.
     */
    private Map<ResourceLocation, HoldingStoneSettings> holdingStoneRules = ImmutableMap.of();
    /**
     * Item id to paired entity id, consulted by seekerRecipeGetPairedEntity, which confirms both
     * ids against the registries at query time.
     */
    private Map<ResourceLocation, ResourceLocation> seekerRecipes = ImmutableMap.of();
    /**
     * Entity ids from the contract file, read as an allow or deny list by isValidContractEntity
     * according to contractBlacklistMode.
     */
    private ResourceLocation[] contractRules = new ResourceLocation[0];

    /**
     * File names inside the soulbound config folder. getDefaultSettings picks defaults by
     * comparing its argument to these with equals, so the five names must stay distinct.
     */
    private static String SOULBIND_FILE = "soulbind-settings.json";
    private static String PET_TAG_FILE = "pet-tag-settings.json";
    private static String HOLDING_STONE_FILE = "holding-stone-settings.json";
    private static String SEEKER_FILE = "seeker-settings.json";
    private static String CONTRACT_FILE = "ownership-contract-settings.json";

    /**
     * Within this class it is used only to turn default JSON into text for new files. Pretty
     * printing puts one property per line, so the file can be read and edited by hand.
     */
    public static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /**
     * Handles the files in a fixed order and assigns each field as soon as its file is read. Every
     * step calls getAsJsonObject on the parsed value, which Gson makes throw IllegalStateException
     * when a file's top level is not a JSON object. Nothing here catches that, so the method stops
     * at that file, and the fields after it keep their previous values.
     */
    public void loadEntries()
    {
        Soulbound.getLogger().info("Loading Soulbound extra settings");
        //Grab/create the soulbind rules
        JsonElement soulbindSettings = getOrCreateSoulbindSettings();
        Soulbound.getLogger().info("Loading Soulbind settings");
        // If a JsonParseException or a bad id is met while reading entries, the whole map becomes
        // the defaults, not just the bad entry.
        soulbindRules = deserializeSoulbindSettingsFromJSON(soulbindSettings.getAsJsonObject());
        //Grab/create the pet tag entries
        JsonElement petTagSettings = getOrCreatePetTagSettings();
        Soulbound.getLogger().info("Loading Pet Tag settings");
        petTagRules = deserializePetTagSettingsFromJSON(petTagSettings.getAsJsonObject());
        //Grab/create the holding stone entries
        JsonElement holdingStoneSettings = getOrCreateHoldingStoneSettings();
        Soulbound.getLogger().info("Loading Holding Stone settings...");
        holdingStoneRules = deserializeHoldingStoneSettingsFromJSON(holdingStoneSettings.getAsJsonObject());
        //Grab/create the seeker recipes
        JsonElement seekerSettings = getOrCreateSeekerSettings();
        Soulbound.getLogger().info("Loading Seeker item/entity pairs...");
        seekerRecipes = deserializeSeekerPairsFromJSON(seekerSettings.getAsJsonObject());
        //Grab/create the contract entries
        JsonElement contractSettings = getOrCreateContractSettings();
        Soulbound.getLogger().info("Loading Pet Tag settings");
        contractRules = deserializeContractSettingsFromJSON(contractSettings.getAsJsonObject());
    }

    /**
     * Returns one file's parsed content, with three outcomes. A normal parse returns whatever
     * top-level JSON value the file holds, unchecked. A FileNotFoundException from opening the
     * reader is handled by the inner catch and leaves the empty JsonObject assigned at the start.
     * Any other exception, including Gson parse errors and an IOException from closing the reader,
     * reaches the outer catch and returns getDefaultSettings(file). So a file that cannot be
     * opened yields an empty rule set, while a malformed one yields the defaults.
     */
    private static JsonElement getOrCreateSettings(String file)
    {
        // The value kept when the file cannot be opened; for every deserializer an empty object
        // means no rules, not the defaults.
        JsonElement jsonObj = new JsonObject();
        // Creates the soulbound folder under the path from Soulbound.getConfigPath() on first use,
        // so the default files have a place to go; mkdir makes only this one folder level.
        File configDir = new File(Soulbound.getConfigPath().toString(), "soulbound");
        if (!configDir.exists())
            configDir.mkdir();
        File configFile = new File(configDir, file);
        //Populate the file with defaults if it isn't already there
        if (!configFile.exists())
        {
            try
            {
                // Writes the defaults in the platform default charset, which FileReader below also
                // uses, so the text is read back in the same encoding. The defaults reflect the
                // mods loaded when the file is first created. This class never rewrites an
                // existing file, so entities of mods added later do not appear in it.
                FileUtils.write(configFile, GSON.toJson(getDefaultSettings(file)), Charset.defaultCharset());
            }
            catch (IOException e)
            {
                // A failed write is only logged. The method still goes on to read the file, so the
                // outcome then depends on what, if anything, reached the disk.
                Soulbound.getLogger().error("Unable to write to " + file + " due to the following--");
                Soulbound.getLogger().error(e);
            }
        }
        //Then grab the settings and return them
        try {
            // try-with-resources closes the reader even when parsing throws; the exception then
            // travels on to the outer catch.
            try (FileReader reader = new FileReader(configFile)) {
                jsonObj = new JsonParser().parse(reader);
            } catch (FileNotFoundException e) {
                // Reached when the file still does not exist or cannot be opened; the empty
                // JsonObject from the start is returned.
                Soulbound.getLogger().error("Couldn't find Soulbound settings file " + file + "!");
                // The stack trace goes to standard error through printStackTrace, apart from the
                // mod logger used everywhere else here.
                e.printStackTrace();
            }
        } catch (Exception e) {
            Soulbound.getLogger().error("Unable to load " + file + " due to the following--");
            Soulbound.getLogger().error(e);
            Soulbound.getLogger().error("Using default settings instead");
            // These defaults stay in memory and are not written back. The broken file therefore
            // remains and takes this path again on every load until it is corrected or deleted.
            jsonObj = getDefaultSettings(file);
        }
        return jsonObj;
    }

    /**
     * Each wrapper fixes one file name and rereads the disk on every call; nothing is cached.
     */
    public static JsonElement getOrCreateSoulbindSettings()
    {
        return getOrCreateSettings(SOULBIND_FILE);
    }

    public static JsonElement getOrCreatePetTagSettings()
    {
        return getOrCreateSettings(PET_TAG_FILE);
    }

    public static JsonElement getOrCreateHoldingStoneSettings()
    {
        return getOrCreateSettings(HOLDING_STONE_FILE);
    }

    public static JsonElement getOrCreateSeekerSettings()
    {
        return getOrCreateSettings(SEEKER_FILE);
    }

    public static JsonElement getOrCreateContractSettings()
    {
        return getOrCreateSettings(CONTRACT_FILE);
    }

    /**
     * Chooses default JSON by comparing the name with the five file constants. The soulbind,
     * holding stone and seeker defaults come from the create methods, so they depend on which mods
     * are loaded at call time. The pet tag and contract defaults are an object holding an empty
     * array under their list key; for example, PET_TAG_FILE gives {"pet_tag_entries": []}.
     */
    public static JsonElement getDefaultSettings(String file)
    {
        if (file.equals(SOULBIND_FILE))
            return serializeSoulbindSettingsFromMap(createDefaultSoulbindSettings());
        else if (file.equals(PET_TAG_FILE))
            return serializePetTagSettingsFromArray(new ResourceLocation[0]);
        else if (file.equals(HOLDING_STONE_FILE))
            return serializeHoldingStoneSettingsFromMap(createDefaultHoldingStoneSettings());
        else if (file.equals(SEEKER_FILE))
            return serializeSeekerPairsFromMap(createDefaultSeekerRecipes());
        else if (file.equals(CONTRACT_FILE))
            return serializeContractSettingsFromArray(new ResourceLocation[0]);
        // Reached only for a name matching none of the constants.
        return null;
    }

    /**
     * Returns the stored settings only when the id is both a registered entity type and a key in
     * soulbindRules, otherwise null. The registry is checked first, so a listed id from a mod that
     * is not loaded is reported as invalid with a warning, not as unlisted. Example with default
     * rules: minecraft:wolf returns its settings, minecraft:cow returns null with a debug message,
     * and a misspelt id returns null with a warning.
     */
    public SoulbindSettings soulbindGetEntityRules(ResourceLocation location)
    {
        if (ForgeRegistries.ENTITIES.containsKey(location))
        {
            if (soulbindRules.containsKey(location))
            {
                return soulbindRules.get(location);
            }
            else
            {
                Soulbound.getLogger().debug("Soulbind settings was given the entity " + location.toString() +" but this entity isn't on the whitelist.");
            }
        }
        else
        {
            Soulbound.getLogger().warn("Provided entity " + location.toString() +" is not a valid entity!  This could mean its name isn't inputted correctly, or it may be from a mod that isn't loaded.");
        }
        return null;
    }

    /**
     * The mode is read from SoulboundConfigHandler on each call rather than stored with the list.
     * In blacklist mode any id not in the list is accepted, including ids that are not registered
     * entities; in whitelist mode only listed ids pass. Example with the list [minecraft:wolf]:
     * minecraft:wolf gives false in blacklist mode and true in whitelist mode, and minecraft:cat
     * gives the reverse.
     */
    public boolean isValidPetTagEntity(ResourceLocation location)
    {
        if (SoulboundConfigHandler.COMMON.tagBlacklistMode.get())
        {
            // Linear scan comparing with ResourceLocation.equals, so a null argument matches
            // nothing and gives true in blacklist mode and false in whitelist mode.
            for (int i = 0; i < petTagRules.length; i++)
            {
                if (petTagRules[i].equals(location))
                {
                    return false;
                }
            }
            return true;
        }
        else
        {
            for (int i = 0; i < petTagRules.length; i++)
            {
                if (petTagRules[i].equals(location))
                {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Same two-step check as soulbindGetEntityRules, made against holdingStoneRules. A registered,
     * listed id returns its settings. An unregistered id logs a warning and an unlisted one a
     * debug message, and both return null.
     */
    public HoldingStoneSettings holdingStoneGetEntityRules(ResourceLocation location)
    {
        if (ForgeRegistries.ENTITIES.containsKey(location))
        {
            if (holdingStoneRules.containsKey(location))
            {
                return holdingStoneRules.get(location);
            }
            else
            {
                Soulbound.getLogger().debug("Holding stone settings was given the entity " + location.toString() +" but this entity isn't on the whitelist.");
            }
        }
        else
        {
            Soulbound.getLogger().warn("Provided entity " + location.toString() +" is not a valid entity!  This could mean its name isn't inputted correctly, or it may be from a mod that isn't loaded.");
        }
        return null;
    }

    /**
     * Checks three things in order: the item id is registered, it has a pair, and the paired
     * entity id is registered. Only then is the EntityType fetched from the registry; otherwise
     * the result is null. Example with default pairs: minecraft:bone returns the wolf type,
     * minecraft:stick is registered but unpaired and returns null, and a pair naming an entity
     * from a mod that is not loaded returns null with a warning.
     */
    public EntityType<?> seekerRecipeGetPairedEntity(ResourceLocation location)
    {
        if (ForgeRegistries.ITEMS.containsKey(location))
        {
            if (seekerRecipes.containsKey(location))
            {
                // The stored value is an entity id, not a type; it is resolved against the
                // registry only after the check below.
                ResourceLocation entityLocation = seekerRecipes.get(location);
                // Needed because pairs are loaded from the file without checking the entity id
                // against the registry.
                if (ForgeRegistries.ENTITIES.containsKey(entityLocation)) {
                    // Logged at info level, so every successful lookup appears in the normal log.
                    Soulbound.getLogger().info("Recipe handler was given the item " + location.toString() + " and found pair " + entityLocation.toString() + ".");
                    return ForgeRegistries.ENTITIES.getValue(entityLocation);
                }
                else
                {
                    Soulbound.getLogger().warn("Recipe handler was given the item " + location.toString() + " and attempted to look up its pair " + entityLocation.toString() + ", but this entity does not exist!  This could mean its name isn't inputted correctly, or it may be from a mod that isn't loaded.");
                }
            }
            else
            {
                Soulbound.getLogger().debug("Recipe handler was given the item " + location.toString() +" but this item doesn't have a paired entity.");
            }
        }
        else
        {
            // An item id that is not registered is rejected before the pair map is consulted, so a
            // pair keyed by an item from an absent mod never resolves.
            Soulbound.getLogger().warn("Provided item " + location.toString() +" is not a valid item!  This could mean its name isn't inputted correctly, or it may be from a mod that isn't loaded.");
        }
        return null;
    }

    /**
     * Mirrors isValidPetTagEntity, using contractRules and contractBlacklistMode. With an empty
     * list, every id is accepted in blacklist mode and none in whitelist mode; listing
     * minecraft:wolf in blacklist mode rejects only that id.
     */
    public boolean isValidContractEntity(ResourceLocation location)
    {
        if (SoulboundConfigHandler.COMMON.contractBlacklistMode.get())
        {
            for (int i = 0; i < contractRules.length; i++)
            {
                if (contractRules[i].equals(location))
                {
                    return false;
                }
            }
            return true;
        }
        else
        {
            for (int i = 0; i < contractRules.length; i++)
            {
                if (contractRules[i].equals(location))
                {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Builds the soulbind defaults: three vanilla entries always, plus entries for each listed mod
     * id that ModList reports as loaded at call time. The map is immutable and keeps insertion
     * order, which becomes the key order of a newly written file. build() throws
     * IllegalArgumentException on a repeated id. This method also runs inside the deserializer's
     * catch block, where such a throw would escape, so ids must stay unique across all blocks.
     */
    public static Map<ResourceLocation, SoulbindSettings> createDefaultSoulbindSettings()
    {
        ImmutableMap.Builder<ResourceLocation, SoulbindSettings> builderSettings = ImmutableMap.builder();
        builderSettings.put(new ResourceLocation("minecraft:cat"), SoulbindSettings.createSettings(1,2,48,null,null,null,null));
        builderSettings.put(new ResourceLocation("minecraft:wolf"), SoulbindSettings.createSettings(2,4,40,null,null,null,null));
        builderSettings.put(new ResourceLocation("minecraft:parrot"), SoulbindSettings.createSettings(1,1,64,null,null,null,null));
        //Alex's Mobs Compatibility
        if (ModList.get().isLoaded("alexsmobs")) {
            // Entries in guarded blocks like this one exist only while their mod id is loaded. If
            // the file is written without the mod, they are missing from it even after the mod is
            // installed, because the file is not regenerated.
            builderSettings.put(new ResourceLocation("alexsmobs:bald_eagle"), SoulbindSettings.createSettings(1,2,40,null,null,null,null));
            builderSettings.put(new ResourceLocation("alexsmobs:capuchin_monkey"), SoulbindSettings.createSettings(1,2,48,null,null,null,null));
            builderSettings.put(new ResourceLocation("alexsmobs:crocodile"), SoulbindSettings.createSettings(8,16,24,null,null,null,null));
            builderSettings.put(new ResourceLocation("alexsmobs:crow"), SoulbindSettings.createSettings(1,1,64,null,null,null,null));
            builderSettings.put(new ResourceLocation("alexsmobs:elephant"), SoulbindSettings.createSettings(12,24,16,null,null,null,null));
            builderSettings.put(new ResourceLocation("alexsmobs:gorilla"), SoulbindSettings.createSettings(6,12,24,null,null,null,null));
            builderSettings.put(new ResourceLocation("alexsmobs:grizzly_bear"), SoulbindSettings.createSettings(12,24,24,null,null,null,null));
            builderSettings.put(new ResourceLocation("alexsmobs:kangaroo"), SoulbindSettings.createSettings(8,16,24,null,null,null,null));
            builderSettings.put(new ResourceLocation("alexsmobs:komodo_dragon"), SoulbindSettings.createSettings(6,12,24,null,null,null,null));
            // These two entries fill the last argument with a ForcedInt array pairing a name and
            // an int, where most entries pass null.
            builderSettings.put(new ResourceLocation("alexsmobs:mantis_shrimp"), SoulbindSettings.createSettings(2,4,48,null,null,null,new ForcedInt[] {new ForcedInt("Moisture", 60000)}));
            builderSettings.put(new ResourceLocation("alexsmobs:mimic_octopus"), SoulbindSettings.createSettings(2,4,48,null,null,null,new ForcedInt[] {new ForcedInt("Moistness", 60000)}));
            builderSettings.put(new ResourceLocation("alexsmobs:raccoon"), SoulbindSettings.createSettings(2,4,32,null,null,null,null));
            builderSettings.put(new ResourceLocation("alexsmobs:tarantula_hawk"), SoulbindSettings.createSettings(4,8,24,null,null,null,null));
            builderSettings.put(new ResourceLocation("alexsmobs:warped_toad"), SoulbindSettings.createSettings(4,8,24,null,null,null,null));
        }
        //Atum Compatibility
        if (ModList.get().isLoaded("atum")) {
            // Uses the six-argument createSettings overload; how its arguments map onto the
            // seven-argument form is decided inside SoulbindSettings.
            builderSettings.put(new ResourceLocation("atum:desert_wolf"), SoulbindSettings.createSettings(4,8,null, null, null, null));
            builderSettings.put(new ResourceLocation("atum:serval"), SoulbindSettings.createSettings(1,2,48, null, null, null, null));
        }
        //Blue Skies Compatibility
        if (ModList.get().isLoaded("blue_skies")) {
            builderSettings.put(new ResourceLocation("blue_skies:cosmic_fox"), SoulbindSettings.createSettings(1,2,48, null, null, null, null));
        }
        //Environmental Compatibility
        if (ModList.get().isLoaded("environmental")) {
            builderSettings.put(new ResourceLocation("environmental:slabfish"), SoulbindSettings.createSettings(2,4,48, null, null, null, null));
        }
        //Exotic Birds Compatibility
        if (ModList.get().isLoaded("exoticbirds")) {
            builderSettings.put(new ResourceLocation("exoticbirds:pelican"), SoulbindSettings.createSettings(1,2,48, null, null, null, null));
        }
        //Frozen Up Compatibility
        if (ModList.get().isLoaded("frozenup")) {
            builderSettings.put(new ResourceLocation("frozenup:chilloo"), SoulbindSettings.createSettings(1,2,48, null, null, null, null));
        }
        //Ice and Fire Compatibility
        if (ModList.get().isLoaded("iceandfire")) {
            builderSettings.put(new ResourceLocation("iceandfire:amphithere"), SoulbindSettings.createSettings(8, 16, 16, null, null, null, null));
            builderSettings.put(new ResourceLocation("iceandfire:cockatrice"), SoulbindSettings.createSettings(8, 16, 20, null, null, null, null));
            // The three dragon entries are the only ones here that pass both a String array and a
            // ForcedInt array in the last two positions.
            builderSettings.put(new ResourceLocation("iceandfire:fire_dragon"), SoulbindSettings.createSettings(64, 64, 1, null, null, new String[]{"NoAI","ModelDead"}, new ForcedInt[] {new ForcedInt("DeathStage", 0)}));
            builderSettings.put(new ResourceLocation("iceandfire:hippocampus"), SoulbindSettings.createSettings(8, 16, 20, null, null, null, null));
            builderSettings.put(new ResourceLocation("iceandfire:hippogryph"), SoulbindSettings.createSettings(12, 24, 16, null, null, null, null));
            builderSettings.put(new ResourceLocation("iceandfire:ice_dragon"), SoulbindSettings.createSettings(64, 64, 1, null, null, new String[]{"NoAI","ModelDead"}, new ForcedInt[] {new ForcedInt("DeathStage", 0)}));
            builderSettings.put(new ResourceLocation("iceandfire:lightning_dragon"), SoulbindSettings.createSettings(64, 64, 1, null, null, new String[]{"NoAI","ModelDead"}, new ForcedInt[] {new ForcedInt("DeathStage", 0)}));
        }
        //Quark Compatibility
        if (ModList.get().isLoaded("quark")) {
            builderSettings.put(new ResourceLocation("quark:foxhound"), SoulbindSettings.createSettings(4,8,40,null, null, null, null));
            builderSettings.put(new ResourceLocation("quark:shiba"), SoulbindSettings.createSettings(2,4,40,null, null, null, null));
        }
        //Rats Compatibility
        if (ModList.get().isLoaded("rats")) {
            builderSettings.put(new ResourceLocation("rats:rat"), SoulbindSettings.createSettings(8,16,64, null, null, null, null));
        }
        //Unnamed Animal Mod Compatibility
        if (ModList.get().isLoaded("unnamedanimalmod")) {
            builderSettings.put(new ResourceLocation("unnamedanimalmod:capybara"), SoulbindSettings.createSettings(2,4,null, null, null, null));
        }
        //Vanilla Degus Compatibility
        if (ModList.get().isLoaded("vanilla_degus")) {
            builderSettings.put(new ResourceLocation("vanilla_degus:degu"), SoulbindSettings.createSettings(1,2,48,null,null,null,null));
        }
        //Wyrmroost Compatibility
        if (ModList.get().isLoaded("wyrmroost")) {
            builderSettings.put(new ResourceLocation("wyrmroost:alpine"), SoulbindSettings.createSettings(8,16,24,null,null,null,null));
            builderSettings.put(new ResourceLocation("wyrmroost:butterfly_leviathan"), SoulbindSettings.createSettings(16,32,12,null,null,null,null));
            builderSettings.put(new ResourceLocation("wyrmroost:canari_wyvern"), SoulbindSettings.createSettings(2,4,40,null,null,null,null));
            builderSettings.put(new ResourceLocation("wyrmroost:dragon_fruit_drake"), SoulbindSettings.createSettings(2,4,24,null,null,null,null));
            builderSettings.put(new ResourceLocation("wyrmroost:overworld_drake"), SoulbindSettings.createSettings(8,16,16,null,null,null,null));
            builderSettings.put(new ResourceLocation("wyrmroost:roost_stalker"), SoulbindSettings.createSettings(1,2,48,null,null,null,null));
            builderSettings.put(new ResourceLocation("wyrmroost:royal_red"), SoulbindSettings.createSettings(32,64,8,null,null,null,null));
            builderSettings.put(new ResourceLocation("wyrmroost:silver_glider"), SoulbindSettings.createSettings(4,8,null,null,null,null));
        }
        // Returned immutable, so neither callers nor the field holding it can add entries;
        // loadEntries replaces the map rather than editing it.
        return builderSettings.build();
    }

    /**
     * Builds the holding stone defaults with the same pattern and constraints as the soulbind
     * defaults: vanilla entries always, guarded blocks per loaded mod id, insertion order kept,
     * and repeated ids rejected by build(). Most entries use emptySettings. The rest pass String
     * arrays, some with a leading boolean, to the three- or four-argument createSettings
     * overloads, whose meaning lives in HoldingStoneSettings.
     */
    public static Map<ResourceLocation, HoldingStoneSettings> createDefaultHoldingStoneSettings()
    {
        ImmutableMap.Builder<ResourceLocation, HoldingStoneSettings> builderSettings = ImmutableMap.builder();
        //Vanilla Compatibility
        builderSettings.put(new ResourceLocation("minecraft:bat"), HoldingStoneSettings.emptySettings());
        builderSettings.put(new ResourceLocation("minecraft:bee"), HoldingStoneSettings.emptySettings());
        builderSettings.put(new ResourceLocation("minecraft:cat"), HoldingStoneSettings.emptySettings());
        builderSettings.put(new ResourceLocation("minecraft:chicken"), HoldingStoneSettings.emptySettings());
        builderSettings.put(new ResourceLocation("minecraft:cod"), HoldingStoneSettings.emptySettings());
        builderSettings.put(new ResourceLocation("minecraft:cow"), HoldingStoneSettings.emptySettings());
        builderSettings.put(new ResourceLocation("minecraft:dolphin"), HoldingStoneSettings.emptySettings());
        // Passes a String array only in the first position, through the three-argument overload;
        // llama and mule below use the same form.
        builderSettings.put(new ResourceLocation("minecraft:donkey"), HoldingStoneSettings.createSettings(new String[]{"Items"},null,null));
        builderSettings.put(new ResourceLocation("minecraft:fox"), HoldingStoneSettings.emptySettings());
        builderSettings.put(new ResourceLocation("minecraft:horse"), HoldingStoneSettings.emptySettings());
        builderSettings.put(new ResourceLocation("minecraft:llama"), HoldingStoneSettings.createSettings(new String[]{"Items"},null,null));
        builderSettings.put(new ResourceLocation("minecraft:mooshroom"), HoldingStoneSettings.emptySettings());
        builderSettings.put(new ResourceLocation("minecraft:mule"), HoldingStoneSettings.createSettings(new String[]{"Items"},null,null));
        builderSettings.put(new ResourceLocation("minecraft:ocelot"), HoldingStoneSettings.emptySettings());
        builderSettings.put(new ResourceLocation("minecraft:panda"), HoldingStoneSettings.emptySettings());
        builderSettings.put(new ResourceLocation("minecraft:parrot"), HoldingStoneSettings.emptySettings());
        builderSettings.put(new ResourceLocation("minecraft:pig"), HoldingStoneSettings.emptySettings());
        builderSettings.put(new ResourceLocation("minecraft:polar_bear"), HoldingStoneSettings.emptySettings());
        builderSettings.put(new ResourceLocation("minecraft:rabbit"), HoldingStoneSettings.emptySettings());
        builderSettings.put(new ResourceLocation("minecraft:salmon"), HoldingStoneSettings.emptySettings());
        builderSettings.put(new ResourceLocation("minecraft:sheep"), HoldingStoneSettings.emptySettings());
        builderSettings.put(new ResourceLocation("minecraft:skeleton_horse"), HoldingStoneSettings.emptySettings());
        builderSettings.put(new ResourceLocation("minecraft:squid"), HoldingStoneSettings.emptySettings());
        builderSettings.put(new ResourceLocation("minecraft:strider"), HoldingStoneSettings.emptySettings());
        // Unlike donkey, llama and mule, this entry uses the four-argument overload, with a
        // leading true before the same String array.
        builderSettings.put(new ResourceLocation("minecraft:trader_llama"), HoldingStoneSettings.createSettings(true,new String[]{"Items"},null,null));
        builderSettings.put(new ResourceLocation("minecraft:tropical_fish"), HoldingStoneSettings.emptySettings());
        builderSettings.put(new ResourceLocation("minecraft:turtle"), HoldingStoneSettings.emptySettings());
        builderSettings.put(new ResourceLocation("minecraft:wolf"), HoldingStoneSettings.emptySettings());
        builderSettings.put(new ResourceLocation("minecraft:zombie_horse"), HoldingStoneSettings.emptySettings());
        //Alex's Mobs Compatibility
        if (ModList.get().isLoaded("alexsmobs")) {
            builderSettings.put(new ResourceLocation("alexsmobs:alligator_snapping_turtle"), HoldingStoneSettings.emptySettings());
            builderSettings.put(new ResourceLocation("alexsmobs:bald_eagle"), HoldingStoneSettings.emptySettings());
            builderSettings.put(new ResourceLocation("alexsmobs:blobfish"), HoldingStoneSettings.emptySettings());
            builderSettings.put(new ResourceLocation("alexsmobs:capuchin_monkey"), HoldingStoneSettings.emptySettings());
            builderSettings.put(new ResourceLocation("alexsmobs:cockroach"), HoldingStoneSettings.emptySettings());
            // Four-argument overload with true and every array null; several larger entities below
            // use the same form.
            builderSettings.put(new ResourceLocation("alexsmobs:crocodile"), HoldingStoneSettings.createSettings(true,null,null,null));
            builderSettings.put(new ResourceLocation("alexsmobs:crow"), HoldingStoneSettings.emptySettings());
            builderSettings.put(new ResourceLocation("alexsmobs:elephant"), HoldingStoneSettings.createSettings(true,new String[]{"Items"},null, new String[]{"Trader"}));
            builderSettings.put(new ResourceLocation("alexsmobs:emu"), HoldingStoneSettings.emptySettings());
            builderSettings.put(new ResourceLocation("alexsmobs:endergrade"), HoldingStoneSettings.emptySettings());
            builderSettings.put(new ResourceLocation("alexsmobs:fly"), HoldingStoneSettings.emptySettings());
            builderSettings.put(new ResourceLocation("alexsmobs:gazelle"), HoldingStoneSettings.emptySettings());
            builderSettings.put(new ResourceLocation("alexsmobs:gorilla"), HoldingStoneSettings.createSettings(true,null,null,null));
            builderSettings.put(new ResourceLocation("alexsmobs:grizzly_bear"), HoldingStoneSettings.createSettings(true,null,null,null));
            builderSettings.put(new ResourceLocation("alexsmobs:hummingbird"), HoldingStoneSettings.emptySettings());
            builderSettings.put(new ResourceLocation("alexsmobs:kangaroo"), HoldingStoneSettings.emptySettings());
            builderSettings.put(new ResourceLocation("alexsmobs:komodo_dragon"), HoldingStoneSettings.createSettings(true,null,null,null));
            builderSettings.put(new ResourceLocation("alexsmobs:lobster"), HoldingStoneSettings.emptySettings());
            builderSettings.put(new ResourceLocation("alexsmobs:mantis_shrimp"), HoldingStoneSettings.emptySettings());
            builderSettings.put(new ResourceLocation("alexsmobs:mimic_octopus"), HoldingStoneSettings.emptySettings());
            builderSettings.put(new ResourceLocation("alexsmobs:moose"), HoldingStoneSettings.emptySettings());
            builderSettings.put(new ResourceLocation("alexsmobs:mungus"), HoldingStoneSettings.createSettings(new String[] {"BeamTarget"},null,null));
            builderSettings.put(new ResourceLocation("alexsmobs:orca"), HoldingStoneSettings.emptySettings());
            builderSettings.put(new ResourceLocation("alexsmobs:raccoon"), HoldingStoneSettings.emptySettings());
            builderSettings.put(new ResourceLocation("alexsmobs:rattlesnake"), HoldingStoneSettings.emptySettings());
            builderSettings.put(new ResourceLocation("alexsmobs:roadrunner"), HoldingStoneSettings.emptySettings());
            builderSettings.put(new ResourceLocation("alexsmobs:seagull"), HoldingStoneSettings.createSettings(new String[] {"FeederUUID"},null,null));
            builderSettings.put(new ResourceLocation("alexsmobs:seal"), HoldingStoneSettings.createSettings(new String[] {"FeederUUID"},null,null));
            builderSettings.put(new ResourceLocation("alexsmobs:shoebill"), HoldingStoneSettings.emptySettings());
            builderSettings.put(new ResourceLocation("alexsmobs:snow_leopard"), HoldingStoneSettings.emptySettings());
            builderSettings.put(new ResourceLocation("alexsmobs:tarantula_hawk"), HoldingStoneSettings.emptySettings());
            builderSettings.put(new ResourceLocation("alexsmobs:tasmanian_devil"), HoldingStoneSettings.emptySettings());
            builderSettings.put(new ResourceLocation("alexsmobs:warped_toad"), HoldingStoneSettings.emptySettings());
        }
        //Atum Compatibility
        if (ModList.get().isLoaded("atum")) {
            builderSettings.put(new ResourceLocation("atum:camel"), HoldingStoneSettings.createSettings(new String[]{"Items"},null,null));
            builderSettings.put(new ResourceLocation("atum:desert_rabbit"), HoldingStoneSettings.emptySettings());
            builderSettings.put(new ResourceLocation("atum:desert_wolf"), HoldingStoneSettings.createSettings(true,null,null,null));
            builderSettings.put(new ResourceLocation("atum:quail"), HoldingStoneSettings.emptySettings());
            builderSettings.put(new ResourceLocation("atum:serval"), HoldingStoneSettings.emptySettings());
        }
        //Autumnity Compatibility
        if (ModList.get().isLoaded("autumnity")) {
            builderSettings.put(new ResourceLocation("autumnity:snail"), HoldingStoneSettings.emptySettings());
            builderSettings.put(new ResourceLocation("autumnity:turkey"), HoldingStoneSettings.emptySettings());
        }
        //Blue Skies Compatibility
        if (ModList.get().isLoaded("blue_skies")) {
            builderSettings.put(new ResourceLocation("blue_skies:azulfo"), HoldingStoneSettings.emptySettings());
            builderSettings.put(new ResourceLocation("blue_skies:cosmic_fox"), HoldingStoneSettings.emptySettings());
            builderSettings.put(new ResourceLocation("blue_skies:crogre"), HoldingStoneSettings.emptySettings());
            builderSettings.put(new ResourceLocation("minecraft:crystal_camel"), HoldingStoneSettings.createSettings(new String[]{"Items"},null,null));
            builderSettings.put(new ResourceLocation("blue_skies:reindeer"), HoldingStoneSettings.emptySettings());
            builderSettings.put(new ResourceLocation("blue_skies:shade_monitor"), HoldingStoneSettings.emptySettings());
            builderSettings.put(new ResourceLocation("blue_skies:sliv"), HoldingStoneSettings.emptySettings());
            builderSettings.put(new ResourceLocation("blue_skies:snow_owl"), HoldingStoneSettings.createSettings(true,null,null,new String[] {"OwlHostile"}));
            builderSettings.put(new ResourceLocation("blue_skies:stardust_ram"), HoldingStoneSettings.emptySettings());
        }
        //Environmental Compatibility
        if (ModList.get().isLoaded("environmental")) {
            builderSettings.put(new ResourceLocation("environmental:deer"), HoldingStoneSettings.emptySettings());
            builderSettings.put(new ResourceLocation("environmental:duck"), HoldingStoneSettings.createSettings(true,null,null,new String[] {"IsDuckJockey"}));
            builderSettings.put(new ResourceLocation("environmental:yak"), HoldingStoneSettings.emptySettings());
        }
        //ExoticBirds Compatibility
        if (ModList.get().isLoaded("exoticbirds")) {
            builderSettings.put(new ResourceLocation("exoticbirds:bluejay"), HoldingStoneSettings.emptySettings());
            builderSettings.put(new ResourceLocation("exoticbirds:booby"), HoldingStoneSettings.emptySettings());
            builderSettings.put(new ResourceLocation("exoticbirds:budgerigar"), HoldingStoneSettings.emptySettings());
            builderSettings.put(new ResourceLocation("exoticbirds:cardinal"), HoldingStoneSettings.emptySettings());
            builderSettings.put(new ResourceLocation("exoticbirds:cassowary"), HoldingStoneSettings.emptySettings());
            builderSettings.put(new ResourceLocation("exoticbirds:cockatoo"), HoldingStoneSettings.emptySettings());
            builderSettings.put(new ResourceLocation("exoticbirds:crane"), HoldingStoneSettings.emptySettings());
            builderSettings.put(new ResourceLocation("exoticbirds:duck"), HoldingStoneSettings.emptySettings());
            builderSettings.put(new ResourceLocation("exoticbirds:flamingo"), HoldingStoneSettings.emptySettings());
            builderSettings.put(new ResourceLocation("exoticbirds:gouldianfinch"), HoldingStoneSettings.emptySettings());
            builderSettings.put(new ResourceLocation("exoticbirds:gull"), HoldingStoneSettings.emptySettings());
            builderSettings.put(new ResourceLocation("exoticbirds:heron"), HoldingStoneSettings.emptySettings());
            builderSettings.put(new ResourceLocation("exoticbirds:hummingbird"), HoldingStoneSettings.emptySettings());
            builderSettings.put(new ResourceLocation("exoticbirds:kingfisher"), HoldingStoneSettings.emptySettings());
            builderSettings.put(new ResourceLocation("exoticbirds:kiwi"), HoldingStoneSettings.emptySettings());
            builderSettings.put(new ResourceLocation("exoticbirds:kookaburra"), HoldingStoneSettings.emptySettings());
            builderSettings.put(new ResourceLocation("exoticbirds:lyrebird"), HoldingStoneSettings.emptySettings());
            builderSettings.put(new ResourceLocation("exoticbirds:macaw"), HoldingStoneSettings.emptySettings());
            builderSettings.put(new ResourceLocation("exoticbirds:magpie"), HoldingStoneSettings.emptySettings());
            builderSettings.put(new ResourceLocation("exoticbirds:ostrich"), HoldingStoneSettings.emptySettings());
            builderSettings.put(new ResourceLocation("exoticbirds:owl"), HoldingStoneSettings.emptySettings());
            builderSettings.put(new ResourceLocation("exoticbirds:peafowl"), HoldingStoneSettings.emptySettings());
            builderSettings.put(new ResourceLocation("exoticbirds:pelican"), HoldingStoneSettings.emptySettings());
            builderSettings.put(new ResourceLocation("exoticbirds:penguin"), HoldingStoneSettings.emptySettings());
            builderSettings.put(new ResourceLocation("exoticbirds:pigeon"), HoldingStoneSettings.emptySettings());
            builderSettings.put(new ResourceLocation("exoticbirds:roadrunner"), HoldingStoneSettings.emptySettings());
            builderSettings.put(new ResourceLocation("exoticbirds:robin"), HoldingStoneSettings.emptySettings());
            builderSettings.put(new ResourceLocation("exoticbirds:toucan"), HoldingStoneSettings.emptySettings());
            builderSettings.put(new ResourceLocation("exoticbirds:swan"), HoldingStoneSettings.emptySettings());
            builderSettings.put(new ResourceLocation("exoticbirds:woodpecker"), HoldingStoneSettings.emptySettings());
        }
        //Frozen Up Compatibility
        if (ModList.get().isLoaded("frozenup")) {
            builderSettings.put(new ResourceLocation("frozenup:chilloo"), HoldingStoneSettings.emptySettings());
        }
        if (ModList.get().isLoaded("iceandfire")) {
            builderSettings.put(new ResourceLocation("iceandfire:amphithere"), HoldingStoneSettings.emptySettings());
            builderSettings.put(new ResourceLocation("iceandfire:cockatrice"), HoldingStoneSettings.createSettings(true,null,null,null));
            builderSettings.put(new ResourceLocation("iceandfire:fire_dragon"), HoldingStoneSettings.createSettings(true,null,null,null));
            // hippocampus uses the three-argument overload with only its third array set, while
            // hippogryph passes the same array as the fourth argument of the boolean form.
            builderSettings.put(new ResourceLocation("iceandfire:hippocampus"), HoldingStoneSettings.createSettings(null, null, new String[] {"Chested"}));
            builderSettings.put(new ResourceLocation("iceandfire:hippogryph"), HoldingStoneSettings.createSettings(true, null, null, new String[] {"Chested"}));
            builderSettings.put(new ResourceLocation("iceandfire:ice_dragon"), HoldingStoneSettings.createSettings(true,null,null,null));
            builderSettings.put(new ResourceLocation("iceandfire:lightning_dragon"), HoldingStoneSettings.createSettings(true,null,null,null));
        }
        //Quark Compatibility
        if (ModList.get().isLoaded("quark")) {
            builderSettings.put(new ResourceLocation("quark:crab"), HoldingStoneSettings.emptySettings());
            builderSettings.put(new ResourceLocation("quark:foxhound"), HoldingStoneSettings.createSettings(true,null,null,null));
            builderSettings.put(new ResourceLocation("quark:frog"), HoldingStoneSettings.emptySettings());
            builderSettings.put(new ResourceLocation("quark:shiba"), HoldingStoneSettings.emptySettings());
            builderSettings.put(new ResourceLocation("quark:stoneling"), HoldingStoneSettings.emptySettings());
            builderSettings.put(new ResourceLocation("quark:toretoise"), HoldingStoneSettings.emptySettings());
        }
        //Rats Compatibility
        if (ModList.get().isLoaded("rats")) {
            // The only default here whose first and third arrays are both set, each holding two
            // names.
            builderSettings.put(new ResourceLocation("rats:rat"), HoldingStoneSettings.createSettings(new String[] {"Items","MonsterOwnerUUID"},null,new String[] {"Plague","TamedByMonster"}));
        }
        //Turtlemancy Compatibility
        if (ModList.get().isLoaded("turtlemancy")) {
            builderSettings.put(new ResourceLocation("turtlemancy:magma_turtle"), HoldingStoneSettings.emptySettings());
        }
        //Twilight Forest Compatibility
        if (ModList.get().isLoaded("twilightforest")) {
            builderSettings.put(new ResourceLocation("twilightforest:bighorn_sheep"), HoldingStoneSettings.emptySettings());
            builderSettings.put(new ResourceLocation("twilightforest:bunny"), HoldingStoneSettings.emptySettings());
            builderSettings.put(new ResourceLocation("twilightforest:deer"), HoldingStoneSettings.emptySettings());
            builderSettings.put(new ResourceLocation("twilightforest:penguin"), HoldingStoneSettings.emptySettings());
            builderSettings.put(new ResourceLocation("twilightforest:raven"), HoldingStoneSettings.emptySettings());
            builderSettings.put(new ResourceLocation("twilightforest:squirrel"), HoldingStoneSettings.emptySettings());
            builderSettings.put(new ResourceLocation("twilightforest:tiny_bird"), HoldingStoneSettings.emptySettings());
            builderSettings.put(new ResourceLocation("twilightforest:wild_boar"), HoldingStoneSettings.emptySettings());
        }
        //Unnamed Animal Mod Compatibility
        if (ModList.get().isLoaded("unnamedanimalmod")) {
            builderSettings.put(new ResourceLocation("unnamedanimalmod:capybara"), HoldingStoneSettings.createSettings(new String[] {"Inventory"},null,null));
            builderSettings.put(new ResourceLocation("unnamedanimalmod:greater_prairie_chicken"), HoldingStoneSettings.emptySettings());
            builderSettings.put(new ResourceLocation("unnamedanimalmod:mangrove_snake"), HoldingStoneSettings.emptySettings());
            builderSettings.put(new ResourceLocation("unnamedanimalmod:marine_iguana"), HoldingStoneSettings.emptySettings());
            builderSettings.put(new ResourceLocation("unnamedanimalmod:musk_ox"), HoldingStoneSettings.emptySettings());
            builderSettings.put(new ResourceLocation("unnamedanimalmod:southern_right_whale"), HoldingStoneSettings.emptySettings());
        }
        //Upgrade Aquatic Compatibility
        if (ModList.get().isLoaded("upgrade_aquatic")) {
            builderSettings.put(new ResourceLocation("upgrade_aquatic:goose"), HoldingStoneSettings.emptySettings());
        }
        //Vanilla Degus Compatibility
        if (ModList.get().isLoaded("vanilla_degus")) {
            builderSettings.put(new ResourceLocation("vanilla_degus:degu"), HoldingStoneSettings.emptySettings());
        }
        //Waddles Compatibility
        if (ModList.get().isLoaded("waddles")) {
            builderSettings.put(new ResourceLocation("waddles:adelie_penguin"), HoldingStoneSettings.emptySettings());
        }
        return builderSettings.build();
    }

    /**
     * Builds the default seeker pairs: vanilla pairs always, modded pairs only for loaded mod ids.
     * Keys are item ids and must be unique across all blocks because build() rejects repeats. Two
     * items may point at one entity, but one item cannot point at two.
     */
    public static Map<ResourceLocation, ResourceLocation> createDefaultSeekerRecipes()
    {
        ImmutableMap.Builder<ResourceLocation, ResourceLocation> builderRecipes = ImmutableMap.builder();
        // Vanilla pairs are unguarded and present in every default map, for example minecraft:bone
        // to minecraft:wolf.
        builderRecipes.put(new ResourceLocation("minecraft:honeycomb"), new ResourceLocation("minecraft:bee"));
        builderRecipes.put(new ResourceLocation("minecraft:ender_pearl"), new ResourceLocation("minecraft:enderman"));
        builderRecipes.put(new ResourceLocation("minecraft:sweet_berries"), new ResourceLocation("minecraft:fox"));
        builderRecipes.put(new ResourceLocation("minecraft:bamboo"), new ResourceLocation("minecraft:panda"));
        builderRecipes.put(new ResourceLocation("minecraft:wheat_seeds"), new ResourceLocation("minecraft:parrot"));
        builderRecipes.put(new ResourceLocation("minecraft:slime_ball"), new ResourceLocation("minecraft:slime"));
        builderRecipes.put(new ResourceLocation("minecraft:seagrass"), new ResourceLocation("minecraft:turtle"));
        builderRecipes.put(new ResourceLocation("minecraft:bone"), new ResourceLocation("minecraft:wolf"));
        //Alex's Mobs compatibility
        if (ModList.get().isLoaded("alexsmobs")) {
            builderRecipes.put(new ResourceLocation("alexsmobs:dropbear_claw"), new ResourceLocation("alexsmobs:dropbear"));
            // A vanilla item key inside a guarded block, paired only while that mod id is loaded;
            // a second pair for the same item in another block would make build() throw.
            builderRecipes.put(new ResourceLocation("minecraft:chorus_fruit"), new ResourceLocation("alexsmobs:endergrade"));
            builderRecipes.put(new ResourceLocation("alexsmobs:capsid"), new ResourceLocation("alexsmobs:enderiophage"));
            builderRecipes.put(new ResourceLocation("alexsmobs:mimicream"), new ResourceLocation("alexsmobs:mimicube"));
        }
        //Atum compatibility
        if (ModList.get().isLoaded("atum")) {
            builderRecipes.put(new ResourceLocation("atum:dusty_bone"), new ResourceLocation("atum:desert_wolf"));
        }
        //Ice and Fire compatibility
        if (ModList.get().isLoaded("iceandfire")) {
            builderRecipes.put(new ResourceLocation("minecraft:cocoa_beans"), new ResourceLocation("iceandfire:amphithere"));
            builderRecipes.put(new ResourceLocation("iceandfire:witherbone"), new ResourceLocation("iceandfire:cockatrice"));
            builderRecipes.put(new ResourceLocation("iceandfire:cyclops_eye"), new ResourceLocation("iceandfire:cyclops"));
            builderRecipes.put(new ResourceLocation("iceandfire:fire_dragon_heart"), new ResourceLocation("iceandfire:fire_dragon"));
            builderRecipes.put(new ResourceLocation("iceandfire:shiny_scales"), new ResourceLocation("iceandfire:hippocampus"));
            builderRecipes.put(new ResourceLocation("minecraft:rabbit_foot"), new ResourceLocation("iceandfire:hippogryph"));
            builderRecipes.put(new ResourceLocation("iceandfire:hydra_fang"), new ResourceLocation("iceandfire:hydra"));
            builderRecipes.put(new ResourceLocation("iceandfire:ice_dragon_heart"), new ResourceLocation("iceandfire:ice_dragon"));
            builderRecipes.put(new ResourceLocation("iceandfire:lightning_dragon_heart"), new ResourceLocation("iceandfire:lightning_dragon"));
            builderRecipes.put(new ResourceLocation("iceandfire:myrmex_stinger"), new ResourceLocation("iceandfire:myrmex_queen"));
            builderRecipes.put(new ResourceLocation("iceandfire:sea_serpent_fang"), new ResourceLocation("iceandfire:sea_serpent"));
            builderRecipes.put(new ResourceLocation("minecraft:prismarine_crystals"), new ResourceLocation("iceandfire:siren"));
            builderRecipes.put(new ResourceLocation("iceandfire:stymphalian_bird_feather"), new ResourceLocation("iceandfire:stymphalian_bird"));
            builderRecipes.put(new ResourceLocation("iceandfire:troll_tusk"), new ResourceLocation("iceandfire:troll"));
        }
        return builderRecipes.build();
    }

    /**
     * Turns a JSON object of id keys and settings values into an immutable map. Null json gives
     * the defaults, but an empty object gives an empty map, after which every soulbind lookup
     * returns null. Exceptions from the SoulbindSettings constructor lead to the defaults only if
     * they are one of the three caught types.
     */
    public static Map<ResourceLocation, SoulbindSettings> deserializeSoulbindSettingsFromJSON(JsonElement json)
    {
        Map<ResourceLocation, SoulbindSettings> soulbindSettings = ImmutableMap.of();
        if (json != null)
        {
            // Outside the try, so a json value that is not an object makes getAsJsonObject throw
            // IllegalStateException to the caller instead of falling back to defaults.
            JsonObject jsonobject = json.getAsJsonObject();
            try
            {
                // A fresh builder per call; entries are collected in the object's iteration order,
                // and the built map keeps that order.
                ImmutableMap.Builder<ResourceLocation, SoulbindSettings> builderSettings = ImmutableMap.builder();
                for (Map.Entry<String, JsonElement> entry : jsonobject.entrySet())
                {
                    // Keys must name distinct ids once parsed. A bare path takes the minecraft
                    // namespace, so "cat" and "minecraft:cat" are the same id. A repeat makes
                    // build() throw IllegalArgumentException, and a key that is no id throws
                    // ResourceLocationException; the catch below gives the defaults for both.
                    builderSettings.put(new ResourceLocation(entry.getKey()), new SoulbindSettings(entry.getValue()));
                    // Logged before build(), so when a later repeated key sends the map to
                    // defaults, these messages still appear for entries that were discarded.
                    Soulbound.getLogger().debug("Loaded soulbind rules for entity " + entry.getKey() + " successfully.");
                }
                // Assigned only after every entry has been added, so a failure partway never
                // returns a partial map.
                soulbindSettings = builderSettings.build();
            }
            catch (JsonParseException | ResourceLocationException | IllegalArgumentException e)
            {
                // One bad entry discards every good one, and the defaults reflect the mods loaded
                // now, which may differ from those loaded when the file was written.
                soulbindSettings = createDefaultSoulbindSettings();
                Soulbound.getLogger().error("Could not parse soulbind settings from JSON!  Error- ");
                Soulbound.getLogger().error(e);
                Soulbound.getLogger().error("Using defaults instead...");
            }
        }
        else
        {
            Soulbound.getLogger().error("Received null json!  Using defaults instead...");
            // Only a direct caller passing null reaches this; loadEntries passes the result of
            // getAsJsonObject, which is never null.
            soulbindSettings = createDefaultSoulbindSettings();
        }
        return soulbindSettings;
    }

    /**
     * Reads the "pet_tag_entries" array into ids. An element whose getAsString throws
     * ClassCastException or IllegalStateException, or that is no id, is logged and skipped, and
     * the other elements still load. Null json and a missing key both give an empty array, since
     * this list has no defaults to fall back on. Duplicate ids are kept, and they do not change
     * the membership checks.
     */
    public static ResourceLocation[] deserializePetTagSettingsFromJSON(JsonElement json)
    {
        ResourceLocation[] petTagSettings = new ResourceLocation[0];
        if (json != null)
        {
            // Neither this getAsJsonObject nor the getAsJsonArray below is inside a try. A
            // non-object json throws IllegalStateException, and a pet_tag_entries value that is
            // not an array makes the cast throw ClassCastException, both to the caller. Only
            // failures on single elements are caught.
            JsonObject jsonobject = json.getAsJsonObject();
            if (jsonobject.has("pet_tag_entries"))
            {
                JsonArray settings = jsonobject.getAsJsonArray("pet_tag_entries");
                ArrayList<ResourceLocation> settingsList = new ArrayList<>();
                for (int i = 0; i < settings.size(); i++)
                {
                    try {
                        // Number and boolean elements are not skipped: getAsString returns their
                        // text, so an element 5 loads as minecraft:5, since a bare path takes the
                        // minecraft namespace.
                        settingsList.add(new ResourceLocation(settings.get(i).getAsString()));
                    }
                    catch (ClassCastException e)
                    {
                        Soulbound.getLogger().warn(e);
                    }
                    catch (IllegalStateException | ResourceLocationException e)
                    {
                        Soulbound.getLogger().warn(e);
                    }
                }
                // An empty list leaves the zero-length array set at the start, the same value
                // toArray would give.
                if (!settingsList.isEmpty())
                {
                    // toArray fills the presized array in list order, so ids keep their order from
                    // the file.
                    petTagSettings = settingsList.toArray(new ResourceLocation[settingsList.size()]);
                }
            }
            else
            {
                Soulbound.getLogger().warn("pet_tag_entries doesn't exist!  This could be an issue, or it could just mean the blacklist/whitelist is empty.");
            }
        }
        else
        {
            // As with the soulbind reader, loadEntries cannot reach this branch because it passes
            // a non-null object; only direct callers can.
            Soulbound.getLogger().error("Received null json!  There are no currently defined defaults for the pet tag so none will be added!");
        }
        return petTagSettings;
    }

    /**
     * Same rules as deserializeSoulbindSettingsFromJSON, using HoldingStoneSettings for values and
     * the holding stone defaults on null json, a JsonParseException or a bad id.
     */
    public static Map<ResourceLocation, HoldingStoneSettings> deserializeHoldingStoneSettingsFromJSON(JsonElement json)
    {
        Map<ResourceLocation, HoldingStoneSettings> holdingStoneSettings = ImmutableMap.of();
        if (json != null)
        {
            // As in the soulbind reader, a non-object json throws from here to the caller rather
            // than giving the defaults.
            JsonObject jsonobject = json.getAsJsonObject();
            try
            {
                ImmutableMap.Builder<ResourceLocation, HoldingStoneSettings> builderSettings = ImmutableMap.builder();
                for (Map.Entry<String, JsonElement> entry : jsonobject.entrySet())
                {
                    // Only JsonParseException, ResourceLocationException and
                    // IllegalArgumentException, whether from the key, the HoldingStoneSettings
                    // constructor or build(), lead to the defaults; other exception types escape.
                    builderSettings.put(new ResourceLocation(entry.getKey()), new HoldingStoneSettings(entry.getValue()));
                    Soulbound.getLogger().debug("Loaded holding stone rules for entity " + entry.getKey() + " successfully.");
                }
                holdingStoneSettings = builderSettings.build();
            }
            catch (JsonParseException | ResourceLocationException | IllegalArgumentException e)
            {
                holdingStoneSettings = createDefaultHoldingStoneSettings();
                Soulbound.getLogger().error("Could not parse holding stone settings from JSON!  Error- ");
                Soulbound.getLogger().error(e);
                Soulbound.getLogger().error("Using defaults instead...");
            }
        }
        else
        {
            Soulbound.getLogger().error("Received null json!  Using defaults instead...");
            holdingStoneSettings = createDefaultHoldingStoneSettings();
        }
        return holdingStoneSettings;
    }

    /**
     * Each key is an item id, and its value must be a string holding an entity id. As with the
     * other maps, a JsonParseException or a bad id replaces the whole result with the defaults.
     * Entity ids are not checked against the registry here.
     */
    public static Map<ResourceLocation, ResourceLocation> deserializeSeekerPairsFromJSON(JsonElement json)
    {
        Map<ResourceLocation, ResourceLocation> seekerEyePairs = ImmutableMap.of();
        if (json != null)
        {
            // Outside the try, so a non-object json throws to the caller instead of giving the
            // default pairs.
            JsonObject jsonobject = json.getAsJsonObject();
            try
            {
                ImmutableMap.Builder<ResourceLocation, ResourceLocation> builderRecipes = ImmutableMap.builder();
                for (Map.Entry<String, JsonElement> entry : jsonobject.entrySet())
                {
                    // A number value passes getAsString as its text, so "minecraft:bone": 5 pairs
                    // the bone with minecraft:5. That loads without error and only fails the
                    // registry check in seekerRecipeGetPairedEntity.
                    builderRecipes.put(new ResourceLocation(entry.getKey()), new ResourceLocation(entry.getValue().getAsString()));
                    Soulbound.getLogger().debug("Loaded seeker attunement item " + entry.getKey() + " for entity " + entry.getValue().getAsString());
                }
                seekerEyePairs = builderRecipes.build();
            }
            catch (JsonParseException | ResourceLocationException | IllegalArgumentException e)
            {
                // The default pairs replace the whole map, so valid pairs in the file are dropped
                // along with the bad one.
                seekerEyePairs = createDefaultSeekerRecipes();
                Soulbound.getLogger().error("Could not parse Seeker Eye pairs from JSON!  Error- ");
                Soulbound.getLogger().error(e);
                Soulbound.getLogger().error("Using defaults instead...");
            }
        }
        else
        {
            Soulbound.getLogger().error("Received null json!  Using defaults instead...");
            seekerEyePairs = createDefaultSeekerRecipes();
        }
        return seekerEyePairs;
    }

    /**
     * Same rules as deserializePetTagSettingsFromJSON, reading the "contract_entries" array.
     */
    public static ResourceLocation[] deserializeContractSettingsFromJSON(JsonElement json)
    {
        ResourceLocation[] contractSettings = new ResourceLocation[0];
        if (json != null)
        {
            // Placed as in the pet tag reader: this call and the getAsJsonArray cast below can
            // throw to the caller, and only element failures are caught.
            JsonObject jsonobject = json.getAsJsonObject();
            if (jsonobject.has("contract_entries"))
            {
                JsonArray settings = jsonobject.getAsJsonArray("contract_entries");
                ArrayList<ResourceLocation> settingsList = new ArrayList<>();
                for (int i = 0; i < settings.size(); i++)
                {
                    try {
                        // Same element rule as the pet tag reader: number and boolean elements
                        // become ids rather than being skipped.
                        settingsList.add(new ResourceLocation(settings.get(i).getAsString()));
                    }
                    catch (ClassCastException e)
                    {
                        Soulbound.getLogger().warn(e);
                    }
                    catch (IllegalStateException | ResourceLocationException e)
                    {
                        Soulbound.getLogger().warn(e);
                    }
                }
                if (!settingsList.isEmpty())
                {
                    contractSettings = settingsList.toArray(new ResourceLocation[settingsList.size()]);
                }
            }
            else
            {
                Soulbound.getLogger().warn("contract_entries doesn't exist!  This could be an issue, or it could just mean the blacklist/whitelist is empty.");
            }
        }
        else
        {
            Soulbound.getLogger().error("Received null json!  There are no currently defined defaults for the ownership transfer contract so none will be added!");
        }
        return contractSettings;
    }

    /**
     * Writes one property per map entry, keyed by the id's namespace:path text such as
     * "minecraft:wolf", with SoulbindSettings.serializeToJSON output as the value, in the map's
     * iteration order. Keys are distinct ids, so no property overwrites another, and
     * deserializeSoulbindSettingsFromJSON reads this shape back.
     */
    public static JsonElement serializeSoulbindSettingsFromMap(Map<ResourceLocation, SoulbindSettings> entryMap)
    {
        JsonObject jsonobject = new JsonObject();
        for (Map.Entry<ResourceLocation, SoulbindSettings> entry : entryMap.entrySet())
        {
            jsonobject.add(entry.getKey().toString(), entry.getValue().serializeToJSON());
        }
        return jsonobject;
    }

    /**
     * Produces an object whose pet_tag_entries key holds each id as a string, the shape
     * deserializePetTagSettingsFromJSON reads. The array is added first and then fetched by key on
     * each pass, so every id is appended to that one array. An empty argument gives an empty
     * array, which reads back as no entries.
     */
    public static JsonElement serializePetTagSettingsFromArray(ResourceLocation[] locations)
    {
        JsonObject jsonobject = new JsonObject();
        jsonobject.add("pet_tag_entries", new JsonArray());
        for (int i = 0; i < locations.length; i++)
        {
            jsonobject.getAsJsonArray("pet_tag_entries").add(locations[i].toString());
        }
        return jsonobject;
    }

    /**
     * Same shape as the soulbind writer, with values from HoldingStoneSettings.serializeToJSON.
     */
    public static JsonElement serializeHoldingStoneSettingsFromMap(Map<ResourceLocation, HoldingStoneSettings> entryMap)
    {
        JsonObject jsonobject = new JsonObject();
        for (Map.Entry<ResourceLocation, HoldingStoneSettings> entry : entryMap.entrySet())
        {
            jsonobject.add(entry.getKey().toString(), entry.getValue().serializeToJSON());
        }
        return jsonobject;
    }

    /**
     * Writes each pair as a string property, for example "minecraft:bone": "minecraft:wolf", which
     * deserializeSeekerPairsFromJSON reads back with getAsString.
     */
    public static JsonElement serializeSeekerPairsFromMap(Map<ResourceLocation, ResourceLocation> entryMap)
    {
        JsonObject jsonobject = new JsonObject();
        for (Map.Entry<ResourceLocation, ResourceLocation> entry : entryMap.entrySet())
        {
            jsonobject.addProperty(entry.getKey().toString(), entry.getValue().toString());
        }
        return jsonobject;
    }

    /**
     * Same as the pet tag writer, under the contract_entries key read by
     * deserializeContractSettingsFromJSON.
     */
    public static JsonElement serializeContractSettingsFromArray(ResourceLocation[] locations)
    {
        JsonObject jsonobject = new JsonObject();
        jsonobject.add("contract_entries", new JsonArray());
        for (int i = 0; i < locations.length; i++)
        {
            jsonobject.getAsJsonArray("contract_entries").add(locations[i].toString());
        }
        return jsonobject;
    }

    /**
     * Builds a fresh compound with one entry per soulbind rule, passing the id text and that
     * rule's getResurrectionCost to func_74768_a. Unlike soulbindGetEntityRules it skips the
     * registry check, so rules for entities of absent mods are included too. With only the three
     * vanilla defaults loaded, the keys are minecraft:cat, minecraft:wolf and minecraft:parrot.
     * Before loadEntries, or after a file with no entries, the compound is empty.
     */
    public CompoundNBT getSoulboundResurrectionCosts()
    {
        CompoundNBT catalystCosts = new CompoundNBT();
        for (Map.Entry<ResourceLocation, SoulbindSettings> entry : soulbindRules.entrySet())
        {
            catalystCosts.func_74768_a(entry.getKey().toString(), entry.getValue().getResurrectionCost());
        }
        return catalystCosts;
    }
}
