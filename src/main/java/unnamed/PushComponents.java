/*
 * Groups an activity with the state, app cache and, only on channels starting with cn, the CN push
 * helper built from it; otherwise cnPushHelper stays null.
 */
package unnamed;

import android.app.Activity;

import cn.norvavio.moffice.OfficeApp;

public final class PushComponents {
    public Activity mActivity;
    public RecommendAppManager dataCache;
    public MainAppStateLegacy pushState;
    public CnPushHelper cnPushHelper;

    public PushComponents(Activity activity) {
        this.mActivity = activity;
        this.pushState = new MainAppStateLegacy(this.mActivity);
        this.dataCache = RecommendAppManager.getInstance(this.mActivity);
        if (OfficeApp.getInstance().getChannel()
                .startsWith("cn")) {
            this.cnPushHelper = CnPushHelper.getInstance(this.mActivity);
        }

    }
}
