package cn.norvavio.moffice.nativemobile.ad;

import android.view.View;
import android.widget.ImageView;

import cn.norvavio.moffice.extlibs.nativemobile.INativeMobileAd;
import cn.norvavio.moffice.extlibs.nativemobile.INativeMobileAdCallback;
import cn.norvavio.moffice.extlibs.nativemobile.INativeMobileNativeAd;

import java.util.ArrayList;

/** The ad that a test hands in: the loader fills the list with two ads at once. */
public class FBNativeMobileAd implements INativeMobileAd {
    static final class Ad implements INativeMobileNativeAd {
        final String id;

        Ad(String id) {
            this.id = id;
        }

        @Override
        public String getId() {
            return id;
        }

        @Override
        public String getAdTitle() {
            return "Ad " + id;
        }

        @Override
        public String getAdSocialContext() {
            return "Sponsored";
        }

        @Override
        public void setAdImageView(ImageView imageView) {
        }

        @Override
        public void registerViewForInteraction(View view) {
        }
    }

    @Override
    public boolean isFinishInit() {
        return true;
    }

    @Override
    public INativeMobileNativeAd copyNewNativeAd(INativeMobileNativeAd ad) {
        return ad;
    }

    @Override
    public void setNativeMobileAd(Object listener, INativeMobileAdCallback callback,
            ArrayList<INativeMobileNativeAd> ads, int count, boolean autoRefresh, boolean preload) {
        ads.add(new Ad("a"));
        ads.add(new Ad("b"));
        callback.refreshAdList();
    }

    @Override
    public void setRfNativeMobileAd(Object listener, INativeMobileAdCallback callback,
            ArrayList<INativeMobileNativeAd> ads, int count, boolean autoRefresh, boolean preload) {
    }
}
