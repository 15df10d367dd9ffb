// Plain stand-in for Minecraft 1.16.5 / Forge 36, written for the soulbound mod; not the game's code.
package net.minecraft.inventory;

import net.minecraft.inventory.container.Container;

public class CraftingInventory extends Inventory {
	private final int width;
	private final int height;

	/**
	 * The container argument is ignored, so slot changes never notify it.
	 */
	public CraftingInventory(Container container, int width, int height) {
		super(width * height);
		this.width = width;
		this.height = height;
	}

	public int func_174922_i() { return width; }
	public int func_174923_h() { return height; }
}
