package unnamed;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import cn.norvavio.moffice.writer.Writer;

/**
 * Puts the writer's screen back to plain viewing before a save: the soft keyboard goes away.
 */
public final class UiStateHelper {
    public static void reset() {
        Writer writer = AppContext.getWriter();
        if (writer != null) {
            InputMethodManager input = (InputMethodManager) writer.getSystemService(Context.INPUT_METHOD_SERVICE);
            input.hideSoftInputFromWindow(writer.getWindow().getDecorView().getWindowToken(), 0);
        }
    }
}
