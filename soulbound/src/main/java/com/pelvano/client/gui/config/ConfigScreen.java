/*
 * Builds the client settings screen for the mod's config. func_231160_c_ fills a scrolling row
 * list with toggles and three sliders, func_230430_a_ paints it, and func_231175_as__ saves and
 * shows the screen that opened this one. Toggles read and write SoulboundConfigHandler values
 * directly, so each click takes effect at once. The sliders instead edit three int fields, which
 * are copied into COMMON only when func_231175_as__ runs, for example from the Done button.
 */
package com.pelvano.client.gui.config;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.pelvano.soulbound.util.SoulboundConfigHandler;

import net.minecraft.client.gui.screen.Screen;
import net.minecraft.client.gui.widget.button.Button;
import net.minecraft.client.gui.widget.list.OptionsRowList;
import net.minecraft.client.resources.I18n;
import net.minecraft.client.settings.BooleanOption;
import net.minecraft.client.settings.SliderPercentageOption;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TranslationTextComponent;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class ConfigScreen extends Screen {
    /**
     * Screen shown again by func_231175_as__; it comes from the parent argument of the config
     * factory.
     */
    private final Screen parentScreen;

    /**
     * The options list spans from y=24 down to field_230709_l_ minus 32, with rows 25 pixels tall;
     * at 240 the list ends at 208.
     */
    private static final int OPTIONS_LIST_TOP_HEIGHT = 24;
    private static final int OPTIONS_LIST_BOTTOM_OFFSET = 32;
    private static final int OPTIONS_LIST_ITEM_HEIGHT = 25;
    private OptionsRowList optionsRowList;

    /**
     * The Done button is 200 by 20, centred horizontally and 26 above the bottom, so at 240 its
     * top is 214, six pixels below the list's lower bound.
     */
    private static final int DONE_BUTTON_WIDTH = 200;
    private static final int DONE_BUTTON_HEIGHT = 20;
    private static final int DONE_BUTTON_TOP_OFFSET = 26;

    /**
     * Y position of the centred title, above the list's top of 24.
     */
    private static final int TITLE_HEIGHT = 8;

    /**
     * These copies are read once when the screen is built. Config changes made elsewhere while the
     * screen is open are overwritten on close.
     */
    private int eyeMaxDurability = SoulboundConfigHandler.COMMON.eyeMaxDurability.get();
    private int eyeSeekDistance = SoulboundConfigHandler.COMMON.eyeSeekDistance.get();
    private int eyeSeesAllChance = SoulboundConfigHandler.COMMON.eyeSeesAllChance.get();

    public ConfigScreen(Screen parent) {
        // "soulbound" is passed as a format argument for the translation key.
        super(new TranslationTextComponent("configgui.soulbound.title", "soulbound"));
        this.parentScreen = parent;
    }

    protected void func_231160_c_() {
        // The bottom bound and the Done button's y are both measured from field_230709_l_, which
        // keeps the button clear of the list.
        this.optionsRowList = new OptionsRowList(this.field_230706_i_, this.field_230708_k_, this.field_230709_l_, OPTIONS_LIST_TOP_HEIGHT, this.field_230709_l_ - OPTIONS_LIST_BOTTOM_OFFSET, OPTIONS_LIST_ITEM_HEIGHT);
        // Each BooleanOption getter and setter goes straight to a config value, so toggles skip
        // the slider fields and save at once rather than on close. This tooltip toggle is the only
        // one backed by CLIENT; the rest edit COMMON.
        this.optionsRowList.func_214333_a(new BooleanOption("configgui.soulbound.tooltips.toggle.title", (gs) -> SoulboundConfigHandler.CLIENT.enableHintTooltips.get(), (gs,b) -> SoulboundConfigHandler.CLIENT.enableHintTooltips.set(b)));
        this.optionsRowList.func_214333_a(new BooleanOption("configgui.soulbound.pneumite_ore.global.title", (gs) -> SoulboundConfigHandler.COMMON.enablePneumiteOre.get(), (gs,b) -> SoulboundConfigHandler.COMMON.enablePneumiteOre.set(b)));
        // The Nether and End ore toggles go through func_214334_a together, unlike the
        // single-option func_214333_a calls.
        this.optionsRowList.func_214334_a(new BooleanOption("configgui.soulbound.pneumite_ore.nether.title", (gs) -> SoulboundConfigHandler.COMMON.enablePneumiteOreNether.get(), (gs,b) -> SoulboundConfigHandler.COMMON.enablePneumiteOreNether.set(b)), new BooleanOption("configgui.soulbound.pneumite_ore.end.title", (gs) -> SoulboundConfigHandler.COMMON.enablePneumiteOreEnd.get(), (gs,b) -> SoulboundConfigHandler.COMMON.enablePneumiteOreEnd.set(b)));
        this.optionsRowList.func_214333_a(new BooleanOption("configgui.soulbound.wanderingtrades.fragments.title", (gs) -> SoulboundConfigHandler.COMMON.enableWanderingTradeFragments.get(), (gs,b) -> SoulboundConfigHandler.COMMON.enableWanderingTradeFragments.set(b)));
        this.optionsRowList.func_214333_a(new BooleanOption("configgui.soulbound.wanderingtrades.shards.title", (gs) -> SoulboundConfigHandler.COMMON.enableWanderingTradeShards.get(), (gs,b) -> SoulboundConfigHandler.COMMON.enableWanderingTradeShards.set(b)));
        this.optionsRowList.func_214333_a(new BooleanOption("configgui.soulbound.wanderingtrades.catalysts.title", (gs) -> SoulboundConfigHandler.COMMON.enableWanderingTradeCatalysts.get(), (gs,b) -> SoulboundConfigHandler.COMMON.enableWanderingTradeCatalysts.set(b)));
        this.optionsRowList.func_214333_a(new BooleanOption("configgui.soulbound.kinship_charm.enablecharm.title", (gs) -> SoulboundConfigHandler.COMMON.enableCharm.get(), (gs,b) -> SoulboundConfigHandler.COMMON.enableCharm.set(b)));
        this.optionsRowList.func_214333_a(new BooleanOption("configgui.soulbound.resurrection_dais.enabledais.title", (gs) -> SoulboundConfigHandler.COMMON.enableDais.get(), (gs,b) -> SoulboundConfigHandler.COMMON.enableDais.set(b)));
        this.optionsRowList.func_214333_a(new BooleanOption("configgui.soulbound.pneumite_whistle.enablewhistle.title", (gs) -> SoulboundConfigHandler.COMMON.enableWhistle.get(), (gs,b) -> SoulboundConfigHandler.COMMON.enableWhistle.set(b)));
        this.optionsRowList.func_214333_a(new BooleanOption("configgui.soulbound.pet_tag.enabletag.title", (gs) -> SoulboundConfigHandler.COMMON.enablePetTag.get(), (gs,b) -> SoulboundConfigHandler.COMMON.enablePetTag.set(b)));
        this.optionsRowList.func_214333_a(new BooleanOption("configgui.soulbound.pet_tag.blacklist.title", (gs) -> SoulboundConfigHandler.COMMON.tagBlacklistMode.get(), (gs,b) -> SoulboundConfigHandler.COMMON.tagBlacklistMode.set(b)));
        this.optionsRowList.func_214333_a(new BooleanOption("configgui.soulbound.pet_tag.requiretame.title", (gs) -> SoulboundConfigHandler.COMMON.requireTagTame.get(), (gs,b) -> SoulboundConfigHandler.COMMON.requireTagTame.set(b)));
        this.optionsRowList.func_214333_a(new BooleanOption("configgui.soulbound.holding_stone.enablestone.title", (gs) -> SoulboundConfigHandler.COMMON.enableStone.get(), (gs,b) -> SoulboundConfigHandler.COMMON.enableStone.set(b)));
        this.optionsRowList.func_214333_a(new BooleanOption("configgui.soulbound.holding_stone.stricttameablerules.title", (gs) -> SoulboundConfigHandler.COMMON.enableStrictTame.get(), (gs,b) -> SoulboundConfigHandler.COMMON.enableStrictTame.set(b)));
        this.optionsRowList.func_214333_a(new BooleanOption("configgui.soulbound.seeker_eye.enableeye.title", (gs) -> SoulboundConfigHandler.COMMON.enableEye.get(), (gs,b) -> SoulboundConfigHandler.COMMON.enableEye.set(b)));
        // This slider covers 1 to 1024 in steps of 4 and writes only to eyeMaxDurability,
        // truncated by intValue. Its label is the translated title followed by the current value
        // as an int.
        this.optionsRowList.func_214333_a(new SliderPercentageOption("configgui.soulbound.seeker_eye.durability.title", 1.0D, 1024D, 4F, (gs) -> (double)this.eyeMaxDurability, (gs,v) -> this.eyeMaxDurability = v.intValue(), (gs,opt) -> new StringTextComponent(I18n.func_135052_a("configgui.soulbound.seeker_eye.durability.title") + ": " + (int)opt.func_216729_a(gs))));
        // Same pattern for seek distance: range 4 to 1024, step 4, stored in eyeSeekDistance.
        this.optionsRowList.func_214333_a(new SliderPercentageOption("configgui.soulbound.seeker_eye.seekdistance.title", 4.0D, 1024D, 4F, (gs) -> (double)this.eyeSeekDistance, (gs,v) -> this.eyeSeekDistance = v.intValue(), (gs,opt) -> new StringTextComponent(I18n.func_135052_a("configgui.soulbound.seeker_eye.seekdistance.title") + ": " + (int)opt.func_216729_a(gs))));
        this.optionsRowList.func_214334_a(new BooleanOption("configgui.soulbound.seeker_eye.ignorefound.title", (gs) -> SoulboundConfigHandler.COMMON.eyeIgnoreFoundEntities.get(), (gs,b) -> SoulboundConfigHandler.COMMON.eyeIgnoreFoundEntities.set(b)), new BooleanOption("configgui.soulbound.seeker_eye.seekall.title", (gs) -> SoulboundConfigHandler.COMMON.eyeSeekAllEntities.get(), (gs,b) -> SoulboundConfigHandler.COMMON.eyeSeekAllEntities.set(b)));
        // This chance slider runs from 0 to 8192 in steps of 16, so 0 can be chosen; like the
        // others it changes only its field until close.
        this.optionsRowList.func_214333_a(new SliderPercentageOption("configgui.soulbound.seeker_eye.eyeseesall.title", 0.0D, 8192D, 16F, (gs) -> (double)this.eyeSeesAllChance, (gs,v) -> this.eyeSeesAllChance = v.intValue(), (gs,opt) -> new StringTextComponent(I18n.func_135052_a("configgui.soulbound.seeker_eye.eyeseesall.title") + ": " + (int)opt.func_216729_a(gs))));
        this.optionsRowList.func_214333_a(new BooleanOption("configgui.soulbound.ownership_contract.enablecontract.title", (gs) -> SoulboundConfigHandler.COMMON.enableContract.get(), (gs,b) -> SoulboundConfigHandler.COMMON.enableContract.set(b)));
        this.optionsRowList.func_214333_a(new BooleanOption("configgui.soulbound.ownership_contract.forcebothonline.title", (gs) -> SoulboundConfigHandler.COMMON.contractForceBothOnline.get(), (gs,b) -> SoulboundConfigHandler.COMMON.contractForceBothOnline.set(b)));
        this.optionsRowList.func_214333_a(new BooleanOption("configgui.soulbound.ownership_contract.blacklist.title", (gs) -> SoulboundConfigHandler.COMMON.contractBlacklistMode.get(), (gs,b) -> SoulboundConfigHandler.COMMON.contractBlacklistMode.set(b)));
        // The list goes into field_230705_e_ and is also kept in optionsRowList, which
        // func_230430_a_ draws itself.
        this.field_230705_e_.add(this.optionsRowList);

        // The Done button calls func_231175_as__, so closing this way commits the slider values.
        this.func_230480_a_(new Button((this.field_230708_k_ - DONE_BUTTON_WIDTH) / 2, this.field_230709_l_ - DONE_BUTTON_TOP_OFFSET, DONE_BUTTON_WIDTH, DONE_BUTTON_HEIGHT, new TranslationTextComponent("gui.done"), button -> func_231175_as__()));
    }

    public void func_230430_a_(MatrixStack matrixStack, int mouseX, int mouseY, float partialTicks) {
        // Drawing order matters: background first, then the list, then the title, with the
        // superclass call last so its widgets, such as the Done button, paint over everything
        // drawn before.
        this.func_230446_a_(matrixStack);
        this.optionsRowList.func_230430_a_(matrixStack, mouseX, mouseY, partialTicks);
        // The title is centred at half of field_230708_k_, at y=8, in white.
        func_238471_a_(matrixStack, this.field_230712_o_, this.field_230704_d_.getString(), this.field_230708_k_ / 2, TITLE_HEIGHT, 0xFFFFFF);
        super.func_230430_a_(matrixStack, mouseX, mouseY, partialTicks);
    }

    @Override
    public void func_231175_as__() {
        // Without these three calls, slider changes would be lost, since the sliders only touched
        // the fields.
        SoulboundConfigHandler.COMMON.eyeMaxDurability.set(this.eyeMaxDurability);
        SoulboundConfigHandler.COMMON.eyeSeekDistance.set(this.eyeSeekDistance);
        SoulboundConfigHandler.COMMON.eyeSeesAllChance.set(this.eyeSeesAllChance);
        // The parent screen is shown only after the writes, so it opens with the new values
        // already set.
        this.field_230706_i_.func_147108_a(this.parentScreen);
    }

}
