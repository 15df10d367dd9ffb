/*
 * Covers the Kinship Charm and the soullink records it creates. Right-clicking a tamed pet with
 * the charm opens a server container and a client screen that show the pet and its catalyst cost.
 * The Soulbind button becomes usable only when enough catalyst is in the slot. Pressing it records
 * a soullink with the pet's position, uses up the charm and returns any spare catalyst. Later
 * tests check how these records change when a soulbound pet dies, when its chunk unloads, when its
 * owner logs out and back in, and when the owner respawns. All tests share one world and the
 * static owner, which is reassigned after each login or respawn.
 */
package com.pelvano.soulbound;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelvano.client.gui.screen.SoulboundCharmScreen;
import com.pelvano.soulbound.util.SoulboundConfigHandler;
import com.pelvano.soulbound.util.SoulboundRegister;
import com.pelvano.soulbound.util.capability.ISoullinkWorld;
import com.pelvano.soulbound.util.capability.SoullinkCapabilityWorld;
import com.pelvano.soulbound.util.capability.SoullinkDataPackage;
import com.pelvano.soulbound.util.container.SoulboundCharmContainer;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import net.minecraft.client.gui.ScreenManager;
import net.minecraft.client.gui.widget.Widget;
import net.minecraft.entity.CreatureEntity;
import net.minecraft.entity.passive.TameableEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.network.PacketBuffer;
import net.minecraft.util.DamageSource;
import net.minecraft.util.Hand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.ChunkPos;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.standin.Host;

/** Soulbinding a pet with the Kinship Charm, and the soullink records kept on death, unload, login and respawn. */
public class KinshipCharmTest {
	private static Host host;
	private static ServerWorld world;
	private static ServerPlayerEntity owner;

	@BeforeAll
	static void start() throws Exception {
		host = TestGame.start(KinshipCharmTest.class);
		world = host.server.func_241755_D_();
		owner = host.login("Owner");
	}

	static Widget button(String label) {
		// Searches the current client screen for a button with exactly this label and throws if
		// there is none.
		return host.client.field_71462_r.getButtons().stream().filter(b -> b.func_230458_i_().getString().equals(label)).findFirst().orElseThrow();
	}

	@Test
	void charmSoulbindsTheOwnersPetAndTakesTheCatalysts() {
		TameableEntity wolf = Pets.wolf(host, owner, 2);
		owner.func_184611_a(Hand.MAIN_HAND, new ItemStack(SoulboundRegister.KINSHIP_CHARM));
		host.rightClickEntity(owner, wolf, Hand.MAIN_HAND);

		// The server side holds the charm container and the client shows the matching screen, and
		// both refer to the same wolf.
		assertTrue(owner.field_71070_bA instanceof SoulboundCharmContainer);
		SoulboundCharmScreen screen = (SoulboundCharmScreen) host.client.field_71462_r;
		assertEquals(wolf, screen.func_212873_a_().getAnimal());
		// This wolf costs 2 catalysts, and the rendered screen draws the cost as "Catalyst cost:
		// 2".
		assertEquals(2, screen.func_212873_a_().getCatalystCost());
		host.client.renderFrame(0, 0);
		assertTrue(host.client.field_71466_p.getDrawnText().containsAll(List.of("Wolf", "Catalyst cost: 2")));
		// The button's flag stays false while the catalyst slot is empty.
		assertFalse(button("Soulbind").field_230693_o_);

		// One catalyst is below the cost of 2, so the flag stays false and the click is not
		// accepted.
		host.putInSlot(owner, 0, new ItemStack(SoulboundRegister.PNEUMITE_CATALYST, 1));
		host.client.renderFrame(0, 0);
		assertFalse(button("Soulbind").field_230693_o_);
		assertFalse(host.click(button("Soulbind")));

		// Two more catalysts are put into inventory slot 1 and shift-clicked from container slot
		// 29. The slot then holds 1 + 2 = 3, the cost of 2 is taken, and the 1 left over is
		// checked in slot 1 below.
		owner.field_71071_by.func_70299_a(1, new ItemStack(SoulboundRegister.PNEUMITE_CATALYST, 2));
		host.shiftClick(owner, 29);
		host.client.renderFrame(0, 0);
		assertTrue(button("Soulbind").field_230693_o_);
		assertTrue(host.click(button("Soulbind")));

		SoullinkDataPackage link = Pets.soullinks(owner).getSoullink(wolf.func_110124_au());
		assertNotNull(link);
		// The record is keyed by the wolf's UUID and holds where it stood: (2, 64, 0) for a wolf
		// spawned at x 2.
		assertEquals(new BlockPos(2, 64, 0), link.getBlockPos());
		// Binding closes both the client screen and the server container.
		assertNull(host.client.field_71462_r);
		assertNull(owner.field_71070_bA);
		assertTrue(owner.func_184614_ca().func_190926_b(), "the charm is used up");
		assertEquals(1, owner.field_71071_by.func_70301_a(1).func_190916_E(), "the catalyst left over comes back");
		assertEquals("Wolf is now soulbound to you.", Pets.lastMessage(owner));

		// A fresh charm on the same wolf is refused before any container opens.
		owner.func_184611_a(Hand.MAIN_HAND, new ItemStack(SoulboundRegister.KINSHIP_CHARM));
		host.rightClickEntity(owner, wolf, Hand.MAIN_HAND);
		assertEquals("This creature is already soulbound to you.", Pets.lastMessage(owner));
		assertNull(owner.field_71070_bA);
	}

	@Test
	void charmRefusesOthersPetsUntamedPetsTypesWithoutRulesAndWhenDisabled() {
		// Other is logged in only for this test and logs out once its wolf has been tried.
		ServerPlayerEntity other = host.login("Other");
		owner.func_184611_a(Hand.MAIN_HAND, new ItemStack(SoulboundRegister.KINSHIP_CHARM));

		host.rightClickEntity(owner, Pets.wolf(host, other, 4), Hand.MAIN_HAND);
		assertEquals("This creature belongs to another player.", Pets.lastMessage(owner));
		// A plainly spawned wolf has no owner, so it gets the untamed message rather than the
		// other-player one.
		host.rightClickEntity(owner, host.spawn(world, "minecraft:wolf", 5, 64, 0), Hand.MAIN_HAND);
		assertEquals("This creature must be tamed first.", Pets.lastMessage(owner));
		CreatureEntity zombie = host.spawn(world, "minecraft:zombie", 6, 64, 0);
		// A zombie has no soulbinding rule, so it is refused as a type.
		host.rightClickEntity(owner, zombie, Hand.MAIN_HAND);
		assertEquals("This creature cannot be soulbound.", Pets.lastMessage(owner));
		SoulboundConfigHandler.COMMON.enableCharm.set(false);
		host.rightClickEntity(owner, Pets.wolf(host, owner, 7), Hand.MAIN_HAND);
		// The switch is restored before the assertion so that a failing assertion can't leave the
		// charm disabled; the message is already recorded by then.
		SoulboundConfigHandler.COMMON.enableCharm.set(true);
		assertEquals("This item is disabled in the config.", Pets.lastMessage(owner));
		assertNull(owner.field_71070_bA);
		// Refusals leave the charm in the owner's hand.
		assertFalse(owner.func_184614_ca().func_190926_b());
		host.logout(other);

		// A client that has not loaded the pet still opens the menu, with no pet in it.
		PacketBuffer data = new PacketBuffer().writeInt(-1).writeInt(2);
		// Container id 99 ties this client container to the screen opened on the next line.
		host.client.field_71439_g.field_71070_bA = SoulboundRegister.CHARM_CONTAINER_TYPE.create(99, host.client.field_71439_g.field_71071_by, data);
		ScreenManager.func_216909_a(SoulboundRegister.CHARM_CONTAINER_TYPE, host.client, 99, new StringTextComponent("Kinship Charm"));
		host.client.renderFrame(0, 0);
		assertNull(((SoulboundCharmScreen) host.client.field_71462_r).func_212873_a_().getAnimal());
		// The screen is closed so later tests start with none open.
		host.client.func_147108_a(null);
	}

	@Test
	void aSoulboundPetThatDiesIsKeptAsDeadData() {
		TameableEntity wolf = Pets.wolf(host, owner, 8);
		Pets.soulbind(host, owner, wolf);
		host.kill(wolf);

		assertTrue(wolf.field_70128_L);
		assertNull(world.func_217461_a(wolf.func_110124_au()));
		assertDeadWolf(Pets.soullinks(owner).getSoullink(wolf.func_110124_au()));
		// The saved data keeps Health at 0, as it was at death.
		assertEquals(0, Pets.soullinks(owner).getSoullink(wolf.func_110124_au()).getDeadEntityData().func_74762_e("Health"));

		// A pet that is not soulbound dies as any creature does.
		assertFalse(MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(Pets.wolf(host, owner, 9), DamageSource.field_76377_j)));
	}

	/** Pets in a chunk unloaded while their owner is away, soulbound or not, bring no death notice at login. */
	@Test
	void aPetThatDiesWhileItsOwnerIsAwayWaitsInTheWorldStore() {
		TameableEntity wolf = Pets.wolf(host, owner, 10);
		Pets.soulbind(host, owner, wolf);
		TameableEntity bound = Pets.wolf(host, owner, 11);
		Pets.soulbind(host, owner, bound);
		// The second bound wolf is moved to x 300 and an unbound wolf to x 301, so both sit in the
		// chunk unloaded below.
		bound.func_70107_b(300, 64, 0);
		Pets.wolf(host, owner, 11).func_70107_b(301, 64, 0);
		host.logout(owner);
		// The wolf is killed while its owner is offline, so its record has to wait in the world
		// store.
		host.kill(wolf);
		world.unloadChunk(new ChunkPos(new BlockPos(300, 64, 0)));

		ISoullinkWorld store = world.getCapability(SoullinkCapabilityWorld.INSTANCE).orElse(null);
		// While the owner is away, the records are kept under the owner's UUID in the world
		// capability, and three are expected here.
		assertEquals(3, store.getPlayerSoullinks(owner.func_110124_au()).length);
		// Login returns a new player object, so the static owner must be reassigned before its
		// links are read.
		owner = host.login("Owner");
		assertDeadWolf(Pets.soullinks(owner).getSoullink(wolf.func_110124_au()));
		// The bound wolf's record keeps the position it had when its chunk unloaded.
		assertEquals(new BlockPos(300, 64, 0), Pets.soullinks(owner).getSoullink(bound.func_110124_au()).getBlockPos());
		// Only the killed wolf produces a login notice.
		assertEquals(List.of("Wolf died while you were away; its soul waits at the Resurrection Dais."),
				owner.getStatusMessages().stream().map(m -> m.getString()).collect(Collectors.toList()));
		// The world store entry is cleared once login has handed the records to the player.
		assertNull(store.getPlayerSoullinks(owner.func_110124_au()));
	}

	@Test
	void unloadingAChunkRecordsWherePetsAreAndRespawnKeepsTheLinks() {
		TameableEntity wolf = Pets.wolf(host, owner, 12);
		Pets.soulbind(host, owner, wolf);
		wolf.func_70107_b(100, 70, 100);
		// Unloading the chunk copies the pet's current position into the soullink and removes the
		// pet from the world lookup.
		world.unloadChunk(new ChunkPos(new BlockPos(100, 70, 100)));
		assertEquals(new BlockPos(100, 70, 100), Pets.soullinks(owner).getSoullink(wolf.func_110124_au()).getBlockPos());
		assertNull(world.func_217461_a(wolf.func_110124_au()));

		// Respawn also returns a new player, and the links must carry over to it.
		owner = host.respawn(owner);
		assertNotNull(Pets.soullinks(owner).getSoullink(wolf.func_110124_au()));
	}

	/** What a dead pet's record holds: its saved data instead of a position. */
	static void assertDeadWolf(SoullinkDataPackage link) {
		assertNotNull(link);
		assertNotNull(link.getDeadEntityData());
		assertEquals("minecraft:wolf", link.getDeadEntityData().func_74779_i("id"));
		// This compares against the static owner, so callers that re-log the owner must reassign
		// it first.
		assertEquals(owner.func_110124_au(), link.getDeadEntityData().func_186857_a("Owner"));
		assertNull(link.getBlockPos());
	}
}
