// Plain stand-in for Minecraft 1.16.5 / Forge 36, written for the soulbound mod; not the game's code.
package net.minecraft.entity;

import java.util.Optional;

import net.minecraft.nbt.CompoundNBT;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TranslationTextComponent;
import net.minecraft.world.World;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistryEntry;

public class EntityType<T extends Entity> extends ForgeRegistryEntry<EntityType<?>> {
	public interface IFactory<T extends Entity> {
		T create(EntityType<T> type, World world);
	}

	private final IFactory<T> factory;
	private final float width;
	private final float height;
	private final float maxHealth;

	public EntityType(IFactory<T> factory, float width, float height, float maxHealth) {
		this.factory = factory;
		this.width = width;
		this.height = height;
		this.maxHealth = maxHealth;
	}

	public float getWidth() { return width; }
	public float getHeight() { return height; }
	public float getMaxHealth() { return maxHealth; }

	public T func_200721_a(World world) { return factory.create(this, world); }

	public String func_210760_d() {
		ResourceLocation name = getRegistryName();
		return "entity." + name.getNamespace() + "." + name.getPath().replace('/', '.');
	}

	public ITextComponent func_212546_e() { return new TranslationTextComponent(func_210760_d()); }

	public static Optional<EntityType<?>> func_220347_a(CompoundNBT nbt) {
		return Optional.ofNullable(ForgeRegistries.ENTITIES.getValue(new ResourceLocation(nbt.func_74779_i("id"))));
	}

	/** Builds the entity named by the tag's "id" and reads the rest of the tag into it. */
	public static Optional<Entity> func_220330_a(CompoundNBT nbt, World world) {
		// Minecraft logs a warning when the id names no type; here the empty result comes back
		// silently.
		return func_220347_a(nbt).map(type -> {
			Entity entity = type.func_200721_a(world);
			entity.func_70020_e(nbt);
			return entity;
		});
	}

	@Override public String toString() { return "EntityType[" + getRegistryName() + "]"; }
}
