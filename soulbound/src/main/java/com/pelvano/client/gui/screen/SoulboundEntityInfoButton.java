/*
 * A 152 by 13 list-row button that draws one line of entity text from the shared button sheet,
 * with an optional right-aligned dead label. The text and the dead flag are pushed in through
 * updateData, so the owning screen must call it before the row is shown. The fixed id tells the
 * owner which row on the page was clicked.
 */
package com.pelvano.client.gui.screen;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.widget.button.Button;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TranslationTextComponent;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class SoulboundEntityInfoButton extends Button
{
	private final FontRenderer font;
	/**
	 * Row slot on the page, from 0 to 3 as created by SoulboundDaisScreen.
	 */
	private final int id;
	private String entityInfo;
	private boolean isDead;
	
	private static final ResourceLocation TEXTURE = new ResourceLocation("soulbound:textures/gui/guibuttons.png");
	private static final TranslationTextComponent deadEntity = new TranslationTextComponent("gui.soulbound.whistle.dead");
	
	public SoulboundEntityInfoButton(int x, int y, FontRenderer font, int id,  IPressable onPress)
	{
		super(x, y, 152, 13, StringTextComponent.field_240750_d_, onPress);
		
		this.font = font;
		this.id = id;
	}

	@Override
	public void func_230431_b_(MatrixStack matrixStack, int mouseX, int mouseY, float partialTicks)
	{
		RenderSystem.color4f(1.0F, 1.0F, 1.0F, 1.0F);
        Minecraft.func_71410_x().func_110434_K().func_110577_a(TEXTURE);
        int textureX = 0;
        int textureY = 0;
        
        // Hovered or inactive rows use the second 13-pixel band of the texture.
        if(this.func_230449_g_() || !this.field_230693_o_)
        	textureY += 13;
        
        this.func_238474_b_(matrixStack, this.field_230690_l_, this.field_230691_m_, textureX, textureY, 152, 13);
        
        this.font.func_243248_b(matrixStack, new StringTextComponent(this.entityInfo), this.field_230690_l_ + 3, this.field_230691_m_ + 3, 4210752);
        if(this.isDead)
        {
        	// Right-aligns the dead label so it ends 148 pixels from the row's left edge, 4 pixels
        	// in from its right side.
        	this.font.func_243248_b(matrixStack, deadEntity, this.field_230690_l_ + 148  - this.font.func_78256_a(deadEntity.getString()), this.field_230691_m_ + 3, 7674901);  	
        }
	}

	public void updateData(String entityInfo, boolean isDead)
	{
		this.entityInfo = entityInfo;
		this.isDead = isDead;
	}
	
	public static String getEntityInfoString(String entityType, String entityName)
	{
		// Named entities read "Name (Type)", and unnamed ones show only the translated type.
		if(entityName != null)
			return entityName + " (" + new TranslationTextComponent(entityType).getString() + ")";
		else
			return new TranslationTextComponent(entityType).getString();
	}
	
	public int getId() 
	{
		return this.id;
	}

	public boolean isDead() 
	{
		return this.isDead;
	}
}
