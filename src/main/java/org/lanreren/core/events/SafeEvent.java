package org.lanreren.core.events;

/**
 * 事件基类：把事件交给类型为 T 的监听者
 */
public abstract class SafeEvent<T> {
	/**
	 * Each concrete event defines its own delivery to the one listener passed in.
	 */
	public abstract void dispatchSafely(T listener);
}
