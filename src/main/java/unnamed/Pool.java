/*
 * Keeps a stack of released objects for each exact runtime class, behind one class-wide lock.
 * obtain pops from the stack of the requested class, or builds a new instance by reflection when
 * that stack is empty or absent.
 */
package unnamed;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;

/**
 * Reused scratch objects, one free list per class; each class needs a public no-argument constructor.
 */
public final class Pool {
    private static final Map<Class<?>, ArrayDeque<Object>> FREE = new HashMap<>();

    private Pool() {
    }

    public static synchronized <T> T obtain(Class<T> type) {
        ArrayDeque<Object> free = FREE.get(type);
        if (free != null && !free.isEmpty()) {
            return type.cast(free.pop());
        }
        try {
            return type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            // A class with no reachable no-argument constructor fails here, with its name as the
            // message.
            throw new IllegalArgumentException(type.getName(), e);
        }
    }

    public static synchronized void release(Object item) {
        FREE.computeIfAbsent(item.getClass(), k -> new ArrayDeque<>()).push(item);
    }
}
