// Plain stand-in for Minecraft 1.16.5 / Forge 36, written for the soulbound mod; not the game's code.
package net.minecraft.entity.passive.horse;

import java.util.UUID;

import net.minecraft.entity.EntityType;
import net.minecraft.entity.passive.AnimalEntity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.world.World;

public class AbstractHorseEntity extends AnimalEntity {
	private boolean tame;
	private UUID ownerId;

	public AbstractHorseEntity(EntityType<? extends AbstractHorseEntity> type, World world) { super(type, world); }

	public boolean func_110248_bS() { return tame; }
	public void func_110234_j(boolean value) { tame = value; }
	public UUID func_184780_dh() { return ownerId; }
	public void func_184779_b(UUID id) { ownerId = id; }

	@Override public void func_213281_b(CompoundNBT nbt) {
		super.func_213281_b(nbt);
		// Minecraft also stores temper, breeding and the saddle; here only Tame and Owner.
		nbt.func_74757_a("Tame", tame);
		if (ownerId != null) nbt.func_186854_a("Owner", ownerId);
	}

	@Override protected void func_70037_a(CompoundNBT nbt) {
		super.func_70037_a(nbt);
		tame = nbt.func_74767_n("Tame");
		ownerId = nbt.func_186855_b("Owner") ? nbt.func_186857_a("Owner") : null;
	}
}
