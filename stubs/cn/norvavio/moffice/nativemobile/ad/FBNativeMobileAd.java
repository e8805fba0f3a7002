// Stand-in for the Facebook native ad library that the recent lists load by name from the external
// libraries (the ad service is not rebuilt): it serves no ad unless a test hands some in (handIn),
// and then each load fills the list it is given with up to count of them.
package cn.norvavio.moffice.nativemobile.ad;

import android.view.View;
import android.widget.ImageView;

import cn.norvavio.moffice.extlibs.nativemobile.INativeMobileAd;
import cn.norvavio.moffice.extlibs.nativemobile.INativeMobileAdCallback;
import cn.norvavio.moffice.extlibs.nativemobile.INativeMobileNativeAd;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FBNativeMobileAd implements INativeMobileAd {
    private static final List<INativeMobileNativeAd> handedIn = new ArrayList<>();

    /** Hands in the ads that each load serves (none: no ad). */
    public static synchronized void handIn(INativeMobileNativeAd... ads) {
        handedIn.clear();
        handedIn.addAll(Arrays.asList(ads));
    }

    /** A plain native ad: its id, a title and a social line; icon and clicks are left alone. */
    public static final class Ad implements INativeMobileNativeAd {
        final String id;

        public Ad(String id) {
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
        synchronized (FBNativeMobileAd.class) {
            if (handedIn.isEmpty()) {
                return;
            }
            ads.addAll(handedIn.subList(0, Math.min(count, handedIn.size())));
        }
        callback.refreshAdList();
    }

    @Override
    public void setRfNativeMobileAd(Object listener, INativeMobileAdCallback callback,
            ArrayList<INativeMobileNativeAd> ads, int count, boolean autoRefresh, boolean preload) {
    }
}
