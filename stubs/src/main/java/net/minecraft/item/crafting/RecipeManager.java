// Plain stand-in for Minecraft 1.16.5 / Forge 36, written for the soulbound mod; not the game's code.
package net.minecraft.item.crafting;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import net.minecraft.inventory.IInventory;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.World;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.standin.ResourceFolder;

/** The recipes of the loaded mods' data/NAMESPACE/recipes/*.json, each built by the serializer its "type" names. */
public class RecipeManager {
	private static final Logger LOGGER = LogManager.getLogger();
	private final Map<ResourceLocation, IRecipe<?>> recipes = new LinkedHashMap<>();

	/** Reads the recipe files on the context class loader; a file whose type has no serializer is skipped with an error. */
	public void load() throws IOException {
		recipes.clear();
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		for (String namespace : ModList.get().getModIds()) {
			String folder = "data/" + namespace + "/recipes/";
			Enumeration<URL> urls = loader.getResources(folder);
			while (urls.hasMoreElements()) {
				URL url = urls.nextElement();
				for (String file : ResourceFolder.list(url)) {
					if (!file.endsWith(".json") || file.indexOf('/') >= 0) continue;
					try (InputStream in = new URL(url, file).openStream()) {
						read(namespace, file, in);
					}
				}
			}
		}
	}

	private void read(String namespace, String fileName, InputStream in) throws IOException {
		ResourceLocation id = new ResourceLocation(namespace, fileName.substring(0, fileName.length() - ".json".length()));
		try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
			// Malformed JSON, or a serializer that rejects the file, stops the whole load with an
			// exception, where the game logs that recipe and goes on.
			JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
			String type = json.has("type") ? json.get("type").getAsString() : "";
			IRecipeSerializer<?> serializer = ForgeRegistries.RECIPE_SERIALIZERS.getValue(new ResourceLocation(type));
			if (serializer == null) {
				LOGGER.error("Parsing error loading recipe {}: unknown recipe serializer '{}'", id, type);
				return;
			}
			// Forge "conditions" are not checked, so the recipe loads regardless.
			recipes.put(id, serializer.func_199425_a_(id, json));
		}
	}

	/** The first recipe of the type that matches the inventory. */
	@SuppressWarnings("unchecked")
	public <C extends IInventory, T extends IRecipe<C>> Optional<T> func_215371_a(IRecipeType<T> type, C inventory, World world) {
		for (IRecipe<?> recipe : recipes.values()) {
			if (recipe.func_222127_g() == type && ((T) recipe).matches(inventory, world)) return Optional.of((T) recipe);
		}
		return Optional.empty();
	}
}
