// Plain stand-in for Minecraft 1.16.5 / Forge 36, written for the soulbound mod; not the game's code.
package net.minecraft.util.text;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

public abstract class TextComponent implements IFormattableTextComponent {
	protected final List<ITextComponent> field_150264_a = new ArrayList<>();
	private final Set<TextFormatting> formatting = EnumSet.noneOf(TextFormatting.class);

	@Override public List<ITextComponent> func_150253_a() { return field_150264_a; }

	@Override public IFormattableTextComponent func_230529_a_(ITextComponent sibling) {
		field_150264_a.add(sibling);
		return this;
	}

	@Override public IFormattableTextComponent func_240699_a_(TextFormatting formatting) {
		// Colors pile up in this set, where the game's style keeps only the last one.
		this.formatting.add(formatting);
		return this;
	}

	public Set<TextFormatting> getFormatting() { return formatting; }

	@Override public String toString() { return getString(); }
}
