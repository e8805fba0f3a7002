package unnamed;

import android.view.View;

/**
 * What the editor's text mirror and input connection ask of the part between the editor view and
 * the input method.
 */
public interface InputBridge {
    View getView();

    void resetComposing();

    void onRestart();

    void clearExtractFlag();

    void restartInput2();

    boolean isInputMethodTypeKnown();

    void onCursorMoved(int start, int end);

    void onFocusChanged(boolean focused);
}
