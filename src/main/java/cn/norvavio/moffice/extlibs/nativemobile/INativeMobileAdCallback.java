package cn.norvavio.moffice.extlibs.nativemobile;

/**
 * How an external native ad library tells the app's list of its ads: the first ads arrived, one
 * ad was replaced, a fresh set is ready, and events to count.
 */
public interface INativeMobileAdCallback {
    void refreshAdList();

    void removeOldAdItem(String adId, INativeMobileNativeAd newAd);

    void replaceAdList();

    void sendKsoEvent(String event, String value);
}
