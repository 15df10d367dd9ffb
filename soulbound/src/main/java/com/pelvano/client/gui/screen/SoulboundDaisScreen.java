/*
 * Lists soul-linked creatures that have dead-entity data, lets the player filter them by
 * translated type name and page through them four at a time, and sends a revive request for the
 * chosen one. The constructor parses the container's NBT into soullinkData and builds the first
 * filtered list. func_231160_c_ then creates four info rows, two scroll buttons, two type-cycle
 * buttons and the resurrect button. Clicks flow through filterSoullinkData, updateSelectedInfo and
 * updateButtons, which share page, selected and activeType. The resurrect button's flag is also
 * recomputed every frame from the dais inventory's catalyst stack.
 */
package com.pelvano.client.gui.screen;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.systems.RenderSystem;
import com.pelvano.soulbound.Soulbound;
import com.pelvano.soulbound.util.SoulboundRegister;
import com.pelvano.soulbound.util.capability.SoullinkDataPackage;
import com.pelvano.soulbound.util.container.SoulboundDaisContainer;
import com.pelvano.soulbound.util.message.SoulboundAttemptRevivePacket;

import java.text.Collator;
import java.util.Collection;
import java.util.LinkedList;
import java.util.TreeSet;
import java.util.UUID;

import net.minecraft.client.gui.screen.inventory.ContainerScreen;
import net.minecraft.client.gui.widget.button.Button;
import net.minecraft.entity.player.PlayerInventory;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TranslationTextComponent;

public class SoulboundDaisScreen extends ContainerScreen<SoulboundDaisContainer>
{
	/**
	 * Every parsed entry, in NBT key order. It is not changed after construction.
	 */
	final LinkedList<SoullinkDataPackage> soullinkData;
	/**
	 * Entries matching the active type. selected and page index into this list, not into
	 * soullinkData.
	 */
	LinkedList<SoullinkDataPackage> soullinkDataFiltered = new LinkedList<SoullinkDataPackage>();
	/**
	 * Entry 0 is the translated "any" label, followed by the sorted translated type names.
	 */
	LinkedList<String> typeList = new LinkedList<String>();
	int activeType = 0;

	/**
	 * Absolute index into soullinkDataFiltered, or -1 when nothing is selected.
	 */
	private int selected = -1;
	/**
	 * Zero-based page of four rows, clamped by updateScroll.
	 */
	private int page = 0;

	LinkedList<SoulboundEntityInfoButton> infoButtons;
	private SoulboundScrollButton upButton;
	private SoulboundScrollButton downButton;
	LinkedList<SoulboundCycleButton> cycleButtons;
	private Button resurrectButton;

	private static final ResourceLocation DAIS = new ResourceLocation("soulbound:textures/gui/dais.png");

	//Translation strings
	private static final String ANY_TYPE = "gui.soulbound.any";

	public SoulboundDaisScreen(SoulboundDaisContainer container, PlayerInventory playerInventory,
			ITextComponent titleIn) 
	{
		super(container, playerInventory, titleIn);
		this.typeList.add(new TranslationTextComponent(ANY_TYPE).getString());

		// The panel is 176 by 188, and the inventory label sits 94 pixels above its bottom.
		this.field_146999_f = 176;
		this.field_147000_g = 188;
		this.field_238745_s_ = this.field_147000_g - 94;

		this.soullinkData = getSoullinkData(container.getSoullinks());
		// Passes false because the buttons are not created until func_231160_c_, so updating them
		// here would hit null lists.
		this.filterSoullinkData(false);
	}

	private LinkedList<SoullinkDataPackage> getSoullinkData(CompoundNBT nbt)
	{
		LinkedList<SoullinkDataPackage> soullinkData = new LinkedList<SoullinkDataPackage>();

		// A TreeSet ordered by a locale Collator sorts type names for the current locale and drops
		// duplicates, so each type appears once in the cycle list.
		Collection<String> alphabetizedCreatures = new TreeSet<String>(Collator.getInstance());

		if(nbt != null)
		{
			for(String s : nbt.func_150296_c())
			{
				// Empty compounds are skipped. Keys that are not UUIDs throw
				// IllegalArgumentException, are logged and skipped, and do not stop the loop.
				if(!nbt.func_74775_l(s).isEmpty())
				{
					try
					{
						UUID entityUUID = UUID.fromString(s);
						SoullinkDataPackage entityData = SoullinkDataPackage.readEntityFromNBT(entityUUID, nbt.func_74775_l(s));

						// Only entries with dead-entity data are kept, since these are the ones
						// that can be revived.
						if(entityData != null && entityData.getDeadEntityData() != null)
						{
							soullinkData.add(entityData);
							entityData.debugEntityData();
							
							if(!typeList.contains(entityData.getEntityType().func_210760_d()))
							{
								TranslationTextComponent newType = new TranslationTextComponent(entityData.getEntityType().func_210760_d());
								alphabetizedCreatures.add(newType.getString());
							}
						}
					}
					catch(IllegalArgumentException e)
					{
						Soulbound.getLogger().warn("Tried to load UUID " + s + " but it was not a valid uuid!  Skipping...");
						Soulbound.getLogger().warn(e);
					}
				}
			}
		}

		if(!alphabetizedCreatures.isEmpty())
			this.typeList.addAll(alphabetizedCreatures);
		return soullinkData;
	}

	protected void func_231160_c_()
	{
		super.func_231160_c_();
		int i = 0;

		infoButtons = new LinkedList<SoulboundEntityInfoButton>();
		// Rows are 13 pixels apart, starting 18 below the panel top. Each fixed id from 0 to 3 is
		// a slot on the current page, which updateSelectedInfo turns into an absolute index.
		infoButtons.add(this.func_230480_a_(new SoulboundEntityInfoButton((this.field_230708_k_ - this.field_146999_f) / 2 + 8, (this.field_230709_l_ - this.field_147000_g) / 2 + i++ * 13 + 18, this.field_230712_o_, 0, (button) -> 
		{
			updateSelectedInfo(0);
			updateButtons();
		})));

		infoButtons.add(this.func_230480_a_(new SoulboundEntityInfoButton((this.field_230708_k_ - this.field_146999_f) / 2 + 8, (this.field_230709_l_ - this.field_147000_g) / 2 + i++ * 13 + 18, this.field_230712_o_, 1, (button) -> 
		{
			updateSelectedInfo(1);
			updateButtons();
		})));

		infoButtons.add(this.func_230480_a_(new SoulboundEntityInfoButton((this.field_230708_k_ - this.field_146999_f) / 2 + 8, (this.field_230709_l_ - this.field_147000_g) / 2 + i++ * 13 + 18, this.field_230712_o_, 2, (button) -> 
		{
			updateSelectedInfo(2);
			updateButtons();
		})));

		infoButtons.add(this.func_230480_a_(new SoulboundEntityInfoButton((this.field_230708_k_ - this.field_146999_f) / 2 + 8, (this.field_230709_l_ - this.field_147000_g) / 2 + i++ * 13 + 18, this.field_230712_o_, 3, (button) -> 
		{
			updateSelectedInfo(3);
			updateButtons();
		})));

		this.upButton = this.func_230480_a_(new SoulboundScrollButton((this.field_230708_k_ - this.field_146999_f) / 2 + this.field_146999_f - 15, (this.field_230709_l_ - this.field_147000_g) / 2 + 18, true, false, (button) -> 
		{
			// The page may go out of range here, and updateScroll inside updateButtons clamps it
			// back.
			this.page--;
			this.updateButtons();
		}));


		this.downButton = this.func_230480_a_(new SoulboundScrollButton((this.field_230708_k_ - this.field_146999_f) / 2 + this.field_146999_f - 15, (this.field_230709_l_ - this.field_147000_g) / 2 + 44, false , false, (button) -> 
		{
			this.page++;
			this.updateButtons();
		}));
		this.cycleButtons = new LinkedList<SoulboundCycleButton>();

		this.cycleButtons.add(this.func_230480_a_(new SoulboundCycleButton((this.field_230708_k_ - this.field_146999_f) / 2 + 7, (this.field_230709_l_ - this.field_147000_g) / 2 + 73, false, (button) -> 
		{
			// Wraps around, so stepping left from 0 jumps to the last type. With three types, 0
			// goes to 2.
			if(this.activeType <= 0)
				this.activeType = this.typeList.size() - 1;
			else
				this.activeType--;
			// Refiltering resets the page and the selection, because old indices no longer fit the
			// new list.
			this.filterSoullinkData(true);
		})));

		this.cycleButtons.add(this.func_230480_a_(new SoulboundCycleButton((this.field_230708_k_ - this.field_146999_f) / 2 + 14, (this.field_230709_l_ - this.field_147000_g) / 2 + 73, true, (button) ->
		{
			// Stepping right past the last type wraps back to 0.
			if(this.activeType >= this.typeList.size() - 1)
				this.activeType = 0;
			else
				this.activeType++;
			this.filterSoullinkData(true);
		})));

		this.resurrectButton = this.func_230480_a_(new Button((this.field_230708_k_ - this.field_146999_f) / 2 + 68, (this.field_230709_l_ - this.field_147000_g) / 2 + 83, 80, 20, new TranslationTextComponent("gui.soulbound.dais.resurrect"), (button) -> 
		{
			// Sends the selected entity's UUID and the player's UUID to the server, then calls
			// func_71053_j on the client player. This depends on selected being a valid index in
			// the filtered list.
			SoulboundRegister.simpleChannel.sendToServer(new SoulboundAttemptRevivePacket(this.soullinkDataFiltered.get(this.selected).getEntityUUID(),this.field_230706_i_.field_71439_g.func_110124_au()));
			this.field_230706_i_.field_71439_g.func_71053_j();
		}));

		// Starts with no selection, so the resurrect button is hidden.
		updateSelectedInfo(-1);
		updateButtons();
	}

	private void updateScroll()
	{
		if(this.soullinkDataFiltered.size() > 0)
		{
			// Gives the last page index for four rows per page: 8 entries give 1, 9 give 2 and 3
			// give 0.
			int maxPage = this.soullinkDataFiltered.size() % 4 == 0 ? this.soullinkDataFiltered.size() / 4 - 1: this.soullinkDataFiltered.size() / 4;

			if(page < 0)
				page = 0;
			else if (page > maxPage)
				page = maxPage;

			// Up is disabled on the first page and down on the last. With a single page both are
			// off.
			if(this.page == 0)
				this.upButton.field_230693_o_ = false;
			else
				this.upButton.field_230693_o_ = true;
			if(this.page == maxPage)
				this.downButton.field_230693_o_ = false;
			else
				this.downButton.field_230693_o_ = true;
		}
		else
		{
			// An empty list disables both arrows, and page keeps whatever value it had.
			this.upButton.field_230693_o_ = false;
			this.downButton.field_230693_o_ = false;
		}
	}

	@Override
	protected void func_230450_a_(MatrixStack matrixStack, float partialTicks, int x, int y) 
	{
		RenderSystem.color4f(1.0F, 1.0F, 1.0F, 1.0F);
		this.field_230706_i_.func_110434_K().func_110577_a(DAIS);
		int edgeSpacingX = (this.field_230708_k_ - this.field_146999_f) / 2;
		int edgeSpacingY = (this.field_230709_l_ - this.field_147000_g) / 2;
		this.func_238474_b_(matrixStack, edgeSpacingX, edgeSpacingY, 0, 0, this.field_146999_f, this.field_147000_g);
	}

	@Override
	protected void func_230451_b_(MatrixStack matrixStack, int x, int y) 
	{
		this.field_238742_p_ = this.field_146999_f / 2 - this.field_230712_o_.func_78256_a(this.field_230704_d_.getString()) / 2;

		super.func_230451_b_(matrixStack, x, y);
		// Shows the current type filter next to the cycle arrows.
		this.field_230712_o_.func_243248_b(matrixStack, new StringTextComponent(this.getActiveType()), 23, 73, 0x404040);

		if(selected > -1)
		{
			// The cost is looked up by the selected entry's entity type and right-aligned 6 pixels
			// in from the panel edge.
			StringTextComponent cost = new StringTextComponent(new TranslationTextComponent("gui.soulbound.catalystcost").getString() + field_147002_h.getCatalystCost(this.soullinkDataFiltered.get(this.selected).getEntityType()));
			this.field_230712_o_.func_243248_b(matrixStack, cost, this.field_146999_f - 6 - this.field_230712_o_.func_238414_a_(cost), this.field_147000_g / 2 - 21, 0x404040);
		}
	}

	@Override
	public void func_230430_a_(MatrixStack matrixStack, int mouseX, int mouseY, float partialTicks)
	{
		this.func_230446_a_(matrixStack);
		super.func_230430_a_(matrixStack, mouseX, mouseY, partialTicks);
		this.func_230459_a_(matrixStack, mouseX, mouseY);
		// Runs every frame after the widgets draw and overrides the state set by
		// updateSelectedInfo. Revive is therefore enabled only with a selection and enough
		// catalyst.
		updateButton();
	}

	private void updateButton()
	{
		this.resurrectButton.field_230693_o_ = isAdequateCatalyst();
	}

	private boolean isAdequateCatalyst() 
	{
		// Needs a non-empty dais stack and a selection. The count must then reach the cost for the
		// selected entity's type.
		if(!this.field_147002_h.getDaisInventory().func_190926_b() && this.selected >= 0)
			return this.field_147002_h.getDaisInventory().func_190916_E() >= this.field_147002_h.getCatalystCost(this.soullinkDataFiltered.get(this.selected).getEntityType());
		else
			return false;
	}

	private void filterSoullinkData(boolean updateButtons)
	{
		this.soullinkDataFiltered = new LinkedList<SoullinkDataPackage>();

		for(int i = 0; i < this.soullinkData.size(); i++)
		{
			boolean addEntry = true;

			// Compares translated text. The "any" label keeps every entry. Otherwise an entry
			// stays only if its translated type equals the active type string.
			if(!this.getActiveType().equals(new TranslationTextComponent(ANY_TYPE).getString()))
				if(!(new TranslationTextComponent(this.soullinkData.get(i).getEntityType().func_210760_d())).getString().equals(this.getActiveType()))
					addEntry = false;

			if(addEntry)
				this.soullinkDataFiltered.add(this.soullinkData.get(i));
		}
		
		// Filtering always returns to the first page and clears the selection.
		this.page = 0;
		updateSelectedInfo(-1);
		if(updateButtons)
			updateButtons();
	}

	private void updateButtons()
	{
		for(int i = 0; i < this.infoButtons.size(); i++)
		{
			this.updateInfoButton(this.infoButtons.get(i));
		}
		this.updateScroll();
		
		// Cycling is enabled only when the list holds at least one type besides the "any" entry.
		for(int i = 0; i < this.cycleButtons.size(); i++)
			this.cycleButtons.get(i).field_230693_o_ = this.typeList.size() > 1; 
	}
	
	private void updateInfoButton(SoulboundEntityInfoButton button)
	{
		// Row id plus page times four gives the entry index. Rows past the end of the list are
		// hidden and disabled, so 6 entries on page 1 show only rows 0 and 1.
		if(button.getId() + this.page * 4 < this.soullinkDataFiltered.size())
		{
			button.field_230694_p_ = true;
			// The row holding the current selection is disabled to mark it. A selection on another
			// page leaves every row enabled.
			button.field_230693_o_ = button.getId() != this.selected - page * 4;
			String entityName = this.soullinkDataFiltered.get(button.getId() + this.page * 4).getDisplayName();
			// Always passes false, so the dead label never appears in this list.
			button.updateData(SoulboundEntityInfoButton.getEntityInfoString(this.soullinkDataFiltered.get(button.getId() + this.page * 4).getEntityType().func_210760_d(), entityName), false);
		}
		else
		{
			button.field_230693_o_ = false;
			button.field_230694_p_ = false;
		}
	}
	
	private void updateSelectedInfo(int i)
	{
		// Discards a stale selection that no longer fits the filtered list.
		if(this.selected < -1 || this.selected >= this.soullinkDataFiltered.size())
			this.selected = -1;
		// Turns the row id into an absolute index on the current page, so row 2 on page 1 gives 6.
		if(i > -1)
			this.selected = this.page * 4 + i;
		else
			this.selected = -1;
		// The button is null while the constructor runs filterSoullinkData, before func_231160_c_
		// creates it.
		if(this.resurrectButton != null)
		{
			this.resurrectButton.field_230694_p_ = this.selected > -1;
			this.resurrectButton.field_230693_o_ = this.selected > -1;

		}
	}

	private String getActiveType()
	{
		// Clamps activeType to the list bounds so the lookup below stays in range. An empty list
		// gets the untranslated key as a fallback.
		if(this.typeList.isEmpty())
			this.typeList.add(ANY_TYPE);
		if(this.activeType < 0)
			this.activeType = 0;
		if(this.activeType >= this.typeList.size())
			this.activeType = this.typeList.size() - 1;
		
		return this.typeList.get(this.activeType);
	}
}
