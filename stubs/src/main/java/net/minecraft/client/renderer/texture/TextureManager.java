// Plain stand-in for Minecraft 1.16.5 / Forge 36, written for the soulbound mod; not the game's code.
package net.minecraft.client.renderer.texture;

import net.minecraft.util.ResourceLocation;

public class TextureManager {
	private ResourceLocation bound;

	/** Nothing is drawn; the stand-in only checks that the texture is there to bind. */
	public void func_110577_a(ResourceLocation texture) {
		String path = "assets/" + texture.getNamespace() + "/" + texture.getPath();
		// Minecraft shows its missing-texture pattern instead of throwing.
		if (Thread.currentThread().getContextClassLoader().getResource(path) == null) {
			throw new IllegalStateException("Missing texture " + texture);
		}
		bound = texture;
	}

	public ResourceLocation getBoundTexture() { return bound; }
}
