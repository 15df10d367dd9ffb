// Plain stand-in for Minecraft 1.16.5 / Forge 36, written for the soulbound mod; not the game's code.
package net.minecraft.client.gui.widget;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.minecraft.client.gui.AbstractGui;
import net.minecraft.client.gui.IGuiEventListener;
import net.minecraft.util.text.ITextComponent;

public abstract class Widget extends AbstractGui implements IGuiEventListener {
	public int field_230690_l_;
	public int field_230691_m_;
	protected int field_230688_j_;
	protected int field_230689_k_;
	public boolean field_230693_o_ = true;
	public boolean field_230694_p_ = true;
	protected boolean field_230692_n_;
	private ITextComponent message;

	public Widget(int x, int y, int width, int height, ITextComponent title) {
		this.field_230690_l_ = x;
		this.field_230691_m_ = y;
		this.field_230688_j_ = width;
		this.field_230689_k_ = height;
		this.message = title;
	}

	public int func_230998_h_() { return field_230688_j_; }
	public ITextComponent func_230458_i_() { return message; }
	public void func_238482_a_(ITextComponent value) { message = value; }
	public boolean func_230449_g_() { return field_230692_n_; }

	public void func_230430_a_(MatrixStack matrixStack, int mouseX, int mouseY, float partialTicks) {
		if (!field_230694_p_) return;
		field_230692_n_ = mouseX >= field_230690_l_ && mouseY >= field_230691_m_ && mouseX < field_230690_l_ + field_230688_j_ && mouseY < field_230691_m_ + field_230689_k_;
		func_230431_b_(matrixStack, mouseX, mouseY, partialTicks);
	}

	/**
	 * Empty in this stub, so nothing is drawn, unlike Minecraft, which draws the widget's texture
	 * and message here.
	 */
	public void func_230431_b_(MatrixStack matrixStack, int mouseX, int mouseY, float partialTicks) {}

	public void func_230982_a_(double mouseX, double mouseY) {}

	/** A click counts only on an active, visible widget, inside its bounds, with the left button. */
	@Override
	public boolean func_231044_a_(double mouseX, double mouseY, int button) {
		if (!field_230693_o_ || !field_230694_p_ || button != 0) return false;
		if (mouseX < field_230690_l_ || mouseY < field_230691_m_ || mouseX >= field_230690_l_ + field_230688_j_ || mouseY >= field_230691_m_ + field_230689_k_) return false;
		// Minecraft plays the click sound before this call; this stub plays none.
		func_230982_a_(mouseX, mouseY);
		return true;
	}
}
