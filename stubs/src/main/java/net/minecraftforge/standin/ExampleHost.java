// Plain stand-in for Minecraft 1.16.5 / Forge 36, written for the soulbound mod; not the game's code.
package net.minecraftforge.standin;

import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.util.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.fml.ModContainer;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.fml.network.NetworkRegistry;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.IForgeRegistryEntry;

/**
 * The example start: loads the mod jars in mods/ under the game directory (the standin.gameDir
 * setting, or the working directory), runs the lifecycle as a client with an integrated server, logs
 * one player in, prints what the mods registered and the files under config/, and exits.
 */
public class ExampleHost {
	public static void main(String[] args) throws IOException {
		Path gameDir = Paths.get(System.getProperty("standin.gameDir", "")).toAbsolutePath().normalize();
		List<URL> jars = new ArrayList<>();
		Path modsDir = gameDir.resolve("mods");
		if (Files.isDirectory(modsDir)) {
			try (Stream<Path> files = Files.list(modsDir)) {
				for (Path jar : files.filter(f -> f.toString().endsWith(".jar")).sorted().collect(Collectors.toList())) jars.add(jar.toUri().toURL());
			}
		}
		if (jars.isEmpty()) {
			System.err.println("No mod jar in " + modsDir + ": build the mod first (mvn package).");
			System.exit(1);
		}
		Thread.currentThread().setContextClassLoader(new URLClassLoader(jars.toArray(new URL[0]), ExampleHost.class.getClassLoader()));

		Host host = Host.start(gameDir, Dist.CLIENT);
		host.login("Player");
		for (ModContainer mod : host.getMods()) {
			String id = mod.getModId();
			System.out.println("Mod " + id + " loaded from " + jars);
			print("Items", ForgeRegistries.ITEMS, id);
			print("Blocks", ForgeRegistries.BLOCKS, id);
			print("Recipe serializers", ForgeRegistries.RECIPE_SERIALIZERS, id);
			print("Containers", ForgeRegistries.CONTAINERS, id);
		}
		System.out.println("Capabilities: " + CapabilityManager.INSTANCE.getNames());
		NetworkRegistry.getChannels().forEach((name, channel) -> System.out.println("Channel " + name + " messages " + channel.getMessageIndices()));
		Path config = FMLPaths.CONFIGDIR.get();
		try (Stream<Path> files = Files.walk(config)) {
			files.filter(Files::isRegularFile).sorted().forEach(file -> System.out.println("Rule file: " + gameDir.relativize(file)));
		}
		System.exit(0);
	}

	private static <V extends IForgeRegistryEntry<V>> void print(String label, IForgeRegistry<V> registry, String namespace) {
		List<String> names = new ArrayList<>();
		for (ResourceLocation key : registry.getKeys()) if (key.getNamespace().equals(namespace)) names.add(key.toString());
		System.out.println(label + " (" + names.size() + "): " + String.join(", ", names));
	}
}
