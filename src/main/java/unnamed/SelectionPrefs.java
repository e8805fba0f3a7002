package unnamed;

/**
 * The selection's settings for gestures: whether a selection change is handed on at once
 * (enabled), what it was when the running gesture began, and the kind of the last selection that
 * a gesture made (a double tap selects as doubleTapSelectionType).
 */
final class SelectionPrefs {
    static boolean enabled = true;
    static boolean lastEnabled = true;
    static int doubleTapSelectionType = 1;
    static int lastSelectionType;

    /** The setting changed during the gesture, so its end is still to be handed on. */
    static boolean isPending() {
        return lastEnabled != enabled;
    }

    /** After a gesture: the setting as it now stands is the one the next gesture begins with. */
    static void sync(EditorContext2 host) {
        lastEnabled = enabled;
    }
}
