// Plain stand-in for Minecraft 1.16.5 / Forge 36, written for the soulbound mod; not the game's code.
package com.mojang.blaze3d.matrix;

/** Nothing is drawn, so the stack holds no matrices. */
public class MatrixStack {}
