package unnamed;

import android.content.Intent;

/** The presentation window's opener as the window drives it: read the intent, start the mode, load the deck. */
public interface SlideActivityListener {
    /** False when the window cannot open what the intent names (it then finishes or shows why). */
    boolean handleIntent(Intent intent);

    void dispatchModeStart();

    void loadDocument();
}
