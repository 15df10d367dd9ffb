// Plain stand-in for Minecraft 1.16.5 / Forge 36, written for the soulbound mod; not the game's code.
package net.minecraft.client.resources;

import net.minecraft.util.text.TranslationTextComponent;

public class I18n {
	public static String func_135052_a(String key, Object... args) {
		return new TranslationTextComponent(key, args).getString();
	}
}
