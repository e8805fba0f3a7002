package unnamed;

import android.view.KeyEvent;

/** During a writer projection the document takes no typing: every key but back and volume is held back. */
public final class PlayKeyHandler implements ValueMatcher {
    @Override
    public boolean contains(int value) {
        return value != KeyEvent.KEYCODE_BACK && value != KeyEvent.KEYCODE_VOLUME_UP
                && value != KeyEvent.KEYCODE_VOLUME_DOWN;
    }
}
