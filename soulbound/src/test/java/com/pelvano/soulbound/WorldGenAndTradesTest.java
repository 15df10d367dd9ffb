/*
 * Checks, through the running host, which pneumite ore features each biome category gets and how
 * the common config switches change that. It also checks what the wandering trader offers and how
 * much experience the stone ore drops. ores() and offers() turn each feature or trade into one
 * line of text, so every test compares whole lists of strings, and a changed vein size, range,
 * count, price or order shows up as a mismatch. Tests that flip a switch set it back to true in a
 * finally block, since the config values are static state the other tests read.
 */
package com.pelvano.soulbound;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.pelvano.soulbound.util.SoulboundConfigHandler;
import com.pelvano.soulbound.util.SoulboundRegister;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Supplier;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import net.minecraft.block.Block;
import net.minecraft.block.Blocks;
import net.minecraft.entity.merchant.villager.VillagerTrades;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.MerchantOffer;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.biome.Biome;
import net.minecraft.world.gen.GenerationStage;
import net.minecraft.world.gen.feature.ConfiguredFeature;
import net.minecraft.world.gen.feature.OreFeatureConfig;
import net.minecraft.world.gen.placement.ConfiguredPlacement;
import net.minecraft.world.gen.placement.TopSolidRangeConfig;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.standin.Host;

/** Pneumite ore in loaded biomes, the wandering trader's offers and the ore's experience. */
public class WorldGenAndTradesTest {
	/**
	 * Fixed seed, so the random draws made by filler checks and trade creation repeat from run to
	 * run; being shared, which draws each test gets still depends on the order the tests run in.
	 */
	private static final Random RANDOM = new Random(11);
	private static Host host;

	@BeforeAll
	static void start() throws Exception {
		host = TestGame.start(WorldGenAndTradesTest.class);
	}

	/** Each ore feature a loaded biome gets: ore block, blocks it replaces, vein size and placements. */
	private static List<String> ores(String biome, Biome.Category category) {
		List<String> ores = new ArrayList<>();
		// Only UNDERGROUND_ORES features are listed, and the cast below assumes every one of them
		// carries an OreFeatureConfig; any other config fails the test with ClassCastException.
		for (Supplier<ConfiguredFeature<?, ?>> supplier : host.loadBiome(biome, category).getFeatures(GenerationStage.Decoration.UNDERGROUND_ORES)) {
			ConfiguredFeature<?, ?> feature = supplier.get();
			OreFeatureConfig ore = (OreFeatureConfig) feature.field_222738_b;
			// The line starts with the feature itself ("ore" in the expected strings), then the
			// registry path of the block it places.
			StringBuilder text = new StringBuilder(feature.field_222737_a + " " + ore.field_202444_d.func_177230_c().getRegistryName().getPath() + " in");
			// Each of the four filler blocks is tried against the config's target rule and named
			// when it matches, so the line shows which blocks the ore replaces, always in this
			// fixed order.
			for (Block filler : List.of(Blocks.field_150348_b, Blocks.field_150424_aL, Blocks.field_235406_np_, Blocks.field_150377_bs)) {
				if (ore.field_240296_a_.func_215181_a(filler.func_176223_P(), RANDOM)) text.append(' ').append(filler.getRegistryName().getPath());
			}
			text.append(", veins of ").append(ore.field_202443_c);
			for (ConfiguredPlacement<?> placement : feature.getPlacements()) {
				// Placements are appended in order; a TopSolidRangeConfig prints as its three
				// numbers joined by slashes, as in "range 8/0/64", and any other non-null config
				// by its own string.
				text.append(", ").append(placement.func_242877_a());
				if (placement.func_242879_b() instanceof TopSolidRangeConfig) {
					TopSolidRangeConfig range = (TopSolidRangeConfig) placement.func_242879_b();
					text.append(' ').append(range.field_202439_b).append('/').append(range.field_202440_c).append('/').append(range.field_202441_d);
				} else if (placement.func_242879_b() != null) {
					text.append(' ').append(placement.func_242879_b());
				}
			}
			ores.add(text.toString());
		}
		return ores;
	}

	/**
	 * Expected line for plains, reused in the switch test, where a nether biome with the nether
	 * switch off must give exactly this line.
	 */
	private static final String STONE_ORE = "ore pneumite_ore_stone in stone, veins of 8, range 8/0/64, square, count 8";

	@Test
	void eachBiomeCategoryGetsItsOre() {
		assertEquals(List.of(STONE_ORE), ores("minecraft:plains", Biome.Category.PLAINS));
		// List order is compared too, so the netherrack feature has to come before the blackstone
		// one.
		assertEquals(List.of("ore pneumite_ore_netherrack in netherrack, veins of 8, range 8/0/128, square, count 4",
				"ore pneumite_ore_blackstone in blackstone, veins of 8, range 8/0/128, square, count 16"),
				ores("minecraft:nether_wastes", Biome.Category.NETHER));
		assertEquals(List.of("ore pneumite_ore_endstone in end_stone, veins of 8, range 8/0/128, square, count 4"),
				ores("minecraft:the_end", Biome.Category.THEEND));
	}

	@Test
	void theOreSwitchesDecideWhatABiomeGets() {
		// These values are static and shared by every test in the JVM; the finally block puts both
		// back to true whatever fails.
		ForgeConfigSpec.BooleanValue all = SoulboundConfigHandler.COMMON.enablePneumiteOre;
		ForgeConfigSpec.BooleanValue nether = SoulboundConfigHandler.COMMON.enablePneumiteOreNether;
		try {
			// With the nether switch off a nether biome falls through to the stone ore, as the code is written.
			nether.set(false);
			assertEquals(List.of(STONE_ORE), ores("minecraft:nether_wastes", Biome.Category.NETHER));
			nether.set(true);
			// With the main switch off no category gets any ore, even though the nether switch is
			// back on.
			all.set(false);
			assertEquals(List.of(), ores("minecraft:plains", Biome.Category.PLAINS));
			assertEquals(List.of(), ores("minecraft:nether_wastes", Biome.Category.NETHER));
			assertEquals(List.of(), ores("minecraft:the_end", Biome.Category.THEEND));
		} finally {
			all.set(true);
			nether.set(true);
		}
	}

	private static List<String> offers() {
		List<String> offers = new ArrayList<>();
		for (VillagerTrades.ITrade trade : host.wandererTrades()) {
			// The trader is passed as null, so each of these trades has to build its offer without
			// one.
			MerchantOffer offer = trade.func_221182_a(null, RANDOM);
			// One line per offer: first cost, the second cost's count, the result, then uses and
			// xp, as in "2 emerald + 0 for 1 pneumite_shard, 5 uses, 10 xp".
			offers.add(offer.func_222218_a() + " + " + offer.func_222202_c().func_190916_E() + " for " + offer.func_222200_d()
					+ ", " + offer.func_222214_i() + " uses, " + offer.func_222210_n() + " xp");
		}
		return offers;
	}

	@Test
	void wandererOffersFragmentsShardsAndCatalystsPerTheirSwitches() {
		// With every switch on there are three offers, in the order fragments, shards, catalysts.
		assertEquals(List.of("1 emerald + 0 for 4 pneumite_fragment, 10 uses, 6 xp", "2 emerald + 0 for 1 pneumite_shard, 5 uses, 10 xp",
				"16 emerald + 0 for 1 pneumite_catalyst, 2 uses, 16 xp"), offers());
		try {
			SoulboundConfigHandler.COMMON.enableWanderingTradeShards.set(false);
			// Turning shards off removes only the middle offer; the other two keep their order.
			assertEquals(List.of("1 emerald + 0 for 4 pneumite_fragment, 10 uses, 6 xp", "16 emerald + 0 for 1 pneumite_catalyst, 2 uses, 16 xp"), offers());
		} finally {
			SoulboundConfigHandler.COMMON.enableWanderingTradeShards.set(true);
		}
	}

	@Test
	void breakingPneumiteOreGivesTwoToFiveExperience() {
		ServerPlayerEntity player = host.login("Miner");
		BlockPos pos = new BlockPos(3, 20, 3);
		Set<Integer> seen = new TreeSet<>();
		// The set of experience values seen must be exactly 2 to 5, so the loop has to run long
		// enough for both ends to turn up, and any value outside them fails.
		for (int i = 0; i < 300; i++) {
			// Placed again on every pass, so each break starts from the ore whatever the previous
			// break left at that position.
			player.field_70170_p.func_175656_a(pos, SoulboundRegister.PNEUMITE_ORE_STONE.func_176223_P());
			seen.add(host.breakBlock(player, pos));
		}
		assertEquals(Set.of(2, 3, 4, 5), seen);
	}
}
