package unnamed;

import android.view.View;
import android.view.animation.Animation;

/**
 * A PDF panel's show or hide animation: the view animation runs on the panel's view, which ends
 * at the place its translation gives; the listener hears the end once the animation's time is up.
 */
public final class PanelAnimation {
    private final View view;
    private final Animation animation;
    private final PanelTranslation translation;

    public PanelAnimation(View view, Animation animation, PanelTranslation translation) {
        this.view = view;
        this.animation = animation;
        this.translation = translation;
    }

    public void start(final PanelAnimationListener listener) {
        this.translation.apply();
        this.view.startAnimation(this.animation);
        this.view.postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onAnimationEnd();
            }
        }, this.animation.getDuration());
    }
}
