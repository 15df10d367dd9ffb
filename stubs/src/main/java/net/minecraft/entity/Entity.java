// Plain stand-in for Minecraft 1.16.5 / Forge 36, written for the soulbound mod; not the game's code.
package net.minecraft.entity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.DoubleNBT;
import net.minecraft.nbt.ListNBT;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TranslationTextComponent;
import net.minecraft.world.World;
import net.minecraftforge.common.capabilities.CapabilityProvider;

public abstract class Entity extends CapabilityProvider<Entity> {
	/** Tags the stand-in's entities read themselves; any other tag read is kept and written back as it was. */
	private static final Set<String> OWN_TAGS = new HashSet<>(Arrays.asList("id", "Pos", "UUID", "CustomName", "Health", "Owner", "Tame", "ForgeCaps"));
	private static int nextEntityID;

	private final EntityType<?> type;
	public World field_70170_p;
	private int entityId = ++nextEntityID;
	private UUID uniqueId = UUID.randomUUID();
	private double posX, posY, posZ;
	public boolean field_70128_L;
	private ITextComponent customName;
	private final List<Entity> passengers = new ArrayList<>();
	private Entity ridingEntity;
	private CompoundNBT extraTags = new CompoundNBT();

	public Entity(EntityType<?> type, World world) {
		super(Entity.class);
		this.type = type;
		this.field_70170_p = world;
		gatherCapabilities();
	}

	public EntityType<?> func_200600_R() { return type; }
	public World func_130014_f_() { return field_70170_p; }
	public int func_145782_y() { return entityId; }
	public void func_145769_d(int id) { entityId = id; }
	public UUID func_110124_au() { return uniqueId; }
	public void func_184221_a(UUID id) { uniqueId = id; }
	public String func_189512_bd() { return uniqueId.toString(); }

	public boolean func_70089_S() { return !field_70128_L; }

	public void func_70106_y() { remove(false); }

	public void remove(boolean keepData) {
		field_70128_L = true;
		if (!keepData) invalidateCaps();
	}

	public double func_226277_ct_() { return posX; }
	public double func_226278_cu_() { return posY; }
	public double func_226281_cx_() { return posZ; }
	public BlockPos func_233580_cy_() { return new BlockPos(posX, posY, posZ); }

	public void func_70107_b(double x, double y, double z) {
		posX = x;
		posY = y;
		posZ = z;
	}

	public void func_70634_a(double x, double y, double z) { func_70107_b(x, y, z); }

	public AxisAlignedBB func_174813_aQ() {
		double half = type.getWidth() / 2.0D;
		return new AxisAlignedBB(posX - half, posY, posZ - half, posX + half, posY + type.getHeight(), posZ + half);
	}

	public float func_70032_d(Entity other) {
		double dx = posX - other.posX, dy = posY - other.posY, dz = posZ - other.posZ;
		return (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
	}

	public double func_70092_e(double x, double y, double z) {
		double dx = posX - x, dy = posY - y, dz = posZ - z;
		return dx * dx + dy * dy + dz * dz;
	}

	public List<Entity> func_184188_bt() { return new ArrayList<>(passengers); }
	public Entity func_184187_bx() { return ridingEntity; }

	public boolean func_184205_a(Entity vehicle, boolean force) {
		// Minecraft first dismounts an entity that is already riding and, unless forced, checks
		// whether the vehicle accepts it; here such a rider is refused and force is ignored.
		if (vehicle == this || ridingEntity != null) return false;
		ridingEntity = vehicle;
		vehicle.passengers.add(this);
		return true;
	}

	public void func_184210_p() {
		if (ridingEntity != null) {
			ridingEntity.passengers.remove(this);
			ridingEntity = null;
		}
	}

	public boolean func_145818_k_() { return customName != null; }
	public ITextComponent func_200201_e() { return customName; }
	public void func_200203_b(ITextComponent name) { customName = name; }

	public ITextComponent func_200200_C_() {
		return customName != null ? customName : new TranslationTextComponent(type.func_210760_d());
	}

	/**
	 * Minecraft adds team formatting and a hover tooltip; here it is the plain name.
	 */
	public ITextComponent func_145748_c_() { return func_200200_C_(); }

	public String func_195047_I_() { return func_189512_bd(); }

	/** Writes "id" and the entity's data, unless it was removed. */
	public boolean func_184198_c(CompoundNBT nbt) {
		if (field_70128_L || type.getRegistryName() == null) return false;
		nbt.func_74778_a("id", type.getRegistryName().toString());
		func_189511_e(nbt);
		return true;
	}

	public CompoundNBT func_189511_e(CompoundNBT nbt) {
		// Minecraft writes motion, rotation, fire, air and more; this writes only the kept extra
		// tags, Pos, UUID, name and caps.
		nbt.func_197643_a(extraTags);
		ListNBT pos = new ListNBT();
		pos.add(DoubleNBT.func_229684_a_(posX));
		pos.add(DoubleNBT.func_229684_a_(posY));
		pos.add(DoubleNBT.func_229684_a_(posZ));
		nbt.func_218657_a("Pos", pos);
		nbt.func_186854_a("UUID", uniqueId);
		// Minecraft stores the name as JSON text; here it is a plain string, read back as one.
		if (customName != null) nbt.func_74778_a("CustomName", customName.getString());
		CompoundNBT caps = serializeCaps();
		if (!caps.isEmpty()) nbt.func_218657_a("ForgeCaps", caps);
		func_213281_b(nbt);
		return nbt;
	}

	public void func_70020_e(CompoundNBT nbt) {
		ListNBT pos = nbt.func_150295_c("Pos", 6);
		func_70107_b(pos.func_150309_d(0), pos.func_150309_d(1), pos.func_150309_d(2));
		if (nbt.func_186855_b("UUID")) uniqueId = nbt.func_186857_a("UUID");
		customName = nbt.func_150297_b("CustomName", 8) ? new StringTextComponent(nbt.func_74779_i("CustomName")) : null;
		if (nbt.func_150297_b("ForgeCaps", 10)) deserializeCaps(nbt.func_74775_l("ForgeCaps"));
		func_70037_a(nbt);
		extraTags = nbt.func_74737_b();
		for (String key : OWN_TAGS) extraTags.func_82580_o(key);
	}

	public void func_213281_b(CompoundNBT nbt) {}

	protected void func_70037_a(CompoundNBT nbt) {}

	@Override public String toString() { return getClass().getSimpleName() + "['" + func_200200_C_().getString() + "'/" + entityId + ", " + posX + ", " + posY + ", " + posZ + "]"; }
}
