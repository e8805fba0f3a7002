package unnamed;

import android.view.View;

/**
 * One entry of a launcher list or share grid: a text and an icon resource; a tap on its view is
 * passed to its listener with the item.
 */
public class LauncherItem implements View.OnClickListener {
    /** Receives the taps on an item's view. */
    public interface ItemClickListener {
        void onItemClick(View view, LauncherItem item);
    }

    private final int textRes;
    private final int iconRes;
    private final ItemClickListener listener;

    public LauncherItem(int textRes, int iconRes, ItemClickListener listener) {
        this.textRes = textRes;
        this.iconRes = iconRes;
        this.listener = listener;
    }

    public int getTextRes() {
        return textRes;
    }

    public int getIconRes() {
        return iconRes;
    }

    /** An item of resources has no drawable and no literal text of its own. */
    public android.graphics.drawable.Drawable getIcon() {
        return null;
    }

    public String getText() {
        return null;
    }

    /** Items are told apart by their icon, which is also the id of the item's view. */
    public int getId() {
        return iconRes;
    }

    public boolean isEnabled() {
        return true;
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            listener.onItemClick(view, this);
        }
    }
}
