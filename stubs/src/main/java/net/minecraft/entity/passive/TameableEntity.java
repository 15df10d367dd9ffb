// Plain stand-in for Minecraft 1.16.5 / Forge 36, written for the soulbound mod; not the game's code.
package net.minecraft.entity.passive;

import java.util.UUID;

import net.minecraft.entity.EntityType;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.world.World;

public class TameableEntity extends AnimalEntity {
	private UUID ownerId;
	private boolean tamed;

	public TameableEntity(EntityType<? extends TameableEntity> type, World world) { super(type, world); }

	public UUID func_184753_b() { return ownerId; }
	public void func_184754_b(UUID id) { ownerId = id; }
	public boolean func_70909_n() { return tamed; }
	public void func_70903_f(boolean value) { tamed = value; }

	public void func_193101_c(PlayerEntity player) {
		// Minecraft also fires the tame-animal advancement trigger for a server player.
		func_70903_f(true);
		func_184754_b(player.func_110124_au());
	}

	public LivingEntity func_70902_q() {
		return ownerId == null ? null : field_70170_p.func_217371_b(ownerId);
	}

	@Override public void func_213281_b(CompoundNBT nbt) {
		super.func_213281_b(nbt);
		if (ownerId != null) nbt.func_186854_a("Owner", ownerId);
	}

	@Override protected void func_70037_a(CompoundNBT nbt) {
		super.func_70037_a(nbt);
		ownerId = nbt.func_186855_b("Owner") ? nbt.func_186857_a("Owner") : null;
		tamed = ownerId != null;
	}
}
