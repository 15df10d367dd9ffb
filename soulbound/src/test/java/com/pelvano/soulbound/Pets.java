/*
 * Static helpers shared by the pet tests. They spawn a wolf, soulbind it through the charm screen
 * the way a player does, read a player's soullink capability and latest status message, and pass a
 * held stack to another player. They keep no state; everything acts on the host and players the
 * caller passes in.
 */
package com.pelvano.soulbound;

import com.pelvano.soulbound.util.SoulboundRegister;
import com.pelvano.soulbound.util.capability.ISoullink;
import com.pelvano.soulbound.util.capability.SoullinkCapability;

import java.util.List;

import net.minecraft.entity.passive.TameableEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.util.Hand;
import net.minecraftforge.standin.Host;

/** What the pet tests share: a wolf (tamed when a tamer is given), soulbinding it with the charm, a player's last message. */
final class Pets {
	private Pets() {}

	static TameableEntity wolf(Host host, PlayerEntity tamer, double x) {
		// The wolf spawns at (x, 64, 0) in the world the host's server returns. A null tamer
		// leaves it untamed.
		TameableEntity wolf = host.spawn(host.server.func_241755_D_(), "minecraft:wolf", x, 64, 0);
		if (tamer != null) wolf.func_193101_c(tamer);
		return wolf;
	}

	/** The owner (the client's player) soulbinds the wolf through the charm menu, as a player does. */
	static void soulbind(Host host, ServerPlayerEntity owner, TameableEntity wolf) {
		// The charm goes in the main hand and three catalysts in inventory slot 1. Right-clicking
		// the wolf opens the charm menu, shift-clicking slot 29 moves the catalysts in, and one
		// rendered frame builds the screen's buttons before "Soulbind" is pressed.
		owner.func_184611_a(Hand.MAIN_HAND, new ItemStack(SoulboundRegister.KINSHIP_CHARM));
		owner.field_71071_by.func_70299_a(1, new ItemStack(SoulboundRegister.PNEUMITE_CATALYST, 3));
		host.rightClickEntity(owner, wolf, Hand.MAIN_HAND);
		host.shiftClick(owner, 29);
		host.client.renderFrame(0, 0);
		host.click(host.client.field_71462_r.getButtons().stream().filter(b -> b.func_230458_i_().getString().equals("Soulbind")).findFirst().orElseThrow());
		// Slot 1 is cleared afterwards so leftover catalysts do not carry into the caller's later
		// steps.
		owner.field_71071_by.func_70299_a(1, ItemStack.field_190927_a);
	}

	static ISoullink soullinks(PlayerEntity player) {
		return player.getCapability(SoullinkCapability.INSTANCE).orElse(null);
	}

	static String lastMessage(PlayerEntity player) {
		List<?> messages = player.getStatusMessages();
		// Returns an empty string when nothing has been posted, so a missing message fails an
		// assertion by value instead of throwing.
		return messages.isEmpty() ? "" : player.getStatusMessages().get(messages.size() - 1).getString();
	}

	static void give(ServerPlayerEntity from, ServerPlayerEntity to) {
		// The giver's stack object itself is moved, and the giver's hand is left empty.
		to.func_184611_a(Hand.MAIN_HAND, from.func_184614_ca());
		from.func_184611_a(Hand.MAIN_HAND, ItemStack.field_190927_a);
	}
}
