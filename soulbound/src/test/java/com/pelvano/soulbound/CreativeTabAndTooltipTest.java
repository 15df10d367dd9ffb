/*
 * Checks which items the mod's creative tab lists and whether each hovered tooltip carries its
 * hint line. start() turns the whistle off before TestGame.start, and restore() turns it back on
 * only after every test has run, so the tab assertion sees the item set without pneumite_whistle.
 * hintsShown builds each expected hint from the key tooltip.item.soulbound.<path> and looks for it
 * among the tooltip lines. The hint test flips the client switch inside try/finally, so the switch
 * is back on for later tests.
 */
package com.pelvano.soulbound;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.pelvano.soulbound.util.SoulboundConfigHandler;
import com.pelvano.soulbound.util.SoulboundRegister;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.NonNullList;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TranslationTextComponent;
import net.minecraftforge.standin.Host;

/**
 * The creative tab and the hint tooltips. The whistle is switched off before the game starts, since item
 * properties, and so the tab, are read once at registration.
 */
public class CreativeTabAndTooltipTest {
	private static Host host;

	@BeforeAll
	static void start() throws Exception {
		SoulboundConfigHandler.COMMON.enableWhistle.set(false);
		host = TestGame.start(CreativeTabAndTooltipTest.class);
		// A logged-in player is needed before host.hoverTooltip can build tooltips.
		host.login("Steve");
	}

	@AfterAll
	static void restore() {
		SoulboundConfigHandler.COMMON.enableWhistle.set(true);
	}

	@Test
	void tabShowsTheCharmAndHoldsTheEnabledItems() {
		// The tab's icon stack must hold the Kinship Charm item itself, compared by identity.
		assertSame(SoulboundRegister.KINSHIP_CHARM, SoulboundRegister.SOULBOUND_ITEMGROUP.func_151244_d().func_77973_b());
		NonNullList<ItemStack> shown = NonNullList.func_191196_a();
		SoulboundRegister.SOULBOUND_ITEMGROUP.func_78018_a(shown);
		// A TreeSet ignores order and collapses duplicates, so the number of stacks shown is not
		// checked.
		Set<String> names = new TreeSet<>();
		for (ItemStack stack : shown) names.add(stack.func_77973_b().getRegistryName().getPath());
		// pneumite_whistle is missing from the expected set even though LoadModTest still finds it
		// registered.
		assertEquals(new TreeSet<>(Set.of("pet_tag", "kinship_charm", "seeker_eye", "holding_stone", "pneumite_fragment", "pneumite_shard",
				"pneumite_catalyst", "ownership_contract", "resurrection_dais", "pneumite_ore_stone", "pneumite_ore_blackstone",
				"pneumite_ore_netherrack", "pneumite_ore_endstone")), names);
	}

	/** For each item with a hint, whether its hovered tooltip shows that hint. */
	private static List<Boolean> hintsShown() {
		List<Boolean> shown = new ArrayList<>();
		// Only items that have a hint are listed, and this order fixes the order of the returned
		// booleans.
		for (Item item : List.of(SoulboundRegister.KINSHIP_CHARM, SoulboundRegister.PET_TAG, SoulboundRegister.HOLDING_STONE,
				SoulboundRegister.PNEUMITE_WHISTLE, SoulboundRegister.OWNERSHIP_CONTRACT, SoulboundRegister.SEEKER_EYE)) {
			String hint = new TranslationTextComponent("tooltip.item.soulbound." + item.getRegistryName().getPath()).getString();
			List<String> lines = new ArrayList<>();
			for (ITextComponent line : host.hoverTooltip(new ItemStack(item))) lines.add(line.getString());
			// This compares whole lines, so a hint that is wrapped or prefixed differently would
			// count as not shown.
			shown.add(lines.contains(hint));
		}
		return shown;
	}

	@Test
	void hintTooltipsFollowTheClientSwitch() {
		assertEquals(List.of(true, true, true, true, true, true), hintsShown());
		try {
			SoulboundConfigHandler.CLIENT.enableHintTooltips.set(false);
			assertEquals(List.of(false, false, false, false, false, false), hintsShown());
		} finally {
			SoulboundConfigHandler.CLIENT.enableHintTooltips.set(true);
		}
	}
}
