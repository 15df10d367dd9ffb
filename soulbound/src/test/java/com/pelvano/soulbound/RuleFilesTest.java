/*
 * Checks the JSON rule files in the config folder's soulbound directory. It covers defaults
 * written when a file is missing, edits read on reload, fallbacks for malformed or wrongly typed
 * content, and the blacklist switches for the pet tag and contract lists. It also covers the
 * clamping and entity-data cleaning done by SoulbindSettings. Every edit goes through write, which
 * saves the file and reloads configs. After each test the blacklist switches go back to true and
 * the edited files are deleted, and the reload then writes them again with their defaults.
 */
package com.pelvano.soulbound;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.common.collect.ImmutableMap;
import com.pelvano.soulbound.util.ForcedInt;
import com.pelvano.soulbound.util.SoulbindSettings;
import com.pelvano.soulbound.util.SoulboundConfigHandler;
import com.pelvano.soulbound.util.SoulboundSettingsHandler;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import net.minecraft.nbt.CompoundNBT;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.ModContainer;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.standin.Host;

/** The rule files are written with their defaults, read back, and read again on a config reload. */
public class RuleFilesTest {
	private static final ResourceLocation WOLF = new ResourceLocation("minecraft:wolf");
	private static final ResourceLocation CAT = new ResourceLocation("minecraft:cat");
	private static Host host;
	private static Path rules;

	@BeforeAll
	static void start() throws Exception {
		host = TestGame.start(RuleFilesTest.class);
		rules = Soulbound.getConfigPath().resolve("soulbound");
	}

	@AfterEach
	void restoreDefaults() throws IOException {
		SoulboundConfigHandler.COMMON.tagBlacklistMode.set(true);
		SoulboundConfigHandler.COMMON.contractBlacklistMode.set(true);
		// Seeker settings are never edited in these tests, so that file is left in place.
		for (String file : List.of("soulbind-settings.json", "pet-tag-settings.json", "holding-stone-settings.json", "ownership-contract-settings.json")) Files.deleteIfExists(rules.resolve(file));
		host.reloadConfigs();
	}

	/**
	 * The handler is fetched at each use instead of being kept, so every assertion sees the state
	 * after the latest reload.
	 */
	private static SoulboundSettingsHandler settings() { return Soulbound.getSoulboundSettingsHandler(); }

	private static void write(String file, String json) throws IOException {
		Files.write(rules.resolve(file), json.getBytes(Charset.defaultCharset()));
		// Reloading straight after writing means the next assertion reads the new file.
		host.reloadConfigs();
	}

	@Test
	void defaultFilesAreWrittenAndRead() throws IOException {
		for (String file : List.of("soulbind-settings.json", "pet-tag-settings.json", "holding-stone-settings.json", "seeker-settings.json", "ownership-contract-settings.json")) {
			assertTrue(Files.isRegularFile(rules.resolve(file)), file);
		}
		String soulbind = new String(Files.readAllBytes(rules.resolve("soulbind-settings.json")), Charset.defaultCharset());
		assertTrue(soulbind.contains("\"minecraft:wolf\""));
		assertFalse(soulbind.contains("iceandfire"));
		// The default wolf entry costs 2 to soulbind and 4 to resurrect.
		assertEquals(2, settings().soulbindGetEntityRules(WOLF).getSoulbindCost());
		assertEquals(4, settings().getSoulboundResurrectionCosts().func_74762_e("minecraft:wolf"));
		// A bone is the item paired with the wolf in the seeker recipe.
		assertEquals(WOLF, settings().seekerRecipeGetPairedEntity(new ResourceLocation("minecraft:bone")).getRegistryName());
		assertTrue(settings().holdingStoneGetEntityRules(WOLF) != null);
		assertTrue(new String(Files.readAllBytes(rules.resolve("holding-stone-settings.json")), Charset.defaultCharset()).contains("\"minecraft:trader_llama\""));
		// A type with no entry gives null, not a default rule.
		assertNull(settings().soulbindGetEntityRules(new ResourceLocation("minecraft:zombie")));

		// Another mod's entries are written only once that mod is loaded.
		ModList.get().addMod(new ModContainer("iceandfire"));
		Files.delete(rules.resolve("soulbind-settings.json"));
		host.reloadConfigs();
		soulbind = new String(Files.readAllBytes(rules.resolve("soulbind-settings.json")), Charset.defaultCharset());
		assertTrue(soulbind.contains("\"iceandfire:fire_dragon\""));
	}

	@Test
	void anEditedFileIsReadOnReloadAndMalformedJsonGivesTheDefaults() throws IOException {
		write("soulbind-settings.json", "{\"minecraft:wolf\": {\"soulbindcost\": 7, \"resurrectioncost\": 9}}");
		assertEquals(7, settings().soulbindGetEntityRules(WOLF).getSoulbindCost());
		assertEquals(9, settings().soulbindGetEntityRules(WOLF).getResurrectionCost());
		// A valid edited file holds only its own entries, so the cat has none.
		assertNull(settings().soulbindGetEntityRules(CAT));

		// Cut-off JSON brings back the full defaults: the wolf returns to 2, and the cat, which
		// the edited file lacked, has its default cost of 1.
		write("soulbind-settings.json", "{ \"minecraft:wolf\": ");
		assertEquals(2, settings().soulbindGetEntityRules(WOLF).getSoulbindCost());
		assertEquals(1, settings().soulbindGetEntityRules(CAT).getSoulbindCost());
	}

	@Test
	void aValueOfTheWrongShapeKeepsItsDefaultAndABadIdGivesTheDefaults() throws IOException {
		write("soulbind-settings.json", "{\"minecraft:wolf\": {\"soulbindcost\": \"two\", \"resurrectioncost\": {}, \"guirenderscale\": 40, \"enforcedintegers\": {\"Age\": \"old\"}}}");
		// A string soulbind cost and an object resurrection cost each fall back to 1, not to the
		// wolf's file default of 2. The well-formed render scale of 40 is still read.
		assertEquals(1, settings().soulbindGetEntityRules(WOLF).getSoulbindCost());
		assertEquals(1, settings().soulbindGetEntityRules(WOLF).getResurrectionCost());
		assertEquals(40, settings().soulbindGetEntityRules(WOLF).getGUIRenderScale());
		write("holding-stone-settings.json", "{\"minecraft:wolf\": {\"enforceuntamedrule\": {}, \"blacklistedtags\": [\"Items\"], \"enforcedbooleans\": {\"Sitting\": []}}}");
		// The tag list is read while the Sitting entry with a list value is dropped, leaving no
		// enforced booleans.
		assertEquals(List.of("Items"), settings().holdingStoneGetEntityRules(WOLF).getBlacklistedNBT());
		assertTrue(settings().holdingStoneGetEntityRules(WOLF).getEnforcedBooleans().isEmpty());

		// An id containing a space makes the wolf fall back to its default cost of 2.
		write("soulbind-settings.json", "{\"minecraft:Big Wolf\": {\"soulbindcost\": 7}}");
		assertEquals(2, settings().soulbindGetEntityRules(WOLF).getSoulbindCost());
		// A key without a namespace beside a valid wolf entry also leaves the cost at 2, not 8.
		write("soulbind-settings.json", "{\"wolf\": {\"soulbindcost\": 7}, \"minecraft:wolf\": {\"soulbindcost\": 8}}");
		assertEquals(2, settings().soulbindGetEntityRules(WOLF).getSoulbindCost());
		write("pet-tag-settings.json", "{\"pet_tag_entries\": [\"Big Cat\", \"minecraft:wolf\"]}");
		// Even beside an invalid entry, the listed wolf is still refused.
		assertFalse(settings().isValidPetTagEntity(WOLF));
	}

	@Test
	void petTagAndContractListsFollowTheBlacklistSwitch() throws IOException {
		write("pet-tag-settings.json", "{\"pet_tag_entries\": [\"minecraft:wolf\"]}");
		write("ownership-contract-settings.json", "{\"contract_entries\": [\"minecraft:cat\"]}");
		// With blacklist mode on, listed ids are refused and unlisted ones allowed. Turning the
		// switch off reverses both cases.
		assertFalse(settings().isValidPetTagEntity(WOLF));
		assertTrue(settings().isValidPetTagEntity(CAT));
		assertFalse(settings().isValidContractEntity(CAT));
		assertTrue(settings().isValidContractEntity(WOLF));

		SoulboundConfigHandler.COMMON.tagBlacklistMode.set(false);
		SoulboundConfigHandler.COMMON.contractBlacklistMode.set(false);
		assertTrue(settings().isValidPetTagEntity(WOLF));
		assertFalse(settings().isValidPetTagEntity(CAT));
		assertTrue(settings().isValidContractEntity(CAT));
		assertFalse(settings().isValidContractEntity(WOLF));
	}

	@Test
	void soulbindSettingsClampCostsAndCleanEntityData() {
		// Costs of 0 and 99 and a scale of 0 come out as 1, 64 and 1, as the next three assertions
		// show.
		SoulbindSettings rules = SoulbindSettings.createSettings(0, 99, 0, new String[] {"Items"}, new String[] {"Sitting"}, null, new ForcedInt[] {new ForcedInt("Age", 0)});
		assertEquals(1, rules.getSoulbindCost());
		assertEquals(64, rules.getResurrectionCost());
		assertEquals(1, rules.getGUIRenderScale());

		CompoundNBT data = new CompoundNBT();
		data.func_74778_a("Items", "saddle");
		data.func_74757_a("Sitting", false);
		data.func_74768_a("Age", -2400);
		// The blacklisted Items tag is removed, Sitting is forced from false to true, and Age goes
		// from -2400 to its enforced 0.
		rules.validateEntityData(data);
		assertFalse(data.func_74764_b("Items"));
		assertTrue(data.func_74767_n("Sitting"));
		assertEquals(0, data.func_74762_e("Age"));

		// A JSON round trip keeps the enforced boolean and the tag blacklist.
		SoulbindSettings fromJson = new SoulbindSettings(rules.serializeToJSON());
		assertEquals(ImmutableMap.of("Sitting", true), fromJson.getEnforcedBooleans());
		assertEquals(List.of("Items"), fromJson.getBlacklistedNBT());
	}
}
