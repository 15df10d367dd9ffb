/*
 * Tests the Resurrection Dais block. Right-clicking it opens a server container and a client
 * screen listing the owner's dead soulbound pets. Resurrect spends catalysts equal to the
 * creature's resurrection cost and respawns the pet above the block. The screen reads the
 * catalysts from container slot 0, which the test fills between rendered frames. The second test
 * shows that a type with no resurrection cost in the soulbind rules revives nothing even though
 * the button press goes through, and that its catalysts are given back.
 */
package com.pelvano.soulbound;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelvano.client.gui.screen.SoulboundCycleButton;
import com.pelvano.client.gui.screen.SoulboundDaisScreen;
import com.pelvano.client.gui.screen.SoulboundEntityInfoButton;
import com.pelvano.soulbound.util.SoulboundConfigHandler;
import com.pelvano.soulbound.util.SoulboundRegister;
import com.pelvano.soulbound.util.capability.SoullinkDataPackage;
import com.pelvano.soulbound.util.container.SoulboundDaisContainer;

import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import net.minecraft.client.gui.widget.Widget;
import net.minecraft.entity.passive.TameableEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.util.Direction;
import net.minecraft.util.Hand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.standin.Host;

/** Bringing a dead soulbound pet back at the Resurrection Dais. */
public class ResurrectionDaisTest {
	/**
	 * The dais is three blocks along z from the owner's standing spot at the origin.
	 */
	private static final BlockPos DAIS = new BlockPos(0, 64, 3);
	private static Host host;
	private static ServerWorld world;
	private static ServerPlayerEntity owner;

	@BeforeAll
	static void start() throws Exception {
		host = TestGame.start(ResurrectionDaisTest.class);
		world = host.server.func_241755_D_();
		owner = host.login("Owner");
		owner.func_70107_b(0, 64, 0);
		// The dais is placed once for the class; both tests open this same block.
		world.func_175656_a(DAIS, SoulboundRegister.DAIS.func_176223_P());
	}

	static <T extends Widget> List<T> widgets(Class<T> type) {
		return host.client.field_71462_r.getButtons().stream().filter(type::isInstance).map(type::cast).toList();
	}

	static Widget resurrect() {
		return host.client.field_71462_r.getButtons().stream().filter(b -> b.func_230458_i_().getString().equals("Resurrect")).findFirst().orElseThrow();
	}

	/** A tamed pet of the type, soulbound through the charm and then killed. */
	static TameableEntity deadPet(String type, double x) {
		TameableEntity pet = host.spawn(world, type, x, 64, 0);
		pet.func_193101_c(owner);
		// The pet is soulbound before it is killed, so its link holds dead-entity data for the
		// dais to list.
		Pets.soulbind(host, owner, pet);
		host.kill(pet);
		return pet;
	}

	@Test
	void daisRevivesADeadPetAboveItAndTakesTheCatalysts() {
		TameableEntity wolf = deadPet("minecraft:wolf", 2);
		// The hand is emptied so the block is right-clicked with nothing held.
		owner.func_184611_a(Hand.MAIN_HAND, ItemStack.field_190927_a);
		// Counted before the dais takes anything, so the final check can compare against it.
		int carried = catalystsCarried();
		host.rightClickBlock(owner, Hand.MAIN_HAND, DAIS, Direction.UP);

		assertTrue(owner.field_71070_bA instanceof SoulboundDaisContainer);
		assertTrue(host.client.field_71462_r instanceof SoulboundDaisScreen);
		// Cycle button 0 and then the first row select the wolf, so its cost of 4 is drawn.
		host.click(widgets(SoulboundCycleButton.class).get(0));
		host.click(widgets(SoulboundEntityInfoButton.class).get(0));
		host.client.renderFrame(0, 0);
		assertTrue(host.client.field_71466_p.getDrawnText().containsAll(List.of("Resurrection Dais", "Wolf", "Catalyst cost: 4")));
		assertEquals(1, widgets(SoulboundEntityInfoButton.class).stream().filter(b -> b.field_230694_p_).count());

		// Three catalysts in container slot 0 are below the wolf's cost of 4, so the button stays
		// inactive. Five are enough.
		host.putInSlot(owner, 0, new ItemStack(SoulboundRegister.PNEUMITE_CATALYST, 3));
		host.client.renderFrame(0, 0);
		assertFalse(resurrect().field_230693_o_, "three catalysts are too few for a wolf");
		host.putInSlot(owner, 0, new ItemStack(SoulboundRegister.PNEUMITE_CATALYST, 5));
		host.client.renderFrame(0, 0);
		assertTrue(host.click(resurrect()));

		TameableEntity revived = (TameableEntity) world.func_217461_a(wolf.func_110124_au());
		assertNotNull(revived);
		assertTrue(revived.func_70089_S());
		assertEquals(20.0F, revived.func_110143_aJ());
		assertEquals(owner.func_110124_au(), revived.func_184753_b());
		// The pet reappears at the dais's x and 1.5 above its y, so y = 65.5. The link records the
		// block (0, 65, 3).
		assertEquals(DAIS.func_177958_n(), revived.func_226277_ct_());
		assertEquals(DAIS.func_177956_o() + 1.5, revived.func_226278_cu_());
		SoullinkDataPackage link = Pets.soullinks(owner).getSoullink(wolf.func_110124_au());
		assertNull(link.getDeadEntityData());
		assertEquals(new BlockPos(0, 65, 3), link.getBlockPos());
		assertNull(host.client.field_71462_r);
		assertNull(owner.field_71070_bA);
		// Of the five catalysts in the slot, four are spent and the fifth comes back when the
		// screen closes, so the carried count rises by one.
		assertEquals(carried + 1, catalystsCarried(), "four catalysts are taken and the fifth comes back");
	}

	static int catalystsCarried() {
		int count = 0;
		// Slots 0 to 35 cover the player's main inventory and hotbar.
		for (int i = 0; i < 36; i++) {
			ItemStack stack = owner.field_71071_by.func_70301_a(i);
			if (stack.func_77973_b() == SoulboundRegister.PNEUMITE_CATALYST) count += stack.func_190916_E();
		}
		return count;
	}

	@Test
	void daisRefusesATypeWithNoResurrectionCostAndWhenDisabled() throws Exception {
		TameableEntity cat = deadPet("minecraft:cat", 4);
		owner.func_184611_a(Hand.MAIN_HAND, ItemStack.field_190927_a);
		int carried = catalystsCarried();
		Path rules = Soulbound.getConfigPath().resolve("soulbound").resolve("soulbind-settings.json");
		try {
			// The replacement rules list only the wolf, with no fields, so cats get no
			// resurrection cost.
			Files.write(rules, "{\"minecraft:wolf\": {}}".getBytes(Charset.defaultCharset()));
			host.reloadConfigs();
			host.rightClickBlock(owner, Hand.MAIN_HAND, DAIS, Direction.UP);
			// Cycle button 1 is used here so that the first row is the cat, as the drawn-text
			// check below confirms.
			host.click(widgets(SoulboundCycleButton.class).get(1));
			host.click(widgets(SoulboundEntityInfoButton.class).get(0));
			host.putInSlot(owner, 0, new ItemStack(SoulboundRegister.PNEUMITE_CATALYST, 2));
			host.client.renderFrame(0, 0);
			assertTrue(host.client.field_71466_p.getDrawnText().contains("Cat"));
			// The screen lets the press through; the server finds no cost for cats and revives nothing.
			assertTrue(host.click(resurrect()));
		} finally {
			Files.delete(rules);
			host.reloadConfigs();
		}
		// There is no cat in the world and its link still holds dead data, so nothing was revived.
		assertNull(world.func_217461_a(cat.func_110124_au()));
		assertNotNull(Pets.soullinks(owner).getSoullink(cat.func_110124_au()).getDeadEntityData());
		// Both catalysts placed in the slot come back to the inventory.
		assertEquals(carried + 2, catalystsCarried(), "the catalysts come back");

		SoulboundConfigHandler.COMMON.enableDais.set(false);
		try {
			host.rightClickBlock(owner, Hand.MAIN_HAND, DAIS, Direction.UP);
		} finally {
			SoulboundConfigHandler.COMMON.enableDais.set(true);
		}
		assertEquals("This item is disabled in the config.", Pets.lastMessage(owner));
		// The disabled dais opens no container.
		assertNull(owner.field_71070_bA);
	}
}
