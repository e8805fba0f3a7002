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

    /** A new instance of the named class from the loader, made by its constructor for args (null: none). */
    public static Object newInstance(ClassLoader loader, String className, Object[] args)
            throws ReflectiveOperationException {
        Class<?>[] types = new Class<?>[args == null ? 0 : args.length];
        for (int i = 0; i < types.length; i++) {
            types[i] = args[i].getClass();
        }
        return newInstance(loader, className, types, args == null ? new Object[0] : args);
    }
}
