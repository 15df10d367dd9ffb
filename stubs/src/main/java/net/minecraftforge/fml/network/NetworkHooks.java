// Plain stand-in for Minecraft 1.16.5 / Forge 36, written for the soulbound mod; not the game's code.
package net.minecraftforge.fml.network;

import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.ScreenManager;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.inventory.container.Container;
import net.minecraft.inventory.container.INamedContainerProvider;
import net.minecraft.network.PacketBuffer;
import net.minecraftforge.fml.server.ServerLifecycleHooks;

public class NetworkHooks {
	/**
	 * Builds the server container, writes the extra data, builds the client container from it through
	 * the container type and opens the screen bound to that type.
	 */
	public static void openGui(ServerPlayerEntity player, INamedContainerProvider containerSupplier, Consumer<PacketBuffer> extraDataWriter) {
		if (player.field_70170_p.field_72995_K) return;
		if (player.field_71070_bA != null) player.field_71070_bA.func_75134_a(player);
		int windowId = player.func_71117_bO();
		PacketBuffer extraData = new PacketBuffer();
		// Extra data of any size goes through here, where Forge throws IllegalArgumentException
		// once the buffer it sends is over 32600 bytes.
		extraDataWriter.accept(extraData);
		Container container = containerSupplier.createMenu(windowId, player.field_71071_by, player);
		if (container == null) return;
		// No PlayerContainerEvent.Open is posted and the player is not added as a listener of the
		// menu, where Forge does both after setting the open menu.
		player.field_71070_bA = container;
		Minecraft client = Minecraft.func_71410_x();
		if (client == null || client.field_71439_g == null || !client.field_71439_g.func_110124_au().equals(player.func_110124_au())) return;
		client.field_71439_g.field_71070_bA = container.func_216957_a().create(windowId, client.field_71439_g.field_71071_by, extraData);
		ScreenManager.func_216909_a(container.func_216957_a(), client, windowId, containerSupplier.func_145748_c_());
		syncOpenContainer();
	}

	/**
	 * What a server tick does for the menus after an action: each player's unusable menu is closed,
	 * then the client player's open menu is copied slot by slot into the client's menu of the same window.
	 */
	public static void syncOpenContainer() {
		if (ServerLifecycleHooks.getCurrentServer() == null) return;
		for (ServerPlayerEntity player : new java.util.ArrayList<>(ServerLifecycleHooks.getCurrentServer().getPlayers())) player.func_70071_h_();
		Minecraft client = Minecraft.func_71410_x();
		if (client == null || client.field_71439_g == null) return;
		PlayerEntity server = ServerLifecycleHooks.getCurrentServer().getPlayer(client.field_71439_g.func_110124_au());
		Container serverContainer = server == null ? null : server.field_71070_bA;
		Container clientContainer = client.field_71439_g.field_71070_bA;
		if (serverContainer == null || clientContainer == null || serverContainer.field_75152_c != clientContainer.field_75152_c) return;
		for (int i = 0; i < serverContainer.field_75151_b.size() && i < clientContainer.field_75151_b.size(); i++) {
			clientContainer.field_75151_b.get(i).func_75215_d(serverContainer.field_75151_b.get(i).func_75211_c().func_77946_l());
		}
	}
}
