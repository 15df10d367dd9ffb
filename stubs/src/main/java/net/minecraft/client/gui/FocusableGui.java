// Plain stand-in for Minecraft 1.16.5 / Forge 36, written for the soulbound mod; not the game's code.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

public abstract class FocusableGui extends AbstractGui implements IGuiEventListener {
	public abstract List<? extends IGuiEventListener> func_231039_at__();

	/** Hands the click to the first child that takes it. */
	@Override
	public boolean func_231044_a_(double mouseX, double mouseY, int button) {
		for (IGuiEventListener child : new ArrayList<>(func_231039_at__())) {
			if (child.func_231044_a_(mouseX, mouseY, button)) return true;
		}
		return false;
	}

	/** Hands the mouse wheel to the first child that takes it. */
	@Override
	public boolean func_231043_a_(double mouseX, double mouseY, double delta) {
		// Every child is offered the wheel in turn, not only the one under the pointer as in the
		// game.
		for (IGuiEventListener child : new ArrayList<>(func_231039_at__())) {
			if (child.func_231043_a_(mouseX, mouseY, delta)) return true;
		}
		return false;
	}
}
