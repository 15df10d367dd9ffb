// Plain stand-in for Minecraft 1.16.5 / Forge 36, written for the soulbound mod; not the game's code.
package net.minecraft.block;

public class Block extends AbstractBlock {
	/**
	 * One state per block with no properties, unlike the game's state container.
	 */
	private final BlockState defaultState = new BlockState(this);

	public Block(AbstractBlock.Properties properties) { super(properties); }

	public final BlockState func_176223_P() { return defaultState; }

	public float getHardness() { return field_235684_aB_.hardness; }
	public float getResistance() { return field_235684_aB_.resistance; }
	public SoundType getSoundTypeValue() { return field_235684_aB_.soundType; }
	public boolean requiresTool() { return field_235684_aB_.requiresTool; }

	@Override public String toString() { return "Block{" + getRegistryName() + "}"; }
}
