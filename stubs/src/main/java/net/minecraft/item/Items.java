// Plain stand-in for Minecraft 1.16.5 / Forge 36, written for the soulbound mod; not the game's code.
package net.minecraft.item;

/** The vanilla items the stand-in itself names; the host registers them under their minecraft: names. */
public class Items {
	public static final Item field_151166_bC = new Item(new Item.Properties());
}
