/*
 * Process-wide lookup from a FunctionType to the FunctionHandler that performs it. Handlers are
 * registered with setHandler and fetched with getHandler; cards then call handle with a
 * FinishCallback. The one instance is created lazily on the first getInstance.
 */
package unnamed;

import java.util.HashMap;

public final class FunctionRegistry {
    public static enum FunctionType {
        roaming,
        desktop,
        meeting
    }
    public static interface FunctionHandler {
        public boolean handle(CardBase card, FinishCallback finishCallback);
        public boolean isSupported();
        public boolean isActivated();
        public boolean canShow();
    }

    public static interface FinishCallback {
        public void run();
    }

    private final HashMap<FunctionType, FunctionHandler> handlers = new HashMap<FunctionType, FunctionHandler>();

    private FunctionRegistry() {
    }

    private static FunctionRegistry instance;

    public static FunctionRegistry getInstance() {
        if (instance == null) {
            instance = new FunctionRegistry();
        }
        return instance;
    }

    public final FunctionHandler getHandler(FunctionType type) {
        // Returns null for a type that has no handler registered.
        return handlers.get(type);
    }

    public final void setHandler(FunctionType f, FunctionHandler h) {
        // Registering the same type again replaces the earlier handler.
        handlers.put(f, h);
    }
}
