// Plain stand-in for Minecraft 1.16.5 / Forge 36, written for the soulbound mod; not the game's code.
package net.minecraft.client.gui;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screen.Screen;
import net.minecraft.entity.player.PlayerInventory;
import net.minecraft.inventory.container.Container;
import net.minecraft.inventory.container.ContainerType;
import net.minecraft.util.text.ITextComponent;

public class ScreenManager {
	public interface IScreenFactory<T extends Container, U extends Screen & IHasContainer<T>> {
		U create(T container, PlayerInventory playerInventory, ITextComponent title);
	}

	private static final Map<ContainerType<?>, IScreenFactory<?, ?>> FACTORIES = new HashMap<>();

	public static <M extends Container, U extends Screen & IHasContainer<M>> void func_216911_a(ContainerType<? extends M> type, IScreenFactory<M, U> factory) {
		if (FACTORIES.put(type, factory) != null) throw new IllegalStateException("Duplicate registration for " + type.getRegistryName());
	}

	public static boolean isBound(ContainerType<?> type) { return FACTORIES.containsKey(type); }

	/** Opens the screen bound to the type over the client's open container of that window. */
	@SuppressWarnings({"unchecked", "rawtypes"})
	public static <T extends Container> void func_216909_a(ContainerType<T> type, Minecraft minecraft, int windowId, ITextComponent title) {
		IScreenFactory factory = FACTORIES.get(type);
		if (factory == null) return;
		// windowId goes unused: the screen gets the client player's already open container, where
		// the game builds a new one from the type for that window.
		Container container = minecraft.field_71439_g.field_71070_bA;
		minecraft.func_147108_a((Screen) factory.create(container, minecraft.field_71439_g.field_71071_by, title));
	}
}
