package unnamed;

import android.app.Activity;

/**
 * A screen's content shown by a host activity: the panel makes its view and names its title by a
 * string resource (0: none).
 */
public abstract class BasePanel implements RootView {
    protected Activity mActivity;

    public BasePanel(Activity activity) {
        this.mActivity = activity;
    }

    public Activity getActivity() {
        return mActivity;
    }

    public abstract int getViewTitleResId();

    @Override
    public String getViewTitle() {
        int resId = getViewTitleResId();
        return resId == 0 ? "" : mActivity.getString(resId);
    }
}
