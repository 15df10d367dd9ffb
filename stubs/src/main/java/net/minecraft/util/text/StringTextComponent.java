// Plain stand-in for Minecraft 1.16.5 / Forge 36, written for the soulbound mod; not the game's code.
package net.minecraft.util.text;

public class StringTextComponent extends TextComponent {
	public static final ITextComponent field_240750_d_ = new StringTextComponent("");

	private final String text;

	public StringTextComponent(String text) { this.text = text; }

	public String func_150265_g() { return text; }

	@Override public String func_150261_e() { return text; }
}
