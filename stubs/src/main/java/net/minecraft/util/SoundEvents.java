// Plain stand-in for Minecraft 1.16.5 / Forge 36, written for the soulbound mod; not the game's code.
package net.minecraft.util;

public class SoundEvents {
	public static final SoundEvent field_187674_a = new SoundEvent(new ResourceLocation("entity.elder_guardian.curse"));
	public static final SoundEvent field_187534_aX = new SoundEvent(new ResourceLocation("entity.enderman.teleport"));
}
