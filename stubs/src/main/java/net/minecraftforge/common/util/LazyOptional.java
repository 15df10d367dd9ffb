// Plain stand-in for Minecraft 1.16.5 / Forge 36, written for the soulbound mod; not the game's code.
package net.minecraftforge.common.util;

import java.util.Optional;
import java.util.function.Consumer;

public class LazyOptional<T> {
	private static final LazyOptional<Void> EMPTY = new LazyOptional<>(null);

	private final NonNullSupplier<T> supplier;
	private T resolved;
	private boolean valid = true;

	private LazyOptional(NonNullSupplier<T> supplier) { this.supplier = supplier; }

	public static <T> LazyOptional<T> of(NonNullSupplier<T> supplier) { return supplier == null ? empty() : new LazyOptional<>(supplier); }

	@SuppressWarnings("unchecked")
	public static <T> LazyOptional<T> empty() { return (LazyOptional<T>) EMPTY; }

	@SuppressWarnings("unchecked")
	public <X> LazyOptional<X> cast() { return (LazyOptional<X>) this; }

	private T getValue() {
		if (!valid || supplier == null) return null;
		// If the supplier returns null, this optional stays empty and asks the supplier again on
		// the next call; Forge's LazyOptional throws IllegalStateException for a null supplier
		// result instead.
		if (resolved == null) resolved = supplier.get();
		return resolved;
	}

	public boolean isPresent() { return getValue() != null; }
	public T orElse(T other) { T value = getValue(); return value != null ? value : other; }
	public void ifPresent(Consumer<? super T> consumer) { T value = getValue(); if (value != null) consumer.accept(value); }
	public Optional<T> resolve() { return Optional.ofNullable(getValue()); }

	/** After this the optional no longer resolves. */
	public void invalidate() { valid = false; }
}
