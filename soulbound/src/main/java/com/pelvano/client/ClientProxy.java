/*
 * Client-side implementation of IProxy that connects the mod's client GUI to Forge.
 * registerHandlers installs a config screen factory and subscribes setupClient to the mod event
 * bus. setupClient then binds the charm and dais container types to their screen constructors.
 * displayWhistleScreen opens the whistle screen from an NBT tag.
 */
package com.pelvano.client;

import com.pelvano.client.gui.config.ConfigScreen;
import com.pelvano.client.gui.screen.SoulboundCharmScreen;
import com.pelvano.client.gui.screen.SoulboundDaisScreen;
import com.pelvano.client.gui.screen.SoulboundWhistleScreen;
import com.pelvano.soulbound.IProxy;
import com.pelvano.soulbound.util.SoulboundRegister;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.ScreenManager;
import net.minecraft.nbt.CompoundNBT;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ExtensionPoint;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@OnlyIn(Dist.CLIENT)
public class ClientProxy implements IProxy
{
    @Override
    public void registerHandlers()
    {
        IEventBus modbus = FMLJavaModLoadingContext.get().getModEventBus();

        // register config gui
        ModLoadingContext.get().registerExtensionPoint(ExtensionPoint.CONFIGGUIFACTORY, () -> (client, parent) -> new ConfigScreen(parent));

        // setup register screens
        modbus.addListener(this::setupClient);
    }

    /**
     * This runs only if registerHandlers added it before the client setup event is posted; without
     * it, opening a charm or dais container has no screen bound.
     */
    public void setupClient(FMLClientSetupEvent event)
    {
        // bind all containers to the screen render
        ScreenManager.func_216911_a(SoulboundRegister.CHARM_CONTAINER_TYPE, SoulboundCharmScreen::new);
        ScreenManager.func_216911_a(SoulboundRegister.DAIS_CONTAINER_TYPE, SoulboundDaisScreen::new);
    }

    @Override
    public void displayWhistleScreen(CompoundNBT data)
    {
        // A null tag opens nothing.
        if(data != null)
            Minecraft.func_71410_x().func_147108_a(new SoulboundWhistleScreen(data));
    }
}
