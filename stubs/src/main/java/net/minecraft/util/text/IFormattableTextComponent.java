// Plain stand-in for Minecraft 1.16.5 / Forge 36, written for the soulbound mod; not the game's code.
package net.minecraft.util.text;

public interface IFormattableTextComponent extends ITextComponent {
	IFormattableTextComponent func_230529_a_(ITextComponent sibling);

	default IFormattableTextComponent func_240702_b_(String text) {
		return func_230529_a_(new StringTextComponent(text));
	}

	IFormattableTextComponent func_240699_a_(TextFormatting formatting);
}
