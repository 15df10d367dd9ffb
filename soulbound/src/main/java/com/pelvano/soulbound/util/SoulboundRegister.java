/*
 * Creates every item, block and recipe serializer of the soulbound mod as static singletons and
 * hands them to Forge's registries when the matching mod-bus events fire. Forge fires block
 * registration before item registration, so the block items made in registerItems always wrap
 * blocks that are already registered. Container types and the network channel are built inside
 * their events, so they stay null until those events have run. A nested game-bus subscriber
 * attaches the mod's capabilities to players, the overworld, holding stones and contracts, and can
 * add pneumite offers to the wandering trader.
 */
package com.pelvano.soulbound.util;

import com.pelvano.soulbound.Soulbound;
import com.pelvano.soulbound.blocks.DaisBlock;
import com.pelvano.soulbound.blocks.SoulboundOreBlock;
import com.pelvano.soulbound.items.ContractItem;
import com.pelvano.soulbound.items.HoldingStoneItem;
import com.pelvano.soulbound.items.KinshipCharmItem;
import com.pelvano.soulbound.items.PetTagItem;
import com.pelvano.soulbound.items.SeekerEyeItem;
import com.pelvano.soulbound.items.WhistleItem;
import com.pelvano.soulbound.util.capability.HoldingStoneCapability;
import com.pelvano.soulbound.util.capability.HoldingStoneHandler;
import com.pelvano.soulbound.util.capability.IHoldingStone;
import com.pelvano.soulbound.util.capability.IOwnershipContract;
import com.pelvano.soulbound.util.capability.ISoullink;
import com.pelvano.soulbound.util.capability.ISoullinkWorld;
import com.pelvano.soulbound.util.capability.OwnershipContractCapability;
import com.pelvano.soulbound.util.capability.OwnershipContractHandler;
import com.pelvano.soulbound.util.capability.SoullinkCapability;
import com.pelvano.soulbound.util.capability.SoullinkCapabilityWorld;
import com.pelvano.soulbound.util.capability.SoullinkHandler;
import com.pelvano.soulbound.util.capability.SoullinkHandlerWorld;
import com.pelvano.soulbound.util.container.SoulboundCharmContainer;
import com.pelvano.soulbound.util.container.SoulboundDaisContainer;
import com.pelvano.soulbound.util.message.SoulboundAttemptRevivePacket;
import com.pelvano.soulbound.util.message.SoulboundAttemptSoulbindPacket;
import com.pelvano.soulbound.util.message.SoulboundOpenWhistleScreenPacket;
import com.pelvano.soulbound.util.message.SoulboundSummonBoundEntityPacket;

import net.minecraft.block.AbstractBlock;
import net.minecraft.block.Block;
import net.minecraft.block.SoundType;
import net.minecraft.block.material.Material;
import net.minecraft.block.material.MaterialColor;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.inventory.container.ContainerType;
import net.minecraft.item.BlockItem;
import net.minecraft.item.Item;
import net.minecraft.item.ItemGroup;
import net.minecraft.item.ItemStack;
import net.minecraft.item.crafting.IRecipeSerializer;
import net.minecraft.item.crafting.SpecialRecipeSerializer;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.common.BasicTrade;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.extensions.IForgeContainerType;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.RegistryEvent;
import net.minecraftforge.event.village.WandererTradesEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.network.NetworkRegistry;
import net.minecraftforge.fml.network.simple.SimpleChannel;

/**
 * Sits on the mod event bus, so Forge finds these static methods and calls them for registry and
 * lifecycle events without any manual registration.
 */
@Mod.EventBusSubscriber(modid = "soulbound", bus = Mod.EventBusSubscriber.Bus.MOD)
public class SoulboundRegister {

    /**
     * Must stay declared before the item fields, because several of their initialisers pass
     * SOULBOUND_ITEMGROUP in. Static fields are set in source order, so a group declared later
     * would not yet exist when those items are built.
     */
    public static final ItemGroup SOULBOUND_ITEMGROUP = new ItemGroup("soulbound_itemgroup") {
        // Client-only override. It refers to KINSHIP_CHARM, which is declared further down, but
        // the reference is only read when the method runs, after the class has finished
        // initialising.
        @OnlyIn(Dist.CLIENT)
        @Override
        public ItemStack func_78016_d() {
            return new ItemStack(KINSHIP_CHARM);
        }
    };

    /**
     * Each item is a single shared instance. Its registry name is set here, and each one is
     * registered exactly once in registerItems.
     */
    public static final Item PET_TAG = new PetTagItem(PetTagItem.getProperties()).setRegistryName("pet_tag");
    public static final Item KINSHIP_CHARM = new KinshipCharmItem(KinshipCharmItem.getProperties()).setRegistryName("kinship_charm");
    public static final Item SEEKER_EYE = new SeekerEyeItem(SeekerEyeItem.getProperties()).setRegistryName("seeker_eye");
    public static final Item HOLDING_STONE = new HoldingStoneItem(HoldingStoneItem.getProperties()).setRegistryName("holding_stone");
    /**
     * The three pneumite materials are plain Item instances with no custom behaviour, differing
     * only in registry name. They are used as trade goods at the bottom of this class.
     */
    public static final Item PNEUMITE_FRAGMENT = new Item(new Item.Properties().func_200916_a(SOULBOUND_ITEMGROUP)).setRegistryName("pneumite_fragment");
    public static final Item PNEUMITE_SHARD = new Item(new Item.Properties().func_200916_a(SOULBOUND_ITEMGROUP)).setRegistryName("pneumite_shard");
    public static final Item PNEUMITE_CATALYST = new Item(new Item.Properties().func_200916_a(SOULBOUND_ITEMGROUP)).setRegistryName("pneumite_catalyst");
    public static final Item PNEUMITE_WHISTLE = new WhistleItem(WhistleItem.getProperties()).setRegistryName("pneumite_whistle");
    public static final Item OWNERSHIP_CONTRACT = new ContractItem(ContractItem.getProperties()).setRegistryName("ownership_contract");
    /**
     * Its registry name "resurrection_dais" is reused for the BlockItem in registerItems, so the
     * placeable item and the block share one id.
     */
    public static final Block DAIS = new DaisBlock(AbstractBlock.Properties
            .func_200949_a(Material.field_151576_e, MaterialColor.field_151647_F)
            .func_200948_a(5.0F, 1200.0F)
            .func_200947_a(SoundType.field_185852_e)).setRegistryName("resurrection_dais");
    /**
     * The four ore blocks share one block class, the same material and the same builder calls,
     * varying only in the float values and sound passed.
     */
    public static final Block PNEUMITE_ORE_STONE = new SoulboundOreBlock(AbstractBlock.Properties
            .func_200945_a(Material.field_151576_e)
            .func_235861_h_()
            .func_200948_a(3.0F, 3.0F)).setRegistryName("pneumite_ore_stone");
    public static final Block PNEUMITE_ORE_BLACKSTONE = new SoulboundOreBlock(AbstractBlock.Properties
            .func_200945_a(Material.field_151576_e)
            .func_235861_h_()
            .func_200948_a(3.0F, 3.0F)
            .func_200947_a(SoundType.field_235592_N_)).setRegistryName("pneumite_ore_blackstone");
    public static final Block PNEUMITE_ORE_NETHERRACK = new SoulboundOreBlock(AbstractBlock.Properties
            .func_200945_a(Material.field_151576_e)
            .func_235861_h_()
            .func_200948_a(3.0F, 3.0F)
            .func_200947_a(SoundType.field_235592_N_)).setRegistryName("pneumite_ore_netherrack");
    /**
     * Same as the stone ore except the second float is 9.0F instead of 3.0F.
     */
    public static final Block PNEUMITE_ORE_ENDSTONE = new SoulboundOreBlock(AbstractBlock.Properties
            .func_200945_a(Material.field_151576_e)
            .func_235861_h_()
            .func_200948_a(3.0F, 9.0F)).setRegistryName("pneumite_ore_endstone");
    /**
     * A special serializer builds each SeekerRecipe from its id alone. The recipe's matching logic
     * therefore lives in SeekerRecipe, not in JSON ingredients.
     */
    public static final IRecipeSerializer<?> SEEKER_ATTUNEMENT_RECIPE =
            new SpecialRecipeSerializer<>(SeekerRecipe::new).setRegistryName("seeker_attunement_recipe");

    /**
     * These are not final and start out null. They are assigned only in registerContainers, so any
     * code that reads them earlier will get null.
     */
    public static ContainerType<SoulboundCharmContainer> CHARM_CONTAINER_TYPE;
    public static ContainerType<SoulboundDaisContainer> DAIS_CONTAINER_TYPE;
    /**
     * Null until onCommonSetupEvent runs, so packets can only be sent after common setup.
     */
    public static SimpleChannel simpleChannel;
    /**
     * Both sides compare this exact string. Bumping it makes clients and servers with different
     * values refuse each other's connection.
     */
    public static final String MESSAGE_PROTOCOL_VERSION = "1.0";


    /**
     * Registers the items declared above, plus one BlockItem per block so each block can be held
     * and placed.
     */
    @SubscribeEvent
    public static void registerItems(final RegistryEvent.Register<Item> event) {
        event.getRegistry().register(PET_TAG);
        event.getRegistry().register(KINSHIP_CHARM);
        event.getRegistry().register(SEEKER_EYE);
        event.getRegistry().register(HOLDING_STONE);
        event.getRegistry().register(PNEUMITE_FRAGMENT);
        event.getRegistry().register(PNEUMITE_SHARD);
        event.getRegistry().register(PNEUMITE_CATALYST);
        event.getRegistry().register(PNEUMITE_WHISTLE);
        event.getRegistry().register(OWNERSHIP_CONTRACT);
        // Each BlockItem is created fresh here rather than stored in a field, and is given the
        // same registry name as its block.
        event.getRegistry().register(new BlockItem(DAIS, DaisBlock.getItemProperties()).setRegistryName("resurrection_dais"));
        event.getRegistry().register(new BlockItem(PNEUMITE_ORE_STONE, SoulboundOreBlock.getItemProperties()).setRegistryName("pneumite_ore_stone"));
        event.getRegistry().register(new BlockItem(PNEUMITE_ORE_BLACKSTONE, SoulboundOreBlock.getItemProperties()).setRegistryName("pneumite_ore_blackstone"));
        event.getRegistry().register(new BlockItem(PNEUMITE_ORE_NETHERRACK, SoulboundOreBlock.getItemProperties()).setRegistryName("pneumite_ore_netherrack"));
        event.getRegistry().register(new BlockItem(PNEUMITE_ORE_ENDSTONE, SoulboundOreBlock.getItemProperties()).setRegistryName("pneumite_ore_endstone"));
    }

    /**
     * Registers the five blocks declared as fields. Their BlockItems are added separately in
     * registerItems.
     */
    @SubscribeEvent
    public static void registerBlocks(final RegistryEvent.Register<Block> event) {
        event.getRegistry().register(DAIS);
        event.getRegistry().register(PNEUMITE_ORE_STONE);
        event.getRegistry().register(PNEUMITE_ORE_BLACKSTONE);
        event.getRegistry().register(PNEUMITE_ORE_NETHERRACK);
        event.getRegistry().register(PNEUMITE_ORE_ENDSTONE);
    }

    @SubscribeEvent
    public static void registerRecipeSerializers(final RegistryEvent.Register<IRecipeSerializer<?>> event) {
        event.getRegistry().register(SEEKER_ATTUNEMENT_RECIPE);
    }

    /**
     * The container types are built inside the event instead of as field initialisers, then
     * published through the static fields for the rest of the mod.
     */
    @SubscribeEvent
    public static void registerContainers(final RegistryEvent.Register<ContainerType<?>> event) {
        // IForgeContainerType.create takes a factory that also receives the extra data buffer sent
        // by the server, which lets the client build a matching container.
        CHARM_CONTAINER_TYPE = IForgeContainerType.create(SoulboundCharmContainer::new);
        CHARM_CONTAINER_TYPE.setRegistryName("charm_container");
        event.getRegistry().register(CHARM_CONTAINER_TYPE);
        DAIS_CONTAINER_TYPE = IForgeContainerType.create(SoulboundDaisContainer::new);
        DAIS_CONTAINER_TYPE.setRegistryName("dais_container");
        event.getRegistry().register(DAIS_CONTAINER_TYPE);
    }

    /**
     * Binds each capability interface to its storage and default factory. The
     * AttachCapabilitiesEvent handlers below then attach the matching providers to objects.
     */
    @SubscribeEvent
    public static void registerCapabilities(final FMLCommonSetupEvent event) {
        CapabilityManager.INSTANCE.register(ISoullink.class, new SoullinkCapability.SoullinkStorage(), SoullinkHandler::new);
        CapabilityManager.INSTANCE.register(ISoullinkWorld.class, new SoullinkCapabilityWorld.SoullinkStorageWorld(), SoullinkHandlerWorld::new);
        CapabilityManager.INSTANCE.register(IOwnershipContract.class, new OwnershipContractCapability.OwnershipContractStorage(), OwnershipContractHandler::new);
        CapabilityManager.INSTANCE.register(IHoldingStone.class, new HoldingStoneCapability.HoldingStoneStorage(), HoldingStoneHandler::new);
    }

    @SubscribeEvent
    public static void onCommonSetupEvent(final FMLCommonSetupEvent event) {
        // Both acceptance predicates test for equality with MESSAGE_PROTOCOL_VERSION, so a peer
        // only connects if its version string matches exactly.
        simpleChannel = NetworkRegistry.newSimpleChannel(
                new ResourceLocation("soulbound", "main"),
                () -> MESSAGE_PROTOCOL_VERSION,
                MESSAGE_PROTOCOL_VERSION::equals,
                MESSAGE_PROTOCOL_VERSION::equals
        );
        // The numbers 0 to 3 identify each message on the wire and must be the same on client and
        // server. New messages should take the next free number rather than renumbering these.
        simpleChannel.registerMessage(0, SoulboundAttemptSoulbindPacket.class, SoulboundAttemptSoulbindPacket::encode, SoulboundAttemptSoulbindPacket::decode, SoulboundAttemptSoulbindPacket::handle);
        simpleChannel.registerMessage(1, SoulboundOpenWhistleScreenPacket.class, SoulboundOpenWhistleScreenPacket::encode, SoulboundOpenWhistleScreenPacket::decode, SoulboundOpenWhistleScreenPacket::handle);
        simpleChannel.registerMessage(2, SoulboundSummonBoundEntityPacket.class, SoulboundSummonBoundEntityPacket::encode, SoulboundSummonBoundEntityPacket::decode, SoulboundSummonBoundEntityPacket::handle);
        simpleChannel.registerMessage(3, SoulboundAttemptRevivePacket.class, SoulboundAttemptRevivePacket::encode, SoulboundAttemptRevivePacket::decode, SoulboundAttemptRevivePacket::handle);
    }

    /**
     * Listens on the game event bus instead of the mod bus, because capability attachment and
     * trade events are fired there.
     */
    @Mod.EventBusSubscriber(modid = "soulbound", bus = Mod.EventBusSubscriber.Bus.FORGE)
    private static class SoulboundRegisterForge {
        @SubscribeEvent
        public static void attachCapabilitiesEntity(final AttachCapabilitiesEvent<Entity> event) {
            // Only players get soullink data; every other entity returns without a capability.
            if (!(event.getObject() instanceof PlayerEntity)) return;
            SoullinkCapability.SoullinkProvider provider = new SoullinkCapability.SoullinkProvider();
            event.addCapability(Soulbound.getSoulboundResourceLocation("soullinks"), provider);
            // Registers the provider's invalidate callback so its capability is invalidated
            // together with the player's own capabilities.
            event.addListener(provider::invalidate);
        }

        @SubscribeEvent
        public static void attachCapabilitiesWorld(final AttachCapabilitiesEvent<World> event) {
            // Client worlds are skipped, so soullink world data exists only on the server.
            if (!(event.getObject() instanceof ServerWorld)) return;
            SoullinkCapabilityWorld.SoullinkProviderWorld provider = new SoullinkCapabilityWorld.SoullinkProviderWorld();
            // world-wide soullink data is only kept on the overworld
            if (((ServerWorld) event.getObject()).func_234923_W_().equals(World.field_234918_g_)) {
                event.addCapability(Soulbound.getSoulboundResourceLocation("soullinksworld"), provider);
                event.addListener(provider::invalidate);
            }
        }

        @SubscribeEvent
        public static void onItemAttachCapabilitiesEvent(final AttachCapabilitiesEvent<ItemStack> event) {
            // Stacks are told apart by the class of their item. Holding stones and contracts each
            // get their own provider and key, and other stacks get nothing.
            if (event.getObject().func_77973_b() instanceof HoldingStoneItem) {
                HoldingStoneCapability.HoldingStoneProvider provider = new HoldingStoneCapability.HoldingStoneProvider();
                event.addCapability(Soulbound.getSoulboundResourceLocation("holdingstone"), provider);
                event.addListener(provider::invalidate);
            } else if (event.getObject().func_77973_b() instanceof ContractItem) {
                OwnershipContractCapability.OwnershipContractProvider provider = new OwnershipContractCapability.OwnershipContractProvider();
                event.addCapability(Soulbound.getSoulboundResourceLocation("contract"), provider);
                event.addListener(provider::invalidate);
            }
        }

        /**
         * Each config flag is read every time the event fires, and each one controls its own
         * offer. With all three flags off, no offers are added.
         */
        @SubscribeEvent
        public static void addWanderingTradesEvent(final WandererTradesEvent event) {
            if (SoulboundConfigHandler.COMMON.enableWanderingTradeFragments.get()) {
                // Using Forge's BasicTrade, this offers 4 fragments for 1 emerald, can be traded
                // 10 times, and gives 6 experience.
                event.getGenericTrades().add(new BasicTrade(1, new ItemStack(SoulboundRegister.PNEUMITE_FRAGMENT, 4), 10, 6));
            }
            if (SoulboundConfigHandler.COMMON.enableWanderingTradeShards.get()) {
                // Offers 1 shard for 2 emeralds, can be traded 5 times, and gives 10 experience.
                event.getGenericTrades().add(new BasicTrade(2, new ItemStack(SoulboundRegister.PNEUMITE_SHARD, 1), 5, 10));
            }
            if (SoulboundConfigHandler.COMMON.enableWanderingTradeCatalysts.get()) {
                // Offers 1 catalyst for 16 emeralds, can be traded 2 times, and gives 16
                // experience.
                event.getGenericTrades().add(new BasicTrade(16, new ItemStack(SoulboundRegister.PNEUMITE_CATALYST, 1), 2, 16));
            }
        }
    }
}
