package unnamed;

import android.view.View;

/**
 * A click listener that hands each click to onViewClick.
 */
public abstract class ViewClickListener implements View.OnClickListener {
    public abstract void onViewClick(View view);

    @Override
    public void onClick(View view) {
        onViewClick(view);
    }
}
