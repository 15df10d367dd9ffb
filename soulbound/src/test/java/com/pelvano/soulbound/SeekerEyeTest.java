/*
 * Tests the Eye of Seeking. Crafting one eye with one paired item gives an eye attuned to a
 * creature type. Using an attuned eye makes matching creatures near the player glow, posts a
 * status message and costs a point of durability. Before each test a cat at x = 2 and wolves at x
 * = 5 and x = 12 are spawned and the player's messages cleared. After each test they are removed
 * and the eye options reset. Config switches decide whether every match glows, whether
 * already-glowing matches are skipped, and how often the eye sees the player instead.
 */
package com.pelvano.soulbound;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelvano.soulbound.util.SoulboundConfigHandler;
import com.pelvano.soulbound.util.SoulboundRegister;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.potion.EffectInstance;
import net.minecraft.potion.Effects;
import net.minecraft.util.Hand;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.ITextComponent;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.standin.Host;

/** The Eye of Seeking, attuned through its special recipe and used to find creatures. */
public class SeekerEyeTest {
	private static Host host;
	private static ServerPlayerEntity player;
	/**
	 * Creatures spawned for the current test, removed afterwards so each test finds only its own.
	 */
	private final List<Entity> spawned = new ArrayList<>();
	private LivingEntity nearWolf, farWolf, cat;

	@BeforeAll
	static void start() throws Exception {
		host = TestGame.start(SeekerEyeTest.class);
		player = host.login("Seeker");
	}

	@BeforeEach
	void spawnCreatures() {
		nearWolf = spawn("minecraft:wolf", 5);
		farWolf = spawn("minecraft:wolf", 12);
		cat = spawn("minecraft:cat", 2);
		player.getStatusMessages().clear();
	}

	@AfterEach
	void restore() {
		spawned.forEach(Entity::func_70106_y);
		player.field_71075_bZ.field_75098_d = false;
		SoulboundConfigHandler.COMMON.eyeSeekAllEntities.set(false);
		SoulboundConfigHandler.COMMON.eyeIgnoreFoundEntities.set(false);
		// 1024 is the chance every test except theEyeSometimesSeesThePlayerInstead runs with.
		SoulboundConfigHandler.COMMON.eyeSeesAllChance.set(1024);
		SoulboundConfigHandler.COMMON.enableEye.set(true);
	}

	private LivingEntity spawn(String type, double x) {
		LivingEntity entity = host.spawn(host.server.func_241755_D_(), type, x, 0, 0);
		spawned.add(entity);
		return entity;
	}

	private static ItemStack item(String name) {
		return new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation(name)));
	}

	private static ItemStack eye() {
		return new ItemStack(SoulboundRegister.SEEKER_EYE);
	}

	private static ItemStack wolfEye() {
		// An eye crafted with a bone is attuned to the wolf, as the first test checks.
		return host.craft(player, eye(), item("minecraft:bone"));
	}

	/** Puts the eye in the main hand, uses it and gives back the hand's stack. */
	private static ItemStack use(ItemStack stack) {
		player.func_184611_a(Hand.MAIN_HAND, stack);
		host.useItem(player, Hand.MAIN_HAND);
		// The hand is read after use, so an eye that broke shows up as an empty stack.
		return player.func_184614_ca();
	}

	private static String lastMessage() {
		List<ITextComponent> messages = player.getStatusMessages();
		// This throws when no message exists. Every caller uses the eye first, and each use posts
		// a message.
		return messages.get(messages.size() - 1).getString();
	}

	private static boolean glows(LivingEntity entity) {
		return entity.func_70660_b(Effects.field_188423_x) != null;
	}

	@Test
	void anEyeAndOnePairedItemCraftAnAttunedEye() {
		ItemStack ingredient = eye();
		// An empty cell in the grid is ignored, so the eye and the bone still match.
		ItemStack result = host.craft(player, ItemStack.field_190927_a, ingredient, item("minecraft:bone"));
		assertTrue(result.func_77973_b() == SoulboundRegister.SEEKER_EYE);
		assertEquals("minecraft:wolf", result.func_77978_p().func_74779_i("SeekerSeeking"));
		assertNull(ingredient.func_77978_p(), "the eye in the grid stays unattuned");

		// An eye alone, an extra paired item, a second eye, an unpaired item, or no eye at all
		// each give an empty result.
		assertTrue(host.craft(player, eye()).func_190926_b());
		assertTrue(host.craft(player, eye(), item("minecraft:bone"), item("minecraft:honeycomb")).func_190926_b());
		assertTrue(host.craft(player, eye(), eye(), item("minecraft:bone")).func_190926_b());
		assertTrue(host.craft(player, eye(), item("minecraft:emerald")).func_190926_b());
		assertTrue(host.craft(player, item("minecraft:bone"), item("minecraft:emerald")).func_190926_b());
	}

	@Test
	void usingTheEyeMakesTheNearestMatchGlowAndSpendsDurability() {
		ItemStack eye = use(wolfEye());
		EffectInstance glowing = nearWolf.func_70660_b(Effects.field_188423_x);
		assertNotNull(glowing);
		// The glow lasts 1200 ticks.
		assertEquals(1200, glowing.func_76459_b());
		// Only the nearest wolf, at x = 5, glows. The wolf at 12 and the cat do not.
		assertFalse(glows(farWolf));
		assertFalse(glows(cat));
		assertEquals("The eye has found a Wolf.", lastMessage());
		assertEquals(1, eye.func_77952_i());
	}

	@Test
	void seekAllMakesEveryMatchGlowAndCountsThem() {
		SoulboundConfigHandler.COMMON.eyeSeekAllEntities.set(true);
		use(wolfEye());
		assertTrue(glows(nearWolf) && glows(farWolf));
		assertFalse(glows(cat));
		assertEquals("The eye has found 2 of Wolf.", lastMessage());
	}

	@Test
	void ignoreFoundSkipsGlowingMatchesUntilNoneAreLeft() {
		// With ignore-found on, the first use marks the wolf at 5 and the second skips it because
		// it glows, so it finds the one at 12. The third finds nothing, and three uses leave
		// damage 3.
		SoulboundConfigHandler.COMMON.eyeIgnoreFoundEntities.set(true);
		ItemStack eye = use(wolfEye());
		assertTrue(glows(nearWolf));
		assertFalse(glows(farWolf));
		eye = use(eye);
		assertTrue(glows(farWolf));
		assertEquals("The eye has found a Wolf.", lastMessage());
		eye = use(eye);
		assertEquals("The eye finds nothing new nearby.", lastMessage());
		assertEquals(3, eye.func_77952_i());
	}

	@Test
	void anUnattunedEyeSaysSoAndUseCostsDurabilityOutsideCreative() {
		ItemStack eye = use(eye());
		assertEquals("The eye has not been attuned to a creature.", lastMessage());
		// An unattuned eye still costs a point of durability.
		assertEquals(1, eye.func_77952_i());

		player.field_71075_bZ.field_75098_d = true;
		// In creative the damage stays at 1.
		assertEquals(1, use(eye).func_77952_i());
		player.field_71075_bZ.field_75098_d = false;

		ItemStack worn = eye();
		// Damage is set one below the maximum, so the next use breaks the eye.
		worn.func_196085_b(worn.func_77958_k() - 1);
		assertTrue(use(worn).func_190926_b(), "the last point of durability breaks the eye");

		SoulboundConfigHandler.COMMON.enableEye.set(false);
		ItemStack disabled = use(wolfEye());
		assertEquals("This item is disabled in the config.", lastMessage());
		// A disabled eye takes no damage and makes nothing glow.
		assertEquals(0, disabled.func_77952_i());
		assertFalse(glows(nearWolf));
	}

	@Test
	void theEyeSometimesSeesThePlayerInstead() {
		// With the chance at 2, sixty uses are expected to produce both outcomes: the eye seeing
		// the player and the eye finding a wolf.
		SoulboundConfigHandler.COMMON.eyeSeesAllChance.set(2);
		for (int i = 0; i < 60; i++) use(wolfEye());
		List<String> messages = player.getStatusMessages().stream().map(ITextComponent::getString).collect(Collectors.toList());
		assertTrue(messages.contains("The eye sees you."));
		assertTrue(messages.contains("The eye has found a Wolf."));
		EffectInstance blindness = player.func_70660_b(Effects.field_76440_q);
		assertNotNull(blindness);
		// Being seen blinds the player for 100 ticks.
		assertEquals(100, blindness.func_76459_b());
	}

	@Test
	void theTooltipNamesTheSoughtCreature() {
		assertTrue(tooltip(wolfEye()).contains("Seeking: Wolf"));
		assertTrue(tooltip(eye()).contains("Seeking: None"));
		ItemStack misnamed = eye();
		// An id containing a space names no creature, so both the tooltip and use treat the eye as
		// unattuned.
		misnamed.func_196082_o().func_74778_a("SeekerSeeking", "Big Wolf");
		assertTrue(tooltip(misnamed).contains("Seeking: None"));
		use(misnamed);
		assertEquals("The eye has not been attuned to a creature.", lastMessage());
	}

	private static List<String> tooltip(ItemStack stack) {
		return host.hoverTooltip(stack).stream().map(ITextComponent::getString).collect(Collectors.toList());
	}
}
