/*
 * Side-specific hooks whose default methods do nothing unless overridden.
 */
package com.pelvano.soulbound;

import net.minecraft.nbt.CompoundNBT;

public interface IProxy
{
	/* HANDLERS */

	default void registerHandlers() {}

	default void displayWhistleScreen(CompoundNBT data) {}
}
