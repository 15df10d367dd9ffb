// Plain stand-in for Minecraft 1.16.5 / Forge 36, written for the soulbound mod; not the game's code.
package net.minecraft.client.settings;

import net.minecraft.client.GameSettings;
import net.minecraft.client.gui.widget.Widget;

/** A slider for a percentage option: a click sets the position from where it fell across the slider. */
public class OptionSlider extends Widget {
	private final GameSettings settings;
	private final SliderPercentageOption option;
	protected double field_230683_b_;

	public OptionSlider(GameSettings settings, int x, int y, int width, int height, SliderPercentageOption option) {
		super(x, y, width, height, option.func_238334_c_(settings));
		this.settings = settings;
		this.option = option;
		this.field_230683_b_ = option.func_216726_a(option.func_216729_a(settings));
	}

	/**
	 * Minecraft also moves the slider while the mouse drags; here only a click does.
	 */
	@Override
	public void func_230982_a_(double mouseX, double mouseY) {
		field_230683_b_ = Math.max(0.0D, Math.min(1.0D, (mouseX - (field_230690_l_ + 4)) / (double) (field_230688_j_ - 8)));
		option.func_216727_a(settings, option.func_216725_b(field_230683_b_));
		func_238482_a_(option.func_238334_c_(settings));
	}
}
