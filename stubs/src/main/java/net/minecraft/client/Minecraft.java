// Plain stand-in for Minecraft 1.16.5 / Forge 36, written for the soulbound mod; not the game's code.
package net.minecraft.client;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.minecraft.client.entity.player.ClientPlayerEntity;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.screen.Screen;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.world.ClientWorld;

/** The client: its player, its world and the screen shown, in a window of 427 by 240 scaled pixels. */
public class Minecraft {
	private static Minecraft instance;

	public ClientPlayerEntity field_71439_g;
	public ClientWorld field_71441_e;
	public Screen field_71462_r;
	public final FontRenderer field_71466_p = new FontRenderer();
	public final GameSettings field_71474_y = new GameSettings();
	private final TextureManager textureManager = new TextureManager();
	private final int scaledWidth = 427;
	private final int scaledHeight = 240;

	public Minecraft() { instance = this; }

	public static Minecraft func_71410_x() { return instance; }

	public TextureManager func_110434_K() { return textureManager; }

	/**
	 * Setting null just clears the screen here, even with no world loaded, where the game would
	 * open its title screen instead.
	 */
	public void func_147108_a(Screen screen) {
		if (field_71462_r != null && screen != field_71462_r) field_71462_r.func_231164_f_();
		field_71462_r = screen;
		if (screen != null) screen.func_231158_b_(this, scaledWidth, scaledHeight);
	}

	/** Draws one frame of the screen shown, so the font holds what that frame drew. */
	public void renderFrame(int mouseX, int mouseY) {
		field_71466_p.startFrame();
		if (field_71462_r != null) field_71462_r.func_230430_a_(new MatrixStack(), mouseX, mouseY, 0.0F);
	}
}
