// Plain stand-in for Minecraft 1.16.5 / Forge 36, written for the soulbound mod; not the game's code.
package net.minecraft.entity;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundNBT;
import net.minecraft.potion.Effect;
import net.minecraft.potion.EffectInstance;
import net.minecraft.util.DamageSource;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;

public class LivingEntity extends Entity {
	private float health;
	private boolean dead;
	private final Map<Effect, EffectInstance> activeEffects = new LinkedHashMap<>();

	public LivingEntity(EntityType<? extends LivingEntity> type, World world) {
		super(type, world);
		this.health = func_110138_aP();
	}

	public float func_110143_aJ() { return health; }
	public void func_70606_j(float value) { health = Math.max(0.0F, Math.min(value, func_110138_aP())); }
	public float func_110138_aP() { return func_200600_R().getMaxHealth(); }

	@Override public boolean func_70089_S() { return !field_70128_L && health > 0.0F; }

	public boolean func_70097_a(DamageSource source, float amount) {
		if (!func_70089_S()) return false;
		// Minecraft first applies armor, invulnerability time and Forge's attack and hurt events;
		// here the whole amount comes off health.
		func_70606_j(health - amount);
		if (health <= 0.0F) func_70645_a(source);
		return true;
	}

	/** Posts LivingDeathEvent; unless it is canceled the entity dies and leaves the world. */
	public void func_70645_a(DamageSource cause) {
		if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, cause))) return;
		if (dead) return;
		dead = true;
		// Minecraft drops loot and removes the body after its death animation; here it leaves at
		// once.
		func_70106_y();
	}

	public boolean func_195064_c(EffectInstance effect) {
		activeEffects.put(effect.func_188419_a(), effect);
		return true;
	}

	public EffectInstance func_70660_b(Effect effect) { return activeEffects.get(effect); }
	public boolean func_70644_a(Effect effect) { return activeEffects.containsKey(effect); }
	public Map<Effect, EffectInstance> func_193076_bZ() { return activeEffects; }

	@Override public void func_213281_b(CompoundNBT nbt) {
		super.func_213281_b(nbt);
		nbt.func_74776_a("Health", health);
	}

	@Override protected void func_70037_a(CompoundNBT nbt) {
		super.func_70037_a(nbt);
		if (nbt.func_150297_b("Health", 99)) health = nbt.func_74760_g("Health");
	}
}
