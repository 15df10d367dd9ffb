// Plain stand-in for Minecraft 1.16.5 / Forge 36, written for the soulbound mod; not the game's code.
package net.minecraft.util.text;

public class TranslationTextComponent extends TextComponent {
	private final String key;
	private final Object[] args;

	public TranslationTextComponent(String key, Object... args) {
		this.key = key;
		this.args = args;
	}

	public String func_150268_i() { return key; }
	public Object[] func_150271_j() { return args; }

	/** The key's text in the loaded language, with %s and %1$s filled from the arguments. */
	@Override public String func_150261_e() {
		return LanguageMap.func_74808_a().format(key, args);
	}
}
