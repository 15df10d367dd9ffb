// Plain stand-in for Minecraft 1.16.5 / Forge 36, written for the soulbound mod; not the game's code.
package net.minecraft.inventory.container;

import net.minecraft.entity.player.PlayerInventory;
import net.minecraft.network.PacketBuffer;
import net.minecraftforge.fml.network.IContainerFactory;
import net.minecraftforge.registries.ForgeRegistryEntry;

public class ContainerType<T extends Container> extends ForgeRegistryEntry<ContainerType<?>> {
	public interface IFactory<T extends Container> {
		T create(int windowId, PlayerInventory playerInventory);
	}

	private final IContainerFactory<T> factory;

	/**
	 * Only Forge's IContainerFactory is accepted here; the game's constructor takes an IFactory.
	 */
	public ContainerType(IContainerFactory<T> factory) { this.factory = factory; }

	/** Builds the client side container from the extra data the server wrote. */
	public T create(int windowId, PlayerInventory playerInventory, PacketBuffer extraData) {
		return factory.create(windowId, playerInventory, extraData);
	}
}
