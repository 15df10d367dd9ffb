// Plain stand-in for Minecraft 1.16.5 / Forge 36, written for the soulbound mod; not the game's code.
package net.minecraft.entity.player;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.entity.EntityType;
import net.minecraft.entity.LivingEntity;
import net.minecraft.inventory.EquipmentSlotType;
import net.minecraft.inventory.container.Container;
import net.minecraft.item.ItemStack;
import net.minecraft.util.Hand;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.world.World;

public abstract class PlayerEntity extends LivingEntity {
	/** The player entity type, registered by the host as minecraft:player. */
	public static final EntityType<PlayerEntity> TYPE = new EntityType<>(null, 0.6F, 1.8F, 20.0F);

	private final String name;
	public final PlayerInventory field_71071_by;
	public final PlayerAbilities field_71075_bZ = new PlayerAbilities();
	public Container field_71070_bA;
	private final List<ITextComponent> statusMessages = new ArrayList<>();
	private final List<ItemStack> droppedItems = new ArrayList<>();

	protected PlayerEntity(World world, UUID id, String name) {
		super(TYPE, world);
		func_184221_a(id);
		this.name = name;
		this.field_71071_by = new PlayerInventory(this);
	}

	@Override public ITextComponent func_200200_C_() { return new StringTextComponent(name); }
	@Override public String func_195047_I_() { return name; }

	public ItemStack func_184586_b(Hand hand) {
		return hand == Hand.MAIN_HAND ? field_71071_by.func_70448_g() : field_71071_by.func_70301_a(PlayerInventory.OFFHAND_SLOT);
	}

	public void func_184611_a(Hand hand, ItemStack stack) {
		func_184201_a(hand == Hand.MAIN_HAND ? EquipmentSlotType.MAINHAND : EquipmentSlotType.OFFHAND, stack);
	}

	public ItemStack func_184614_ca() { return func_184586_b(Hand.MAIN_HAND); }

	/**
	 * Armour slots are ignored here; the game writes them to the player's armour inventory.
	 */
	public void func_184201_a(EquipmentSlotType slot, ItemStack stack) {
		if (slot == EquipmentSlotType.MAINHAND) field_71071_by.func_70299_a(field_71071_by.field_70461_c, stack);
		else if (slot == EquipmentSlotType.OFFHAND) field_71071_by.func_70299_a(PlayerInventory.OFFHAND_SLOT, stack);
	}

	public boolean func_184812_l_() { return field_71075_bZ.field_75098_d; }

	/** Status and chat messages, kept in the order they were sent. */
	public void func_146105_b(ITextComponent message, boolean actionBar) { statusMessages.add(message); }

	/**
	 * The game keeps no such list; its server player sends the message to the client and uses the
	 * action-bar flag, which is ignored here.
	 */
	public List<ITextComponent> getStatusMessages() { return statusMessages; }

	public boolean func_191521_c(ItemStack stack) { return field_71071_by.func_70441_a(stack); }

	/** The stand-in keeps dropped stacks on the player instead of spawning item entities. */
	public Object func_71019_a(ItemStack stack, boolean traceItem) {
		if (!stack.func_190926_b()) droppedItems.add(stack);
		// Always null, even for a dropped stack, where the game returns the item entity it
		// spawned.
		return null;
	}

	public List<ItemStack> getDroppedItems() { return droppedItems; }

	public void func_213334_d(Hand hand) {}
}
