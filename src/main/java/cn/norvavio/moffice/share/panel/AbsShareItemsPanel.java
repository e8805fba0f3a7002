package cn.norvavio.moffice.share.panel;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;

import unnamed.ShareEntry;

/**
 * A list of share entries: choosing one hands it the panel's data (such as the text to share),
 * then tells the listener.
 */
public abstract class AbsShareItemsPanel<T> extends LinearLayout {
    public interface OnItemClickListener {
        void onItemClick();
    }

    private T data;
    private OnItemClickListener listener;

    public AbsShareItemsPanel(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    /** The row that shows one entry. */
    protected abstract View createItemView(ShareEntry<T> entry);

    public void setItems(ArrayList<ShareEntry<T>> items) {
        removeAllViews();
        for (final ShareEntry<T> entry : items) {
            View view = createItemView(entry);
            view.setEnabled(entry.isEnabled());
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    entry.onClick(data);
                    if (listener != null) {
                        listener.onItemClick();
                    }
                }
            });
            addView(view);
        }
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
