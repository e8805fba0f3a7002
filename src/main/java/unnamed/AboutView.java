/*
 * Builds the about page from its layout and fills in the version line, with the app's version
 * string put into the version format text.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.norvavio.moffice.R;

/**
 * The about page: the app's name and the version installed.
 */
public final class AboutView {
    private final View mainView;

    public AboutView(Activity activity) {
        // No parent is given, so the caller places the view that getMainView returns.
        mainView = LayoutInflater.from(activity).inflate(R.layout.public_about_view, null);
        ((TextView) mainView.findViewById(R.id.about_version)).setText(
                activity.getString(R.string.public_about_version, activity.getString(R.string.app_version)));
    }

    public View getMainView() {
        return mainView;
    }
}
