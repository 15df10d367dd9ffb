// Plain stand-in for Minecraft 1.16.5 / Forge 36, written for the soulbound mod; not the game's code.
package net.minecraft.client.gui;

import com.mojang.blaze3d.matrix.MatrixStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.ITextProperties;

/** Measures text at six pixels a character and keeps what was drawn in the last frame. */
public class FontRenderer {
	public final int field_78288_b = 9;
	private final List<String> drawn = new ArrayList<>();

	public int func_78256_a(String text) { return text.length() * 6; }
	public int func_238414_a_(ITextProperties text) { return func_78256_a(text.getString()); }

	public int func_243248_b(MatrixStack matrixStack, ITextComponent text, float x, float y, int color) {
		return func_238421_b_(matrixStack, text.getString(), x, y, color);
	}

	public int func_238421_b_(MatrixStack matrixStack, String text, float x, float y, int color) {
		// Nothing is drawn and color and position are ignored; only the text is recorded for the
		// frame.
		drawn.add(text);
		return (int) x + func_78256_a(text);
	}

	public void startFrame() { drawn.clear(); }

	public List<String> getDrawnText() { return new ArrayList<>(drawn); }
}
