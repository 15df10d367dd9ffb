/*
 * Mod entry point that registers the client and common config specs, installs the side proxy, and
 * hooks setup, ore generation and config events onto the mod and Forge buses. Static accessors
 * give other classes the shared logger, config folder path, resource-location builder and the
 * single settings handler instance. The constructor's order matters: the proxy must be swapped
 * before its handlers are registered.
 */
package com.pelvano.soulbound;

import com.pelvano.client.ClientProxy;
import com.pelvano.soulbound.util.SoulboundConfigHandler;
import com.pelvano.soulbound.util.SoulboundOreGen;
import com.pelvano.soulbound.util.SoulboundSettingsHandler;

import java.nio.file.Path;

import net.minecraft.util.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLPaths;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Mod(Soulbound.MODID)
public class Soulbound
{
	public static final String MODID = "soulbound";
	private static final Logger LOGGER = LogManager.getLogger();
	/**
	 * One settings handler shared by every caller of getSoulboundSettingsHandler; the dais and
	 * contract code read resurrection costs and valid contract entities from it.
	 */
	private static SoulboundSettingsHandler SOULBOUND_SETTINGS_HANDLER = new SoulboundSettingsHandler();
	private static final Path configPath = FMLPaths.GAMEDIR.get().resolve("config").toAbsolutePath();

	/**
	 * Starts as a do-nothing proxy and is replaced with ClientProxy only on the client, so on a
	 * dedicated server every proxy call is a no-op.
	 */
	public static IProxy PROXY = new IProxy() {};

	public static volatile boolean configLoaded = false;

	public Soulbound() {
		ModLoadingContext.get().registerConfig(ModConfig.Type.CLIENT, SoulboundConfigHandler.CLIENT_SPEC);
		ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, SoulboundConfigHandler.COMMON_SPEC);

		IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();

		DistExecutor.unsafeCallWhenOn(Dist.CLIENT, () -> () -> PROXY = new ClientProxy());
		// Must run after the swap above; called earlier it would reach the default no-op, and the
		// client handlers would never register.
		PROXY.registerHandlers();

		//Common Setup Event
		FMLJavaModLoadingContext.get().getModEventBus().addListener(this::setup);
		//Forge Events Register
		MinecraftForge.EVENT_BUS.register(this);
		//Ore Generation
		MinecraftForge.EVENT_BUS.addListener(EventPriority.HIGH, SoulboundOreGen::generateOres);

		// The initial load and later reloads both go to the same onConfigLoad, so both cases get
		// identical handling.
		modBus.addListener( (ModConfig.Loading event) -> SoulboundConfigHandler.onConfigLoad());

		modBus.addListener( (ModConfig.Reloading event) -> SoulboundConfigHandler.onConfigLoad());
	}

	private void setup(FMLCommonSetupEvent event)
	{
		// Only logs at debug level when these optional mods are present; nothing else changes.
		if(ModList.get().isLoaded("iceandfire")) {
			Soulbound.LOGGER.debug("Ice and Fire detected");
		}

		if(ModList.get().isLoaded("alexsmobs")) {
			Soulbound.LOGGER.debug("Alex's Mobs detected");
		}

	}
	
	public static ResourceLocation getSoulboundResourceLocation(String location) {
		return new ResourceLocation(MODID, location);
	}

	public static Path getConfigPath() {
		return configPath;
	}

	public static final Logger getLogger() {
		return LOGGER;
	}

	public static SoulboundSettingsHandler getSoulboundSettingsHandler() {
		return SOULBOUND_SETTINGS_HANDLER;
	}
	
}
