package unnamed;

import android.app.Activity;
import android.view.View;

/**
 * The writer's editor part: the banner bar that shows its notices under the title bar.
 */
public final class TextEditor {
    private final BannerBar bannerBar;

    public TextEditor(Activity activity, View bannerAnchor) {
        this.bannerBar = new BannerBar(activity, bannerAnchor);
    }

    public BannerBar getBannerBar() {
        return bannerBar;
    }
}
