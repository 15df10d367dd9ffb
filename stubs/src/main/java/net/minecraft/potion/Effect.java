// Plain stand-in for Minecraft 1.16.5 / Forge 36, written for the soulbound mod; not the game's code.
package net.minecraft.potion;

public class Effect {
	private final String name;

	public Effect(String name) { this.name = name; }

	public String func_76393_a() { return "effect.minecraft." + name; }

	@Override public String toString() { return name; }
}
