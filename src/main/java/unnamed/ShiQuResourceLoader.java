/*
 * Polls an IShiQuAd for ad text until a title arrives, and fills the given AdResource from it.
 * fetch starts at retry index 0. Each miss reschedules fetchWithRetry on the main thread after the
 * next delay in retryDelays, and once the delays run out the SocialAdView shows its placeholder.
 * Setting cancelled makes any pending or later poll do nothing.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import cn.norvavio.base.log.Log;
import cn.norvavio.moffice.extlibs.shiqu.IShiQuAd;

/**
 * 轮询等待拉取资源
 */

public final class ShiQuResourceLoader {
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    // 没有取到，时间间隔（毫秒，每次时间间隔不同）
    private int[] retryDelays = {1000, 800, 500};

    // 为true时不再拉取资源
    public boolean cancelled;

    public final void fetch(final AdResource resource, final IShiQuAd ad, final SocialAdView adView) {
        fetchWithRetry(resource, ad, adView, 0);
    }

    public final void fetchWithRetry(final AdResource resource, final IShiQuAd ad, final SocialAdView adView, final int retryIndex) {
        try {
            if (!cancelled) {
                // getInfo fills the array as url, title, description and a click callback
                // Runnable, in indices 0 to 3.
                final Object[] info = new Object[4];
                ad.getInfo(info);
                // getInfo期间可能已被取消
                if (!cancelled) {
                    if (info[1] != null) {// 标题不为空
                        resource.url = (String) info[0];
                        resource.title = (String) info[1];
                        resource.desc = (String) info[2];
                        resource.callback = (Runnable) info[3];

                        Log.trace();

                        // 重试后才取到资源时，在这里开始加载图片
                        if (retryIndex != 0) {
                            adView.startLoadImage();
                        }
                    } else {// 标题为空，没有取到资源
                        // Trace: index 0 misses and waits 1000 ms; index 1 waits 800; index 2
                        // waits 500; index 3 equals the array length, so a fourth miss shows the
                        // placeholder.
                        if (retryIndex < retryDelays.length) {// 最多重试3次，（每次间隔的毫秒数不同）
                            Log.trace();

                            mainHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // 间隔一定的时间，重新获取资源
                                    fetchWithRetry(resource, ad, adView, retryIndex + 1);
                                }
                            }, retryDelays[retryIndex]);
                        } else {
                            Log.trace();

                            // 重试完仍没有获取到，则显示默认的广告界面
                            adView.showPlaceholder();
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }
}
