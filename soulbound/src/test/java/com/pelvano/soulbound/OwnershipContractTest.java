/*
 * Walks the three steps of handing a pet over with the Ownership Transfer Contract. First the
 * owner uses the contract on the pet to bind it, then the new owner uses it in hand to sign, and
 * finally the owner uses the signed contract on the pet again. That last step transfers ownership,
 * breaks the old soullink and uses up the contract. Other tests cover telling an offline new
 * owner, the option that requires both players online, and refusals for the wrong player, the
 * wrong pet and a disabled item. Owner and Other are shared across tests, and config switches are
 * reset in finally blocks.
 */
package com.pelvano.soulbound;

import static com.pelvano.soulbound.Pets.give;
import static com.pelvano.soulbound.Pets.lastMessage;
import static com.pelvano.soulbound.Pets.soullinks;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelvano.soulbound.util.SoulboundConfigHandler;
import com.pelvano.soulbound.util.SoulboundRegister;
import com.pelvano.soulbound.util.capability.IOwnershipContract;
import com.pelvano.soulbound.util.capability.OwnershipContractCapability;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import net.minecraft.entity.passive.TameableEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.network.PacketBuffer;
import net.minecraft.util.Hand;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraftforge.standin.Host;

/** Handing a pet to another player with the Ownership Transfer Contract. */
public class OwnershipContractTest {
	private static Host host;
	private static ServerPlayerEntity owner;
	private static ServerPlayerEntity other;

	@BeforeAll
	static void start() throws Exception {
		host = TestGame.start(OwnershipContractTest.class);
		owner = host.login("Owner");
		other = host.login("Other");
	}

	static IOwnershipContract terms(ItemStack contract) {
		// Returns the contract capability of a stack, or null when there is none.
		return contract.getCapability(OwnershipContractCapability.INSTANCE).orElse(null);
	}

	/** Steps 1 and 2: the owner binds a new contract on the pet, the other player signs it and hands it back. */
	static ItemStack bindAndSign(TameableEntity pet) {
		ItemStack contract = new ItemStack(SoulboundRegister.OWNERSHIP_CONTRACT);
		owner.func_184611_a(Hand.MAIN_HAND, contract);
		host.rightClickEntity(owner, pet, Hand.MAIN_HAND);
		give(owner, other);
		host.useItem(other, Hand.MAIN_HAND);
		// The same stack object is returned, now signed and back in the owner's main hand, ready
		// for the third step.
		give(other, owner);
		return contract;
	}

	@Test
	void contractHandsTheOwnersPetToTheSigner() {
		TameableEntity wolf = Pets.wolf(host, owner, 2);
		wolf.func_200203_b(new StringTextComponent("Rex"));
		Pets.soulbind(host, owner, wolf);
		ItemStack contract = new ItemStack(SoulboundRegister.OWNERSHIP_CONTRACT);
		owner.func_184611_a(Hand.MAIN_HAND, contract);

		host.rightClickEntity(owner, wolf, Hand.MAIN_HAND);
		assertEquals("The contract is bound to Rex. Now the new owner must sign it.", lastMessage(owner));
		// Binding alone gives no glint; signing adds it.
		assertFalse(contract.func_77962_s());
		give(owner, other);
		host.useItem(other, Hand.MAIN_HAND);
		assertEquals("You signed the contract for Rex. Give it back to the owner to confirm.", lastMessage(other));
		assertTrue(contract.func_77962_s());
		assertEquals(List.of("Ownership Transfer Contract", "Use on your pet, have the new owner sign it, then use it on the pet again.",
				"Owner: Owner", "Pet: Rex (Wolf)", "New owner: Other"), host.hoverTooltip(contract).stream().map(ITextComponent::getString).collect(Collectors.toList()));

		// Its terms survive a save (the stack's capability data) and a stack sent to the client (the share tag).
		assertEquals(terms(contract).getContractNBT(), terms(contract.func_77946_l()).getContractNBT());
		// The contract goes through the same buffer round trip that HoldingStoneTest.sentToClient
		// uses.
		PacketBuffer buffer = new PacketBuffer();
		buffer.func_150788_a(contract);
		ItemStack onClient = buffer.func_150791_c();
		assertEquals(terms(contract).getContractNBT(), terms(onClient).getContractNBT());
		assertTrue(onClient.func_77962_s());

		give(other, owner);
		host.rightClickEntity(owner, wolf, Hand.MAIN_HAND);
		// The third step makes the signer the wolf's owner.
		assertEquals(other.func_110124_au(), wolf.func_184753_b());
		// The old owner's soullink to Rex is removed, and a status message announces it.
		assertNull(soullinks(owner).getSoullink(wolf.func_110124_au()), "the old soullink is broken");
		assertTrue(owner.getStatusMessages().stream().anyMatch(m -> m.getString().equals("Your soulbond with Rex was broken.")));
		assertEquals("Rex was handed from Owner to Other.", lastMessage(owner));
		// Both parties receive the same handover message.
		assertEquals("Rex was handed from Owner to Other.", lastMessage(other));
		assertTrue(owner.func_184614_ca().func_190926_b(), "the contract is used up");
	}

	@Test
	void aNewOwnerWhoIsAwayIsToldAtLoginUnlessBothMustBeOnline() {
		TameableEntity wolf = Pets.wolf(host, owner, 4);
		ItemStack contract = bindAndSign(wolf);
		// Other logs out after signing, so the confirming click finds the new owner offline.
		host.logout(other);
		SoulboundConfigHandler.COMMON.contractForceBothOnline.set(true);
		try {
			host.rightClickEntity(owner, wolf, Hand.MAIN_HAND);
			assertEquals("The new owner must be online.", lastMessage(owner));
			// With the switch on, the handover is refused, and both the owner and the contract in
			// hand stay unchanged.
			assertEquals(owner.func_110124_au(), wolf.func_184753_b());
			assertEquals(contract, owner.func_184614_ca());
		} finally {
			SoulboundConfigHandler.COMMON.contractForceBothOnline.set(false);
		}

		// With the switch off again, the same contract completes the transfer while Other is away.
		host.rightClickEntity(owner, wolf, Hand.MAIN_HAND);
		assertEquals(other.func_110124_au(), wolf.func_184753_b());
		assertEquals("Wolf was handed from Owner to Other.", lastMessage(owner));
		// The handover message reaches Other at the next login, and the static field is reassigned
		// because login returns a new player.
		other = host.login("Other");
		assertEquals("Wolf was handed from Owner to Other.", lastMessage(other));
	}

	@Test
	void onlyTheOwnerConfirmsAndOnlyOnTheContractedPet() {
		TameableEntity wolf = Pets.wolf(host, owner, 6);
		ItemStack blank = new ItemStack(SoulboundRegister.OWNERSHIP_CONTRACT);
		other.func_184611_a(Hand.MAIN_HAND, blank);
		// Other holds a blank contract on a wolf that Other doesn't own, so binding is refused and
		// no owner is written.
		host.rightClickEntity(other, wolf, Hand.MAIN_HAND);
		assertEquals("You do not own this creature.", lastMessage(other));
		assertNull(terms(blank).getOwnerUUID());
		ItemStack contract = bindAndSign(wolf);
		ServerPlayerEntity third = host.login("Third");
		// The signed contract is passed to Third, who is neither the owner nor the signer.
		give(owner, third);
		host.rightClickEntity(third, wolf, Hand.MAIN_HAND);
		assertEquals("This contract belongs to another player.", lastMessage(third));
		give(third, owner);

		// The owner's second wolf, at x 8, is not the one the contract is bound to.
		host.rightClickEntity(owner, Pets.wolf(host, owner, 8), Hand.MAIN_HAND);
		assertEquals("This contract is for another creature.", lastMessage(owner));
		SoulboundConfigHandler.COMMON.enableContract.set(false);
		try {
			// The disabled check runs on the contracted pet, so no other rule could cause this
			// refusal.
			host.rightClickEntity(owner, wolf, Hand.MAIN_HAND);
			assertEquals("This item is disabled in the config.", lastMessage(owner));
		} finally {
			SoulboundConfigHandler.COMMON.enableContract.set(true);
		}
		// After all these refusals, the pet still belongs to the owner and the contract is still
		// in hand.
		assertEquals(owner.func_110124_au(), wolf.func_184753_b());
		assertEquals(contract, owner.func_184614_ca());

		// Once the pet has passed to someone else, the old owner's contract no longer hands it on.
		wolf.func_184754_b(third.func_110124_au());
		// After the direct change above, the wolf's owner is Third, so the owner's own contract
		// meets the not-owner refusal.
		host.rightClickEntity(owner, wolf, Hand.MAIN_HAND);
		assertEquals("You do not own this creature.", lastMessage(owner));
		assertEquals(third.func_110124_au(), wolf.func_184753_b());
		// Third logs out so that later tests find only Owner and Other online.
		host.logout(third);
	}
}
