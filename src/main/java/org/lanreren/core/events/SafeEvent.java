package org.lanreren.core.events;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 事件基类：只把事件分发给类型为 T 的监听者，其他对象忽略
 */
public abstract class SafeEvent<T> {
	private final Class<?> listenerType;

	protected SafeEvent() {
		Class<?> c = getClass();
		while (c.getSuperclass() != SafeEvent.class) {
			c = c.getSuperclass();
		}
		Type arg = ((ParameterizedType) c.getGenericSuperclass()).getActualTypeArguments()[0];
		listenerType = arg instanceof Class ? (Class<?>) arg : (Class<?>) ((ParameterizedType) arg).getRawType();
	}

	@SuppressWarnings("unchecked")
	public final void dispatchOn(Object listener) {
		if (listenerType.isInstance(listener)) {
			dispatchSafely((T) listener);
		}
	}

	public abstract void dispatchSafely(T listener);
}
