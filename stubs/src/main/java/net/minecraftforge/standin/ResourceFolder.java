// Plain stand-in for Minecraft 1.16.5 / Forge 36, written for the soulbound mod; not the game's code.
package net.minecraftforge.standin;

import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

/** The files under a folder of the class path, whether the folder is in a jar or on disk. */
public final class ResourceFolder {
	private ResourceFolder() {}

	/** Each file's path below the folder, with '/' between names, sorted; the folder's URL ends with '/'. */
	public static List<String> list(URL folder) throws IOException {
		List<String> names = new ArrayList<>();
		if ("jar".equals(folder.getProtocol())) {
			JarURLConnection connection = (JarURLConnection) folder.openConnection();
			connection.setUseCaches(false);
			String prefix = connection.getEntryName() == null ? "" : connection.getEntryName();
			try (JarFile jar = connection.getJarFile()) {
				for (JarEntry entry : Collections.list(jar.entries())) {
					if (!entry.isDirectory() && entry.getName().startsWith(prefix)) names.add(entry.getName().substring(prefix.length()));
				}
			}
		} else {
			Path root;
			try {
				root = Paths.get(folder.toURI());
			} catch (URISyntaxException e) {
				throw new IOException(e);
			}
			try (Stream<Path> files = Files.walk(root)) {
				files.filter(Files::isRegularFile).forEach(file -> names.add(root.relativize(file).toString().replace(root.getFileSystem().getSeparator(), "/")));
			}
		}
		Collections.sort(names);
		return names;
	}
}
