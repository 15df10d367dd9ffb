// Plain stand-in for Minecraft 1.16.5 / Forge 36, written for the soulbound mod; not the game's code.
package net.minecraft.client.gui.screen.inventory;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.minecraft.client.gui.IHasContainer;
import net.minecraft.client.gui.screen.Screen;
import net.minecraft.entity.player.PlayerInventory;
import net.minecraft.inventory.container.Container;
import net.minecraft.util.text.ITextComponent;

public abstract class ContainerScreen<T extends Container> extends Screen implements IHasContainer<T> {
	protected int field_146999_f = 176;
	protected int field_147000_g = 166;
	protected final T field_147002_h;
	protected final PlayerInventory field_213127_e;
	protected int field_147003_i;
	protected int field_147009_r;
	protected int field_238742_p_;
	protected int field_238743_q_;
	protected int field_238744_r_;
	protected int field_238745_s_;
	protected final ITextComponent field_213128_w;

	public ContainerScreen(T container, PlayerInventory playerInventory, ITextComponent title) {
		super(title);
		this.field_147002_h = container;
		this.field_213127_e = playerInventory;
		this.field_238742_p_ = 8;
		this.field_238743_q_ = 6;
		this.field_238744_r_ = 8;
		this.field_238745_s_ = field_147000_g - 94;
		this.field_213128_w = playerInventory.field_70458_d.func_145748_c_();
	}

	@Override public T func_212873_a_() { return field_147002_h; }

	@Override protected void func_231160_c_() {
		super.func_231160_c_();
		field_147003_i = (field_230708_k_ - field_146999_f) / 2;
		field_147009_r = (field_230709_l_ - field_147000_g) / 2;
	}

	@Override public void func_230430_a_(MatrixStack matrixStack, int mouseX, int mouseY, float partialTicks) {
		func_230450_a_(matrixStack, partialTicks, mouseX, mouseY);
		// No slots, items or hover highlight are drawn between the layers, unlike the game.
		super.func_230430_a_(matrixStack, mouseX, mouseY, partialTicks);
		func_230451_b_(matrixStack, mouseX, mouseY);
	}

	protected abstract void func_230450_a_(MatrixStack matrixStack, float partialTicks, int x, int y);

	protected void func_230451_b_(MatrixStack matrixStack, int x, int y) {
		field_230712_o_.func_243248_b(matrixStack, field_230704_d_, (float) field_238742_p_, (float) field_238743_q_, 4210752);
		field_230712_o_.func_243248_b(matrixStack, field_213128_w, (float) field_238744_r_, (float) field_238745_s_, 4210752);
	}

	/**
	 * Shows no tooltip, unlike the game, which shows the hovered slot item's tooltip.
	 */
	protected void func_230459_a_(MatrixStack matrixStack, int x, int y) {}

	@Override public void func_231175_as__() {
		field_230706_i_.field_71439_g.func_71053_j();
		super.func_231175_as__();
	}
}
