/*
 * Builds a client-side screen that lists soul-linked creatures read from the "PlayerSoullinks"
 * compound, eight to a page, and asks the server to summon the one picked. The constructor parses
 * every entry into soullinkData and builds typeList, with the translated "any" label first and the
 * creature type names after it in collator order. filterSoullinkData then rebuilds
 * soullinkDataFiltered from the active type and the showDead flag. Paging, selection and button
 * states all index into that filtered list through the shared page and selected fields. Each
 * handler edits that state and then calls updateButtons, or filterSoullinkData(true), so the
 * widgets match it again.
 */
package com.pelvano.client.gui.screen;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.systems.RenderSystem;
import com.pelvano.soulbound.Soulbound;
import com.pelvano.soulbound.util.SoulboundRegister;
import com.pelvano.soulbound.util.capability.SoullinkDataPackage;
import com.pelvano.soulbound.util.message.SoulboundSummonBoundEntityPacket;

import java.text.Collator;
import java.util.Collection;
import java.util.LinkedList;
import java.util.TreeSet;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screen.Screen;
import net.minecraft.client.gui.widget.button.Button;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TranslationTextComponent;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class SoulboundWhistleScreen extends Screen {
    /**
     * Holds every parsed entry, in the order the compound's keys were iterated; it is never
     * changed after construction, so each filter pass starts from the full set.
     */
    final LinkedList<SoullinkDataPackage> soullinkData;
    /**
     * This is the list that rows, paging and the summon packet read from; it is replaced, not
     * cleared, on every filter pass.
     */
    LinkedList<SoullinkDataPackage> soullinkDataFiltered = new LinkedList<>();
    /**
     * Holds display strings, not keys: index 0 is the translated ANY_TYPE label and the creature
     * names follow, so activeType indexes into this list.
     */
    LinkedList<String> typeList = new LinkedList<>();
    int activeType = 0;

    /**
     * These are the panel's width and height; every widget is placed relative to the panel's
     * top-left corner, which is ((width - xSize) / 2, (height - ySize) / 2).
     */
    protected static int xSize = 176;
    protected static int ySize  = 162;

    /**
     * This is an absolute index into soullinkDataFiltered, not a row number; -1 means nothing is
     * selected.
     */
    private int selected = -1;
    private int page = 0;
    private boolean showDead = false;

    private static final ResourceLocation WHISTLE = new ResourceLocation("soulbound:textures/gui/whistle.png");
    private static final String ANY_TYPE = "gui.soulbound.any";

    LinkedList<SoulboundEntityInfoButton> infoButtons;

    private SoulboundScrollButton upButton, downButton, topButton, bottomButton;

    LinkedList<SoulboundCycleButton> cycleButtons;

    private DeadToggleButton deadToggleButton;

    private Button summonButton;

    /**
     * The filter runs without updating buttons because no widgets exist yet and updateButtons
     * would read a null infoButtons.
     */
    public SoulboundWhistleScreen(CompoundNBT nbt) {
        super(new TranslationTextComponent("item.soulbound.pneumite_whistle"));
        typeList.add(new TranslationTextComponent(ANY_TYPE).getString());
        soullinkData = getSoullinkData(nbt.func_74775_l("PlayerSoullinks"));
        filterSoullinkData(false);
    }

    @Override
    protected void func_231160_c_() {
        infoButtons = new LinkedList<>();
        // The eight row buttons sit 13 pixels apart, from y offset 27 to 118, and ids 0 to 7 stand
        // for entry page*8 + id. A press stores that absolute index as the selection.
        infoButtons.add(this.func_230480_a_(new SoulboundEntityInfoButton((this.field_230708_k_ - xSize) / 2 + 8, (this.field_230709_l_ - ySize) / 2 + 27, this.field_230712_o_, 0,
                (button) -> {
                    updateSelectedInfo(0);
                    updateButtons();
                })));
        infoButtons.add(this.func_230480_a_(new SoulboundEntityInfoButton((this.field_230708_k_ - xSize) / 2 + 8, (this.field_230709_l_ - ySize) / 2 + 40, this.field_230712_o_, 1,
                (button) -> {
                    updateSelectedInfo(1);
                    updateButtons();
                })));
        infoButtons.add(this.func_230480_a_(new SoulboundEntityInfoButton((this.field_230708_k_ - xSize) / 2 + 8, (this.field_230709_l_ - ySize) / 2 + 53, this.field_230712_o_, 2,
                (button) -> {
                    updateSelectedInfo(2);
                    updateButtons();
                })));
        infoButtons.add(this.func_230480_a_(new SoulboundEntityInfoButton((this.field_230708_k_ - xSize) / 2 + 8, (this.field_230709_l_ - ySize) / 2 + 66, this.field_230712_o_, 3,
                (button) -> {
                    updateSelectedInfo(3);
                    updateButtons();
                })));
        infoButtons.add(this.func_230480_a_(new SoulboundEntityInfoButton((this.field_230708_k_ - xSize) / 2 + 8, (this.field_230709_l_ - ySize) / 2 + 79, this.field_230712_o_, 4,
                (button) -> {
                    updateSelectedInfo(4);
                    updateButtons();
                })));
        infoButtons.add(this.func_230480_a_(new SoulboundEntityInfoButton((this.field_230708_k_ - xSize) / 2 + 8, (this.field_230709_l_ - ySize) / 2 + 92, this.field_230712_o_, 5,
                (button) -> {
                    updateSelectedInfo(5);
                    updateButtons();
                })));
        infoButtons.add(this.func_230480_a_(new SoulboundEntityInfoButton((this.field_230708_k_ - xSize) / 2 + 8, (this.field_230709_l_ - ySize) / 2 + 105, this.field_230712_o_, 6,
                (button) -> {
                    updateSelectedInfo(6);
                    updateButtons();
                })));
        infoButtons.add(this.func_230480_a_(new SoulboundEntityInfoButton((this.field_230708_k_ - xSize) / 2 + 8, (this.field_230709_l_ - ySize) / 2 + 118, this.field_230712_o_, 7,
                (button) -> {
                    updateSelectedInfo(7);
                    updateButtons();
                })));
        topButton = this.func_230480_a_(new SoulboundScrollButton((this.field_230708_k_ - xSize) / 2 + 161, (this.field_230709_l_ - ySize) / 2 + 27, true, true,
                (button) -> {
                    page = 0;
                    updateButtons();
                }));
        upButton = this.func_230480_a_(new SoulboundScrollButton((this.field_230708_k_ - xSize) / 2 + 161, (this.field_230709_l_ - ySize) / 2 + 53, true, false,
                (button) -> {
                    // The page can drop below zero here, but updateScroll clamps it back into
                    // range.
                    page--;
                    updateButtons();
                }));
        downButton = this.func_230480_a_(new SoulboundScrollButton((this.field_230708_k_ - xSize) / 2 + 161, (this.field_230709_l_ - ySize) / 2 + 79, false, false,
                (button) -> {
                    page++;
                    updateButtons();
                }));
        bottomButton = this.func_230480_a_(new SoulboundScrollButton((this.field_230708_k_ - xSize) / 2 + 161, (this.field_230709_l_ - ySize) / 2 + 105, false, true,
                (button) -> {
                    // The last page holds the last entry: with 16 entries it is page 1.
                    page = (soullinkDataFiltered.size() - 1) / 8;
                    updateButtons();
                }));
        cycleButtons = new LinkedList<>();
        cycleButtons.add(this.func_230480_a_(new SoulboundCycleButton((this.field_230708_k_ - xSize) / 2 + 7, (this.field_230709_l_ - ySize) / 2 + 16, false,
                (button) -> {
                    // Stepping back from index 0 wraps to the last type; with three types, 0
                    // becomes 2. Refiltering resets the page and clears the selection.
                    if (activeType <= 0) activeType = typeList.size() - 1;
                    else activeType--;
                    filterSoullinkData(true);
                })));
        cycleButtons.add(this.func_230480_a_(new SoulboundCycleButton((this.field_230708_k_ - xSize) / 2 + 14, (this.field_230709_l_ - ySize) / 2 + 16, true,
                (button) -> {
                    // Stepping forward from the last type wraps to 0, which is the "any" entry.
                    if (activeType >= typeList.size() - 1) activeType = 0;
                    else activeType++;
                    filterSoullinkData(true);
                })));
        deadToggleButton = this.func_230480_a_(new DeadToggleButton((this.field_230708_k_ - xSize) / 2 + 155, (this.field_230709_l_ - ySize) / 2 + 9,
                (button) -> {
                    showDead = !showDead;
                    filterSoullinkData(true);
                }));
        summonButton = this.func_230480_a_(new Button((this.field_230708_k_ - xSize) / 2 + 89, (this.field_230709_l_ - ySize) / 2 + 135, 80, 20,
                new TranslationTextComponent("gui.soulbound.whistle.summon"),
                (pressable -> {
                    // The selection is an absolute index, so the packet gets the right entity even
                    // when the panel shows a later page.
                    if (selected > -1) {
                        SoulboundRegister.simpleChannel.sendToServer(new SoulboundSummonBoundEntityPacket(soullinkDataFiltered.get(selected).getEntityUUID(), this.field_230706_i_.field_71439_g.func_110124_au()));
                        this.field_230706_i_.field_71439_g.func_71053_j();
                    }
                })));
        // Clears the selection (which hides the summon button) and then sets the widget flags,
        // since the buttons were only just created.
        updateSelectedInfo(-1);
        updateButtons();
    }

    /**
     * Keys that are not UUID strings make UUID.fromString throw; they are logged and skipped.
     * Empty compounds and entries that readEntityFromNBT returns as null are also dropped. A null
     * compound gives an empty list and leaves typeList holding only the "any" label.
     */
    private LinkedList<SoullinkDataPackage> getSoullinkData(CompoundNBT nbt) {
        LinkedList<SoullinkDataPackage> soullinkData = new LinkedList<>();
        // A TreeSet with a Collator orders the names by the locale's rules and keeps only one copy
        // of a name shared by several creatures.
        Collection<String> alphabetizedCreatures = new TreeSet<>(Collator.getInstance());
        if (nbt != null) {
            for (String s : nbt.func_150296_c()) {
                if (!nbt.func_74775_l(s).isEmpty()) {
                    try {
                        UUID entityUUID = UUID.fromString(s);
                        SoullinkDataPackage entityData = SoullinkDataPackage.readEntityFromNBT(entityUUID, nbt.func_74775_l(s));
                        if (entityData != null) {
                            soullinkData.add(entityData);
                            entityData.debugEntityData();
                            if (!typeList.contains(entityData.getEntityType().func_210760_d())) {
                                // The name is stored in translated form, because the filter and
                                // the label compare against translated strings.
                                alphabetizedCreatures.add(new TranslationTextComponent(entityData.getEntityType().func_210760_d()).getString());
                            }
                        }
                    } catch (IllegalArgumentException e) {
                        Soulbound.getLogger().warn("Tried to load UUID " + s + " but it was not a valid uuid!  Skipping...");
                        Soulbound.getLogger().warn(e);
                    }
                }
            }
        }
        if (!alphabetizedCreatures.isEmpty()) {
            // The creature names go after the "any" label, so index 0 stays the default choice.
            typeList.addAll(alphabetizedCreatures);
        }
        return soullinkData;
    }

    @Override
    public void func_230430_a_(MatrixStack matrixStack, int mouseX, int mouseY, float partialTicks) {
        this.func_230446_a_(matrixStack);
        RenderSystem.color4f(1.0F, 1.0F, 1.0F, 1.0F);
        this.field_230706_i_.func_110434_K().func_110577_a(WHISTLE);
        int edgeSpacingX = (this.field_230708_k_ - xSize) / 2;
        int edgeSpacingY = (this.field_230709_l_ - ySize) / 2;
        // Draws the panel texture's top-left xSize by ySize region at the centered origin.
        this.func_238474_b_(matrixStack, edgeSpacingX, edgeSpacingY, 0, 0, xSize, ySize);
        // Centers the title: the x position is the panel edge plus half of the space the text
        // leaves over.
        this.field_230712_o_.func_243248_b(matrixStack, this.field_230704_d_,edgeSpacingX + (xSize  - this.field_230712_o_.func_78256_a(this.field_230704_d_.getString())) / 2, edgeSpacingY + 6, 4210752);
        // Draws the active type's display string to the right of the two cycle buttons, on the
        // same row.
        this.field_230712_o_.func_243248_b(matrixStack, new StringTextComponent(getActiveType()),edgeSpacingX + 23, edgeSpacingY + 16, 4210752);
        if (selected > -1) {
            // The summon button is only active when the selected entry has a known block position;
            // otherwise an "unknown" line replaces the coordinates.
            if (soullinkDataFiltered.get(selected).getBlockPos() != null) {
                this.field_230712_o_.func_243248_b(matrixStack, new TranslationTextComponent("gui.soulbound.whistle.location"),edgeSpacingX + 7, edgeSpacingY + 134, 4210752);
                this.field_230712_o_.func_243248_b(matrixStack, new StringTextComponent(Integer.toString(soullinkDataFiltered.get(selected).getBlockPos().func_177958_n()) + ", " + Integer.toString(soullinkDataFiltered.get(selected).getBlockPos().func_177956_o()) + ", " + Integer.toString(soullinkDataFiltered.get(selected).getBlockPos().func_177952_p())),edgeSpacingX + 7, edgeSpacingY + 146, 4210752);
                summonButton.field_230693_o_ = true;
            } else {
                this.field_230712_o_.func_243248_b(matrixStack, new TranslationTextComponent("gui.soulbound.whistle.location"),edgeSpacingX + 7, edgeSpacingY + 134, 4210752);
                this.field_230712_o_.func_243248_b(matrixStack, new TranslationTextComponent("gui.soulbound.whistle.unknown"),edgeSpacingX + 7, edgeSpacingY + 146, 4210752);
                summonButton.field_230693_o_ = false;
            }
        }
        // The superclass call comes last so the buttons draw on top of the panel and its text.
        super.func_230430_a_(matrixStack, mouseX, mouseY, partialTicks);
    }

    private void filterSoullinkData(boolean updateButtons) {
        soullinkDataFiltered = new LinkedList<>();
        for (int i = 0; i < soullinkData.size(); i++) {
            boolean addEntry = true;
            // Dead entries, meaning those with dead entity data, are dropped unless showDead is
            // on.
            if (!showDead && soullinkData.get(i).getDeadEntityData() != null) {
                addEntry = false;
            }
            // Unless "any" is active, an entry is kept only when its translated type name equals
            // the active string.
            if (!getActiveType().equals(new TranslationTextComponent(ANY_TYPE).getString()) && !new TranslationTextComponent(soullinkData.get(i).getEntityType().func_210760_d()).getString().equals(getActiveType())) {
                addEntry = false;
            }
            if (addEntry) {
                soullinkDataFiltered.add(soullinkData.get(i));
            }
        }
        // Old selection indexes and page numbers point into the replaced list, so both are reset.
        page = 0;
        updateSelectedInfo(-1);
        if (updateButtons) updateButtons();
    }

    private void updateScroll() {
        if (soullinkDataFiltered.size() > 0) {
            // Each page holds eight entries, so maxPage works out as (n - 1) / 8: 8 entries give
            // 0, 9 give 1 and 16 give 1.
            int maxPage = (soullinkDataFiltered.size() % 8 == 0 ? soullinkDataFiltered.size() / 8 - 1 : soullinkDataFiltered.size() / 8);
            if (page < 0) page = 0;
            else if (page > maxPage) page = maxPage;
            // The top and up buttons are active only when an earlier page exists, and the down and
            // bottom buttons only when a later one does. With a single page all four are off.
            if (page == 0) {
                topButton.field_230693_o_ = false;
                upButton.field_230693_o_ = false;
            } else {
                topButton.field_230693_o_ = true;
                upButton.field_230693_o_ = true;
            }
            if (page == maxPage) {
                downButton.field_230693_o_ = false;
                bottomButton.field_230693_o_ = false;
            } else {
                downButton.field_230693_o_ = true;
                bottomButton.field_230693_o_ = true;
            }
        } else {
            topButton.field_230693_o_ = false;
            upButton.field_230693_o_ = false;
            downButton.field_230693_o_ = false;
            bottomButton.field_230693_o_ = false;
        }
    }

    /**
     * The rows are refreshed first, then the scroll buttons clamp the page; the toggle's showDead
     * copy is synced so its icon matches.
     */
    private void updateButtons() {
        for (int i = 0; i < infoButtons.size(); i++) {
            updateInfoButton(infoButtons.get(i));
        }
        updateScroll();
        deadToggleButton.showDead = showDead;
        for (int i = 0; i < cycleButtons.size(); i++) {
            // Cycling is only offered when a creature type exists besides the "any" entry.
            cycleButtons.get(i).field_230693_o_ = typeList.size() > 1;
        }
    }

    private void updateInfoButton(SoulboundEntityInfoButton button) {
        // The row's entry index is id + page*8, so row 3 on page 1 shows entry 11. Rows past the
        // end of the list have field_230693_o_ and field_230694_p_ cleared.
        if (button.getId()+page*8 < soullinkDataFiltered.size()) {
            button.field_230694_p_ = true;
            boolean deadEntity = false;
            // Dead entries are still listed but are never active, so they cannot be selected.
            if (soullinkDataFiltered.get(button.getId()+page*8).getDeadEntityData() != null) {
                button.field_230693_o_ = false;
                deadEntity = true;
            }
            else {
                // The row holding the current selection is made inactive; with selected 11 on page
                // 1, row 3 is the one switched off.
                button.field_230693_o_ = (button.getId() != selected - page*8);
            }
            String entityName = soullinkDataFiltered.get(button.getId()+page*8).getDisplayName();
            button.updateData(SoulboundEntityInfoButton.getEntityInfoString(soullinkDataFiltered.get(button.getId()+page*8).getEntityType().func_210760_d(), entityName), deadEntity);
        } else {
            button.field_230693_o_ = false;
            button.field_230694_p_ = false;
        }
    }

    /**
     * The argument is a row number (0 to 7) that is turned into an absolute index on the current
     * page; any negative value clears the selection.
     */
    private void updateSelectedInfo(int i) {
        if (selected < -1 || selected >= soullinkDataFiltered.size()) selected = -1;
        if (i > -1) {
            selected = page*8 + i;
        } else {
            selected = -1;
        }
        // The null check matters because the constructor reaches this method through
        // filterSoullinkData before the widgets exist.
        if (summonButton != null) summonButton.field_230694_p_ = (selected > -1);
    }

    /**
     * Clamps activeType into range before reading it. An empty list gets the raw ANY_TYPE key
     * added, so there is always something to return.
     */
    private String getActiveType() {
        if (typeList.isEmpty()) typeList.add(ANY_TYPE);
        if (activeType < 0) activeType = 0;
        if (activeType >= typeList.size()) activeType = typeList.size() - 1;
        return typeList.get(activeType);
    }

    /**
     * Draws a 14 by 14 toggle from the button sheet; its showDead copy only changes which icon is
     * drawn, while the click behavior comes from the handler passed in.
     */
    public class DeadToggleButton extends Button {
        private boolean showDead = false;
        private final ResourceLocation BUTTONS = new ResourceLocation("soulbound:textures/gui/guibuttons.png");

        public DeadToggleButton(int x, int y, IPressable onPress) {
            super(x, y, 14, 14, StringTextComponent.field_240750_d_, onPress);
        }

        public void func_230431_b_(MatrixStack matrixStack, int mouseX, int mouseY, float partialTicks) {
            RenderSystem.color4f(1.0F, 1.0F, 1.0F, 1.0F);
            Minecraft.func_71410_x().func_110434_K().func_110577_a(BUTTONS);
            // The u offset 70 is used only when func_230449_g_ is false, field_230693_o_ is set
            // and showDead is on; in every other case the icon at u 84 is drawn.
            int textureX = this.func_230449_g_() || !this.field_230693_o_ || !showDead ? 84 : 70;
            int textureY = 26;
            this.func_238474_b_(matrixStack, this.field_230690_l_, this.field_230691_m_, textureX, textureY, 14, 14);
        }
    }
}
