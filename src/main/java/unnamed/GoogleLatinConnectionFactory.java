package unnamed;

import android.view.inputmethod.InputConnection;

/**
 * The input connection for its input method: the editor's composing connection.
 */
public final class GoogleLatinConnectionFactory {
    public static InputConnection create(EditorInputController controller) {
        return ComposingConnection.create(controller);
    }
}
