/*
 * An immutable pair of a string key and an int, both set once in the constructor and read back
 * through two getters.
 */
package com.pelvano.soulbound.util;

/**
 * One integer tag that a soulbound entity's data must hold: the tag's key and its required value.
 */
public class ForcedInt {
	private final String key;
	private final int value;

	public ForcedInt(String key, int value) {
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return this.key;
	}

	public int getValue() {
		return this.value;
	}
}
