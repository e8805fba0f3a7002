/*
 * Builds a rounded, touch-responsive background: a ripple on Lollipop and later, and a
 * pressed/normal state list before that.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;

public final class DrawableFactory {
    public static Drawable createPressableBackground(Context context, int normalColor, int pressedColor, int rippleColor) {
        float density = context.getResources().getDisplayMetrics().density;
        // 2 dp in pixels, rounded to nearest: density 3.0 gives 6.5, truncated to 6, and density
        // 1.5 gives 3.
        int cornerRadius = (int) (2 * density + 0.5f);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            GradientDrawable maskDrawable = new GradientDrawable();
            maskDrawable.setColor(normalColor);
            maskDrawable.setCornerRadius(cornerRadius);

            // The rounded normal-colour shape is the ripple's content, with a fixed translucent
            // black ripple colour and no separate mask.
            return new RippleDrawable(ColorStateList.valueOf(0x26000000), maskDrawable, null);

        } else {
            StateListDrawable d = new StateListDrawable();
            GradientDrawable roundCornerNormal = new GradientDrawable();
            roundCornerNormal.setColor(normalColor);
            roundCornerNormal.setCornerRadius(cornerRadius);

            GradientDrawable pressedRoundCorner = new GradientDrawable();
            pressedRoundCorner.setColor(pressedColor);
            pressedRoundCorner.setCornerRadius(cornerRadius);

            d.addState(new int[]{android.R.attr.state_pressed}, pressedRoundCorner);
            // The pressed state is added first because a StateListDrawable uses the first matching
            // entry, and the empty state set matches every state.
            d.addState(new int[]{}, roundCornerNormal);

            return d;
        }
    }

}
