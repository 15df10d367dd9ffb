/*
 * Starts the mod once and checks what loading it sets up: the soulbound-namespace entries in the
 * item, block, recipe serializer and container registries; the capability instances and message
 * channel filled during common setup; and the screen and config-screen bindings made on the
 * client. No test changes anything, so the three tests share the started game and may run in any
 * order.
 */
package com.pelvano.soulbound;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelvano.soulbound.util.SoulboundRegister;
import com.pelvano.soulbound.util.capability.HoldingStoneCapability;
import com.pelvano.soulbound.util.capability.OwnershipContractCapability;
import com.pelvano.soulbound.util.capability.SoullinkCapability;
import com.pelvano.soulbound.util.capability.SoullinkCapabilityWorld;

import java.util.Set;
import java.util.TreeSet;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import net.minecraft.client.gui.ScreenManager;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.ExtensionPoint;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.IForgeRegistryEntry;

/** Loading the mod registers its items, blocks, serializer, containers, capabilities, screens and channel. */
public class LoadModTest {
	@BeforeAll
	static void start() throws Exception {
		TestGame.start(LoadModTest.class);
	}

	/**
	 * Registry keys are filtered to the mod id and only their paths are kept, sorted, so the
	 * comparisons ignore registry order.
	 */
	private static <V extends IForgeRegistryEntry<V>> Set<String> soulboundNames(IForgeRegistry<V> registry) {
		Set<String> names = new TreeSet<>();
		for (ResourceLocation key : registry.getKeys()) if (key.getNamespace().equals(Soulbound.MODID)) names.add(key.getPath());
		return names;
	}

	@Test
	void registersEverythingUnderItsName() {
		// Every block also registers an item, so the expected item set is the nine plain items
		// plus all five blocks, 14 names in total.
		Set<String> blocks = Set.of("resurrection_dais", "pneumite_ore_stone", "pneumite_ore_blackstone", "pneumite_ore_netherrack", "pneumite_ore_endstone");
		Set<String> items = new TreeSet<>(Set.of("pet_tag", "kinship_charm", "seeker_eye", "holding_stone", "pneumite_fragment", "pneumite_shard",
				"pneumite_catalyst", "pneumite_whistle", "ownership_contract"));
		items.addAll(blocks);
		// pneumite_whistle is expected here even though CreativeTabAndTooltipTest leaves it out of
		// the tab when it is disabled.
		assertEquals(items, soulboundNames(ForgeRegistries.ITEMS));
		assertEquals(new TreeSet<>(blocks), soulboundNames(ForgeRegistries.BLOCKS));
		assertEquals(Set.of("seeker_attunement_recipe"), soulboundNames(ForgeRegistries.RECIPE_SERIALIZERS));
		assertEquals(Set.of("charm_container", "dais_container"), soulboundNames(ForgeRegistries.CONTAINERS));
		// An identity check: the static field must be the very object the registry returns.
		assertTrue(ForgeRegistries.ITEMS.getValue(new ResourceLocation("soulbound:kinship_charm")) == SoulboundRegister.KINSHIP_CHARM);
	}

	@Test
	void commonSetupFillsTheCapabilitiesAndTheChannel() {
		assertNotNull(SoullinkCapability.INSTANCE);
		assertNotNull(SoullinkCapabilityWorld.INSTANCE);
		assertNotNull(OwnershipContractCapability.INSTANCE);
		assertNotNull(HoldingStoneCapability.INSTANCE);
		// Four messages are registered on indices 0 to 3, so adding a message changes this set.
		assertEquals(Set.of(0, 1, 2, 3), SoulboundRegister.simpleChannel.getMessageIndices());
		assertEquals(new ResourceLocation("soulbound:main"), SoulboundRegister.simpleChannel.getName());
	}

	@Test
	void clientProxyBindsTheScreensAndTheConfigScreen() {
		assertTrue(ScreenManager.isBound(SoulboundRegister.CHARM_CONTAINER_TYPE));
		assertTrue(ScreenManager.isBound(SoulboundRegister.DAIS_CONTAINER_TYPE));
		// The mod's config GUI factory must be present, because ConfigScreenTest opens the config
		// screen from the mod list.
		assertTrue(ModList.get().getModContainerById(Soulbound.MODID).get().getCustomExtension(ExtensionPoint.CONFIGGUIFACTORY).isPresent());
	}
}
