package unnamed;

import android.view.View;
import android.view.ViewGroup;

/** An item of the presentation's toolbar: an icon with its word, and what a click on it does. */
public abstract class BaseToolbarItem {
    protected final int mDrawableId;
    protected final int mTextId;

    public BaseToolbarItem(int drawId, int textId) {
        this.mDrawableId = drawId;
        this.mTextId = textId;
    }

    /** Makes the item's view in viewGroup's context (the caller adds it). */
    public abstract View createView(ViewGroup viewGroup);

    public abstract void onClick(View view);

    /** The document changed (selection, content): the item shows what it now can do. */
    public abstract void update(int reason);

    public abstract boolean isAllInvisible();
}
