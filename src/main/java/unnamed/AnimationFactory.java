package unnamed;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * The PDF panels' view animations: kind 3 fades a panel in or out; the other kinds keep it
 * opaque, so that only its translation moves it.
 */
public final class AnimationFactory {
    static final long DURATION = 200;

    public static Animation create(boolean show, byte kind) {
        Animation animation;
        if (kind == 3) {
            animation = show ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
        } else {
            animation = new AlphaAnimation(1f, 1f);
        }
        animation.setDuration(DURATION);
        return animation;
    }
}
