// Plain stand-in for Minecraft 1.16.5 / Forge 36, written for the soulbound mod; not the game's code.
package net.minecraft.entity;

import net.minecraft.world.World;

public class MobEntity extends LivingEntity {
	private Entity leashHolder;

	public MobEntity(EntityType<? extends MobEntity> type, World world) { super(type, world); }

	public boolean func_110167_bD() { return leashHolder != null; }
	public Entity func_110166_bE() { return leashHolder; }
	/**
	 * Minecraft also tells clients of the new lead; the flag is ignored here.
	 */
	public void func_110162_b(Entity holder, boolean sendAttachNotification) { leashHolder = holder; }

	/** Lets go of the lead; the stand-in drops no lead item into the world. */
	public void func_110160_i(boolean sendPacket, boolean dropLead) { leashHolder = null; }
}
