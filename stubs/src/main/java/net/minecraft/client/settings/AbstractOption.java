// Plain stand-in for Minecraft 1.16.5 / Forge 36, written for the soulbound mod; not the game's code.
package net.minecraft.client.settings;

import net.minecraft.client.GameSettings;
import net.minecraft.client.gui.widget.Widget;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TranslationTextComponent;

public abstract class AbstractOption {
	private final ITextComponent caption;

	public AbstractOption(String translationKey) { this.caption = new TranslationTextComponent(translationKey); }

	public abstract Widget func_216586_a(GameSettings options, int x, int y, int width);

	protected ITextComponent func_238238_a_() { return caption; }
}
