/*
 * Checks how the store lookup picks an installed app store for a channel by screen size, and how
 * the app's store page is opened. A store is faked by installing a package in Robolectric's
 * package manager and giving it an activity that resolves the store details intent. The qualifiers
 * set the smallest width: 320dp acts as a phone and 720dp as a pad.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class MarketManagerTest {
    /**
     * Registering a resolve info for the details intent aimed at this package is what makes the
     * package manager report that the store can open the app's page.
     */
    private static void install(String packageName) {
        Context app = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = packageName;
        store.activityInfo.name = packageName + ".Details";
        Intent details = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("market://details?id=cn.norvavio.moffice_eng"));
        details.setPackage(packageName);
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(details, store);
    }

    @Test
    @Config(qualifiers = "sw320dp")
    public void theChannelsInstalledStoreOpensTheAppsPage() {
        Context app = RuntimeEnvironment.getApplication();
        // Before any install the channel has no store, so the lookup returns null.
        assertNull("not installed", MarketManager.findInstalledMarket(app, "cn00577"));
        install("com.tencent.qqappmarket.hd");
        assertEquals("a phone falls back to the pad store", "com.tencent.qqappmarket.hd", MarketManager.findInstalledMarket(app, "cn00577").packageName);
        // Once both stores are installed on a phone, the phone store wins over the pad fallback.
        install("com.tencent.android.qqdownloader");

        AppMarket market = MarketManager.findInstalledMarket(app, "cn00577");
        MarketManager.openMarket(Robolectric.buildActivity(Activity.class).setup().get(), market);

        // openMarket starts a view intent aimed at the chosen store's package and carrying the
        // app's details URI.
        Intent details = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.tencent.android.qqdownloader", details.getPackage());
        assertEquals("market://details?id=cn.norvavio.moffice_eng", details.getDataString());
        // Both installed stores count as available.
        assertEquals(2, MarketManager.getAvailableMarkets(app).size());
        // The first variant appends back=true to the details query, and the second puts "back" in
        // the ReturnTarget extra.
        assertEquals("market://details?id=x&back=true", new MarketVariants.XiaomiMarket().buildIntent("x").getDataString());
        assertEquals("back", new MarketVariants.ReturnTargetMarket("y").buildIntent("x").getStringExtra("ReturnTarget"));
    }

    @Test
    @Config(qualifiers = "sw720dp")
    public void aPadPrefersThePadStore() {
        // The phone store is installed first, so the pad store being chosen does not follow
        // install order.
        install("com.tencent.android.qqdownloader");
        install("com.tencent.qqappmarket.hd");

        assertEquals("com.tencent.qqappmarket.hd", MarketManager.findInstalledMarket(RuntimeEnvironment.getApplication(), "cn00577").packageName);
    }
}
