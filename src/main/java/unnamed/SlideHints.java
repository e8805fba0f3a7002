package unnamed;

import android.widget.Toast;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.R;

/** The presentation's hints: HINT_EMPTY tells that a deck has no slide yet. */
public final class SlideHints {
    public static final int HINT_EMPTY = 4;

    public static void showHint(int hint, boolean longDuration) {
        if (hint == HINT_EMPTY) {
            Toast.makeText(OfficeApp.getInstance(), R.string.ppt_hint_empty_presentation,
                    longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
        }
    }
}
