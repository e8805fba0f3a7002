package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A loading circle over a home whose texts come from a language pack: shown on resume, it goes
 * away once the home has drawn its content.
 */
public final class HomeLoadingView {
    private final Activity activity;
    private final String name;

    public HomeLoadingView(Activity activity, String name) {
        this.activity = activity;
        this.name = name;
    }

    public void show() {
        final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        if (decor.findViewWithTag(name) != null) {
            return;
        }
        final ProgressBar circle = new ProgressBar(activity);
        circle.setTag(name);
        decor.addView(circle, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
        decor.post(new Runnable() {
            @Override
            public void run() {
                decor.removeView(circle);
            }
        });
    }
}
