/*
 * Decides from the UI language and the server's socialad parameters whether a social ad may show
 * and which source supplies it, and builds the ad object. resolveAdType holds every rule.
 * getAdType and isAvailable call it with no page or time limits, while isAvailableForPage passes
 * real ones. FileSource.Error means no ad.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import cn.norvavio.core.runtime.Platform;
import cn.norvavio.moffice.define.VersionManager;
import cn.norvavio.moffice.main.common.ServerParamsUtil;

import java.lang.reflect.Constructor;

/**
 * 社交广告辅助类
 */
public final class SocialAdHelper {

    /**
     * 是否支持
     * @return 是否支持
     */
    public static boolean isAvailable(LaunchTarget target) {
        return !VersionManager.isNoNet()
                && FileSource.Error != getAdType(target);
    }

    /**
     * 指定页面 是否支持
     * @return 是否支持
     */
    public static boolean isAvailableForPage(LaunchTarget target, int totalPages, int showTime) {
        return !VersionManager.isNoNet()
                && FileSource.Error != resolveAdType(target, totalPages, showTime);
    }

    /**
     * 社交广告类
     */
    public static SocialAd createSocialAd(Activity activity, LaunchTarget launchTarget) {
        FileSource source = getAdType(launchTarget);
        SocialAd socialAd = null;

        try {
            // The class is loaded by name with a constructor taking Activity and FileSource. Any
            // failure, including a missing class or a result that is not a SocialAd, is logged,
            // and null is returned.
            Class<?> clazz = Class.forName("cn.norvavio.moffice.common.welnefen.WelneFenAd");
            Constructor<?> constructor = clazz.getConstructor(Activity.class, FileSource.class);
            Object welneFenAd = constructor.newInstance(activity, source);
            return (SocialAd) welneFenAd;
        } catch (Exception ex) {
            PerfLogger.error();
        }

        return socialAd;
    }

    public static String getTypeName(FileSource source) {
        String typeName = null;

        // TaoBao maps to lrc, the same string resolveAdType reads back as TaoBao; Error and any
        // value not listed give null.
        switch (source) {
            case ShiQu:
                typeName = "shiqu";
                break;
            case TaoBao:
                typeName = "lrc";
                break;
            case BaiDu:
                typeName = "baidu";
                break;
            case Inner:
                typeName = "inner";
                break;
            case Other:
                typeName = "other";
                break;
            default:
                break;
        }

        return typeName;
    }

    public static FileSource getAdType(LaunchTarget target) {
        // Integer.MAX_VALUE for both limits passes any pTotalPage or pShowTime threshold below
        // MAX_VALUE, because the checks are strict greater-than.
        return resolveAdType(target, Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    /**
     * 获取当前广告类型
     *
     * @return 广告类型
     */
    private static FileSource resolveAdType(LaunchTarget target, int totalPages, int showTime) {
        // Any UI language other than Chinese disables the ad before the server config is read.
        if (Language.UILanguage_chinese != Platform.getUILanguage()) {
            return FileSource.Error;
        }

        ServerParamsUtil.Params param = ServerParamsUtil.getParams("socialad");
        if (param != null && param.result == 0) {
            //广告开关不是on
            if (!"on".equals(param.status)) {
                return FileSource.Error;
            }

            FileSource adType = FileSource.Error;

            // Defaults: a missing expireTime, pTotalPage or pShowTime entry passes, while the
            // launch-type switch and effectiveDate must both appear for the ad to show.
            boolean expired = true;
            boolean enable = false;
            boolean valid = false;
            boolean matchTotalPage = true;
            boolean matchShowTime = true;

            // Entries are read in order, and a later duplicate key overwrites the earlier value.
            // The launch-type switch is the exception: it stays on once any matching entry says
            // on.
            for (ServerParamsUtil.Extras extra : param.extras) {
                if (TextUtils.isEmpty(extra.key)
                        || TextUtils.isEmpty(extra.value)) {
                    continue;
                }

                //key是所传lauchType, value: on打开，off关闭
                if (target.getLabel().equals(extra.key) && "on".equals(extra.value)) {
                    enable = true;
                }

                //广告类型
                if ("adType".equals(extra.key)) {
                    String value = extra.value;
                    if ("shiqu".equals(value)) {
                        adType = FileSource.ShiQu;
                    } else if ("lrc".equals(value)) {
                        adType = FileSource.TaoBao;
                    } else {
                        //如果配置错误，显示不广告
                        adType = FileSource.Error;
                    }
                }

                //过期时间
                if ("expireTime".equals(extra.key)) {
                    long expiredTime = ServerParamsUtil.parseDateTime(extra.value);
                    // The flag is true while the current time is before expireTime, so that entry
                    // must lie in the future.
                    expired = System.currentTimeMillis() < expiredTime;
                }

                //生效时间
                if ("effectiveDate".equals(extra.key)) {
                    long effectiveDate = ServerParamsUtil.parseDateTime(extra.value);
                    valid = System.currentTimeMillis() > effectiveDate;
                }

                //总页数限制
                if ("pTotalPage".equals(extra.key)) {
                    int value = ServerParamsUtil.parseInt(extra.value);
                    // The comparison is strict: a limit of 10 rejects a 10-page document and
                    // accepts an 11-page one.
                    matchTotalPage = totalPages > value;
                }

                //采样时长限制
                if ("pShowTime".equals(extra.key)) {
                    int value = ServerParamsUtil.parseInt(extra.value);
                    matchShowTime = showTime > value;
                }
            }

            // Even a valid adType is replaced by Error unless all five conditions hold.
            boolean matchAll = expired && valid && enable && matchTotalPage && matchShowTime;

            if (!matchAll) {
                adType = FileSource.Error;
            }

            return adType;
        }

        return FileSource.Error;
    }
}
