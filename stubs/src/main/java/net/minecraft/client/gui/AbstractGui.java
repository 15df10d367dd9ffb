// Plain stand-in for Minecraft 1.16.5 / Forge 36, written for the soulbound mod; not the game's code.
package net.minecraft.client.gui;

import com.mojang.blaze3d.matrix.MatrixStack;

public abstract class AbstractGui {
	public static void func_238471_a_(MatrixStack matrixStack, FontRenderer font, String text, int x, int y, int color) {
		font.func_238421_b_(matrixStack, text, (float) (x - font.func_78256_a(text) / 2), (float) y, color);
	}

	/**
	 * Draws nothing, unlike the game, which draws that region of the bound texture.
	 */
	public void func_238474_b_(MatrixStack matrixStack, int x, int y, int uOffset, int vOffset, int width, int height) {}
}
