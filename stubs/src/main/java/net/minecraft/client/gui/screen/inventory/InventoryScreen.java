// Plain stand-in for Minecraft 1.16.5 / Forge 36, written for the soulbound mod; not the game's code.
package net.minecraft.client.gui.screen.inventory;

import net.minecraft.entity.LivingEntity;

/**
 * Minecraft instead renders the entity model.
 */
public class InventoryScreen {
	/** Nothing is drawn by the stand-in. */
	public static void func_228187_a_(int posX, int posY, int scale, float mouseX, float mouseY, LivingEntity entity) {}
}
