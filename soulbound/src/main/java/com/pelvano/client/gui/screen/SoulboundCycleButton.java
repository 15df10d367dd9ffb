/*
 * A 7 by 7 textured arrow button with an empty label that steps through a list. Its tile is drawn
 * from the shared button sheet, and clicks go to the owner's callback.
 */
package com.pelvano.client.gui.screen;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.widget.button.Button;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.StringTextComponent;

public class SoulboundCycleButton extends Button
{
	private static final ResourceLocation TEXTURE = new ResourceLocation("soulbound:textures/gui/guibuttons.png");
	/**
	 * Picks the arrow's row in the texture: 26 for right and 33 for left.
	 */
	private final boolean isRight;
	
	
	public SoulboundCycleButton(int x, int y, boolean isRight, IPressable onPress)
	{
		super(x, y, 7, 7, StringTextComponent.field_240750_d_, onPress);
		this.isRight = isRight;
	}

	public void func_230431_b_(MatrixStack matrixStack, int mouseX, int mouseY, float partialTicks)
	{
        RenderSystem.color4f(1.0F, 1.0F, 1.0F, 1.0F);
        Minecraft.func_71410_x().func_110434_K().func_110577_a(TEXTURE);
        // Column 56 is the idle look, used only when the button is active and not hovered. Hovered
        // or inactive buttons use column 63.
        int textureX = !this.func_230449_g_() && this.field_230693_o_ ?  56 : 63;
        int textureY = this.isRight ? 26 : 33;
        this.func_238474_b_(matrixStack, this.field_230690_l_, this.field_230691_m_, textureX, textureY, 7, 7);
	}
}
