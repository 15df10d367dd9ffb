// Plain stand-in for Minecraft 1.16.5 / Forge 36, written for the soulbound mod; not the game's code.
package net.minecraftforge.standin;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.block.OreBlock;
import net.minecraft.client.gui.screen.Screen;
import net.minecraft.client.gui.widget.Widget;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.merchant.villager.VillagerTrades;
import net.minecraft.inventory.container.Container;
import net.minecraft.item.ItemStack;
import net.minecraft.item.ItemUseContext;
import net.minecraft.util.ActionResult;
import net.minecraft.util.ActionResultType;
import net.minecraft.util.DamageSource;
import net.minecraft.util.Direction;
import net.minecraft.util.Hand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.BlockRayTraceResult;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.biome.Biome;
import net.minecraftforge.common.world.BiomeGenerationSettingsBuilder;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.village.WandererTradesEvent;
import net.minecraftforge.event.world.BiomeLoadingEvent;
import net.minecraftforge.fml.ExtensionPoint;
import net.minecraftforge.fml.network.NetworkHooks;
import net.minecraft.block.Blocks;
import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.player.ClientPlayerEntity;
import net.minecraft.client.world.ClientWorld;
import net.minecraft.entity.CreatureEntity;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.passive.AnimalEntity;
import net.minecraft.entity.passive.TameableEntity;
import net.minecraft.entity.passive.horse.AbstractHorseEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.inventory.container.ContainerType;
import net.minecraft.item.Item;
import net.minecraft.item.Items;
import net.minecraft.item.crafting.IRecipeSerializer;
import net.minecraft.item.crafting.IRecipeType;
import net.minecraft.item.crafting.RecipeManager;
import net.minecraft.inventory.CraftingInventory;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.LanguageMap;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.CapabilityInject;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.event.RegistryEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.ModContainer;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.fml.server.ServerLifecycleHooks;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.IForgeRegistryEntry;

/**
 * The stand-in's loader, as FML does it: finds the mods through their META-INF/mods.toml, constructs
 * them, loads their configs, fires the registry and setup events, then starts the integrated server
 * and, on the client, the client with its world.
 */
public class Host {
	private static final Logger LOGGER = LogManager.getLogger();
	private static final Pattern MOD_ID = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"");
	private static Host current;

	public final Dist dist;
	public final MinecraftServer server;
	public final Minecraft client;
	private final List<ModContainer> mods = new ArrayList<>();
	private final RecipeManager recipeManager = new RecipeManager();
	/** What each player who logged out was saved as, read back at their next login. */
	private final Map<UUID, CompoundNBT> savedPlayers = new HashMap<>();

	public static Host get() { return current; }

	/** Loads every mod found on the context class loader; once a JVM, as the game itself runs once. */
	public static synchronized Host start(Path gameDir, Dist dist) throws IOException {
		if (current != null) throw new IllegalStateException("The host has already started");
		current = new Host(gameDir, dist);
		return current;
	}

	private Host(Path gameDir, Dist dist) throws IOException {
		this.dist = dist;
		FMLEnvironment.dist = dist;
		FMLPaths.setGameDir(gameDir);
		Files.createDirectories(FMLPaths.CONFIGDIR.get());
		registerVanilla();

		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		List<Class<?>> classes = new ArrayList<>();
		Enumeration<URL> tomls = loader.getResources("META-INF/mods.toml");
		while (tomls.hasMoreElements()) {
			URL toml = tomls.nextElement();
			String text;
			try (InputStream in = toml.openStream()) {
				text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			}
			// Only the [[mods]] tables name mods; the dependency tables name what they need.
			String modsTables = text.replaceAll("(?s)\\[\\[dependencies[^\\]]*\\]\\].*?(?=\\[\\[|$)", "");
			Matcher matcher = MOD_ID.matcher(modsTables);
			// A modId written after a # still counts here, where FML reads mods.toml with a TOML
			// parser that skips comments.
			while (matcher.find()) {
				ModContainer container = new ModContainer(matcher.group(1));
				ModList.get().addMod(container);
				mods.add(container);
				LOGGER.info("Found mod {} in {}", container.getModId(), toml);
			}
			for (String name : classNames(toml)) {
				try {
					classes.add(Class.forName(name, false, loader));
				} catch (ClassNotFoundException | LinkageError e) {
					throw new IllegalStateException("Could not load mod class " + name, e);
				}
			}
		}
		LanguageMap.reload();

		for (Class<?> type : classes) {
			for (Field field : type.getDeclaredFields()) {
				if (field.isAnnotationPresent(CapabilityInject.class) && Modifier.isStatic(field.getModifiers())) CapabilityManager.INSTANCE.addInjectField(field);
			}
		}
		for (ModContainer container : mods) {
			ModLoadingContext.get().setActiveContainer(container);
			for (Class<?> type : classes) {
				Mod mod = type.getAnnotation(Mod.class);
				if (mod == null || !mod.value().equals(container.getModId())) continue;
				try {
					container.setMod(type.getDeclaredConstructor().newInstance());
				} catch (ReflectiveOperationException e) {
					throw new IllegalStateException("Could not construct mod " + container.getModId(), e.getCause() != null ? e.getCause() : e);
				}
			}
			for (Class<?> type : classes) {
				Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
				// A subscriber left with the default empty modid never equals a mod id, so it is
				// never registered here, where FML gives it the id of the mod whose file holds the
				// class.
				if (subscriber == null || !subscriber.modid().equals(container.getModId()) || !List.of(subscriber.value()).contains(dist)) continue;
				(subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? container.getEventBus() : MinecraftForge.EVENT_BUS).register(type);
			}
		}
		for (ModContainer container : mods) {
			// SERVER configs get their Loading event here too, before any server exists, where FML
			// loads them only as a server starts, from that world's serverconfig folder.
			for (ModConfig config : container.getConfigs()) postToMod(container, new ModConfig.Loading(config));
		}
		fireRegistry(new ResourceLocation("block"), Block.class, ForgeRegistries.BLOCKS);
		fireRegistry(new ResourceLocation("item"), Item.class, ForgeRegistries.ITEMS);
		fireRegistry(new ResourceLocation("recipe_serializer"), cast(IRecipeSerializer.class), ForgeRegistries.RECIPE_SERIALIZERS);
		fireRegistry(new ResourceLocation("menu"), cast(ContainerType.class), ForgeRegistries.CONTAINERS);
		recipeManager.load();
		for (ModContainer container : mods) postToMod(container, new FMLCommonSetupEvent());
		// A host started for the dedicated server gets no setup event after the common one, where
		// FML posts FMLDedicatedServerSetupEvent in place of the client setup.
		if (dist == Dist.CLIENT) {
			for (ModContainer container : mods) postToMod(container, new FMLClientSetupEvent());
		}

		server = new MinecraftServer();
		ServerLifecycleHooks.setCurrentServer(server);
		if (dist == Dist.CLIENT) {
			client = new Minecraft();
			client.field_71441_e = new ClientWorld(World.field_234918_g_);
		} else {
			client = null;
		}
	}

	@SuppressWarnings("unchecked")
	private static <T> Class<T> cast(Class<?> type) { return (Class<T>) type; }

	private <T extends IForgeRegistryEntry<T>> void fireRegistry(ResourceLocation name, Class<T> type, IForgeRegistry<T> registry) {
		for (ModContainer container : mods) postToMod(container, new RegistryEvent.Register<>(name, type, registry));
	}

	private static void postToMod(ModContainer container, Event event) {
		ModLoadingContext.get().setActiveContainer(container);
		container.getEventBus().post(event);
	}

	public List<ModContainer> getMods() { return mods; }

	public RecipeManager getRecipeManager() { return recipeManager; }

	/** Fires ModConfig.Reloading for every config the mods registered, as an edited config file does. */
	public void reloadConfigs() {
		for (ModContainer container : mods) {
			for (ModConfig config : container.getConfigs()) postToMod(container, new ModConfig.Reloading(config));
		}
	}

	/** The names of the classes beside a mods.toml, in its jar or its class folder. */
	private static List<String> classNames(URL toml) throws IOException {
		String text = toml.toString();
		List<String> names = new ArrayList<>();
		for (String file : ResourceFolder.list(new URL(text.substring(0, text.length() - "META-INF/mods.toml".length())))) {
			if (file.endsWith(".class")) names.add(file.substring(0, file.length() - ".class".length()).replace('/', '.'));
		}
		return names;
	}

	/** The vanilla blocks, items and entity types the mod's rules and defaults name. */
	private static void registerVanilla() {
		ForgeRegistries.BLOCKS.register(Blocks.field_150350_a.setRegistryName(new ResourceLocation("air")));
		ForgeRegistries.BLOCKS.register(Blocks.field_150348_b.setRegistryName(new ResourceLocation("stone")));
		ForgeRegistries.BLOCKS.register(Blocks.field_150424_aL.setRegistryName(new ResourceLocation("netherrack")));
		ForgeRegistries.BLOCKS.register(Blocks.field_235406_np_.setRegistryName(new ResourceLocation("blackstone")));
		ForgeRegistries.BLOCKS.register(Blocks.field_150377_bs.setRegistryName(new ResourceLocation("end_stone")));
		ForgeRegistries.ITEMS.register(Items.field_151166_bC.setRegistryName(new ResourceLocation("emerald")));
		for (String item : List.of("bone", "honeycomb", "ender_pearl", "sweet_berries", "bamboo", "wheat_seeds", "slime_ball", "seagrass", "name_tag")) {
			ForgeRegistries.ITEMS.register(new Item(new Item.Properties()).setRegistryName(new ResourceLocation(item)));
		}
		entity("wolf", new EntityType<>(TameableEntity::new, 0.6F, 0.85F, 20.0F));
		entity("cat", new EntityType<>(TameableEntity::new, 0.6F, 0.7F, 10.0F));
		entity("parrot", new EntityType<>(TameableEntity::new, 0.5F, 0.9F, 6.0F));
		entity("horse", new EntityType<>(AbstractHorseEntity::new, 1.4F, 1.6F, 30.0F));
		entity("donkey", new EntityType<>(AbstractHorseEntity::new, 1.4F, 1.5F, 30.0F));
		entity("fox", new EntityType<>(AnimalEntity::new, 0.6F, 0.7F, 10.0F));
		entity("bee", new EntityType<>(AnimalEntity::new, 0.7F, 0.6F, 10.0F));
		entity("panda", new EntityType<>(AnimalEntity::new, 1.3F, 1.25F, 20.0F));
		entity("turtle", new EntityType<>(AnimalEntity::new, 1.2F, 0.4F, 30.0F));
		entity("zombie", new EntityType<>(CreatureEntity::new, 0.6F, 1.95F, 20.0F));
		entity("enderman", new EntityType<>(CreatureEntity::new, 0.6F, 2.9F, 40.0F));
		entity("bat", new EntityType<>(LivingEntity::new, 0.5F, 0.9F, 6.0F));
		entity("player", PlayerEntity.TYPE);
	}

	private static void entity(String name, EntityType<?> type) {
		ForgeRegistries.ENTITIES.register(type.setRegistryName(new ResourceLocation(name)));
	}

	// ---- What a player does, delivered as the game delivers it ----

	/** The player's uuid is the offline one made from the name, as an offline server does; a new player stands at the world spawn. */
	public ServerPlayerEntity login(String name) {
		ServerWorld world = server.func_241755_D_();
		ServerPlayerEntity player = new ServerPlayerEntity(server, world, UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
		player.func_70107_b(0.5D, 64.0D, 0.5D);
		if (savedPlayers.containsKey(player.func_110124_au())) player.func_70020_e(savedPlayers.remove(player.func_110124_au()));
		world.func_217376_c(player);
		server.getPlayers().add(player);
		if (client != null && client.field_71439_g == null) {
			client.field_71439_g = new ClientPlayerEntity(client, client.field_71441_e, player.func_110124_au(), name);
		}
		MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
		return player;
	}

	public void logout(ServerPlayerEntity player) {
		MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
		player.setDisconnected(true);
		savedPlayers.put(player.func_110124_au(), player.func_189511_e(new CompoundNBT()));
		server.getPlayers().remove(player);
		player.remove(true);
	}

	/** A new player entity takes the old one's place at the world spawn after death; PlayerEvent.Clone is posted between. */
	public ServerPlayerEntity respawn(ServerPlayerEntity old) {
		ServerWorld world = server.func_241755_D_();
		ServerPlayerEntity player = new ServerPlayerEntity(server, world, old.func_110124_au(), old.func_195047_I_());
		player.func_70107_b(0.5D, 64.0D, 0.5D);
		// Only Clone listeners carry anything over to the new entity here, where the game first
		// copies the old player's data into the new one, posts Clone at the end of that copy and
		// after the respawn also posts PlayerRespawnEvent, which is not posted here.
		MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(player, old, true));
		server.getPlayers().remove(old);
		old.func_70106_y();
		world.func_217376_c(player);
		server.getPlayers().add(player);
		return player;
	}

	/** Builds an entity of a registered type at a position and adds it to the world. */
	public <T extends Entity> T spawn(ServerWorld world, String type, double x, double y, double z) {
		@SuppressWarnings("unchecked")
		EntityType<T> entityType = (EntityType<T>) ForgeRegistries.ENTITIES.getValue(new ResourceLocation(type));
		T entity = entityType.func_200721_a(world);
		entity.func_70107_b(x, y, z);
		world.func_217376_c(entity);
		return entity;
	}

	/** Right-click on an entity: posts PlayerInteractEvent.EntityInteract; a canceled event gives its result. */
	public ActionResultType rightClickEntity(ServerPlayerEntity player, Entity target, Hand hand) {
		PlayerInteractEvent.EntityInteract event = new PlayerInteractEvent.EntityInteract(player, hand, target);
		// An event that is not canceled gives PASS here and nothing else happens, where the game
		// goes on to the entity's own interaction and then to the held item's.
		ActionResultType result = MinecraftForge.EVENT_BUS.post(event) ? event.getCancellationResult() : ActionResultType.PASS;
		NetworkHooks.syncOpenContainer();
		return result;
	}

	/** Use of the held item in the air; the hand then holds the stack the item hands back. */
	public ActionResult<ItemStack> useItem(ServerPlayerEntity player, Hand hand) {
		ItemStack stack = player.func_184586_b(hand);
		// No PlayerInteractEvent.RightClickItem is posted and item cooldowns are not checked,
		// where the game does both before the item is used.
		ActionResult<ItemStack> result = stack.func_77973_b().func_77659_a(player.field_70170_p, player, hand);
		player.func_184611_a(hand, result.func_188398_b().func_190926_b() ? ItemStack.field_190927_a : result.func_188398_b());
		NetworkHooks.syncOpenContainer();
		return result;
	}

	/** Right-click on a block face: the block is activated first, and the held item is used on it if the block passes. */
	public ActionResultType rightClickBlock(ServerPlayerEntity player, Hand hand, BlockPos pos, Direction face) {
		BlockRayTraceResult hit = new BlockRayTraceResult(face, pos);
		BlockState state = player.field_70170_p.func_180495_p(pos);
		// No PlayerInteractEvent.RightClickBlock is posted and a sneaking player holding an item
		// still activates the block, where the game posts that event first and lets sneaking with
		// an item skip the block.
		ActionResultType result = state.func_177230_c().func_225533_a_(state, player.field_70170_p, pos, player, hand, hit);
		ItemStack stack = player.func_184586_b(hand);
		if (result == ActionResultType.PASS && !stack.func_190926_b()) result = stack.func_77973_b().func_195939_a(new ItemUseContext(player, hand, hit));
		NetworkHooks.syncOpenContainer();
		return result;
	}

	/** Puts a stack into a slot of the player's open menu. */
	public void putInSlot(ServerPlayerEntity player, int slot, ItemStack stack) {
		player.field_71070_bA.func_75139_a(slot).func_75215_d(stack);
		NetworkHooks.syncOpenContainer();
	}

	/** Shift-click on a slot of the player's open menu. */
	public ItemStack shiftClick(ServerPlayerEntity player, int slot) {
		Container container = player.field_71070_bA;
		ItemStack moved = container.func_82846_b(player, slot);
		NetworkHooks.syncOpenContainer();
		return moved;
	}

	/** A left click on the middle of a widget of the screen shown. */
	public boolean click(Widget widget) {
		return client.field_71462_r.func_231044_a_(widget.field_230690_l_ + widget.func_230998_h_() / 2.0D, widget.field_230691_m_ + 5.0D, 0);
	}

	/** The client closes its screen, which closes the menu on the server. */
	public void closeScreen() {
		if (client.field_71439_g.field_71070_bA != null) client.field_71439_g.func_71053_j();
		else client.func_147108_a(null);
	}

	/** Lays the stacks in a 3x3 crafting grid, row by row; the first matching crafting recipe's result, or the empty stack. */
	public ItemStack craft(ServerPlayerEntity player, ItemStack... grid) {
		CraftingInventory inventory = new CraftingInventory(null, 3, 3);
		for (int i = 0; i < grid.length; i++) inventory.func_70299_a(i, grid[i]);
		return recipeManager.func_215371_a(IRecipeType.field_222149_a, inventory, player.field_70170_p)
				.map(recipe -> recipe.getCraftingResult(inventory)).orElse(ItemStack.field_190927_a);
	}

	/** Deals the entity more damage than it has health. */
	public void kill(LivingEntity entity) { entity.func_70097_a(DamageSource.field_76377_j, Float.MAX_VALUE); }

	/** Breaks the block, giving back the experience it drops. */
	public int breakBlock(ServerPlayerEntity player, BlockPos pos) {
		BlockState state = player.field_70170_p.func_180495_p(pos);
		// Fortune and silk touch are passed as 0 whatever the player holds, and no
		// BlockEvent.BreakEvent is posted, where the game posts that event first and takes both
		// levels from the held tool.
		int experience = state.func_177230_c() instanceof OreBlock ? ((OreBlock) state.func_177230_c()).getExpDrop(state, player.field_70170_p, pos, 0, 0) : 0;
		player.field_70170_p.func_175656_a(pos, Blocks.field_150350_a.func_176223_P());
		return experience;
	}

	/** A biome of the category is loaded; the builder holds the features its listeners added. */
	public BiomeGenerationSettingsBuilder loadBiome(String name, Biome.Category category) {
		BiomeGenerationSettingsBuilder generation = new BiomeGenerationSettingsBuilder();
		MinecraftForge.EVENT_BUS.post(new BiomeLoadingEvent(new ResourceLocation(name), category, generation));
		return generation;
	}

	/** The wandering trader's generic trades, as gathered through WandererTradesEvent. */
	public List<VillagerTrades.ITrade> wandererTrades() {
		List<VillagerTrades.ITrade> generic = new ArrayList<>();
		// Every call posts the event again into new lists and drops the rare list, where the game
		// posts it once as it loads the trades for a server.
		MinecraftForge.EVENT_BUS.post(new WandererTradesEvent(generic, new ArrayList<>()));
		return generic;
	}

	/** The tooltip the client shows when the stack is hovered. */
	public List<ITextComponent> hoverTooltip(ItemStack stack) {
		return stack.func_82840_a(client.field_71439_g, ITooltipFlag.TooltipFlags.NORMAL);
	}

	/** Opens a mod's config screen from the mod list, over the parent screen. */
	public Screen openConfigScreen(String modId, Screen parent) {
		Screen screen = ModList.get().getModContainerById(modId).flatMap(mod -> mod.getCustomExtension(ExtensionPoint.CONFIGGUIFACTORY))
				.map(factory -> factory.get().apply(client, parent)).orElseThrow(() -> new IllegalStateException(modId + " has no config screen"));
		client.func_147108_a(screen);
		return screen;
	}
}
