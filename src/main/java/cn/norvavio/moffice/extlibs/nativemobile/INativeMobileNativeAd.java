package cn.norvavio.moffice.extlibs.nativemobile;

import android.view.View;
import android.widget.ImageView;

/**
 * One native ad that an external ad library loaded: its texts, its icon and the view that takes
 * its clicks.
 */
public interface INativeMobileNativeAd {
    String getId();

    String getAdTitle();

    String getAdSocialContext();

    void setAdImageView(ImageView imageView);

    void registerViewForInteraction(View view);
}
