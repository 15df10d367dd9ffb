/*
 * Drives the mod's config screen through the host. Each test opens the screen over a fresh parent
 * screen, finds widgets by the start of their label, clicks or drags them, and then checks the
 * config values and which screen is current. A toggle writes its value at once, while sliders
 * write only when Done is pressed. Both tests share the static host and the global config.
 * restore() puts every touched value back after each test, so the tests don't depend on their
 * order.
 */
package com.pelvano.soulbound;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelvano.soulbound.util.SoulboundConfigHandler;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import net.minecraft.client.gui.IGuiEventListener;
import net.minecraft.client.gui.screen.Screen;
import net.minecraft.client.gui.widget.Widget;
import net.minecraft.client.gui.widget.list.OptionsRowList;
import net.minecraft.util.text.StringTextComponent;
import net.minecraftforge.standin.Host;

/** The config screen opened from the mod list. */
public class ConfigScreenTest {
	private static Host host;
	private Screen modList;
	private Screen screen;

	@BeforeAll
	static void start() throws Exception {
		host = TestGame.start(ConfigScreenTest.class);
	}

	@AfterEach
	void restore() {
		SoulboundConfigHandler.CLIENT.enableHintTooltips.set(true);
		SoulboundConfigHandler.COMMON.eyeMaxDurability.set(64);
		// The seek distance is reset too, because the Done test asserts that pressing Done leaves
		// it at 176.
		SoulboundConfigHandler.COMMON.eyeSeekDistance.set(176);
		SoulboundConfigHandler.COMMON.eyeSeesAllChance.set(1024);
	}

	/**
	 * A new anonymous parent screen on each call gives assertSame a known object to expect once
	 * Done closes the config screen.
	 */
	private void open() {
		modList = new Screen(new StringTextComponent("Mods")) {};
		host.client.func_147108_a(modList);
		screen = host.openConfigScreen(Soulbound.MODID, modList);
	}

	/** The option widget or screen button whose label starts with the text. */
	private Widget widget(String label) {
		// Option rows sit inside an OptionsRowList child, so that child's own children are
		// searched; any other child is checked as a single widget.
		for (IGuiEventListener child : screen.func_231039_at__()) {
			for (IGuiEventListener widget : child instanceof OptionsRowList ? ((OptionsRowList) child).func_231039_at__() : List.of(child)) {
				// The match is on a prefix and the first match wins, so callers can name a widget
				// without its current value, as widget("Hint tooltips") does.
				if (((Widget) widget).func_230458_i_().getString().startsWith(label)) return (Widget) widget;
			}
		}
		throw new AssertionError("No widget " + label);
	}

	@Test
	void aToggleSetsItsValueAtOnce() {
		open();
		assertSame(screen, host.client.field_71462_r);
		assertEquals("soulbound configuration", screen.func_231171_q_().getString());
		// The lookup includes the value, so it finds the toggle only while it still shows ON.
		assertTrue(host.click(widget("Hint tooltips: ON")));
		assertFalse(SoulboundConfigHandler.CLIENT.enableHintTooltips.get());
		// The label is rebuilt from the new value and now reads OFF.
		assertEquals("Hint tooltips: OFF", widget("Hint tooltips").func_230458_i_().getString());
	}

	@Test
	void slidersAreSavedByDoneWhichShowsTheModListAgain() {
		open();
		// The sliders sit below the list's bottom until the list is scrolled down.
		assertTrue(screen.func_231043_a_(200, 100, -30));
		Widget durability = widget("Eye durability: 64");
		Widget chance = widget("Eye sees all chance: 1024");
		// Halfway along a slider: the widgets span x 58 to 368, less 4 at each end.
		assertTrue(screen.func_231044_a_(213, durability.field_230691_m_ + 5, 0));
		assertTrue(screen.func_231044_a_(213, chance.field_230691_m_ + 5, 0));
		// The label moves to 512 as soon as the slider is dragged, but the config below still
		// holds the old 64 and 1024.
		assertEquals("Eye durability: 512", durability.func_230458_i_().getString());
		assertEquals(64, SoulboundConfigHandler.COMMON.eyeMaxDurability.get());
		assertEquals(1024, SoulboundConfigHandler.COMMON.eyeSeesAllChance.get());

		// Done writes both dragged values and brings the parent screen back.
		host.click(widget("Done"));
		assertEquals(512, SoulboundConfigHandler.COMMON.eyeMaxDurability.get());
		// The same halfway drag gives 512 for durability and 4096 for the chance, and the
		// untouched distance keeps 176.
		assertEquals(4096, SoulboundConfigHandler.COMMON.eyeSeesAllChance.get());
		assertEquals(176, SoulboundConfigHandler.COMMON.eyeSeekDistance.get());
		assertSame(modList, host.client.field_71462_r);
	}
}
