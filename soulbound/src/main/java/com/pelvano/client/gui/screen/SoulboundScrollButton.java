/*
 * A 7 by 26 textured scroll arrow. Its direction, a to-end variant and its hover or inactive state
 * choose the texture tile, and clicks go to the owner's callback.
 */
package com.pelvano.client.gui.screen;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.widget.button.Button;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.StringTextComponent;

public class SoulboundScrollButton extends Button
{
	private final boolean isUp;
	private final boolean toEnd;
	private static final ResourceLocation TEXTURE = new ResourceLocation("soulbound:textures/gui/guibuttons.png");
	
	public SoulboundScrollButton(int x, int y, boolean isUp, boolean toEnd, IPressable onPress)
	{
		super(x, y, 7, 26, StringTextComponent.field_240750_d_, onPress);
		this.isUp = isUp;
		this.toEnd = toEnd;
	}
	
	@Override
	public void func_230431_b_(MatrixStack matrixStack, int mouseX, int mouseY, float partialTicks) 
	{
		RenderSystem.color4f(1.0F, 1.0F, 1.0F, 1.0F);
        Minecraft.func_71410_x().func_110434_K().func_110577_a(TEXTURE);
        // Columns step by 7 pixels: base 0, or 28 for the to-end variant, plus 14 for up and 7
        // when hovered or inactive. A hovered up arrow that is not to-end uses column 21.
        int textureX = this.toEnd ? 28 : 0;
        int textureY = 26;
        
        if(this.isUp)
        	textureX += 14;
        if(this.func_230449_g_() || !this.field_230693_o_)
        	textureX += 7;
         
        this.func_238474_b_(matrixStack, this.field_230690_l_, this.field_230691_m_, textureX, textureY, 7, 26);
	}
}
