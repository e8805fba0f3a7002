package unnamed;

import android.graphics.Bitmap;

/**
 * The content of one social ad: image url, title, description and click action; icon holds the
 * image when it is already loaded.
 */
public final class AdResource {
    public String url;
    public String title;
    public String desc;
    public Runnable callback;
    public Bitmap icon;
}
