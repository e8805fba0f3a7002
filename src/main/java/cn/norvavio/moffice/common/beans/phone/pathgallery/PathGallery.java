/*
 * Rebuilds a row of text items inside the scroll view on each setPath, one per path element in
 * order, and scrolls to its end. Each item's click handler captures its index and item and reads
 * the listener field at click time, so a listener set after setPath still gets the clicks.
 */
package cn.norvavio.moffice.common.beans.phone.pathgallery;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvavio.moffice.R;

import java.util.List;

import unnamed.PathItem;

/**
 * A bar of the folders of a path, from the root on, scrolled to the last; a tap on a folder is
 * passed on with its place in the path.
 */
public class PathGallery extends HorizontalScrollView {
    public interface OnPathItemClickListener {
        void onPathItemClick(int position, PathItem item);
    }

    private final LinearLayout items;
    private OnPathItemClickListener listener;

    public PathGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A horizontal scroll view takes a single child, so the items live in this row.
        items = new LinearLayout(context);
        addView(items);
    }

    public void setPathItemClickListener(OnPathItemClickListener listener) {
        this.listener = listener;
    }

    public void setPath(List<PathItem> path) {
        items.removeAllViews();
        for (int i = 0; i < path.size(); i++) {
            final int position = i;
            final PathItem item = path.get(i);
            TextView view = new TextView(getContext());
            // Every item after the first gets a separator, so the row reads as root > folder >
            // subfolder.
            view.setText(i == 0 ? item.displayName : " > " + item.displayName);
            view.setTextColor(getResources().getColor(R.color.phone_titlebar_bg_writer));
            view.setPadding(8, 16, 8, 16);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onPathItemClick(position, item);
                    }
                }
            });
            items.addView(view);
        }
        // Posted so that the scroll runs after this call returns, when the new items can have been
        // laid out and the row's full width is known.
        post(new Runnable() {
            @Override
            public void run() {
                fullScroll(FOCUS_RIGHT);
            }
        });
    }
}
