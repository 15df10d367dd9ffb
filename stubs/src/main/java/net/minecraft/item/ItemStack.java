// Plain stand-in for Minecraft 1.16.5 / Forge 36, written for the soulbound mod; not the game's code.
package net.minecraft.item;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Consumer;

import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.util.IItemProvider;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TranslationTextComponent;
import net.minecraftforge.common.capabilities.CapabilityProvider;

public final class ItemStack extends CapabilityProvider<ItemStack> {
	public static final ItemStack field_190927_a = new ItemStack((IItemProvider) null);

	private final Item item;
	private int count;
	private CompoundNBT tag;

	public ItemStack(IItemProvider item) { this(item, 1); }

	public ItemStack(IItemProvider item, int count) {
		super(ItemStack.class);
		this.item = item == null ? null : item.func_199767_j();
		this.count = item == null ? 0 : count;
		if (this.item != null) gatherCapabilities();
	}

	public Item func_77973_b() { return item; }

	public boolean func_190926_b() { return item == null || count <= 0; }

	public int func_190916_E() { return func_190926_b() ? 0 : count; }
	public void func_190920_e(int value) { count = value; }
	public void func_190917_f(int amount) { count += amount; }
	public void func_190918_g(int amount) { count -= amount; }
	public int func_77976_d() { return item == null ? 64 : item.func_77639_j(); }

	/** Splits off up to amount items into a new stack. */
	public ItemStack func_77979_a(int amount) {
		int taken = Math.min(amount, count);
		ItemStack split = func_77946_l();
		split.func_190920_e(taken);
		func_190918_g(taken);
		return split;
	}

	/** A copy with the same count, tag and capability data. */
	public ItemStack func_77946_l() {
		if (func_190926_b()) return field_190927_a;
		ItemStack copy = new ItemStack(item, count);
		if (tag != null) copy.tag = tag.func_74737_b();
		copy.deserializeCaps(serializeCaps());
		return copy;
	}

	public boolean func_77942_o() { return tag != null; }
	public CompoundNBT func_77978_p() { return tag; }
	public void func_77982_d(CompoundNBT nbt) { tag = nbt; }

	public CompoundNBT func_196082_o() {
		if (tag == null) tag = new CompoundNBT();
		return tag;
	}

	public int func_77952_i() { return tag == null ? 0 : tag.func_74762_e("Damage"); }
	public void func_196085_b(int damage) { func_196082_o().func_74768_a("Damage", Math.max(0, damage)); }
	public int func_77958_k() { return item == null ? 0 : item.func_77612_l(); }
	/**
	 * The Unbreakable tag, which the game checks, is ignored.
	 */
	public boolean func_77984_f() { return !func_190926_b() && func_77958_k() > 0; }

	/** Spends durability; when it runs out the break callback runs and the stack is used up. */
	public <T extends LivingEntity> void func_222118_a(int amount, T entity, Consumer<T> onBroken) {
		// Also runs on the client and applies every point, while the game acts only on the server
		// and lets Unbreaking skip some.
		if (!func_77984_f()) return;
		if (entity instanceof PlayerEntity && ((PlayerEntity) entity).field_71075_bZ.field_75098_d) return;
		int damage = func_77952_i() + amount;
		func_196085_b(damage);
		if (damage >= func_77958_k()) {
			onBroken.accept(entity);
			func_190918_g(1);
			func_196085_b(0);
		}
	}

	public boolean func_82837_s() {
		return tag != null && tag.func_74775_l("display").func_150297_b("Name", 8);
	}

	/** The name set through the display tag, or the item's translated name. */
	public ITextComponent func_200301_q() {
		// The name is read and written as plain text here; the game stores it as a JSON text
		// component, so styling is lost.
		if (func_82837_s()) return new StringTextComponent(tag.func_74775_l("display").func_74779_i("Name"));
		return item == null ? new TranslationTextComponent("block.minecraft.air") : new TranslationTextComponent(item.func_77658_a());
	}

	public ItemStack func_200302_a(ITextComponent name) {
		CompoundNBT display = func_196082_o().func_74775_l("display");
		display.func_74778_a("Name", name.getString());
		func_196082_o().func_218657_a("display", display);
		return this;
	}

	public boolean func_77962_s() { return item != null && item.func_77636_d(this); }

	/** The name line followed by what the item adds. */
	public List<ITextComponent> func_82840_a(PlayerEntity player, ITooltipFlag flag) {
		List<ITextComponent> tooltip = new ArrayList<>();
		tooltip.add(func_200301_q());
		if (item != null) item.func_77624_a(this, player == null ? null : player.field_70170_p, tooltip, flag);
		return tooltip;
	}

	/**
	 * Two empty stacks count as equal here; the game treats them as unequal unless they are the
	 * same object.
	 */
	public static boolean func_179545_c(ItemStack a, ItemStack b) { return a.item == b.item; }

	/**
	 * Capabilities are not compared, unlike Forge's check.
	 */
	public static boolean func_77970_a(ItemStack a, ItemStack b) { return Objects.equals(a.tag, b.tag); }

	@Override public String toString() { return func_190916_E() + " " + item; }
}
