package cn.norvavio.moffice.extlibs.nativemobile;

import java.util.ArrayList;

/**
 * The loader of an external native ad library, created by name at run time. It fills the list
 * it is given with up to count ads and reports through the callback.
 */
public interface INativeMobileAd {
    boolean isFinishInit();

    INativeMobileNativeAd copyNewNativeAd(INativeMobileNativeAd ad);

    void setNativeMobileAd(Object listener, INativeMobileAdCallback callback, ArrayList<INativeMobileNativeAd> ads,
            int count, boolean autoRefresh, boolean preload);

    /** Loads a fresh set into ads, to be swapped in on replaceAdList. */
    void setRfNativeMobileAd(Object listener, INativeMobileAdCallback callback, ArrayList<INativeMobileNativeAd> ads,
            int count, boolean autoRefresh, boolean preload);
}
