// Plain stand-in for Minecraft 1.16.5 / Forge 36, written for the soulbound mod; not the game's code.
package net.minecraftforge.eventbus;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Consumer;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.GenericEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus implements IEventBus {
	private static final class Listener {
		final EventPriority priority;
		final boolean receiveCanceled;
		/** Null for a lambda whose parameter type is only found when it is first called. */
		final Class<?> eventType;
		final Type genericType;
		final Consumer<Event> handler;

		Listener(EventPriority priority, boolean receiveCanceled, Class<?> eventType, Type genericType, Consumer<Event> handler) {
			this.priority = priority;
			this.receiveCanceled = receiveCanceled;
			this.eventType = eventType;
			this.genericType = genericType;
			this.handler = handler;
		}
	}

	private final List<Listener> listeners = new ArrayList<>();

	@Override
	public void register(Object target) {
		boolean isClass = target instanceof Class;
		Class<?> type = isClass ? (Class<?>) target : target.getClass();
		for (Method method : type.getDeclaredMethods()) {
			SubscribeEvent subscribe = method.getAnnotation(SubscribeEvent.class);
			// A static @SubscribeEvent method on a registered object, or an instance one on a
			// registered Class, is skipped without notice here; Forge's bus throws
			// IllegalArgumentException for either case.
			if (subscribe == null || Modifier.isStatic(method.getModifiers()) != isClass) continue;
			if (method.getParameterCount() != 1 || !Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
				throw new IllegalArgumentException("Method " + method + " has @SubscribeEvent but does not take one Event");
			}
			method.setAccessible(true);
			Object instance = isClass ? null : target;
			Type genericType = null;
			Type parameter = method.getGenericParameterTypes()[0];
			if (GenericEvent.class.isAssignableFrom(method.getParameterTypes()[0]) && parameter instanceof ParameterizedType) {
				genericType = rawType(((ParameterizedType) parameter).getActualTypeArguments()[0]);
			}
			listeners.add(new Listener(subscribe.priority(), subscribe.receiveCanceled(), method.getParameterTypes()[0], genericType, event -> {
				try {
					method.invoke(instance, event);
				} catch (ReflectiveOperationException e) {
					Throwable cause = e.getCause() != null ? e.getCause() : e;
					if (cause instanceof RuntimeException) throw (RuntimeException) cause;
					if (cause instanceof Error) throw (Error) cause;
					throw new IllegalStateException(cause);
				}
			}));
		}
		sort();
	}

	private static Type rawType(Type type) {
		if (type instanceof ParameterizedType) return ((ParameterizedType) type).getRawType();
		if (type instanceof WildcardType) return rawType(((WildcardType) type).getUpperBounds()[0]);
		return type;
	}

	@Override
	public <T extends Event> void addListener(Consumer<T> consumer) {
		addListener(EventPriority.NORMAL, consumer);
	}

	@Override
	@SuppressWarnings("unchecked")
	public <T extends Event> void addListener(EventPriority priority, Consumer<T> consumer) {
		// Forge works out a lambda's event type when it is added, and refuses a lambda whose type
		// it cannot work out or whose type is a generic event; here the type stays null, and post
		// hands the lambda every event.
		listeners.add(new Listener(priority, false, null, null, (Consumer<Event>) consumer));
		sort();
	}

	@Override
	@SuppressWarnings("unchecked")
	public <T extends Event> void addListener(EventPriority priority, boolean receiveCancelled, Class<T> eventType, Consumer<T> consumer) {
		listeners.add(new Listener(priority, receiveCancelled, eventType, null, (Consumer<Event>) consumer));
		sort();
	}

	private void sort() {
		listeners.sort(Comparator.comparing(listener -> listener.priority));
	}

	@Override
	public boolean post(Event event) {
		for (Listener listener : new ArrayList<>(listeners)) {
			if (event.isCanceled() && !listener.receiveCanceled) continue;
			if (listener.eventType != null) {
				if (!listener.eventType.isInstance(event)) continue;
				if (listener.genericType != null && !(event instanceof GenericEvent && listener.genericType.equals(((GenericEvent<?>) event).getGenericType()))) continue;
				listener.handler.accept(event);
			} else {
				callUntyped(listener, event);
			}
		}
		return event.isCanceled();
	}

	/**
	 * A lambda listener's event type cannot be read back, so it is handed every event; the cast that
	 * its own accept method makes refuses the events of other types.
	 */
	private static void callUntyped(Listener listener, Event event) {
		try {
			listener.handler.accept(event);
		} catch (ClassCastException e) {
			StackTraceElement[] trace = e.getStackTrace();
			// The lambda's own frame is hidden from stack traces, so a refused cast shows this method on top.
			String top = trace.length == 0 ? "" : trace[0].getClassName();
			if (!top.equals(EventBus.class.getName()) && !top.equals(listener.handler.getClass().getName())) throw e;
		}
	}
}
