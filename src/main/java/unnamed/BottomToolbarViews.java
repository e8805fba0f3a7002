package unnamed;

import android.app.Activity;
import android.view.View;

import cn.norvavio.moffice.R;

/**
 * The buttons of the PDF bottom toolbar: reading options, recompose (reflow), play and play
 * options.
 */
public final class BottomToolbarViews {
    public final View readingOptionsButton;
    public final View recomposeButton;
    public final View playButton;
    public final View playOptionsButton;

    /** Told whether recompose was turned on or off. */
    public interface RecomposeListener {
        void onRecomposeChanged(boolean shouldShow);
    }

    public BottomToolbarViews(Activity activity, View root) {
        this.readingOptionsButton = root.findViewById(R.id.pdf_reading_options);
        this.recomposeButton = root.findViewById(R.id.pdf_recompose);
        this.playButton = root.findViewById(R.id.pdf_play);
        this.playOptionsButton = root.findViewById(R.id.pdf_play_options);
    }

    public void setRecomposeEnabled(boolean enabled) {
        this.recomposeButton.setEnabled(enabled);
    }

    public void setPlayButtonVisible(boolean visible) {
        this.playButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
