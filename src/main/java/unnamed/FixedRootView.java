package unnamed;

import android.view.View;

/**
 * A screen's content that is one view under one title.
 */
public final class FixedRootView implements RootView {
    private final View view;
    private final String title;

    public FixedRootView(View view, String title) {
        this.view = view;
        this.title = title;
    }

    @Override
    public View getMainView() {
        return view;
    }

    @Override
    public String getViewTitle() {
        return title;
    }
}
