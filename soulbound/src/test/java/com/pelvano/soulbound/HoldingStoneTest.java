/*
 * Exercises the Stone of Holding from end to end. The tests pick up a creature by right-clicking
 * it and check the stored name, type and owner, the glint and the tooltip. They check that the
 * contents survive the stack's network encoding, and they release the creature into an air block
 * or onto a block face. A second test walks through each refusal message and confirms that refused
 * attempts leave the stone empty and the creature alive. Both tests share one world and the Owner
 * and Other players logged in by start(), so each test spawns its creatures at its own x
 * positions.
 */
package com.pelvano.soulbound;

import static com.pelvano.soulbound.Pets.lastMessage;
import static com.pelvano.soulbound.Pets.soullinks;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelvano.soulbound.util.SoulboundConfigHandler;
import com.pelvano.soulbound.util.SoulboundRegister;
import com.pelvano.soulbound.util.capability.HoldingStoneCapability;
import com.pelvano.soulbound.util.capability.IHoldingStone;

import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import net.minecraft.block.Blocks;
import net.minecraft.entity.CreatureEntity;
import net.minecraft.entity.passive.TameableEntity;
import net.minecraft.entity.passive.horse.AbstractHorseEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.item.ItemUseContext;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.network.PacketBuffer;
import net.minecraft.util.ActionResultType;
import net.minecraft.util.Direction;
import net.minecraft.util.Hand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.BlockRayTraceResult;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.standin.Host;

/** Carrying a creature in the Stone of Holding and letting it out on a block. */
public class HoldingStoneTest {
	private static Host host;
	private static ServerWorld world;
	private static ServerPlayerEntity owner;
	private static ServerPlayerEntity other;

	@BeforeAll
	static void start() throws Exception {
		host = TestGame.start(HoldingStoneTest.class);
		world = host.server.func_241755_D_();
		owner = host.login("Owner");
		other = host.login("Other");
	}

	static IHoldingStone contents(ItemStack stone) {
		// Returns the stone's holding capability, or null when the stack has none, in which case
		// the callers' chained calls would throw.
		return stone.getCapability(HoldingStoneCapability.INSTANCE).orElse(null);
	}

	static List<String> tooltip(ItemStack stone) {
		// Flattens the hover tooltip to plain strings so that whole lines can be compared or
		// searched.
		return host.hoverTooltip(stone).stream().map(ITextComponent::getString).collect(Collectors.toList());
	}

	/** The stack as the client receives it: through the item's share tag. */
	static ItemStack sentToClient(ItemStack stack) {
		// The stack is written into a fresh buffer and read straight back, so anything the item
		// leaves out of its share tag is missing from the returned copy.
		PacketBuffer buffer = new PacketBuffer();
		buffer.func_150788_a(stack);
		return buffer.func_150791_c();
	}

	@Test
	void stoneCarriesTheOwnersPetAndReleasesItOnABlock() {
		// A wolf owned by Owner is spawned at x 2. Soulbinding it first gives the later soullink
		// checks a record to inspect.
		TameableEntity wolf = Pets.wolf(host, owner, 2);
		wolf.func_200203_b(new StringTextComponent("Rex"));
		Pets.soulbind(host, owner, wolf);
		// The wolf is leashed to the owner so the test can show that picking it up lets the leash
		// go.
		wolf.func_110162_b(owner, true);
		ItemStack stone = new ItemStack(SoulboundRegister.HOLDING_STONE);
		owner.func_184611_a(Hand.MAIN_HAND, stone);
		// An empty stone has no glint, and the glint is what marks a stone that holds something.
		assertFalse(stone.func_77962_s());

		host.rightClickEntity(owner, wolf, Hand.MAIN_HAND);
		assertTrue(wolf.field_70128_L);
		assertFalse(wolf.func_110167_bD(), "the leash is let go");
		assertNull(world.func_217461_a(wolf.func_110124_au()));
		assertEquals("Rex", contents(stone).getEntityDisplayName());
		assertEquals("minecraft:wolf", contents(stone).getEntityType().getRegistryName().toString());
		assertEquals(owner.func_110124_au(), contents(stone).getOwnerID());
		// The soullink record survives the pickup, but its position is cleared while the pet is
		// inside the stone.
		assertNull(soullinks(owner).getSoullink(wolf.func_110124_au()).getBlockPos(), "while carried the pet has no place");
		assertTrue(stone.func_77962_s());
		assertTrue(tooltip(stone).containsAll(List.of("Carrying: Rex (Wolf)", "Owner: Owner")));

		// The client copy must match both the stored NBT and the full tooltip, so everything the
		// tooltip reads has to travel in the share tag.
		ItemStack onClient = sentToClient(stone);
		assertTrue(onClient.func_77962_s());
		assertEquals(contents(stone).getHoldingStoneNBT(), contents(onClient).getHoldingStoneNBT());
		assertEquals(tooltip(stone), tooltip(onClient));

		// A second pickup attempt with a full stone is refused with a message, and Rex stays
		// inside.
		host.rightClickEntity(owner, Pets.wolf(host, owner, 4), Hand.MAIN_HAND);
		assertEquals("This Stone of Holding already holds a creature.", lastMessage(owner));

		// Clicked on an air block, the pet comes out in it.
		assertEquals(ActionResultType.SUCCESS, host.rightClickBlock(owner, Hand.MAIN_HAND, new BlockPos(30, 64, 0), Direction.NORTH));
		// The wolf is looked up by its original UUID, which shows that release keeps the same
		// UUID, name and owner.
		TameableEntity released = (TameableEntity) world.func_217461_a(wolf.func_110124_au());
		assertEquals(new BlockPos(30, 64, 0), released.func_233580_cy_());
		assertEquals("Rex", released.func_200201_e().getString());
		assertEquals(owner.func_110124_au(), released.func_184753_b());
		// Releasing writes the new position back into the owner's soullink.
		assertEquals(new BlockPos(30, 64, 0), soullinks(owner).getSoullink(wolf.func_110124_au()).getBlockPos(), "the soullink is relinked");
		assertFalse(stone.func_77962_s());
		// Once the stone is empty, the tooltip falls back to only the name and the usage line.
		assertEquals(List.of("Stone of Holding", "Use on a creature to carry it; use on a block to let it out."), tooltip(stone));
		// Releasing again on the same block only reports that the stone is empty.
		host.rightClickBlock(owner, Hand.MAIN_HAND, new BlockPos(30, 64, 0), Direction.NORTH);
		assertEquals("This Stone of Holding is empty.", lastMessage(owner));

		// Clicked on the top of a solid block, it comes out above it.
		host.rightClickEntity(owner, released, Hand.MAIN_HAND);
		// A block is placed at y 63. Clicking its UP face releases the wolf at y 64, one step from
		// the clicked block in the face's direction, whereas an air block receives the wolf in its
		// own space.
		world.func_175656_a(new BlockPos(40, 63, 0), Blocks.field_150348_b.func_176223_P());
		host.rightClickBlock(owner, Hand.MAIN_HAND, new BlockPos(40, 63, 0), Direction.UP);
		assertEquals(new BlockPos(40, 64, 0), world.func_217461_a(wolf.func_110124_au()).func_233580_cy_());
	}

	@Test
	void stoneRefusesRidersBlacklistedTagsUntamedAndOthersPets() throws Exception {
		// One stone is reused for every case, so each refusal has to leave it empty for the next
		// one.
		ItemStack stone = new ItemStack(SoulboundRegister.HOLDING_STONE);
		owner.func_184611_a(Hand.MAIN_HAND, stone);

		TameableEntity ridden = Pets.wolf(host, owner, 10);
		CreatureEntity rider = host.spawn(world, "minecraft:zombie", 10, 64, 0);
		// Mounting the zombie on the wolf gives the wolf a passenger, and that triggers the first
		// refusal.
		rider.func_184205_a(ridden, true);
		host.rightClickEntity(owner, ridden, Hand.MAIN_HAND);
		assertEquals("A creature carrying passengers cannot be held.", lastMessage(owner));

		// A null owner gives an untamed wolf, and the wolf at x 14 belongs to Other, so the two
		// refusal messages differ.
		host.rightClickEntity(owner, Pets.wolf(host, null, 12), Hand.MAIN_HAND);
		assertEquals("This creature must be tamed by you first.", lastMessage(owner));
		host.rightClickEntity(owner, Pets.wolf(host, other, 14), Hand.MAIN_HAND);
		assertEquals("This creature belongs to another player.", lastMessage(owner));

		TameableEntity collared = Pets.wolf(host, owner, 16);
		// The wolf's saved data is read, CollarColor is written into it, and it is loaded back, so
		// the tag is present when the blacklist is checked.
		CompoundNBT data = collared.func_189511_e(new CompoundNBT());
		data.func_74774_a("CollarColor", (byte) 14);
		collared.func_70020_e(data);
		// The rules file lives under the mod's config path. The finally block deletes it and
		// reloads, so other tests see no blacklist.
		Path rules = Soulbound.getConfigPath().resolve("soulbound").resolve("holding-stone-settings.json");
		try {
			// Entries are keyed by entity type id, and a wolf that carries any listed tag is
			// refused.
			Files.write(rules, "{\"minecraft:wolf\": {\"blacklistedtags\": [\"CollarColor\"]}}".getBytes(Charset.defaultCharset()));
			host.reloadConfigs();
			host.rightClickEntity(owner, collared, Hand.MAIN_HAND);
			assertEquals("The Stone of Holding cannot hold this creature.", lastMessage(owner));
		} finally {
			Files.delete(rules);
			host.reloadConfigs();
		}

		// The same collared wolf is used here after the rules file is gone, so only the disabled
		// switch can explain the refusal.
		SoulboundConfigHandler.COMMON.enableStone.set(false);
		try {
			host.rightClickEntity(owner, collared, Hand.MAIN_HAND);
			assertEquals("This item is disabled in the config.", lastMessage(owner));
		} finally {
			SoulboundConfigHandler.COMMON.enableStone.set(true);
		}
		// None of the refusals stored anything, and the collared wolf is still alive.
		assertFalse(contents(stone).hasData());
		assertTrue(collared.func_70089_S());

		// An untamed horse is refused under the strict rule; a tamed one is held with no owner, so anyone may let it out.
		AbstractHorseEntity horse = host.spawn(world, "minecraft:horse", 18, 64, 0);
		host.rightClickEntity(owner, horse, Hand.MAIN_HAND);
		assertEquals("This creature must be tamed by you first.", lastMessage(owner));
		// After this call the same click on the horse is accepted, as the comment above describes.
		horse.func_110234_j(true);
		host.rightClickEntity(owner, horse, Hand.MAIN_HAND);
		assertTrue(contents(stone).hasData());
		// The stone is passed to Other, who can release the horse because it was stored with no
		// owner.
		Pets.give(owner, other);
		host.rightClickBlock(other, Hand.MAIN_HAND, new BlockPos(50, 64, 0), Direction.UP);
		assertFalse(contents(stone).hasData());

		// A stone carrying the owner's pet refuses another player.
		Pets.give(other, owner);
		TameableEntity wolf = Pets.wolf(host, owner, 20);
		host.rightClickEntity(owner, wolf, Hand.MAIN_HAND);
		Pets.give(owner, other);
		// Another player's release attempt returns FAIL, and the stone keeps the owner's wolf.
		assertEquals(ActionResultType.FAIL, host.rightClickBlock(other, Hand.MAIN_HAND, new BlockPos(60, 64, 0), Direction.UP));
		assertEquals("The creature in this stone does not belong to you.", lastMessage(other));
		// So does a block that uses the stone with no player.
		assertEquals(ActionResultType.FAIL, stone.func_77973_b().func_195939_a(new ItemUseContext(world, null, Hand.MAIN_HAND, stone, new BlockRayTraceResult(Direction.UP, new BlockPos(60, 64, 0)))));
		// A use with no player can't pass the owner check either, so the wolf stays stored and is
		// absent from the world.
		assertTrue(contents(stone).hasData());
		assertNull(world.func_217461_a(wolf.func_110124_au()));
	}
}
