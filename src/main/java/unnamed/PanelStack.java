package unnamed;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** The panels opened over the spreadsheet window, the last one on top. */
public final class PanelStack {
    private final List<View> panels = new ArrayList<View>();

    public boolean hasPanel() {
        return !panels.isEmpty();
    }

    /** Closes the top panel. */
    public void popPanel() {
        panels.remove(panels.size() - 1).setVisibility(View.GONE);
    }
}
