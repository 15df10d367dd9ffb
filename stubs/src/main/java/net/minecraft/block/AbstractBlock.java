// Plain stand-in for Minecraft 1.16.5 / Forge 36, written for the soulbound mod; not the game's code.
package net.minecraft.block;

import net.minecraft.block.material.Material;
import net.minecraft.block.material.MaterialColor;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.ActionResultType;
import net.minecraft.util.Hand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.BlockRayTraceResult;
import net.minecraft.util.math.shapes.VoxelShape;
import net.minecraft.util.math.shapes.VoxelShapes;
import net.minecraft.world.IBlockReader;
import net.minecraft.world.World;
import net.minecraftforge.registries.ForgeRegistryEntry;

public abstract class AbstractBlock extends ForgeRegistryEntry<Block> {
	protected final Properties field_235684_aB_;

	public AbstractBlock(Properties properties) { this.field_235684_aB_ = properties; }

	public ActionResultType func_225533_a_(BlockState state, World world, BlockPos pos, PlayerEntity player, Hand hand, BlockRayTraceResult hit) {
		return ActionResultType.PASS;
	}

	public VoxelShape func_220071_b(BlockState state, IBlockReader world, BlockPos pos) {
		return field_235684_aB_.blocksMovement ? VoxelShapes.func_197868_b() : VoxelShapes.func_197880_a();
	}

	public static class Properties {
		private final Material material;
		private final MaterialColor color;
		float hardness;
		float resistance;
		SoundType soundType = SoundType.field_185851_d;
		boolean requiresTool;
		boolean blocksMovement;

		private Properties(Material material, MaterialColor color) {
			this.material = material;
			this.color = color;
			// Here only solid materials block movement by default; in the game every block blocks
			// movement unless func_200942_a is called, whatever its material.
			this.blocksMovement = material.func_76220_a();
		}

		/**
		 * Passes a null color, where the game takes the color from the material.
		 */
		public static Properties func_200945_a(Material material) { return new Properties(material, null); }
		public static Properties func_200949_a(Material material, MaterialColor color) { return new Properties(material, color); }

		public Properties func_200942_a() {
			blocksMovement = false;
			return this;
		}

		public Properties func_200948_a(float hardness, float resistance) {
			this.hardness = hardness;
			this.resistance = resistance;
			return this;
		}

		public Properties func_200947_a(SoundType soundType) {
			this.soundType = soundType;
			return this;
		}

		public Properties func_235861_h_() {
			requiresTool = true;
			return this;
		}

		public Material getMaterial() { return material; }
		public MaterialColor getColor() { return color; }
	}
}
