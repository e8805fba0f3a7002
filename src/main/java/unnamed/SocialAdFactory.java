/*
 * Builds an ad request and decides whether a social ad may be shown, all for the PDocBottom launch
 * target. createAdRequest fills a FileOpenInfo with the slide count, the shared file path and a
 * share provider. That provider is created by reflection and wired to the slide show through an
 * AdShareHost adapter. shouldShowAd and isAdAvailable gate the ad, and getAdView creates its view.
 */
package unnamed;

import android.content.Context;

import java.lang.reflect.Constructor;

import cn.norvavio.base.log.Log;
import cn.norvavio.moffice.presentation.Presentation;

/**
 * 社交广告信息.
 */
public final class SocialAdFactory {

    private static final String TAG = null;

    /**
     * The adapter reads ShareConfig.filePath on each call, so the provider sees a later path
     * change; the provider class is loaded by its fully qualified name and built through its
     * AdShareHost constructor, and any exception from loading, lookup or construction leaves the
     * result null.
     */
    private static ShareItemProvider createAdProvider(Presentation presentation,
                                                      final SlideShow slideShow,
                                                      final ThumbChangeSink sink) {
        ShareItemProvider shareProvider = null;

        final AdShareHost host = new AdShareHost() {

            @Override public final boolean isDocDirty() {
                return slideShow.isDirty();
            }

            @Override public final Context getContext() {
                return presentation;
            }

            @Override public final String getFilePath() {
                return ShareConfig.filePath;
            }

            @Override public final void dispatchEvent(SlideChangeEvent event) {
                sink.dispatch(event);
            }
        };
        try {
            Class<?> cls = Class.forName("cn.norvavio.moffice.presentation." +
                    "control.welnefen.STAdShareAppProviderPPT");
            Constructor<?> cons = cls.getConstructor(AdShareHost.class);
            shareProvider = (ShareItemProvider) cons.newInstance(host);
        } catch (Exception e) {
            Log.error();
        }
        return shareProvider;
    }

    /**
     * 获取社交广告打开参数
     */
    public static FileOpenInfo createAdRequest(Presentation presentation,
                                               SlideShow slideShow, ThumbChangeSink sink, long fileSize) {
        FileOpenInfo info = new FileOpenInfo();
        info.openMode = slideShow.getSlideCount();
        info.mFilePath = ShareConfig.filePath;
        info.fileSize = fileSize;
        info.readOnly = false;
        // Null when reflection fails, so code that reads shareItemProvider has to allow for a
        // missing provider.
        info.shareItemProvider = createAdProvider(presentation, slideShow, sink);
        info.source = SocialAdHelper.getAdType(LaunchTarget.PDocBottom);
        return info;
    }

    /**
     * The conditions short-circuit left to right, so network and filter calls are skipped once an
     * earlier one fails; duration is integer-divided by 1000 before the page check, e.g. 12345
     * becomes 12.
     */
    public static boolean shouldShowAd(Context ctx, int currentPage, long duration, boolean isPrintRemind) {
        return	!DeviceUtil2.isPad(ctx)
                && !isPrintRemind
                && NetworkUtil.isConnected(ctx)
                && ShareState.isShareAllowed()
                && AdFileFilter.accepts(ShareConfig.filePath)
                && SocialAdHelper.isAvailableForPage(LaunchTarget.PDocBottom, currentPage, (int) (duration / 1000));
    }

    public static SocialAd getAdView(Presentation presentation) {
        SocialAd ad = SocialAdHelper.createSocialAd(presentation, LaunchTarget.PDocBottom);
        return ad;
    }

    public static boolean isAdAvailable(Context ctx) {
        // The file-path filter is checked first and can return false on its own, without asking
        // SocialAdHelper.
        if (!AdFileFilter.accepts(ShareConfig.filePath)) {
            return false;
        }
        return SocialAdHelper.isAvailable(LaunchTarget.PDocBottom);
    }

}
