package unnamed;

/**
 * Creates objects of classes named at run time.
 */
public final class ReflectUtil {
    /** A new instance of the named class from the loader, made by the constructor of those types. */
    public static Object newInstance(ClassLoader loader, String className, Class<?>[] parameterTypes, Object[] args)
            throws ReflectiveOperationException {
        return Class.forName(className, true, loader).getConstructor(parameterTypes).newInstance(args);
    }

    /**
     * A new instance of the named class from the loader, made by its first public constructor that
     * takes args (null: none) as they are: a null for any object, a boxed value for its primitive,
     * an object for any of its supertypes.
     */
    public static Object newInstance(ClassLoader loader, String className, Object[] args)
            throws ReflectiveOperationException {
        Object[] values = args == null ? new Object[0] : args;
        for (java.lang.reflect.Constructor<?> constructor : Class.forName(className, true, loader).getConstructors()) {
            if (constructor.getParameterTypes().length == values.length) {
                try {
                    return constructor.newInstance(values);
                } catch (IllegalArgumentException e) {
                    // Its parameters don't take these values; another constructor may.
                }
            }
        }
        throw new NoSuchMethodException(className + " has no constructor for " + values.length + " such args");
    }
}
