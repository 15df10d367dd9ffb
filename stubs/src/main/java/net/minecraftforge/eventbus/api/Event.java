// Plain stand-in for Minecraft 1.16.5 / Forge 36, written for the soulbound mod; not the game's code.
package net.minecraftforge.eventbus.api;

public class Event {
	public enum Result { DENY, DEFAULT, ALLOW }

	private boolean canceled;
	private Result result = Result.DEFAULT;

	public boolean isCancelable() { return getClass().isAnnotationPresent(Cancelable.class) || hasAnnotation(Cancelable.class); }
	public boolean hasResult() { return hasAnnotation(HasResult.class); }

	private boolean hasAnnotation(Class<? extends java.lang.annotation.Annotation> type) {
		for (Class<?> c = getClass(); c != null; c = c.getSuperclass()) {
			if (c.isAnnotationPresent(type)) return true;
		}
		return false;
	}

	public boolean isCanceled() { return canceled; }

	public void setCanceled(boolean cancel) {
		if (!isCancelable()) throw new UnsupportedOperationException("Attempted to call Event#setCanceled() on a non-cancelable event of type: " + getClass().getName());
		canceled = cancel;
	}

	public Result getResult() { return result; }
	public void setResult(Result value) { result = value; }
}
