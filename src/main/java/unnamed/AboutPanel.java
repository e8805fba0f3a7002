/*
 * Panel that shows an about screen, taking its main view from a lazily built AboutView and its
 * title from a localized string.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import cn.norvavio.moffice.R;

public final class AboutPanel extends BasePanel {
    AboutView aboutView;

    public AboutPanel(Activity activity) {
        super(activity);
    }

    /**
     * Builds the AboutView on first use and returns that same instance on later calls.
     */
    public AboutView getAboutView() {
        if (aboutView == null) {
            aboutView = new AboutView(getActivity());
        }
        return aboutView;
    }

    @Override
    public final View getMainView() {
        return getAboutView().getMainView();
    }

    @Override
    public final int getViewTitleResId() {
        // Returns 0 instead of a resource id; the visible title comes from getViewTitle.
        return 0;
    }

    @Override
    public final String getViewTitle() {
        return getActivity().getString(R.string.documentmanager_about);
    }
}
