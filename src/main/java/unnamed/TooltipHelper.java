package unnamed;

import android.view.View;
import android.widget.Toast;

/**
 * Long-press hints for toolbar buttons: a long press shows the button's name.
 */
public final class TooltipHelper {
    public static void setTooltip(View view, final String text) {
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ToastUtil.show(v.getContext(), text, Toast.LENGTH_SHORT);
                return true;
            }
        });
    }

    /** Shows the text at once, as a hover over the view does. */
    public static void show(View view, String text) {
        ToastUtil.show(view.getContext(), text, Toast.LENGTH_SHORT);
    }
}
