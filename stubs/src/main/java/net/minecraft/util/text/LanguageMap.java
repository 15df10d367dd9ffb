// Plain stand-in for Minecraft 1.16.5 / Forge 36, written for the soulbound mod; not the game's code.
package net.minecraft.util.text;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import net.minecraftforge.fml.ModList;

/** The en_us language: every assets/NAMESPACE/lang/en_us.json on the class path, for minecraft and each loaded mod. */
public class LanguageMap {
	private static LanguageMap instance;
	private final Map<String, String> entries = new HashMap<>();

	public static synchronized LanguageMap func_74808_a() {
		if (instance == null) {
			instance = new LanguageMap();
			Set<String> namespaces = new LinkedHashSet<>();
			namespaces.add("minecraft");
			namespaces.addAll(ModList.get().getModIds());
			for (String namespace : namespaces) instance.load("assets/" + namespace + "/lang/en_us.json");
		}
		return instance;
	}

	/** Drops the loaded language so it is read again, with the mods loaded since. */
	public static synchronized void reload() { instance = null; }

	private void load(String path) {
		try {
			ClassLoader loader = Thread.currentThread().getContextClassLoader();
			Enumeration<URL> urls = loader.getResources(path);
			while (urls.hasMoreElements()) {
				try (Reader reader = new InputStreamReader(urls.nextElement().openStream(), StandardCharsets.UTF_8)) {
					JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
					for (Map.Entry<String, JsonElement> entry : json.entrySet()) entries.put(entry.getKey(), entry.getValue().getAsString());
				}
			}
		} catch (IOException e) {
			throw new IllegalStateException("Could not read " + path, e);
		}
	}

	public boolean func_230506_b_(String key) { return entries.containsKey(key); }

	public String func_230503_a_(String key) { return entries.getOrDefault(key, key); }

	String format(String key, Object[] args) {
		String pattern = func_230503_a_(key);
		StringBuilder out = new StringBuilder();
		int next = 0;
		for (int i = 0; i < pattern.length(); i++) {
			char c = pattern.charAt(i);
			if (c != '%' || i + 1 >= pattern.length()) {
				out.append(c);
				continue;
			}
			char d = pattern.charAt(i + 1);
			if (d == '%') {
				out.append('%');
				i++;
			} else if (d == 's') {
				out.append(argument(args, next++));
				i++;
			} else if (Character.isDigit(d) && pattern.startsWith("$s", i + 2)) {
				// Only one digit is read, so %10$s stays as plain text. An index past the
				// arguments gives an empty string, where the game shows the whole raw pattern
				// instead.
				out.append(argument(args, d - '1'));
				i += 3;
			} else {
				// Any other letter, as in %d, stays as text. The game rejects it and shows the raw
				// pattern.
				out.append(c);
			}
		}
		return out.toString();
	}

	private static String argument(Object[] args, int index) {
		if (index < 0 || index >= args.length) return "";
		Object arg = args[index];
		return arg instanceof ITextComponent ? ((ITextComponent) arg).getString() : String.valueOf(arg);
	}
}
