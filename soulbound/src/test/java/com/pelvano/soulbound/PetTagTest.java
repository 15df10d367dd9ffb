/*
 * Checks that right-clicking a creature with a renamed Pet Tag gives it the tag's name and updates
 * the owner's soullink entry, and that the tag is used up outside creative. It also checks that
 * each refusal posts its own status message. Both tests share one host and one owner, so each test
 * spawns its wolves at a different x to keep them apart. Config switches and rule files changed
 * during a test are reset in finally blocks, so a failed assertion does not leave them changed for
 * the other test.
 */
package com.pelvano.soulbound;

import static com.pelvano.soulbound.Pets.lastMessage;
import static com.pelvano.soulbound.Pets.soullinks;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelvano.soulbound.util.SoulboundConfigHandler;
import com.pelvano.soulbound.util.SoulboundRegister;

import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import net.minecraft.entity.CreatureEntity;
import net.minecraft.entity.passive.TameableEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.util.Hand;
import net.minecraft.util.text.StringTextComponent;
import net.minecraftforge.standin.Host;

/** Naming a creature with a renamed Pet Tag. */
public class PetTagTest {
	private static Host host;
	private static ServerPlayerEntity owner;

	@BeforeAll
	static void start() throws Exception {
		// One host for the whole class: every later login, spawn, click and config reload runs
		// against it.
		host = TestGame.start(PetTagTest.class);
		owner = host.login("Owner");
	}

	/** A tag renamed as in an anvil, put in the owner's hand. */
	static ItemStack holdTag(String name) {
		ItemStack tag = new ItemStack(SoulboundRegister.PET_TAG);
		// A null name leaves the tag unrenamed, which is how the refusal test reaches the "Rename
		// the Pet Tag first." message.
		if (name != null) tag.func_200302_a(new StringTextComponent(name));
		owner.func_184611_a(Hand.MAIN_HAND, tag);
		return tag;
	}

	@Test
	void aRenamedTagNamesTheOwnersPetAndIsUsedUp() {
		// The wolf is tamed by the owner at x = 2 and then soulbound, so a soullink exists whose
		// display name the rename must update.
		TameableEntity wolf = Pets.wolf(host, owner, 2);
		Pets.soulbind(host, owner, wolf);
		holdTag("Rex");
		host.rightClickEntity(owner, wolf, Hand.MAIN_HAND);
		assertEquals("Rex", wolf.func_200201_e().getString());
		assertEquals("Rex", soullinks(owner).getSoullink(wolf.func_110124_au()).getDisplayName(), "the soullink is refreshed");
		// Outside creative the single tag is spent, so the main hand ends up empty.
		assertTrue(owner.func_184614_ca().func_190926_b());

		// In creative the tag is kept; a creature that is not tameable takes the name too.
		owner.field_71075_bZ.field_75098_d = true;
		try {
			ItemStack tag = holdTag("Rusty");
			CreatureEntity fox = host.spawn(host.server.func_241755_D_(), "minecraft:fox", 4, 64, 0);
			host.rightClickEntity(owner, fox, Hand.MAIN_HAND);
			assertEquals("Rusty", fox.func_200201_e().getString());
			// In creative the same tag is still in the hand after use.
			assertEquals(tag, owner.func_184614_ca());
		} finally {
			owner.field_71075_bZ.field_75098_d = false;
		}
	}

	@Test
	void tagRefusesUnnamedTagsBlacklistedTypesOthersPetsAndUntamedWhenRequired() throws Exception {
		TameableEntity wolf = Pets.wolf(host, owner, 6);
		holdTag(null);
		host.rightClickEntity(owner, wolf, Hand.MAIN_HAND);
		assertEquals("Rename the Pet Tag first.", lastMessage(owner));

		ItemStack tag = holdTag("Rex");
		ServerPlayerEntity other = host.login("Other");
		// This wolf at x = 8 is tamed by a second player, so the owner's click is refused on
		// ownership before any name is applied.
		host.rightClickEntity(owner, Pets.wolf(host, other, 8), Hand.MAIN_HAND);
		assertEquals("This creature belongs to another player.", lastMessage(owner));
		host.logout(other);

		Path rules = Soulbound.getConfigPath().resolve("soulbound").resolve("pet-tag-settings.json");
		try {
			// The wolf is listed in the tag entries and configs are reloaded. Because blacklist
			// mode is on by default, listed types are refused.
			Files.write(rules, "{\"pet_tag_entries\": [\"minecraft:wolf\"]}".getBytes(Charset.defaultCharset()));
			host.reloadConfigs();
			host.rightClickEntity(owner, wolf, Hand.MAIN_HAND);
			assertEquals("This creature cannot be named with a Pet Tag.", lastMessage(owner));
		} finally {
			// Deleting the file and reloading restores the default rules for the rest of this
			// test.
			Files.delete(rules);
			host.reloadConfigs();
		}

		SoulboundConfigHandler.COMMON.enablePetTag.set(false);
		try {
			host.rightClickEntity(owner, wolf, Hand.MAIN_HAND);
			assertEquals("This item is disabled in the config.", lastMessage(owner));
		} finally {
			SoulboundConfigHandler.COMMON.enablePetTag.set(true);
		}
		// None of the refused clicks above may have named the owner's wolf.
		assertFalse(wolf.func_145818_k_());

		// This wolf has no tamer, so while requireTagTame is on the click is refused and the tag
		// stays in hand.
		TameableEntity untamed = Pets.wolf(host, null, 10);
		SoulboundConfigHandler.COMMON.requireTagTame.set(true);
		try {
			host.rightClickEntity(owner, untamed, Hand.MAIN_HAND);
			assertEquals("This creature must be tamed by you first.", lastMessage(owner));
			assertFalse(untamed.func_145818_k_());
			assertEquals(tag, owner.func_184614_ca());
		} finally {
			SoulboundConfigHandler.COMMON.requireTagTame.set(false);
		}
		// The tag held since the ownership check still carries "Rex". With the rule switched off,
		// the same click now names the untamed wolf.
		host.rightClickEntity(owner, untamed, Hand.MAIN_HAND);
		assertEquals("Rex", untamed.func_200201_e().getString(), "without the rule an untamed creature takes the name");
	}
}
