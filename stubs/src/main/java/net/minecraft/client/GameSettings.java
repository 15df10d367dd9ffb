// Plain stand-in for Minecraft 1.16.5 / Forge 36, written for the soulbound mod; not the game's code.
package net.minecraft.client;

/**
 * Holds none of the game's options; the class is empty here.
 */
public class GameSettings {}
