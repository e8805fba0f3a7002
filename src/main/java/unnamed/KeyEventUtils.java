package unnamed;

import android.view.KeyEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * The key values that the editor's parts hold back while they are shown (the info flow, the share
 * play): each registers a matcher of the values it takes, and unregisters it when it goes.
 */
public final class KeyEventUtils {
    private static final List<ValueMatcher> matchers = new ArrayList<>();

    public static void register(ValueMatcher matcher) {
        if (!matchers.contains(matcher)) {
            matchers.add(matcher);
        }
    }

    public static void unregister(ValueMatcher matcher) {
        matchers.remove(matcher);
    }

    /** Whether a shown part holds back this key. */
    public static boolean isSpecialKey(KeyEvent event) {
        return isHeld(event.getKeyCode());
    }

    /** A key's release: the parts keep holding back their keys until they go. */
    public static void release(KeyEvent event) {
    }

    /** Whether a registered part holds back this value. */
    public static boolean isHeld(int value) {
        for (ValueMatcher matcher : matchers) {
            if (matcher.contains(value)) {
                return true;
            }
        }
        return false;
    }
}
