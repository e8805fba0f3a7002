/*
 * Measures the rows its adapter gives, so the popup can size itself: a row height and the widest
 * row's width.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/** The list of the suggestion popup, which tells the height of a row and its widest row. */
public final class FunctionSuggestionList extends ListView {
    public FunctionSuggestionList(Context context) {
        super(context);
    }

    private View measuredRow(int position) {
        View row = getAdapter().getView(position, null, this);
        // Unspecified specs let each row take its natural size rather than one limited by the
        // list.
        row.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return row;
    }

    public int getItemHeight() {
        ListAdapter adapter = getAdapter();
        // Only the first row is measured, so every row is taken as that height; no adapter or no
        // rows gives 0.
        return adapter == null || adapter.getCount() == 0 ? 0 : measuredRow(0).getMeasuredHeight();
    }

    public int getMaxWidth() {
        int width = 0;
        for (int i = 0; getAdapter() != null && i < getAdapter().getCount(); i++) {
            width = Math.max(width, measuredRow(i).getMeasuredWidth());
        }
        return width;
    }
}
