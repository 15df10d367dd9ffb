// Plain stand-in for Minecraft 1.16.5 / Forge 36, written for the soulbound mod; not the game's code.
package net.minecraft.client.settings;

import java.util.function.BiConsumer;
import java.util.function.Predicate;

import net.minecraft.client.GameSettings;
import net.minecraft.client.gui.widget.Widget;
import net.minecraft.client.gui.widget.button.Button;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;

public class BooleanOption extends AbstractOption {
	private final Predicate<GameSettings> getter;
	private final BiConsumer<GameSettings, Boolean> setter;

	public BooleanOption(String translationKey, Predicate<GameSettings> getter, BiConsumer<GameSettings, Boolean> setter) {
		super(translationKey);
		this.getter = getter;
		this.setter = setter;
	}

	public boolean func_216744_c(GameSettings options) { return getter.test(options); }

	public void func_216742_a(GameSettings options, String value) { setter.accept(options, "true".equals(value)); }

	public void func_216740_a(GameSettings options) { func_216742_a(options, String.valueOf(!func_216744_c(options))); }

	public ITextComponent func_238152_c_(GameSettings options) {
		// Minecraft translates ON and OFF and joins them through a translated pattern; here they
		// are fixed English words.
		return new StringTextComponent(func_238238_a_().getString() + ": " + (func_216744_c(options) ? "ON" : "OFF"));
	}

	/** A button that flips the value when pressed. */
	@Override
	public Widget func_216586_a(GameSettings options, int x, int y, int width) {
		return new Button(x, y, width, 20, func_238152_c_(options), button -> {
			func_216740_a(options);
			button.func_238482_a_(func_238152_c_(options));
		});
	}
}
