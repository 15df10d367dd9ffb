// Plain stand-in for Minecraft 1.16.5 / Forge 36, written for the soulbound mod; not the game's code.
package net.minecraftforge.fml.network;

import java.util.function.Supplier;

import net.minecraft.entity.player.ServerPlayerEntity;

public class PacketDistributor<T> {
	public static final PacketDistributor<ServerPlayerEntity> PLAYER = new PacketDistributor<>();

	/**
	 * The supplier is read at once here, where Forge reads it only when the packet is sent.
	 */
	public PacketTarget with(Supplier<T> input) { return new PacketTarget(input.get()); }

	public static class PacketTarget {
		private final Object target;

		PacketTarget(Object target) { this.target = target; }

		public Object getTarget() { return target; }
	}
}
