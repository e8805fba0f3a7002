package unnamed;

import android.app.Activity;

/**
 * The home's data-use tip: shown, it asks once and then runs the action.
 */
public final class FlowTipView {
    private final Activity activity;
    private final Runnable action;

    public FlowTipView(Activity activity, Runnable action) {
        this.activity = activity;
        this.action = action;
    }

    public void show() {
        new HelpFeedbackTip(activity, "flow_tip_home", true) {
            @Override
            public void onConfirm() {
                action.run();
            }
        };
    }
}
