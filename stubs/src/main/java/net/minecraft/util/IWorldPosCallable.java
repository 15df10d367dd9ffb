// Plain stand-in for Minecraft 1.16.5 / Forge 36, written for the soulbound mod; not the game's code.
package net.minecraft.util;

import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;

import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

public interface IWorldPosCallable {
	<T> Optional<T> func_221484_a(BiFunction<World, BlockPos, T> function);

	static IWorldPosCallable func_221488_a(World world, BlockPos pos) {
		return new IWorldPosCallable() {
			@Override
			public <T> Optional<T> func_221484_a(BiFunction<World, BlockPos, T> function) {
				return Optional.ofNullable(function.apply(world, pos));
			}
		};
	}

	default <T> T func_221485_a(BiFunction<World, BlockPos, T> function, T defaultValue) {
		return func_221484_a(function).orElse(defaultValue);
	}

	default void func_221486_a(BiConsumer<World, BlockPos> consumer) {
		func_221484_a((world, pos) -> {
			consumer.accept(world, pos);
			return Optional.empty();
		});
	}
}
