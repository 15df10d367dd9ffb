// Plain stand-in for Minecraft 1.16.5 / Forge 36, written for the soulbound mod; not the game's code.
package net.minecraft.util;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** One entity section of a chunk: the entities in it, iterated in the order they were added. */
public class ClassInheritanceMultiMap<T> extends AbstractCollection<T> {
	private final List<T> values = new ArrayList<>();

	public ClassInheritanceMultiMap(Class<T> baseClass) {}

	@Override public boolean add(T value) { return values.add(value); }
	@Override public boolean remove(Object value) { return values.remove(value); }
	/**
	 * Iterates a copy, so removing mid-loop works here, whereas the game's live iterator fails on
	 * that.
	 */
	@Override public Iterator<T> iterator() { return new ArrayList<>(values).iterator(); }
	@Override public int size() { return values.size(); }
}
