package unnamed;

/**
 * Loads the module that holds an activity class before it starts. The editors of this build are
 * part of the app, so the class is there at once and the callback runs right away.
 */
public final class ModuleLoader {
    public static void load(String className, Runnable onLoaded) {
        onLoaded.run();
    }
}
