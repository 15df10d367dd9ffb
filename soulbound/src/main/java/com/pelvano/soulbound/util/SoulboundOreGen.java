/*
 * Adds pneumite ore veins to biomes as they load, choosing the host block and numbers by biome
 * category and config switches, then registering each as an underground-ore feature.
 */
package com.pelvano.soulbound.util;

import net.minecraft.block.BlockState;
import net.minecraft.block.Blocks;
import net.minecraft.world.biome.Biome;
import net.minecraft.world.gen.GenerationStage;
import net.minecraft.world.gen.feature.Feature;
import net.minecraft.world.gen.feature.OreFeatureConfig;
import net.minecraft.world.gen.feature.template.BlockMatchRuleTest;
import net.minecraft.world.gen.feature.template.RuleTest;
import net.minecraft.world.gen.placement.Placement;
import net.minecraft.world.gen.placement.TopSolidRangeConfig;
import net.minecraftforge.common.world.BiomeGenerationSettingsBuilder;
import net.minecraftforge.event.world.BiomeLoadingEvent;

public class SoulboundOreGen {

    // Adds the pneumite ore variant matching the biome category
    public static void generateOres(final BiomeLoadingEvent event) {
        // The master switch is checked first, so turning it off adds no ore anywhere.
        if (SoulboundConfigHandler.COMMON.enablePneumiteOre.get()) {
            if (event.getCategory().equals(Biome.Category.THEEND) && SoulboundConfigHandler.COMMON.enablePneumiteOreEnd.get()) {
                generateOre(event.getGeneration(), new BlockMatchRuleTest(Blocks.field_150377_bs), SoulboundRegister.PNEUMITE_ORE_ENDSTONE.func_176223_P(), 8, 8, 128, 4);
            } else if (event.getCategory().equals(Biome.Category.NETHER) && SoulboundConfigHandler.COMMON.enablePneumiteOreNether.get()) {
                generateOre(event.getGeneration(), new BlockMatchRuleTest(Blocks.field_150424_aL), SoulboundRegister.PNEUMITE_ORE_NETHERRACK.func_176223_P(), 8, 8, 128, 4);
                // Blackstone gets 16 attempts per chunk against 4 for netherrack, over the same
                // height band.
                generateOre(event.getGeneration(), new BlockMatchRuleTest(Blocks.field_235406_np_), SoulboundRegister.PNEUMITE_ORE_BLACKSTONE.func_176223_P(), 8, 8, 128, 16);
            } else {
                // Also reached by End or Nether biomes whose own switch is off, which then get the
                // stone variant.
                generateOre(event.getGeneration(), OreFeatureConfig.FillerBlockType.field_241882_a, SoulboundRegister.PNEUMITE_ORE_STONE.func_176223_P(), 8, 8, 64, 8);
            }
        }
    }

    private static void generateOre(BiomeGenerationSettingsBuilder settings, RuleTest fillerType, BlockState state, int veinSize, int minHeight, int maxHeight, int chunkMax) {
        // Heights become bottom offset and maximum with zero top offset, so 8 and 64 place veins
        // from y 8 to below 64; chunkMax is the repeat count.
        settings.func_242513_a(GenerationStage.Decoration.UNDERGROUND_ORES, Feature.field_202290_aj.func_225566_b_(new OreFeatureConfig(fillerType, state, veinSize)).func_227228_a_(Placement.field_242907_l.func_227446_a_(new TopSolidRangeConfig(minHeight, 0, maxHeight))).func_242728_a().func_242731_b(chunkMax));
    }
}
