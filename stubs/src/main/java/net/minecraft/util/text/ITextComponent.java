// Plain stand-in for Minecraft 1.16.5 / Forge 36, written for the soulbound mod; not the game's code.
package net.minecraft.util.text;

import java.util.List;

public interface ITextComponent extends ITextProperties {
	/** This component's own text, without its siblings. */
	String func_150261_e();

	List<ITextComponent> func_150253_a();

	@Override
	default String getString() {
		StringBuilder builder = new StringBuilder(func_150261_e());
		for (ITextComponent sibling : func_150253_a()) builder.append(sibling.getString());
		return builder.toString();
	}
}
