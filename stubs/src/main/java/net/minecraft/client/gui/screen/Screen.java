// Plain stand-in for Minecraft 1.16.5 / Forge 36, written for the soulbound mod; not the game's code.
package net.minecraft.client.gui.screen;

import com.mojang.blaze3d.matrix.MatrixStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FocusableGui;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.IGuiEventListener;
import net.minecraft.client.gui.widget.Widget;
import net.minecraft.util.text.ITextComponent;

public abstract class Screen extends FocusableGui {
	protected final ITextComponent field_230704_d_;
	protected final List<IGuiEventListener> field_230705_e_ = new ArrayList<>();
	protected final List<Widget> field_230710_m_ = new ArrayList<>();
	protected Minecraft field_230706_i_;
	public int field_230708_k_;
	public int field_230709_l_;
	protected FontRenderer field_230712_o_;

	protected Screen(ITextComponent title) { this.field_230704_d_ = title; }

	public ITextComponent func_231171_q_() { return field_230704_d_; }

	public final void func_231158_b_(Minecraft minecraft, int width, int height) {
		this.field_230706_i_ = minecraft;
		this.field_230712_o_ = minecraft.field_71466_p;
		this.field_230708_k_ = width;
		this.field_230709_l_ = height;
		field_230710_m_.clear();
		field_230705_e_.clear();
		func_231160_c_();
	}

	protected void func_231160_c_() {}

	protected <T extends Widget> T func_230480_a_(T button) {
		field_230710_m_.add(button);
		field_230705_e_.add(button);
		return button;
	}

	public List<Widget> getButtons() { return field_230710_m_; }

	@Override public List<? extends IGuiEventListener> func_231039_at__() { return field_230705_e_; }

	public void func_230430_a_(MatrixStack matrixStack, int mouseX, int mouseY, float partialTicks) {
		for (Widget button : new ArrayList<>(field_230710_m_)) button.func_230430_a_(matrixStack, mouseX, mouseY, partialTicks);
	}

	/**
	 * Draws nothing, unlike the game, which darkens or fills the area behind the screen.
	 */
	public void func_230446_a_(MatrixStack matrixStack) {}

	public void func_231175_as__() { field_230706_i_.func_147108_a(null); }

	public void func_231164_f_() {}
}
