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
import net.minecraftforge.fml.ModList;
import net.minecraftforge.registries.ForgeRegistries;

import org.apache.commons.io.FileUtils;

/*
This class deals with parsing the Soulbound settings given from JSON into easier-to-work-with representations.  The results of loadEntries() 
will be used whenever performing operations pertaining to the objects that these rules affect.
*/
public class SoulboundSettingsHandler
{
	/**
	 * Fields start as empty immutable collections. Lookups made before loadEntries then return
	 * null or the empty-list result instead of throwing.
	 */
	private Map<ResourceLocation, SoulbindSettings> soulbindRules = ImmutableMap.of();
	/**
	 * The list fields are plain arrays scanned linearly, so order does not matter and a repeated
	 * id is harmless.
	 */
	private ResourceLocation[] petTagRules = new ResourceLocation[0];
	private Map<ResourceLocation, HoldingStoneSettings> holdingStoneRules = ImmutableMap.of();
	private Map<ResourceLocation, ResourceLocation> seekerRecipes = ImmutableMap.of();
	private ResourceLocation[] contractRules = new ResourceLocation[0];
	/**
	 * These names double as keys in getDefaultSettings, which matches them with equals. Each must
	 * stay distinct or the wrong defaults get written.
	 */
	private static String SOULBIND_FILE = "soulbind-settings.json";
	private static String PET_TAG_FILE = "pet-tag-settings.json";
	private static String HOLDING_STONE_FILE = "holding-stone-settings.json";
	private static String SEEKER_FILE = "seeker-settings.json";
	private static String CONTRACT_FILE = "ownership-contract-settings.json";
	
	/**
	 * Pretty printing keeps the generated files readable for hand editing.
	 */
	public static final Gson GSON = (new GsonBuilder()).setPrettyPrinting().create();
	
	public SoulboundSettingsHandler()
	{
		
	}
	
	// Call this to load all files into their respective variables.
	public void loadEntries()
	{
		Soulbound.getLogger().info("Loading Soulbound extra settings");
		
		// The five files load in a fixed order, and each field is replaced only after its own file
		// is parsed. A throw partway through leaves the earlier fields with new rules and the
		// later fields with their old ones.
		JsonElement soulbindSettings = getOrCreateSoulbindSettings();
		
		Soulbound.getLogger().info("Loading Soulbind settings");
		
		// Each file must hold a JSON object at its top level. getAsJsonObject throws
		// IllegalStateException for anything else, including the JsonNull that an empty file
		// parses to.
		soulbindRules = deserializeSoulbindSettingsFromJSON(soulbindSettings.getAsJsonObject());
		
		JsonElement petTagSettings = getOrCreatePetTagSettings();
		
		Soulbound.getLogger().info("Loading Pet Tag settings");
		
		petTagRules = deserializePetTagSettingsFromJSON(petTagSettings.getAsJsonObject());
		
		JsonElement holdingStoneSettings = getOrCreateHoldingStoneSettings();
		
		Soulbound.getLogger().info("Loading Holding Stone settings...");
		
		holdingStoneRules = deserializeHoldingStoneSettingsFromJSON(holdingStoneSettings.getAsJsonObject());
		
		JsonElement seekerSettings = getOrCreateSeekerSettings();
		
		Soulbound.getLogger().info("Loading Seeker item/entity pairs...");
		
		seekerRecipes = deserializeSeekerPairsFromJSON(seekerSettings.getAsJsonObject());
		
		JsonElement contractSettings = getOrCreateContractSettings();
		
		Soulbound.getLogger().info("Loading Pet Tag settings");
		
		contractRules = deserializeContractSettingsFromJSON(contractSettings.getAsJsonObject());
	}
	
	// Grab the file used to store Soulbound's extra settings, or create the file with its defaults if one doesn't exist.
	private static JsonElement getOrCreateSettings(String file)
	{
		// This is returned as-is when the file cannot be found, so a missing file yields an empty
		// object, not the defaults.
		JsonElement jsonObj = new JsonObject();
		
		// Files live in a soulbound folder under the mod's config path, for example
		// soulbound/soulbind-settings.json.
		File configDir = new File(Soulbound.getConfigPath().toString(), "soulbound");
		
		if (!configDir.exists())
		{
			// mkdir creates one level only, so the config path itself must already exist. If it
			// does not, the failure shows up later as a failed write and a missing file.
			configDir.mkdir();
		}
		
		File configFile = new File(configDir, file);
		
		// An existing file is never rewritten. Default entries for a mod installed after the file
		// was first created only appear once the file is deleted and regenerated.
		if (!configFile.exists())
		{
			try
			{
				// Defaults are written and then read back through the same path below, so a fresh
				// file is loaded the same way an edited one would be. If this write fails, the
				// error is only logged. The read then finds no file and the result stays an empty
				// object, which gives empty rules rather than defaults.
				FileUtils.write(configFile, GSON.toJson(getDefaultSettings(file)), Charset.defaultCharset());
			}
			catch (IOException e)
			{
				Soulbound.getLogger().error("Unable to write to " + file + " due to the following--");
				Soulbound.getLogger().error(e);
			}
		}
		
		try
		{
			FileReader reader = null;
			
			try
			{
				reader = new FileReader(configFile);
				// FileReader uses the platform default charset, the same one used for writing
				// above.
				jsonObj = (new JsonParser()).parse(reader);
			}
			catch (FileNotFoundException e)
			{
				Soulbound.getLogger().error("Couldn't find Soulbound settings file " + file + "!");
				e.printStackTrace();
			}
		}
		catch (Exception e)
		{
			Soulbound.getLogger().error("Unable to load " + file + " due to the following--");
			Soulbound.getLogger().error(e);
			Soulbound.getLogger().error("Using default settings instead");
			jsonObj = getDefaultSettings(file);
		}
		
		return jsonObj;
	}
	
	// Grab the file that contains the entity Soulbind rules for this mod, or create one with defaults if it doesn't exist.
	public static JsonElement getOrCreateSoulbindSettings()
	{
		return getOrCreateSettings(SOULBIND_FILE);
	}
	
	// Grab the file that contains the entity whitelist/blacklist for the Name Tag pet-transfer function.
	public static JsonElement getOrCreatePetTagSettings()
	{
		return getOrCreateSettings(PET_TAG_FILE);
	}
	
	// Grab the file that contains the entity Holding Stone rules for this mod, or create one with defaults if it doesn't exist.
	public static JsonElement getOrCreateHoldingStoneSettings()
	{
		return getOrCreateSettings(HOLDING_STONE_FILE);
	}
	
	// Grab the file that contains the entity paired item's for the Seeker Eye, or create one with defaults if it doesn't exist.
	public static JsonElement getOrCreateSeekerSettings()
	{
		return getOrCreateSettings(SEEKER_FILE);
	}
	
	// Grab the file that contains the entity whitelist/blacklist for the Ownership Transfer Contract, or create one with defaults if it doesn't exist.
	public static JsonElement getOrCreateContractSettings()
	{
		return getOrCreateSettings(CONTRACT_FILE);
	}
	
	// Grab the default settings for different files in the event their contents couldn't be found or parsed correctly.
	public static JsonElement getDefaultSettings(String file)
	{
		// Only the exact file names above are recognised; any other name gets null. The pet tag
		// and contract lists default to empty, which allows every entity in blacklist mode and
		// none in whitelist mode.
		if (file.equals(SOULBIND_FILE)) return serializeSoulbindSettingsFromMap(createDefaultSoulbindSettings());
		if (file.equals(PET_TAG_FILE)) return serializePetTagSettingsFromArray(new ResourceLocation[0]);
		if (file.equals(HOLDING_STONE_FILE)) return serializeHoldingStoneSettingsFromMap(createDefaultHoldingStoneSettings());
		if (file.equals(SEEKER_FILE)) return serializeSeekerPairsFromMap(createDefaultSeekerRecipes());
		if (file.equals(CONTRACT_FILE)) return serializeContractSettingsFromArray(new ResourceLocation[0]);
		
		return null;
	}
	
	// This gets the configs for the Soulbinding catalyst, if it's soulbindable, and its settings.
	public SoulbindSettings soulbindGetEntityRules(ResourceLocation location)
	{
		// The registry check comes first, so a rule for an unregistered entity, such as one from a
		// mod that isn't loaded, is never returned even if the map holds it. Null means the entity
		// cannot be soulbound.
		if (ForgeRegistries.ENTITIES.containsKey(location))
		{
			if (soulbindRules.containsKey(location)) return soulbindRules.get(location);
			
			else
			{
				Soulbound.getLogger().debug("Soulbind settings was given the entity " + location.toString() + " but this entity isn't on the whitelist."); 
			}
		}
		else
		{
			Soulbound.getLogger().warn("Provided entity " + location.toString() + " is not a valid entity!  This could mean its name isn't inputted correctly, or it may be from a mod that isn't loaded.");
		}
		
		return null;
	}
	
	// This checks if an entity is valid for transferring ownership using the Name Tag's right-click-on-pet functionality.
	public boolean isValidPetTagEntity(ResourceLocation location)
	{
		// The mode is read from the config on every call, so switching modes takes effect without
		// reloading the list. With the list [minecraft:wolf], blacklist mode gives wolf false and
		// cat true; whitelist mode gives wolf true and cat false. No registry check is made here.
		if (SoulboundConfigHandler.COMMON.tagBlacklistMode.get())
		{
			for (int i = 0; i < petTagRules.length; i++)
			{
				// ResourceLocation equality compares namespace and path, so the listed id must
				// match exactly.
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
	
	// This gets the configs for the Holding Stone catalyst and its corresponding settings.
	public HoldingStoneSettings holdingStoneGetEntityRules(ResourceLocation location)
	{
		// As with soulbind rules, an unregistered entity gets null even when a rule exists for it.
		// Null means the Holding Stone has no rule for this entity.
		if (ForgeRegistries.ENTITIES.containsKey(location))
		{
			if (holdingStoneRules.containsKey(location)) return holdingStoneRules.get(location);
			
			else
			{
				Soulbound.getLogger().debug("Holding stone settings was given the entity " + location.toString() + " but this entity isn't on the whitelist."); 
			}
		}
		else
		{
			Soulbound.getLogger().warn("Provided entity " + location.toString() + " is not a valid entity!  This could mean its name isn't inputted correctly, or it may be from a mod that isn't loaded.");
		}
		
		return null;
	}
	
	// This gets the pair entity given the input item, if it exists.
	// If this item does not pair to any entity, null is returned.
	public EntityType<?> seekerRecipeGetPairedEntity(ResourceLocation location)
	{
		// Both the item and its paired entity must be registered, and either one missing gives
		// null. With the defaults, minecraft:bone resolves to the registered wolf type.
		if (ForgeRegistries.ITEMS.containsKey(location))
		{
			if (seekerRecipes.containsKey(location))
			{
				ResourceLocation entityLocation = seekerRecipes.get(location);
				
				if (ForgeRegistries.ENTITIES.containsKey(entityLocation))
				{
					// This is logged at info on every successful lookup, not just at load.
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
				Soulbound.getLogger().debug("Recipe handler was given the item " + location.toString() + " but this item doesn't have a paired entity."); 
			}
		}
		else
		{
			Soulbound.getLogger().warn("Provided item " + location.toString() + " is not a valid item!  This could mean its name isn't inputted correctly, or it may be from a mod that isn't loaded.");
		}
		
		return null;
	}
	
	// This checks if an entity is valid for transferring ownership using the Ownership Transfer Contract.
	public boolean isValidContractEntity(ResourceLocation location)
	{
		// This follows the same rule as isValidPetTagEntity, but uses the contract list and its
		// own mode flag. An empty list allows everything in blacklist mode and nothing in
		// whitelist mode.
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
	
	// This specifies the default set of soulbind rules to use.
	public static Map<ResourceLocation, SoulbindSettings> createDefaultSoulbindSettings()
	{
		// ImmutableMap.Builder.build throws IllegalArgumentException on a repeated key, so each
		// entity id may be put only once. Insertion order is kept, so the generated file lists
		// entries in this order.
		final ImmutableMap.Builder<ResourceLocation, SoulbindSettings> builderSettings = ImmutableMap.builder();
		
		// Vanilla creatures
		builderSettings.put(new ResourceLocation("minecraft:cat"), SoulbindSettings.createSettings(1, 2, 48, null, null, null, null));
		builderSettings.put(new ResourceLocation("minecraft:wolf"), SoulbindSettings.createSettings(2, 4, 40, null, null, null, null));
		builderSettings.put(new ResourceLocation("minecraft:parrot"), SoulbindSettings.createSettings(1, 1, 64, null, null, null, null));
		
		// Alex's Mobs creatures
		if (ModList.get().isLoaded("alexsmobs"))
		{
			builderSettings.put(new ResourceLocation("alexsmobs:bald_eagle"), SoulbindSettings.createSettings(1, 2, 40, null, null, null, null));
			builderSettings.put(new ResourceLocation("alexsmobs:capuchin_monkey"), SoulbindSettings.createSettings(1, 2, 48, null, null, null, null));
			builderSettings.put(new ResourceLocation("alexsmobs:crocodile"), SoulbindSettings.createSettings(8, 16, 24, null, null, null, null));
			builderSettings.put(new ResourceLocation("alexsmobs:crow"), SoulbindSettings.createSettings(1, 1, 64, null, null, null, null));
			builderSettings.put(new ResourceLocation("alexsmobs:elephant"), SoulbindSettings.createSettings(12, 24, 16, null, null, null, null));
			builderSettings.put(new ResourceLocation("alexsmobs:gorilla"), SoulbindSettings.createSettings(6, 12, 24, null, null, null, null));
			builderSettings.put(new ResourceLocation("alexsmobs:grizzly_bear"), SoulbindSettings.createSettings(12, 24, 24, null, null, null, null));
			builderSettings.put(new ResourceLocation("alexsmobs:kangaroo"), SoulbindSettings.createSettings(8, 16, 24, null, null, null, null));
			builderSettings.put(new ResourceLocation("alexsmobs:komodo_dragon"), SoulbindSettings.createSettings(6, 12, 24, null, null, null, null));
			builderSettings.put(new ResourceLocation("alexsmobs:mantis_shrimp"), SoulbindSettings.createSettings(2, 4, 48, null, null, null, new ForcedInt[] {new ForcedInt("Moisture", 60000)}));
			builderSettings.put(new ResourceLocation("alexsmobs:mimic_octopus"), SoulbindSettings.createSettings(2, 4, 48, null, null, null, new ForcedInt[] {new ForcedInt("Moistness", 60000)}));
			builderSettings.put(new ResourceLocation("alexsmobs:raccoon"), SoulbindSettings.createSettings(2, 4, 32, null, null, null, null));
			builderSettings.put(new ResourceLocation("alexsmobs:tarantula_hawk"), SoulbindSettings.createSettings(4, 8, 24, null, null, null, null));
			builderSettings.put(new ResourceLocation("alexsmobs:warped_toad"), SoulbindSettings.createSettings(4, 8, 24, null, null, null, null));
		}
		// Atum creatures
		if (ModList.get().isLoaded("atum"))
		{
			builderSettings.put(new ResourceLocation("atum:desert_wolf"), SoulbindSettings.createSettings(4, 8, null, null, null, null));
			builderSettings.put(new ResourceLocation("atum:serval"), SoulbindSettings.createSettings(1, 2, 48, null, null, null, null));
		}
		// Blue Skies creatures
		if (ModList.get().isLoaded("blue_skies"))
		{
			builderSettings.put(new ResourceLocation("blue_skies:cosmic_fox"), SoulbindSettings.createSettings(1, 2, 48, null, null, null, null));
		}
		// Environmental creatures
		if (ModList.get().isLoaded("environmental"))
		{
			builderSettings.put(new ResourceLocation("environmental:slabfish"), SoulbindSettings.createSettings(2, 4, 48, null, null, null, null));
		}
		// Exotic Birds creatures
		if (ModList.get().isLoaded("exoticbirds"))
		{
			builderSettings.put(new ResourceLocation("exoticbirds:pelican"), SoulbindSettings.createSettings(1, 2, 48, null, null, null, null));
		}
		// Frozen Up creatures
		if (ModList.get().isLoaded("frozenup"))
		{
			builderSettings.put(new ResourceLocation("frozenup:chilloo"), SoulbindSettings.createSettings(1, 2, 48, null, null, null, null));
		}
		// Ice and Fire creatures
		if (ModList.get().isLoaded("iceandfire"))
		{
			builderSettings.put(new ResourceLocation("iceandfire:amphithere"), SoulbindSettings.createSettings(8, 16, 16, null, null, null, null));
			builderSettings.put(new ResourceLocation("iceandfire:cockatrice"), SoulbindSettings.createSettings(8, 16, 20, null, null, null, null));
			builderSettings.put(new ResourceLocation("iceandfire:fire_dragon"), SoulbindSettings.createSettings(64, 64, 1, null, null, new String[] {"NoAI", "ModelDead"}, new ForcedInt[] {new ForcedInt("DeathStage", 0)}));
			builderSettings.put(new ResourceLocation("iceandfire:hippocampus"), SoulbindSettings.createSettings(8, 16, 20, null, null, null, null));
			builderSettings.put(new ResourceLocation("iceandfire:hippogryph"), SoulbindSettings.createSettings(12, 24, 16, null, null, null, null));
			builderSettings.put(new ResourceLocation("iceandfire:ice_dragon"), SoulbindSettings.createSettings(64, 64, 1, null, null, new String[] {"NoAI", "ModelDead"}, new ForcedInt[] {new ForcedInt("DeathStage", 0)}));
			builderSettings.put(new ResourceLocation("iceandfire:lightning_dragon"), SoulbindSettings.createSettings(64, 64, 1, null, null, new String[] {"NoAI", "ModelDead"}, new ForcedInt[] {new ForcedInt("DeathStage", 0)}));
		}
		// Quark creatures
		if (ModList.get().isLoaded("quark"))
		{
			builderSettings.put(new ResourceLocation("quark:foxhound"), SoulbindSettings.createSettings(4, 8, 40, null, null, null, null));
			builderSettings.put(new ResourceLocation("quark:shiba"), SoulbindSettings.createSettings(2, 4, 40, null, null, null, null));
		}
		// RATs creatures
		if (ModList.get().isLoaded("rats"))
		{
			builderSettings.put(new ResourceLocation("rats:rat"), SoulbindSettings.createSettings(8, 16, 64, null, null, null, null));
		}
		// Unnamed Animal Mod creatures
		if (ModList.get().isLoaded("unnamedanimalmod"))
		{
			builderSettings.put(new ResourceLocation("unnamedanimalmod:capybara"), SoulbindSettings.createSettings(2, 4, null, null, null, null));
		}
		// Vanilla Degus creatures
		if (ModList.get().isLoaded("vanilla_degus"))
		{
			builderSettings.put(new ResourceLocation("vanilla_degus:degu"), SoulbindSettings.createSettings(1, 2, 48, null, null, null, null));
		}
		// Wyrmroost creatures
		if (ModList.get().isLoaded("wyrmroost"))
		{
			builderSettings.put(new ResourceLocation("wyrmroost:alpine"), SoulbindSettings.createSettings(8, 16, 24, null, null, null, null));
			builderSettings.put(new ResourceLocation("wyrmroost:butterfly_leviathan"), SoulbindSettings.createSettings(16, 32, 12, null, null, null, null));
			builderSettings.put(new ResourceLocation("wyrmroost:canari_wyvern"), SoulbindSettings.createSettings(2, 4, 40, null, null, null, null));
			builderSettings.put(new ResourceLocation("wyrmroost:dragon_fruit_drake"), SoulbindSettings.createSettings(2, 4, 24, null, null, null, null));
			builderSettings.put(new ResourceLocation("wyrmroost:overworld_drake"), SoulbindSettings.createSettings(8, 16, 16, null, null, null, null));
			builderSettings.put(new ResourceLocation("wyrmroost:roost_stalker"), SoulbindSettings.createSettings(1, 2, 48, null, null, null, null));
			builderSettings.put(new ResourceLocation("wyrmroost:royal_red"), SoulbindSettings.createSettings(32, 64, 8, null, null, null, null));
			builderSettings.put(new ResourceLocation("wyrmroost:silver_glider"), SoulbindSettings.createSettings(4, 8, null, null, null, null));
		}
		
		return builderSettings.build();
	}
	
	// This specifies the default set of Holding Stone rules to use.
	public static Map<ResourceLocation, HoldingStoneSettings> createDefaultHoldingStoneSettings()
	{
		// The same duplicate-key and ordering rules as the soulbind defaults apply here.
		final ImmutableMap.Builder<ResourceLocation, HoldingStoneSettings> builderSettings = ImmutableMap.builder();
		
		// Vanilla creatures
		builderSettings.put(new ResourceLocation("minecraft:bat"), HoldingStoneSettings.emptySettings());
		builderSettings.put(new ResourceLocation("minecraft:bee"), HoldingStoneSettings.emptySettings());
		builderSettings.put(new ResourceLocation("minecraft:cat"), HoldingStoneSettings.emptySettings());
		builderSettings.put(new ResourceLocation("minecraft:chicken"), HoldingStoneSettings.emptySettings());
		builderSettings.put(new ResourceLocation("minecraft:cod"), HoldingStoneSettings.emptySettings());
		builderSettings.put(new ResourceLocation("minecraft:cow"), HoldingStoneSettings.emptySettings());
		builderSettings.put(new ResourceLocation("minecraft:dolphin"), HoldingStoneSettings.emptySettings());
		builderSettings.put(new ResourceLocation("minecraft:donkey"), HoldingStoneSettings.createSettings(new String[] {"Items"}, null, null));
		builderSettings.put(new ResourceLocation("minecraft:fox"), HoldingStoneSettings.emptySettings());
		builderSettings.put(new ResourceLocation("minecraft:horse"), HoldingStoneSettings.emptySettings());
		builderSettings.put(new ResourceLocation("minecraft:llama"), HoldingStoneSettings.createSettings(new String[] {"Items"}, null, null));
		builderSettings.put(new ResourceLocation("minecraft:mooshroom"), HoldingStoneSettings.emptySettings());
		builderSettings.put(new ResourceLocation("minecraft:mule"), HoldingStoneSettings.createSettings(new String[] {"Items"}, null, null));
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
		builderSettings.put(new ResourceLocation("minecraft:traderllama"), HoldingStoneSettings.createSettings(true, new String[] {"Items"}, null, null));
		builderSettings.put(new ResourceLocation("minecraft:tropical_fish"), HoldingStoneSettings.emptySettings());
		builderSettings.put(new ResourceLocation("minecraft:turtle"), HoldingStoneSettings.emptySettings());
		builderSettings.put(new ResourceLocation("minecraft:wolf"), HoldingStoneSettings.emptySettings());
		builderSettings.put(new ResourceLocation("minecraft:zombie_horse"), HoldingStoneSettings.emptySettings());
		
		// Alex's Mobs creatures
		if (ModList.get().isLoaded("alexsmobs"))
		{
			builderSettings.put(new ResourceLocation("alexsmobs:alligator_snapping_turtle"), HoldingStoneSettings.emptySettings());
			builderSettings.put(new ResourceLocation("alexsmobs:bald_eagle"), HoldingStoneSettings.emptySettings());
			builderSettings.put(new ResourceLocation("alexsmobs:blobfish"), HoldingStoneSettings.emptySettings());
			builderSettings.put(new ResourceLocation("alexsmobs:capuchin_monkey"), HoldingStoneSettings.emptySettings());
			builderSettings.put(new ResourceLocation("alexsmobs:cockroach"), HoldingStoneSettings.emptySettings());
			builderSettings.put(new ResourceLocation("alexsmobs:crocodile"), HoldingStoneSettings.createSettings(true, null, null, null));
			builderSettings.put(new ResourceLocation("alexsmobs:crow"), HoldingStoneSettings.emptySettings());
			builderSettings.put(new ResourceLocation("alexsmobs:elephant"), HoldingStoneSettings.createSettings(true, new String[] {"Items"}, null, new String[] {"Trader"}));
			builderSettings.put(new ResourceLocation("alexsmobs:emu"), HoldingStoneSettings.emptySettings());
			builderSettings.put(new ResourceLocation("alexsmobs:endergrade"), HoldingStoneSettings.emptySettings());
			builderSettings.put(new ResourceLocation("alexsmobs:fly"), HoldingStoneSettings.emptySettings());
			builderSettings.put(new ResourceLocation("alexsmobs:gazelle"), HoldingStoneSettings.emptySettings());
			builderSettings.put(new ResourceLocation("alexsmobs:gorilla"), HoldingStoneSettings.createSettings(true, null, null, null));
			builderSettings.put(new ResourceLocation("alexsmobs:grizzly_bear"), HoldingStoneSettings.createSettings(true, null, null, null));
			builderSettings.put(new ResourceLocation("alexsmobs:hummingbird"), HoldingStoneSettings.emptySettings());
			builderSettings.put(new ResourceLocation("alexsmobs:kangaroo"), HoldingStoneSettings.emptySettings());
			builderSettings.put(new ResourceLocation("alexsmobs:komodo_dragon"), HoldingStoneSettings.createSettings(true, null, null, null));
			builderSettings.put(new ResourceLocation("alexsmobs:lobster"), HoldingStoneSettings.emptySettings());
			builderSettings.put(new ResourceLocation("alexsmobs:mantis_shrimp"), HoldingStoneSettings.emptySettings());
			builderSettings.put(new ResourceLocation("alexsmobs:mimic_octopus"), HoldingStoneSettings.emptySettings());
			builderSettings.put(new ResourceLocation("alexsmobs:moose"), HoldingStoneSettings.emptySettings());
			builderSettings.put(new ResourceLocation("alexsmobs:mungus"), HoldingStoneSettings.createSettings(new String[] {"BeamTarget"}, null, null));
			builderSettings.put(new ResourceLocation("alexsmobs:orca"), HoldingStoneSettings.emptySettings());
			builderSettings.put(new ResourceLocation("alexsmobs:raccoon"), HoldingStoneSettings.emptySettings());
			builderSettings.put(new ResourceLocation("alexsmobs:rattlesnake"), HoldingStoneSettings.emptySettings());
			builderSettings.put(new ResourceLocation("alexsmobs:roadrunner"), HoldingStoneSettings.emptySettings());
			builderSettings.put(new ResourceLocation("alexsmobs:seagull"), HoldingStoneSettings.createSettings(new String[] {"FeederUUID"}, null, null));
			builderSettings.put(new ResourceLocation("alexsmobs:seal"), HoldingStoneSettings.createSettings(new String[] {"FeederUUID"}, null, null));
			builderSettings.put(new ResourceLocation("alexsmobs:shoebill"), HoldingStoneSettings.emptySettings());
			builderSettings.put(new ResourceLocation("alexsmobs:snow_leopard"), HoldingStoneSettings.emptySettings());
			builderSettings.put(new ResourceLocation("alexsmobs:tarantula_hawk"), HoldingStoneSettings.emptySettings());
			builderSettings.put(new ResourceLocation("alexsmobs:tasmanian_devil"), HoldingStoneSettings.emptySettings());
			builderSettings.put(new ResourceLocation("alexsmobs:warped_toad"), HoldingStoneSettings.emptySettings());
		}
		
		// Atum creatures
		if (ModList.get().isLoaded("atum"))
		{
			builderSettings.put(new ResourceLocation("atum:camel"), HoldingStoneSettings.createSettings(new String[] {"Items"}, null, null));
			builderSettings.put(new ResourceLocation("atum:desert_rabbit"), HoldingStoneSettings.emptySettings());
			builderSettings.put(new ResourceLocation("atum:desert_wolf"), HoldingStoneSettings.createSettings(true, null, null, null));
			builderSettings.put(new ResourceLocation("atum:quail"), HoldingStoneSettings.emptySettings());
			builderSettings.put(new ResourceLocation("atum:serval"), HoldingStoneSettings.emptySettings());
		}
		
		// Autumnity creatures
		if (ModList.get().isLoaded("autumnity"))
		{
			builderSettings.put(new ResourceLocation("autumnity:snail"), HoldingStoneSettings.emptySettings());
			builderSettings.put(new ResourceLocation("autumnity:turkey"), HoldingStoneSettings.emptySettings());
		}
		
		// Blue Skies creatures
		if (ModList.get().isLoaded("blue_skies"))
		{
			builderSettings.put(new ResourceLocation("blue_skies:azulfo"), HoldingStoneSettings.emptySettings());
			builderSettings.put(new ResourceLocation("blue_skies:cosmic_fox"), HoldingStoneSettings.emptySettings());
			builderSettings.put(new ResourceLocation("blue_skies:crogre"), HoldingStoneSettings.emptySettings());
			builderSettings.put(new ResourceLocation("minecraft:crystal_camel"), HoldingStoneSettings.createSettings(new String[] {"Items"}, null, null));
			builderSettings.put(new ResourceLocation("blue_skies:reindeer"), HoldingStoneSettings.emptySettings());
			builderSettings.put(new ResourceLocation("blue_skies:shade_monitor"), HoldingStoneSettings.emptySettings());
			builderSettings.put(new ResourceLocation("blue_skies:sliv"), HoldingStoneSettings.emptySettings());
			builderSettings.put(new ResourceLocation("blue_skies:snow_owl"), HoldingStoneSettings.createSettings(true, null, null, new String[] {"OwlHostile"}));
			builderSettings.put(new ResourceLocation("blue_skies:stardust_ram"), HoldingStoneSettings.emptySettings());
		}
		
		// Environmental creatures
		if (ModList.get().isLoaded("environmental"))
		{
			builderSettings.put(new ResourceLocation("environmental:deer"), HoldingStoneSettings.emptySettings());
			builderSettings.put(new ResourceLocation("environmental:duck"), HoldingStoneSettings.createSettings(true, null, null, new String[] {"IsDuckJockey"}));
			builderSettings.put(new ResourceLocation("environmental:yak"), HoldingStoneSettings.emptySettings());
		}
		
		// Exotic Birds creatures
		if (ModList.get().isLoaded("exoticbirds"))
		{
			builderSettings.put(new ResourceLocation("exoticbirds:bluejay"), HoldingStoneSettings.createSettings(false, null, null, null));
			builderSettings.put(new ResourceLocation("exoticbirds:booby"), HoldingStoneSettings.createSettings(false, null, null, null));
			builderSettings.put(new ResourceLocation("exoticbirds:budgerigar"), HoldingStoneSettings.createSettings(false, null, null, null));
			builderSettings.put(new ResourceLocation("exoticbirds:cardinal"), HoldingStoneSettings.createSettings(false, null, null, null));
			builderSettings.put(new ResourceLocation("exoticbirds:cassowary"), HoldingStoneSettings.createSettings(false, null, null, null));
			builderSettings.put(new ResourceLocation("exoticbirds:cockatoo"), HoldingStoneSettings.createSettings(false, null, null, null));
			builderSettings.put(new ResourceLocation("exoticbirds:crane"), HoldingStoneSettings.createSettings(false, null, null, null));
			builderSettings.put(new ResourceLocation("exoticbirds:duck"), HoldingStoneSettings.createSettings(false, null, null, null));
			builderSettings.put(new ResourceLocation("exoticbirds:flamingo"), HoldingStoneSettings.createSettings(false, null, null, null));
			builderSettings.put(new ResourceLocation("exoticbirds:gouldianfinch"), HoldingStoneSettings.createSettings(false, null, null, null));
			builderSettings.put(new ResourceLocation("exoticbirds:gull"), HoldingStoneSettings.createSettings(false, null, null, null));
			builderSettings.put(new ResourceLocation("exoticbirds:heron"), HoldingStoneSettings.createSettings(false, null, null, null));
			builderSettings.put(new ResourceLocation("exoticbirds:hummingbird"), HoldingStoneSettings.createSettings(false, null, null, null));
			builderSettings.put(new ResourceLocation("exoticbirds:kingfisher"), HoldingStoneSettings.createSettings(false, null, null, null));
			builderSettings.put(new ResourceLocation("exoticbirds:kiwi"), HoldingStoneSettings.createSettings(false, null, null, null));
			builderSettings.put(new ResourceLocation("exoticbirds:kookaburra"), HoldingStoneSettings.createSettings(false, null, null, null));
			builderSettings.put(new ResourceLocation("exoticbirds:lyrebird"), HoldingStoneSettings.createSettings(false, null, null, null));
			builderSettings.put(new ResourceLocation("exoticbirds:macaw"), HoldingStoneSettings.createSettings(false, null, null, null));
			builderSettings.put(new ResourceLocation("exoticbirds:magpie"), HoldingStoneSettings.createSettings(false, null, null, null));
			builderSettings.put(new ResourceLocation("exoticbirds:ostrich"), HoldingStoneSettings.createSettings(false, null, null, null));
			builderSettings.put(new ResourceLocation("exoticbirds:owl"), HoldingStoneSettings.createSettings(false, null, null, null));
			builderSettings.put(new ResourceLocation("exoticbirds:peafowl"), HoldingStoneSettings.createSettings(false, null, null, null));
			builderSettings.put(new ResourceLocation("exoticbirds:pelican"), HoldingStoneSettings.emptySettings());
			builderSettings.put(new ResourceLocation("exoticbirds:penguin"), HoldingStoneSettings.createSettings(false, null, null, null));
			builderSettings.put(new ResourceLocation("exoticbirds:pigeon"), HoldingStoneSettings.createSettings(false, null, null, null));
			builderSettings.put(new ResourceLocation("exoticbirds:roadrunner"), HoldingStoneSettings.createSettings(false, null, null, null));
			builderSettings.put(new ResourceLocation("exoticbirds:robin"), HoldingStoneSettings.createSettings(false, null, null, null));
			builderSettings.put(new ResourceLocation("exoticbirds:toucan"), HoldingStoneSettings.createSettings(false, null, null, null));
			builderSettings.put(new ResourceLocation("exoticbirds:swan"), HoldingStoneSettings.createSettings(false, null, null, null));
			builderSettings.put(new ResourceLocation("exoticbirds:woodpecker"), HoldingStoneSettings.createSettings(false, null, null, null));
		}
		
		// Frozen Up creatures
		if (ModList.get().isLoaded("frozenup"))
		{
			builderSettings.put(new ResourceLocation("frozenup:chilloo"), HoldingStoneSettings.emptySettings());
		}
		
		// Ice and Fire creatures
		if (ModList.get().isLoaded("iceandfire"))
		{
			builderSettings.put(new ResourceLocation("iceandfire:amphithere"), HoldingStoneSettings.emptySettings());
			builderSettings.put(new ResourceLocation("iceandfire:cockatrice"), HoldingStoneSettings.createSettings(true, null, null, null));
			builderSettings.put(new ResourceLocation("iceandfire:fire_dragon"), HoldingStoneSettings.createSettings(true, null, null, null));
			builderSettings.put(new ResourceLocation("iceandfire:hippocampus"), HoldingStoneSettings.createSettings(null, null, new String[] {"Chested"}));
			builderSettings.put(new ResourceLocation("iceandfire:hippogryph"), HoldingStoneSettings.createSettings(true, null, null, new String[] {"Chested"}));
			builderSettings.put(new ResourceLocation("iceandfire:ice_dragon"), HoldingStoneSettings.createSettings(true, null, null, null));
			builderSettings.put(new ResourceLocation("iceandfire:lightning_dragon"), HoldingStoneSettings.createSettings(true, null, null, null));
		}
		
		// Quark creatures
		if (ModList.get().isLoaded("quark"))
		{
			builderSettings.put(new ResourceLocation("quark:crab"), HoldingStoneSettings.emptySettings());
			builderSettings.put(new ResourceLocation("quark:foxhound"), HoldingStoneSettings.createSettings(true, null, null, null));
			builderSettings.put(new ResourceLocation("quark:frog"), HoldingStoneSettings.emptySettings());
			builderSettings.put(new ResourceLocation("quark:shiba"), HoldingStoneSettings.emptySettings());
			builderSettings.put(new ResourceLocation("quark:stoneling"), HoldingStoneSettings.emptySettings());
			builderSettings.put(new ResourceLocation("quark:toretoise"), HoldingStoneSettings.emptySettings());
		}
		
		// RATs creatures
		if (ModList.get().isLoaded("rats"))
		{
			builderSettings.put(new ResourceLocation("rats:rat"), HoldingStoneSettings.createSettings(new String[] {"Items", "MonsterOwnerUUID"}, null, new String[] {"Plague", "TamedByMonster", }));
		}
		
		// Turtlemancy creatures
		if (ModList.get().isLoaded("turtlemancy"))
		{
			builderSettings.put(new ResourceLocation("turtlemancy:magma_turtle"), HoldingStoneSettings.emptySettings());
		}
		
		// Twilight Forest creatures
		if (ModList.get().isLoaded("twilightforest"))
		{
			builderSettings.put(new ResourceLocation("twilightforest:bighorn_sheep"), HoldingStoneSettings.emptySettings());
			builderSettings.put(new ResourceLocation("twilightforest:bunny"), HoldingStoneSettings.emptySettings());
			builderSettings.put(new ResourceLocation("twilightforest:deer"), HoldingStoneSettings.emptySettings());
			builderSettings.put(new ResourceLocation("twilightforest:penguin"), HoldingStoneSettings.emptySettings());
			builderSettings.put(new ResourceLocation("twilightforest:raven"), HoldingStoneSettings.emptySettings());
			builderSettings.put(new ResourceLocation("twilightforest:squirrel"), HoldingStoneSettings.emptySettings());
			builderSettings.put(new ResourceLocation("twilightforest:tiny_bird"), HoldingStoneSettings.emptySettings());
			builderSettings.put(new ResourceLocation("twilightforest:wild_boar"), HoldingStoneSettings.emptySettings());
		}
		
		// Unnamed Animal Mod creatures
		if (ModList.get().isLoaded("unnamedanimalmod"))
		{
			builderSettings.put(new ResourceLocation("unnamedanimalmod:capybara"), HoldingStoneSettings.createSettings(new String[] {"Inventory"}, null, null));
			builderSettings.put(new ResourceLocation("unnamedanimalmod:greater_prairie_chicken"), HoldingStoneSettings.emptySettings());
			builderSettings.put(new ResourceLocation("unnamedanimalmod:mangrove_snake"), HoldingStoneSettings.emptySettings());
			builderSettings.put(new ResourceLocation("unnamedanimalmod:marine_iguana"), HoldingStoneSettings.emptySettings());
			builderSettings.put(new ResourceLocation("unnamedanimalmod:musk_ox"), HoldingStoneSettings.emptySettings());
			builderSettings.put(new ResourceLocation("unnamedanimalmod:southern_right_whale"), HoldingStoneSettings.emptySettings());
		}
		
		// Upgrade Aquatic creatures
		if (ModList.get().isLoaded("upgrade_aquatic"))
		{
			builderSettings.put(new ResourceLocation("upgrade_aquatic:goose"), HoldingStoneSettings.emptySettings());
		}
		
		// Vanilla Degus creatures
		if (ModList.get().isLoaded("vanilla_degus"))
		{
			builderSettings.put(new ResourceLocation("vanilla_degus:degu"), HoldingStoneSettings.emptySettings());
		}
		
		// Waddles creatures
		if (ModList.get().isLoaded("waddles"))
		{
			builderSettings.put(new ResourceLocation("waddles:adelie_penguin"), HoldingStoneSettings.emptySettings());
		}
		
		return builderSettings.build();
	}
	
	// This specifies the default set of Seeker Eye item-entity pairs to use.
	public static Map<ResourceLocation, ResourceLocation> createDefaultSeekerRecipes()
	{
		// Keys are item ids and values are entity ids. Each item may pair with only one entity,
		// and a repeated item id makes build() throw.
		final ImmutableMap.Builder<ResourceLocation, ResourceLocation> builderRecipes = ImmutableMap.builder();
		
		// Vanilla items
		builderRecipes.put(new ResourceLocation("minecraft:honeycomb"), new ResourceLocation("minecraft:bee"));
		builderRecipes.put(new ResourceLocation("minecraft:ender_pearl"), new ResourceLocation("minecraft:enderman"));
		builderRecipes.put(new ResourceLocation("minecraft:sweet_berries"), new ResourceLocation("minecraft:fox"));
		builderRecipes.put(new ResourceLocation("minecraft:bamboo"), new ResourceLocation("minecraft:panda"));
		builderRecipes.put(new ResourceLocation("minecraft:wheat_seeds"), new ResourceLocation("minecraft:parrot"));
		builderRecipes.put(new ResourceLocation("minecraft:slime_ball"), new ResourceLocation("minecraft:slime"));
		builderRecipes.put(new ResourceLocation("minecraft:seagrass"), new ResourceLocation("minecraft:turtle"));
		builderRecipes.put(new ResourceLocation("minecraft:bone"), new ResourceLocation("minecraft:wolf"));
		
		// Alex's Mobs items
		if (ModList.get().isLoaded("alexsmobs"))
		{
			builderRecipes.put(new ResourceLocation("alexsmobs:dropbear_claw"), new ResourceLocation("alexsmobs:dropbear"));
			// Vanilla items can be keys inside a mod's block, but they must not collide with a
			// vanilla key above or with another loaded mod's key.
			builderRecipes.put(new ResourceLocation("minecraft:chorus_fruit"), new ResourceLocation("alexsmobs:endergrade"));
			builderRecipes.put(new ResourceLocation("alexsmobs:capsid"), new ResourceLocation("alexsmobs:enderiophage"));
			builderRecipes.put(new ResourceLocation("alexsmobs:mimicream"), new ResourceLocation("alexsmobs:mimicube"));
		}
		
		// Atum items
		if (ModList.get().isLoaded("atum"))
		{
			builderRecipes.put(new ResourceLocation("atum:dusty_bone"), new ResourceLocation("atum:desert_wolf"));
		}
		
		// Ice and Fire items
		if (ModList.get().isLoaded("iceandfire"))
		{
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
	
	// This grabs the entity soulbind rules, or defaults if they are invalid/non-existent.
	public static Map<ResourceLocation, SoulbindSettings> deserializeSoulbindSettingsFromJSON(JsonElement json)
	{
		Map<ResourceLocation, SoulbindSettings> soulbindSettings = ImmutableMap.of();
		
		if (json != null)
		{
			JsonObject jsonobject = json.getAsJsonObject();
			
			try
			{
				ImmutableMap.Builder<ResourceLocation, SoulbindSettings> builderSettings = ImmutableMap.builder();
				
				// Gson keeps one value per key in a JsonObject, so repeated keys in the file have
				// already collapsed to one. Keys that differ in text but form the same id, such as
				// cat and minecraft:cat, still reach the builder twice. That makes build() throw
				// IllegalArgumentException, which is not caught here.
				for (Map.Entry<String, JsonElement> entry : jsonobject.entrySet())
				{
					builderSettings.put(new ResourceLocation(entry.getKey()), new SoulbindSettings(entry.getValue()));
					Soulbound.getLogger().debug("Loaded soulbind rules for entity " + entry.getKey() + " successfully.");
				}
				
				soulbindSettings = builderSettings.build();
			}
			catch (JsonParseException e)
			{
				soulbindSettings = createDefaultSoulbindSettings();
				
				Soulbound.getLogger().error("Could not parse soulbind settings from JSON!  Error- ");
				Soulbound.getLogger().error(e);
				Soulbound.getLogger().error("Using defaults instead...");
			}
		}
		else
		{
			// A null argument falls back to defaults. loadEntries never passes null, since it
			// dereferences the element first.
			Soulbound.getLogger().error("Received null json!  Using defaults instead...");
			
			soulbindSettings = createDefaultSoulbindSettings();
		}
		
		return soulbindSettings;
	}
	
	// This grabs the entities registered in pet-tag-settings.json, for the server admin to edit it as they want.
	public static ResourceLocation[] deserializePetTagSettingsFromJSON(JsonElement json)
	{
		ResourceLocation[] petTagSettings = new ResourceLocation[0];
		
		if (json != null)
		{
			JsonObject jsonobject = json.getAsJsonObject();
			
			// A missing key is treated as an empty list rather than an error.
			if (jsonobject.has("pet_tag_entries"))
			{
				JsonArray settings = jsonobject.getAsJsonArray("pet_tag_entries");
				ArrayList<ResourceLocation> settingsList = new ArrayList<ResourceLocation>();
				
				for (int i = 0; i < settings.size(); i++)
				{
					// Each entry is converted on its own, so an entry throwing one of the two
					// caught exception types is logged and skipped while the rest still load.
					try
					{
						settingsList.add(new ResourceLocation(settings.get(i).getAsString()));
					}
					catch (ClassCastException e)
					{
						Soulbound.getLogger().warn(e);
					}
					catch (IllegalStateException e)
					{
						Soulbound.getLogger().warn(e);
					}
				}
				
				// The result is never null; when no entries are usable, the zero-length array is
				// returned.
				if (!settingsList.isEmpty())
				{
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
			Soulbound.getLogger().error("Received null json!  There are no currently defined defaults for the pet tag so none will be added!");
		}
		
		return petTagSettings;
	}
	
	// This grabs the entity Holding Stone rules, or defaults if they are invalid/non-existent.
	public static Map<ResourceLocation, HoldingStoneSettings> deserializeHoldingStoneSettingsFromJSON(JsonElement json)
	{
		Map<ResourceLocation, HoldingStoneSettings> holdingStoneSettings = ImmutableMap.of();
		
		if (json != null)
		{
			JsonObject jsonobject = json.getAsJsonObject();
			
			try
			{
				ImmutableMap.Builder<ResourceLocation, HoldingStoneSettings> builderSettings = ImmutableMap.builder();
								
				for (Map.Entry<String, JsonElement> entry : jsonobject.entrySet())
				{
					// The same fallback rules as the soulbind settings apply. Only
					// JsonParseException swaps in the full default map, and ids that collide after
					// parsing make build() throw.
					builderSettings.put(new ResourceLocation(entry.getKey()), new HoldingStoneSettings(entry.getValue()));
					Soulbound.getLogger().debug("Loaded holding stone rules for entity " + entry.getKey() + " successfully.");
				}
				
				holdingStoneSettings = builderSettings.build();
			}
			catch (JsonParseException e)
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
	
	// This grabs the item-entity pairs used by the Seeker Eye.
	public static Map<ResourceLocation, ResourceLocation> deserializeSeekerPairsFromJSON(JsonElement json)
	{
		Map<ResourceLocation, ResourceLocation> seekerEyePairs = ImmutableMap.of();
		
		if (json != null)
		{
			JsonObject jsonobject = json.getAsJsonObject();
			
			try
			{
				ImmutableMap.Builder<ResourceLocation, ResourceLocation> builderRecipes = ImmutableMap.builder();
								
				for (Map.Entry<String, JsonElement> entry : jsonobject.entrySet())
				{
					// Values must be JSON strings holding an entity id, for example
					// "minecraft:bone": "minecraft:wolf". The entity id is not checked against the
					// registry here; that happens at lookup time.
					builderRecipes.put(new ResourceLocation(entry.getKey()), new ResourceLocation(entry.getValue().getAsString()));
					Soulbound.getLogger().debug("Loaded seeker attunement item " + entry.getKey() + " for entity " + entry.getValue().getAsString());
				}
				
				seekerEyePairs = builderRecipes.build();
			}
			catch (JsonParseException e)
			{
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
	
	// This grabs the whitelist/blacklist of the ownership contract, if the server admin decided to create it.
	public static ResourceLocation[] deserializeContractSettingsFromJSON(JsonElement json)
	{
		// The same parsing rules as the pet tag list apply, read from the contract_entries key.
		ResourceLocation[] petTagSettings = new ResourceLocation[0];
		
		if (json != null)
		{
			JsonObject jsonobject = json.getAsJsonObject();
			
			if (jsonobject.has("contract_entries"))
			{
				JsonArray settings = jsonobject.getAsJsonArray("contract_entries");
				ArrayList<ResourceLocation> settingsList = new ArrayList<ResourceLocation>();
				
				for (int i = 0; i < settings.size(); i++)
				{
					try
					{
						settingsList.add(new ResourceLocation(settings.get(i).getAsString()));
					}
					catch (ClassCastException e)
					{
						Soulbound.getLogger().warn(e);
					}
					catch (IllegalStateException e)
					{
						Soulbound.getLogger().warn(e);
					}
				}
				
				if (!settingsList.isEmpty())
				{
					petTagSettings = settingsList.toArray(new ResourceLocation[settingsList.size()]);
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
		
		return petTagSettings;
	}
	
	// This adds all entries and their settings to the soulbind-settings.json file that gets created on game load.
	public static JsonElement serializeSoulbindSettingsFromMap(Map<ResourceLocation, SoulbindSettings> entryMap)
	{
		JsonObject jsonobject = new JsonObject();
		
		for (Map.Entry<ResourceLocation, SoulbindSettings> entry : entryMap.entrySet())
		{
			// Keys are written in namespace:path form, which the deserializer reads back into the
			// same ResourceLocation, so defaults round-trip through the file.
			jsonobject.add(entry.getKey().toString(), entry.getValue().serializeToJSON());
		}
		
		return jsonobject;
	}
	
	// This creates a default pet-tag-settings.json file, with all pre-defined settings.
	public static JsonElement serializePetTagSettingsFromArray(ResourceLocation[] locations)
	{
		JsonObject jsonobject = new JsonObject();
		// The array is added even when empty, so the generated file always carries the key and
		// loads without the missing-key warning.
		jsonobject.add("pet_tag_entries", new JsonArray());
		
		for (int i = 0; i < locations.length; i++)
		{
			jsonobject.getAsJsonArray("pet_tag_entries").add(locations[i].toString());
		}
		
		return jsonobject;
	}
	
	// This adds all entries and their settings to the holding-stone-settings.json file that gets created on game load.
	public static JsonElement serializeHoldingStoneSettingsFromMap(Map<ResourceLocation, HoldingStoneSettings> entryMap)
	{
		JsonObject jsonobject = new JsonObject();
		
		for (Map.Entry<ResourceLocation, HoldingStoneSettings> entry : entryMap.entrySet())
		{
			jsonobject.add(entry.getKey().toString(), entry.getValue().serializeToJSON());
		}
		
		return jsonobject;
	}
	
	// This adds all item-entity pairs to the seeker-settings.json file that gets created on game load.
	public static JsonElement serializeSeekerPairsFromMap(Map<ResourceLocation, ResourceLocation> entryMap)
	{
		JsonObject jsonobject = new JsonObject();
		
		for (Map.Entry<ResourceLocation, ResourceLocation> entry : entryMap.entrySet())
		{
			// Values are plain strings, matching the getAsString read in
			// deserializeSeekerPairsFromJSON.
			jsonobject.addProperty(entry.getKey().toString(), entry.getValue().toString());
		}
		
		return jsonobject;
	}
	
	// This creates a default ownership-contract-settings.json file, with all pre-defined settings.
	public static JsonElement serializeContractSettingsFromArray(ResourceLocation[] locations)
	{
		JsonObject jsonobject = new JsonObject();
		// As with the pet tag file, the key is always present, holding an empty array by default.
		jsonobject.add("contract_entries", new JsonArray());
		
		for (int i = 0; i < locations.length; i++)
		{
			jsonobject.getAsJsonArray("contract_entries").add(locations[i].toString());
		}
		
		return jsonobject;
	}
	
	// Maps each soulbindable entity's id to its resurrection cost.
	public CompoundNBT getSoulboundResurrectionCosts()
	{
		// This is built fresh from the current rules on each call. Before loadEntries, or when no
		// rules are loaded, it comes back empty.
		CompoundNBT catalystCosts = new CompoundNBT();
		
		for (Map.Entry<ResourceLocation, SoulbindSettings> entry : soulbindRules.entrySet())
		{
			// There is one entry per soulbind rule, keyed by the entity id string. The registry is
			// not consulted, so rules for unregistered entities are included too.
			catalystCosts.func_74768_a(entry.getKey().toString(), entry.getValue().getResurrectionCost());
		}
		
		return catalystCosts;
	}
}
