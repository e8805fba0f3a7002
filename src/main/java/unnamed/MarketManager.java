/*
 * Keeps two ordered tables of store apps keyed by channel id, filled once by the static block, and
 * picks or opens a store showing this app's own listing. A store counts as available only when its
 * package is installed and some activity resolves its details intent (isMarketAvailable).
 * findInstalledMarket tries the primary table first on phones and the secondary one first
 * otherwise, falling back to the other table. hasAnyMarket and getAvailableMarkets scan both
 * tables in insertion order.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import cn.norvavio.moffice.OfficeApp;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class MarketManager {
    /**
     * LinkedHashMap keeps registration order, so getAvailableMarkets lists primaries in
     * static-block order, then secondaries; a repeated key would replace the value but keep its
     * place.
     */
    private static Map<String, AppMarket> primaryMarkets = new LinkedHashMap();
    private static Map<String, AppMarket> secondaryMarkets = new LinkedHashMap();

    // Markets keyed by channel id; the secondary map holds the tablet variants
    static {
        // Three channel ids (cn00577, cn00572, cn00576) also get a secondary entry, so
        // findInstalledMarket can fall back between the two stores of one channel.
        registerPrimary("en00001", new AppMarket("com.android.vending"));
        registerPrimary("cn00557", new MarketVariants.XiaomiMarket());
        registerPrimary("cn00577", new AppMarket("com.tencent.android.qqdownloader"));
        registerPrimary("cn00589", new AppMarket("com.qihoo.appstore"));
        registerPrimary("cn00555", new AppMarket("com.baidu.appsearch"));
        registerPrimary("cn00587", new AppMarket("com.oppo.market"));
        registerPrimary("cn00571", new AppMarket("com.huawei.appmarket"));
        registerPrimary("cn00580", new AppMarket("com.wandoujia.phoenix2"));
        registerPrimary("cn00572", new MarketVariants.ReturnTargetMarket("com.lenovo.leos.appstore"));
        registerPrimary("cn00576", new AppMarket("cn.goapk.market"));
        registerPrimary("cn00597", new AppMarket("com.gionee.aora.market"));
        registerSecondary("cn00577", new AppMarket("com.tencent.qqappmarket.hd"));
        registerSecondary("cn00572", new MarketVariants.ReturnTargetMarket("com.lenovo.leos.appstore.pad"));
        registerSecondary("cn00576", new AppMarket("anzhi.pad"));
    }

    /**
     * Starts the store's details intent for the fixed app package. The rating event is logged only
     * if startActivity does not throw, and a missing activity is silently ignored, so callers get
     * no signal of failure.
     */
    public static void openMarket(Context context, AppMarket appMarket) {
        Intent buildIntent = appMarket.buildIntent("cn.norvavio.moffice_eng");
        try {
            context.startActivity(buildIntent);
            OfficeApp.getInstance().getStatistics().logEvent("public_rate_" + appMarket.marketId);
        } catch (ActivityNotFoundException e) {
        }
    }

    /**
     * Writes the channel id into the market before storing it; openMarket later reads that id for
     * its event name.
     */
    private static void registerPrimary(String channel, AppMarket appMarket) {
        appMarket.marketId = channel;
        primaryMarkets.put(channel, appMarket);
    }

    /**
     * Returns null both for an unknown channel and for a registered store that is not available.
     */
    private static AppMarket findPrimaryInstalled(Context context, String channel) {
        AppMarket appMarket = primaryMarkets.get(channel);
        if (appMarket == null || !isMarketAvailable(context, appMarket)) {
            return null;
        }
        return appMarket;
    }

    private static AppMarket findSecondaryInstalled(Context context, String channel) {
        AppMarket appMarket = secondaryMarkets.get(channel);
        if (appMarket == null || !isMarketAvailable(context, appMarket)) {
            return null;
        }
        return appMarket;
    }

    /**
     * Example: on a phone with channel cn00577, the primary store is checked first; if it is not
     * available, the secondary one for the same channel is tried. A channel absent from both maps
     * gives null.
     */
    public static AppMarket findInstalledMarket(Context context, String channel) {
        if (DeviceUtil2.isPhone(context)) {
            AppMarket primary = findPrimaryInstalled(context, channel);
            return primary == null ? findSecondaryInstalled(context, channel) : primary;
        }
        AppMarket secondary = findSecondaryInstalled(context, channel);
        return secondary == null ? findPrimaryInstalled(context, channel) : secondary;
    }

    private static void registerSecondary(String channel, AppMarket appMarket) {
        appMarket.marketId = channel;
        secondaryMarkets.put(channel, appMarket);
    }

    /**
     * Installation alone is not enough: the details intent, restricted to the store package, must
     * also resolve to at least one activity. A null or empty query result counts as unavailable.
     */
    private static boolean isMarketAvailable(Context context, AppMarket appMarket) {
        if (appMarket.isInstalled(context)) {
            List<ResolveInfo> queryIntentActivities = context.getPackageManager().queryIntentActivities(appMarket.buildIntent("cn.norvavio.moffice_eng"), 0);
            if (queryIntentActivities != null && !queryIntentActivities.isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Stops at the first available store; the secondary table is scanned only when no primary
     * store matched. Returns false when neither table yields one.
     */
    public static boolean hasAnyMarket(Context context) {
        boolean foundPrimary;
        Iterator<AppMarket> primaryIt = primaryMarkets.values().iterator();
        while (true) {
            if (!primaryIt.hasNext()) {
                foundPrimary = false;
                break;
            } else if (isMarketAvailable(context, primaryIt.next())) {
                foundPrimary = true;
                break;
            }
        }
        if (!foundPrimary) {
            boolean foundSecondary;
            Iterator<AppMarket> secondaryIt = secondaryMarkets.values().iterator();
            while (true) {
                if (!secondaryIt.hasNext()) {
                    foundSecondary = false;
                    break;
                } else if (isMarketAvailable(context, secondaryIt.next())) {
                    foundSecondary = true;
                    break;
                }
            }
            if (!foundSecondary) {
                return false;
            }
        }
        return true;
    }

    /**
     * Collects every available store, primaries first; a channel with stores in both tables can
     * contribute two entries. Returns an empty list when none are available.
     */
    public static List<AppMarket> getAvailableMarkets(Context context) {
        ArrayList arrayList = new ArrayList();
        for (AppMarket appMarket : primaryMarkets.values()) {
            if (isMarketAvailable(context, appMarket)) {
                arrayList.add(appMarket);
            }
        }
        for (AppMarket appMarket : secondaryMarkets.values()) {
            if (isMarketAvailable(context, appMarket)) {
                arrayList.add(appMarket);
            }
        }
        return arrayList;
    }

    /**
     * Checks only the en00001 entry; false when it is missing or unavailable.
     */
    public static boolean isEnglishMarketAvailable(Context context) {
        AppMarket appMarket = primaryMarkets.get("en00001");
        if (appMarket == null) {
            return false;
        }
        return isMarketAvailable(context, appMarket);
    }

    /**
     * Unlike openMarket, this skips the availability check and logs no event; any exception from
     * startActivity becomes false.
     */
    public static boolean openEnglishMarket(Context context) {
        try {
            AppMarket appMarket = primaryMarkets.get("en00001");
            if (appMarket == null) {
                return false;
            }
            context.startActivity(appMarket.buildIntent("cn.norvavio.moffice_eng"));
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
