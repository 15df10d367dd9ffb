// Plain stand-in for Minecraft 1.16.5 / Forge 36, written for the soulbound mod; not the game's code.
package net.minecraft.client.gui.widget.button;

import net.minecraft.client.gui.widget.Widget;
import net.minecraft.util.text.ITextComponent;

/**
 * Unlike Minecraft, Enter and Space do not press it here.
 */
public abstract class AbstractButton extends Widget {
	public AbstractButton(int x, int y, int width, int height, ITextComponent title) { super(x, y, width, height, title); }

	public abstract void func_230930_b_();

	@Override public void func_230982_a_(double mouseX, double mouseY) { func_230930_b_(); }
}
