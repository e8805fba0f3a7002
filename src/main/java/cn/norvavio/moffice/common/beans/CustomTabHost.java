package cn.norvavio.moffice.common.beans;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TabHost;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Pages of one dialog under tags, one showing at a time: a page is added with its tag, and the
 * current tag's page shows while the others are hidden; the listener hears each change of tag.
 */
public class CustomTabHost extends FrameLayout {
    private final Map<String, View> tabs = new LinkedHashMap<String, View>();
    private String currentTag;
    private TabHost.OnTabChangeListener listener;

    public CustomTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addTab(String tag, View content) {
        tabs.put(tag, content);
        if (content.getParent() == null) {
            addView(content);
        }
        if (currentTag != null) {
            updateTabs();
        }
    }

    public void setOnTabChangedListener(TabHost.OnTabChangeListener listener) {
        this.listener = listener;
    }

    public void setCurrentTabByTag(String tag) {
        if (!tabs.containsKey(tag) || tag.equals(currentTag)) {
            return;
        }
        currentTag = tag;
        updateTabs();
        if (listener != null) {
            listener.onTabChanged(tag);
        }
    }

    public String getCurrentTabTag() {
        return currentTag;
    }

    /** Shows the current tag's page and hides the others. */
    public void updateTabs() {
        for (Map.Entry<String, View> tab : tabs.entrySet()) {
            tab.getValue().setVisibility(tab.getKey().equals(currentTag) ? VISIBLE : GONE);
        }
    }
}
