package unnamed;

import android.graphics.Bitmap;

/**
 * Plain holder for one link entry. Every field is public and starts as null. As an entry of
 * LinkListAdapter it names a hyperlink target (name, range, label); toString returns name, which
 * the filter matches on.
 */
public final class LinkItem {
    /**
     * 标题
     */
    public String title;
    /**
     * 简述
     */
    public String desc;
    /**
     * 跳转Url
     */
    public String url;
    /**
     * 图标
     */
    public Bitmap icon;
    public Runnable callback;
    public String name;
    transient Range range;
    public transient String label;

    public LinkItem() {
    }

    public LinkItem(Range range, String name) {
        // label defaults to name.
        this(range, name, name);
    }

    public LinkItem(Range range, String name, String label) {
        this.range = range;
        this.name = name;
        this.label = label;
    }

    @Override
    public final String toString() {
        return this.name;
    }
}
