package cn.norvavio.moffice.main.common.viewcontrols;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.norvavio.moffice.R;

/**
 * A list with a "load more" row at its end, shown while more can be loaded; a tap on it asks for
 * more and shows that it is loading until resetLoadMore.
 */
public class LoadMoreListView extends ListView {
    private final TextView footer;
    private View.OnClickListener loadMoreListener;

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        footer = (TextView) LayoutInflater.from(context).inflate(R.layout.public_load_more_footer, this, false);
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loadMoreListener != null) {
                    footer.setText(R.string.public_loading);
                    loadMoreListener.onClick(v);
                }
            }
        });
        addFooterView(footer, null, false);
        footer.setVisibility(GONE);
    }

    public void setOnLoadMoreListener(View.OnClickListener listener) {
        this.loadMoreListener = listener;
    }

    public void setPullLoadEnable(boolean enable) {
        footer.setVisibility(enable ? VISIBLE : GONE);
    }

    public void resetLoadMore() {
        footer.setText(R.string.public_load_more);
    }
}
