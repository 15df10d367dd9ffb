// Plain stand-in for Minecraft 1.16.5 / Forge 36, written for the soulbound mod; not the game's code.
package com.mojang.blaze3d.systems;

public class RenderSystem {
	/**
	 * Does nothing here, unlike the game, where it sets the color that later drawing is tinted
	 * with.
	 */
	public static void color4f(float red, float green, float blue, float alpha) {}
}
