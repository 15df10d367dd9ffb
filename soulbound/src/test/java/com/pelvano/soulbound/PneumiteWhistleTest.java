/*
 * Tests the Pneumite Whistle screen. Pets are bound at separate x positions, the whistle is used
 * to open the screen, and the rows are paged and filtered before a chosen pet is summoned to the
 * owner. The widget helpers read the client's current screen, so they only work while that screen
 * is open. Rows are told apart by the last-seen position the screen draws, which is why each pet
 * is bound at its own x. Between helpers the owner stands at (0, 64, 0), where summoned pets must
 * arrive.
 */
package com.pelvano.soulbound;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import com.pelvano.client.gui.screen.SoulboundCycleButton;
import com.pelvano.client.gui.screen.SoulboundEntityInfoButton;
import com.pelvano.client.gui.screen.SoulboundScrollButton;
import com.pelvano.client.gui.screen.SoulboundWhistleScreen;
import com.pelvano.soulbound.util.SoulboundConfigHandler;
import com.pelvano.soulbound.util.SoulboundRegister;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import net.minecraft.client.gui.widget.Widget;
import net.minecraft.entity.passive.TameableEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.util.Hand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.ChunkPos;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.standin.Host;

/** Calling soulbound pets with the Pneumite Whistle. */
public class PneumiteWhistleTest {
	private static Host host;
	private static ServerWorld world;
	private static ServerPlayerEntity owner;

	@BeforeAll
	static void start() throws Exception {
		host = TestGame.start(PneumiteWhistleTest.class);
		world = host.server.func_241755_D_();
		owner = host.login("Owner");
		owner.func_70107_b(0, 64, 0);
	}

	static TameableEntity boundPet(String type, double x) {
		TameableEntity pet = host.spawn(world, type, x, 64, 0);
		pet.func_193101_c(owner);
		// The owner walks up to the pet to use the charm, then comes back.
		owner.func_70107_b(x, 64, 0);
		Pets.soulbind(host, owner, pet);
		// The owner returns to the origin so every summon has the same fixed target.
		owner.func_70107_b(0, 64, 0);
		return pet;
	}

	static void blow() {
		owner.func_184611_a(Hand.MAIN_HAND, new ItemStack(SoulboundRegister.PNEUMITE_WHISTLE));
		host.useItem(owner, Hand.MAIN_HAND);
	}

	static <T extends Widget> List<T> widgets(Class<T> type) {
		// Returns only widgets of the given class, in the screen's order. The tests use scroll
		// buttons 0 to 3 as first page, previous page, next page and last page.
		return host.client.field_71462_r.getButtons().stream().filter(type::isInstance).map(type::cast).toList();
	}

	static long rowsShown() {
		// Counts only the info rows flagged as visible on the current page; rows on other pages
		// are still in the widget list.
		return widgets(SoulboundEntityInfoButton.class).stream().filter(b -> b.field_230694_p_).count();
	}

	static List<String> drawn() {
		// A frame is rendered first so the drawn text reflects the latest clicks.
		host.client.renderFrame(0, 0);
		return host.client.field_71466_p.getDrawnText();
	}

	static Widget summon() {
		return host.client.field_71462_r.getButtons().stream().filter(b -> b.func_230458_i_().getString().equals("Summon")).findFirst().orElseThrow();
	}

	/** Picks rows page by page until the screen shows the pet was last seen at the position. */
	static void select(BlockPos pos) {
		// Builds the "x, y, z" text the screen draws for a last-seen position, for example "32,
		// 64, 0".
		String seen = pos.func_177958_n() + ", " + pos.func_177956_o() + ", " + pos.func_177952_p();
		List<SoulboundScrollButton> scroll = widgets(SoulboundScrollButton.class);
		// Starts from the first page, then clicks each row and moves to the next page until the
		// next-page click reports it did nothing.
		host.click(scroll.get(0));
		do {
			for (SoulboundEntityInfoButton row : widgets(SoulboundEntityInfoButton.class)) {
				if (host.click(row) && drawn().contains(seen)) return;
			}
		} while (host.click(scroll.get(2)));
		fail("no pet was last seen at " + seen);
	}

	@Test
	void whistleListsThePetsAndSummonsALoadedOne() {
		TameableEntity near = boundPet("minecraft:wolf", 32);
		// Seven more wolves at x = 34, 36, ..., 46 join the one at 32, filling one page of eight
		// rows. A cat at 50 and a wolf at 52 that is then killed are added after them.
		for (int i = 1; i < 8; i++) boundPet("minecraft:wolf", 32 + 2 * i);
		boundPet("minecraft:cat", 50);
		host.kill(boundPet("minecraft:wolf", 52));
		blow();

		assertTrue(host.client.field_71462_r instanceof SoulboundWhistleScreen);
		assertTrue(drawn().containsAll(List.of("Pneumite Whistle", "Any", "Wolf")));
		assertFalse(drawn().contains("Dead"), "dead pets are hidden at first");
		// Living links are counted from the capability instead of assuming nine, so the
		// second-page check still holds if the shared owner already has other links.
		long alive = Pets.soullinks(owner).getSoullinksMap().values().stream().filter(link -> link.getDeadEntityData() == null).count();
		assertEquals(8, rowsShown());
		List<SoulboundScrollButton> scroll = widgets(SoulboundScrollButton.class);
		// The previous-page button is inactive on the first page and becomes active after moving
		// to the next one.
		assertFalse(scroll.get(1).field_230693_o_);
		assertTrue(host.click(scroll.get(2)));
		assertEquals(alive - 8, rowsShown());
		assertTrue(scroll.get(1).field_230693_o_);

		// Cycle button 1 narrows the list to cats; cycle button 0 is pressed below before the dead
		// toggle.
		host.click(widgets(SoulboundCycleButton.class).get(1));
		assertEquals(1, rowsShown(), "only the cat is a cat");
		assertFalse(drawn().contains("Wolf"));
		host.click(widgets(SoulboundCycleButton.class).get(0));
		host.click(widgets(SoulboundWhistleScreen.DeadToggleButton.class).get(0));
		host.click(scroll.get(3));
		assertTrue(drawn().contains("Dead"), "the dead wolf, bound last, shows on the last page");

		select(new BlockPos(32, 64, 0));
		assertTrue(drawn().contains("Last seen at:"));
		assertTrue(host.click(summon()));
		// Summon moves the pet to the owner's x of 0, records the owner's block as its position
		// and closes the screen.
		assertEquals(0.0, near.func_226277_ct_());
		assertEquals(new BlockPos(0, 64, 0), Pets.soullinks(owner).getSoullink(near.func_110124_au()).getBlockPos());
		assertNull(host.client.field_71462_r);

		// With two whole pages listed, the bottom button shows the second.
		for (int x = 70; alive < 16 || alive % 8 != 0; x += 2, alive++) boundPet("minecraft:wolf", x);
		blow();
		host.click(widgets(SoulboundScrollButton.class).get(3));
		// When the count is an exact multiple of eight, the last page must be full rather than
		// empty.
		assertEquals(8, rowsShown());
		// The screen is closed so the next test starts without one open.
		host.client.func_147108_a(null);
	}

	@Test
	void whistleFindsAPetInAnUnloadedChunkAndSaysWhenOneIsGone() {
		// The wolf is bound at x = 200 and its chunk is then unloaded, so the world lookup by UUID
		// returns null.
		TameableEntity far = boundPet("minecraft:wolf", 200);
		world.unloadChunk(new ChunkPos(new BlockPos(200, 64, 0)));
		assertNull(world.func_217461_a(far.func_110124_au()));
		// This wolf is removed from the world outright instead of being killed, so its link stays
		// alive but there is no entity to find.
		boundPet("minecraft:wolf", 220).func_70106_y();

		blow();
		select(new BlockPos(200, 64, 0));
		host.click(summon());
		// Summoning loads the unloaded pet back as the same entity object and moves it to the
		// owner.
		assertSame(far, world.func_217461_a(far.func_110124_au()));
		assertEquals(0.0, far.func_226277_ct_());

		blow();
		select(new BlockPos(220, 64, 0));
		host.click(summon());
		assertEquals("Your pet could not be found.", Pets.lastMessage(owner));

		SoulboundConfigHandler.COMMON.enableWhistle.set(false);
		try {
			// With the whistle disabled, no screen opens and the config message is posted instead.
			blow();
		} finally {
			SoulboundConfigHandler.COMMON.enableWhistle.set(true);
		}
		assertEquals("This item is disabled in the config.", Pets.lastMessage(owner));
		assertNull(host.client.field_71462_r);
	}
}
