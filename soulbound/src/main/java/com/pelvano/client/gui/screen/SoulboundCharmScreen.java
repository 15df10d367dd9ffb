/*
 * Shows the charm GUI for one tameable animal. The constructor works out the animal's render
 * scale, display name, type name and catalyst cost once. The render pass then draws the panel, the
 * animal model turned toward the cursor, and the text. The soulbind button is created in
 * func_231160_c_, and its func_230693_o_ flag is recomputed from isAdequateCatalyst at creation
 * and on every frame, so it follows the catalyst count in the charm inventory. Pressing the button
 * calls attemptSoulbind on the container and then calls func_71053_j on the client player.
 */
package com.pelvano.client.gui.screen;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.systems.RenderSystem;
import com.pelvano.soulbound.Soulbound;
import com.pelvano.soulbound.util.SoulbindSettings;
import com.pelvano.soulbound.util.container.SoulboundCharmContainer;

import net.minecraft.client.gui.screen.inventory.ContainerScreen;
import net.minecraft.client.gui.screen.inventory.InventoryScreen;
import net.minecraft.client.gui.widget.button.Button;
import net.minecraft.entity.passive.TameableEntity;
import net.minecraft.entity.player.PlayerInventory;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TranslationTextComponent;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.common.util.Constants;

@OnlyIn(Dist.CLIENT)
public class SoulboundCharmScreen extends ContainerScreen<SoulboundCharmContainer>
{
	/**
	 * Null when the container has no animal, and every use below checks for that.
	 */
	private final TameableEntity animal;
	/**
	 * Last cursor position, stored each frame by func_230430_a_ so the background pass can turn
	 * the model toward it.
	 */
	private float mousePosX;
	private float mousePosY;
	private final int animalSize;
	private final ITextComponent animalName;
	private final ITextComponent animalType;
	private final ITextComponent catalystCost;
	private Button buttonSoulbind;
	private static final ResourceLocation CHARM = new ResourceLocation("soulbound:textures/gui/charm.png");

	public SoulboundCharmScreen(SoulboundCharmContainer container, PlayerInventory playerInventory, ITextComponent text)
	{
		super(container, playerInventory, text);
		
		this.animal = container.getAnimal();
		// Per-entity settings are looked up by registry name. With no animal there are no
		// settings, and the default scale of 32 is used below.
		SoulbindSettings creatureSettings = this.animal != null ? Soulbound.getSoulboundSettingsHandler().soulbindGetEntityRules(this.animal.func_200600_R().getRegistryName()) : null;
		int sizeModifier = 0;
		
		// Only these three dragon registry names get an age-based size boost, which is read from
		// the entity's saved NBT.
		if(animal != null && (animal.func_200600_R().getRegistryName().toString().equals("iceandfire:fire_dragon") || animal.func_200600_R().getRegistryName().toString().equals("iceandfire:ice_dragon") ||  animal.func_200600_R().getRegistryName().toString().equals("iceandfire:lightning_dragon")))
		{
			CompoundNBT entityData = new CompoundNBT();
			this.animal.func_213281_b(entityData);
			double dragonScaleModifier = 0;

			// Age is capped at 2,400,000 ticks, mapped to |age/2,400,000 - 1|, squared and
			// multiplied by 32. For example, 1,200,000 ticks gives 0.5, then 0.25, then 8. Age 0
			// gives 32 and full age gives 0. Without a numeric AgeTicks tag the boost stays 0.
			if(entityData.func_150297_b("AgeTicks", Constants.NBT.TAG_ANY_NUMERIC))
				dragonScaleModifier = Math.abs((Math.min(entityData.func_74769_h("AgeTicks"),2400000.0D) / 2400000.0D) - 1F);
				
			dragonScaleModifier *= dragonScaleModifier;
			dragonScaleModifier *= 32.0F;
				
			sizeModifier = (int) dragonScaleModifier;
			
			System.out.println(sizeModifier);
		}
			
		
		// The size is the configured GUI render scale, or 32 when no settings exist, plus the
		// dragon boost.
		this.animalSize = creatureSettings != null ? creatureSettings.getGUIRenderScale() + sizeModifier: (32 + sizeModifier);
		this.catalystCost = getCatalystCost(container.getCatalystCost());
		// A name is kept only when func_145818_k_ is true. Otherwise null selects the one-line
		// layout in the foreground pass.
		this.animalName = this.animal != null && this.animal.func_145818_k_() ? this.animal.func_145748_c_() : null;
		// Falls back to empty text so the foreground pass can always draw animalType.
		this.animalType = this.animal != null ? new TranslationTextComponent(this.animal.func_200600_R().func_210760_d()) : new StringTextComponent("");
		
	}
	
	@Override
	protected void func_231160_c_() {
		super.func_231160_c_();
		ITextComponent soulbindTranslation = new TranslationTextComponent("gui.soulbound.kinship_charm.soulbind");

		// The 80 by 20 button is placed relative to the screen centre, not to the panel corner.
		this.buttonSoulbind = this.func_230480_a_(new Button(this.field_230708_k_ / 2 - 22, this.field_230709_l_ / 2 - 31, 80, 20, soulbindTranslation, (button) -> 
		{
			this.field_147002_h.attemptSoulbind();
			this.field_230706_i_.field_71439_g.func_71053_j();
		}));
		// Sets the enabled state straight away so the button is correct before the first frame.
		updateButton();
	}

	@Override
	protected void func_230450_a_(MatrixStack matrixStack, float partialTicks, int x, int y) 
	{
		RenderSystem.color4f(1.0F, 1.0F, 1.0F, 1.0F);
		this.field_230706_i_.func_110434_K().func_110577_a(CHARM);
		int edgeSpacingX = (this.field_230708_k_ - this.field_146999_f) / 2;
		int edgeSpacingY = (this.field_230709_l_ - this.field_147000_g) / 2;
		this.func_238474_b_(matrixStack, edgeSpacingX, edgeSpacingY, 0, 0, this.field_146999_f, this.field_147000_g);

		// Draws the animal at a fixed point in the panel and passes that point minus the cursor
		// position as the look offsets, so the model faces the mouse.
		if (this.animal != null)
			InventoryScreen.func_228187_a_(edgeSpacingX + 35, edgeSpacingY + 64, animalSize, edgeSpacingX + 25 - this.mousePosX, edgeSpacingY + 64 - this.mousePosY, this.animal);
	}

	@Override
	protected void func_230451_b_(MatrixStack matrixStack, int x, int y) 
	{
		// Centres the title by subtracting half its text width from half the panel width.
		this.field_238742_p_ = this.field_146999_f / 2 - this.field_230712_o_.func_78256_a(this.field_230704_d_.getString()) / 2;
		
		// A named animal takes two lines, the name and then the type at +22. An unnamed one puts
		// the type on the first line. The cost line stays at +36 in both cases.
		if(this.animalName != null)
		{
			this.field_230712_o_.func_243248_b(matrixStack, this.animalName, 66, this.field_238743_q_ + 12, 0x404040);
			this.field_230712_o_.func_243248_b(matrixStack, this.animalType, 66, this.field_238743_q_ + 22, 0x404040);
		}
		else
		{
			this.field_230712_o_.func_243248_b(matrixStack, this.animalType, 66, this.field_238743_q_ + 12, 0x404040);
		}
		this.field_230712_o_.func_243248_b(matrixStack, this.catalystCost, 66, this.field_238743_q_ + 36, 0x404040);
		super.func_230451_b_(matrixStack, x, y);
	}

	@Override
    public void func_230430_a_(MatrixStack matrixStack, int mouseX, int mouseY, float partialTicks)
	{
        this.func_230446_a_(matrixStack);
        
		// Stored before super renders so the background pass in the same frame uses the current
		// cursor.
		this.mousePosX = mouseX;
		this.mousePosY = mouseY;
        
		super.func_230430_a_(matrixStack, mouseX, mouseY, partialTicks);
		this.func_230459_a_(matrixStack, mouseX, mouseY);
		// Rechecked every frame because the catalyst stack can change while the screen is open.
		updateButton();
    }

	private void updateButton()
	{
		this.buttonSoulbind.field_230693_o_ = isAdequateCatalyst();
	}
	
	private static ITextComponent getCatalystCost(int cost)
	{
		// Appends the raw number to the translated label, so a cost of 5 shows the label text
		// followed by "5".
		return (new TranslationTextComponent("gui.soulbound.catalystcost")).func_240702_b_(Integer.toString(cost));
	}
	
	private boolean isAdequateCatalyst() 
	{
		// An empty charm inventory always disables soulbinding. Otherwise the stack count must be
		// at least the container's cost, so a count equal to the cost passes.
		if(!this.field_147002_h.getCharmInventory().func_190926_b())
			return this.field_147002_h.getCharmInventory().func_190916_E() >= this.field_147002_h.getCatalystCost();
		else
			return false;
	}
}
