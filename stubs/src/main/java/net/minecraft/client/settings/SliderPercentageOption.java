// Plain stand-in for Minecraft 1.16.5 / Forge 36, written for the soulbound mod; not the game's code.
package net.minecraft.client.settings;

import java.util.function.BiConsumer;
import java.util.function.BiFunction;
import java.util.function.Function;

import net.minecraft.client.GameSettings;
import net.minecraft.client.gui.widget.Widget;
import net.minecraft.util.text.ITextComponent;

public class SliderPercentageOption extends AbstractOption {
	protected final float field_216737_f;
	protected final double field_216738_g;
	protected double field_216739_h;
	private final Function<GameSettings, Double> getter;
	private final BiConsumer<GameSettings, Double> setter;
	private final BiFunction<GameSettings, SliderPercentageOption, ITextComponent> displayStringGetter;

	public SliderPercentageOption(String translationKey, double minValue, double maxValue, float stepSize, Function<GameSettings, Double> getter,
			BiConsumer<GameSettings, Double> setter, BiFunction<GameSettings, SliderPercentageOption, ITextComponent> displayStringGetter) {
		super(translationKey);
		this.field_216738_g = minValue;
		this.field_216739_h = maxValue;
		this.field_216737_f = stepSize;
		this.getter = getter;
		this.setter = setter;
		this.displayStringGetter = displayStringGetter;
	}

	/** The value for a slider position from 0 to 1, snapped to the step and kept within bounds. */
	public double func_216725_b(double position) {
		double value = field_216738_g + (field_216739_h - field_216738_g) * Math.max(0.0D, Math.min(1.0D, position));
		if (field_216737_f > 0.0F) value = field_216737_f * Math.round(value / field_216737_f);
		return Math.max(field_216738_g, Math.min(field_216739_h, value));
	}

	/**
	 * Minecraft snaps the value to the step before turning it into a position; this stub only
	 * clamps it.
	 */
	public double func_216726_a(double value) {
		return (Math.max(field_216738_g, Math.min(field_216739_h, value)) - field_216738_g) / (field_216739_h - field_216738_g);
	}

	public void func_216727_a(GameSettings options, double value) { setter.accept(options, value); }

	public double func_216729_a(GameSettings options) { return getter.apply(options); }

	public ITextComponent func_238334_c_(GameSettings options) { return displayStringGetter.apply(options, this); }

	@Override
	public Widget func_216586_a(GameSettings options, int x, int y, int width) {
		return new OptionSlider(options, x, y, width, 20, this);
	}
}
