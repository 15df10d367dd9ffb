// Plain stand-in for Minecraft 1.16.5 / Forge 36, written for the soulbound mod; not the game's code.
package net.minecraftforge.common;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;

import org.apache.commons.lang3.tuple.Pair;

public class ForgeConfigSpec {
	private final List<ConfigValue<?>> values;

	private ForgeConfigSpec(List<ConfigValue<?>> values) { this.values = Collections.unmodifiableList(values); }

	public List<ConfigValue<?>> getValues() { return values; }

	public static class Builder {
		private final List<String> currentPath = new ArrayList<>();
		private final List<ConfigValue<?>> values = new ArrayList<>();
		private String[] comment = new String[0];

		public Builder comment(String... comment) {
			this.comment = comment;
			return this;
		}

		public Builder push(String path) {
			currentPath.addAll(Arrays.asList(path.split("\\.")));
			return this;
		}

		public Builder pop() { return pop(1); }

		public Builder pop(int count) {
			if (count > currentPath.size()) throw new IllegalArgumentException("Attempted to pop " + count + " elements when we only had: " + currentPath);
			for (int i = 0; i < count; i++) currentPath.remove(currentPath.size() - 1);
			return this;
		}

		private List<String> path(String name) {
			List<String> path = new ArrayList<>(currentPath);
			path.add(name);
			// Every pending comment is dropped here, so no value keeps one; in Forge the builder
			// stores the comment with that value's spec.
			comment = new String[0];
			return path;
		}

		public BooleanValue define(String path, boolean defaultValue) {
			BooleanValue value = new BooleanValue(path(path), defaultValue);
			values.add(value);
			return value;
		}

		public IntValue defineInRange(String path, int defaultValue, int min, int max) {
			IntValue value = new IntValue(path(path), defaultValue, v -> v >= min && v <= max);
			values.add(value);
			return value;
		}

		public <T> Pair<T, ForgeConfigSpec> configure(Function<Builder, T> consumer) {
			T object = consumer.apply(this);
			return Pair.of(object, new ForgeConfigSpec(new ArrayList<>(values)));
		}
	}

	public static class ConfigValue<T> {
		private final List<String> path;
		private final T defaultValue;
		private final Predicate<T> validator;
		private T value;

		ConfigValue(List<String> path, T defaultValue, Predicate<T> validator) {
			this.path = path;
			this.defaultValue = defaultValue;
			this.validator = validator;
		}

		public List<String> getPath() { return path; }

		/** The set value, or the default while none is set or the set one is out of the allowed range. */
		public T get() { return value != null && validator.test(value) ? value : defaultValue; }

		public void set(T value) { this.value = value; }

		/**
		 * Empty here, so a set value lives only in memory; in Forge, save writes the loaded config
		 * back to its file.
		 */
		public void save() {}
	}

	public static class BooleanValue extends ConfigValue<Boolean> {
		BooleanValue(List<String> path, boolean defaultValue) { super(path, defaultValue, v -> true); }
	}

	public static class IntValue extends ConfigValue<Integer> {
		IntValue(List<String> path, int defaultValue, Predicate<Integer> range) { super(path, defaultValue, range); }
	}
}
