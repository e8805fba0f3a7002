package unnamed;

import android.graphics.Bitmap;

/**
 * Plain holder for one link entry. Every field is public and starts as null.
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
}
