// Plain stand-in for Minecraft 1.16.5 / Forge 36, written for the soulbound mod; not the game's code.
package net.minecraft.potion;

public class Effects {
	public static final Effect field_76440_q = new Effect("blindness");
	public static final Effect field_188423_x = new Effect("glowing");
}
