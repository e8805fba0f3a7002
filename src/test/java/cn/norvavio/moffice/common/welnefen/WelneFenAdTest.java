/*
 * Tests the social ad dialog that SocialAdHelper makes for a document-bottom placement, and the
 * server-switch logic that picks its ad type. setUp points the static UI language at Chinese and
 * stores a socialad switch turning wDocBottom on for a fixed date window; tearDown puts the
 * language back, since it is static and shared with later tests. readFor builds the FileOpenInfo
 * that show takes, and the first two tests read the dialog's text views, grid and blocks through
 * ShadowDialog.
 */
package cn.norvavio.moffice.common.welnefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.main.common.ServerParamsUtil;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AppConfig;
import unnamed.FileOpenInfo;
import unnamed.FileSource;
import unnamed.Language;
import unnamed.LaunchTarget;
import unnamed.LauncherItem;
import unnamed.OnFilePathChangedListener;
import unnamed.ShareItemProvider;
import unnamed.SocialAdHelper;

@RunWith(RobolectricTestRunner.class)
public class WelneFenAdTest {
    private Language language;

    @Before
    public void setUp() throws Exception {
        language = AppConfig.uiLanguage;
        AppConfig.uiLanguage = Language.UILanguage_chinese;
        // Each extra is a key/value pair: the placement switch, the ad type, and a window from
        // 2000 to 2999 that the current date falls inside.
        ServerParamsUtil.setParams("socialad", "{\"result\":0,\"status\":\"on\",\"extras\":["
                + "{\"key\":\"wDocBottom\",\"value\":\"on\"},{\"key\":\"adType\",\"value\":\"shiqu\"},"
                + "{\"key\":\"effectiveDate\",\"value\":\"2000-01-01 00:00\"},{\"key\":\"expireTime\",\"value\":\"2999-01-01 00:00\"}]}");
    }

    @After
    public void tearDown() {
        AppConfig.uiLanguage = language;
    }

    private static FileOpenInfo readFor(long millis, int pages) {
        FileOpenInfo info = new FileOpenInfo();
        // source is read from the switch as it stands, so it depends on the params setUp stored.
        info.source = SocialAdHelper.getAdType(LaunchTarget.WDocBottom);
        info.mFilePath = "/sdcard/report.doc";
        // The read time in milliseconds goes in fileSize and the page count in openMode, the
        // fields the dialog takes them from.
        info.fileSize = millis;
        info.openMode = pages;
        return info;
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void readingStatsShowTheTimeAndSpeed() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        SocialAdHelper.createSocialAd(activity, LaunchTarget.WDocBottom).show(readFor(150000, 10));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("report.doc", text(dialog, R.id.title_name_tv));
        // 150000 ms is 150 s, shown as 2 whole minutes; 150 s over 10 pages gives 15 seconds a
        // slide.
        assertEquals("You read for 2 min", text(dialog, R.id.read_time_tv));
        assertEquals("Reading speed: 15 seconds a slide", text(dialog, R.id.read_speed_tv));
    }

    @Test
    public void withoutAnAdThePlaceholderShowsAfterThreeRetries() {
        final OnFilePathChangedListener[] pathListener = new OnFilePathChangedListener[1];
        FileOpenInfo info = readFor(30000, 3);
        // The provider offers five share items; the dialog lays out three of them plus a More
        // item.
        info.shareItemProvider = new ShareItemProvider() {
            @Override
            public int getShareCount() {
                return 5;
            }

            @Override
            public LauncherItem getShareItem(int index) {
                return new LauncherItem(R.string.public_share, R.drawable.social_ad_close, null);
            }

            @Override
            public LauncherItem getMoreItem() {
                return new LauncherItem(R.string.public_title_bar_more, R.drawable.social_ad_close, null);
            }

            @Override
            public void setFilePathListener(OnFilePathChangedListener listener) {
                // The dialog hands its listener over here; keeping it lets the test rename the
                // file later.
                pathListener[0] = listener;
            }
        };
        Activity activity = Robolectric.setupActivity(Activity.class);
        SocialAdHelper.createSocialAd(activity, LaunchTarget.WDocBottom).show(info);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup grid = (ViewGroup) dialog.findViewById(R.id.share_apps);
        assertEquals("three items and more", 4, grid.getChildCount());
        assertEquals("More", ((TextView) grid.getChildAt(3).findViewById(R.id.social_text)).getText().toString());
        // Renaming the file retitles the open dialog with the new file name.
        pathListener[0].onFilePathChanged("/sdcard/renamed.doc");
        assertEquals("renamed.doc", text(dialog, R.id.title_name_tv));
        // For 30000 ms over 3 pages the time reads less than a minute and the speed line is
        // hidden.
        assertEquals("You read for less than 1 min", text(dialog, R.id.read_time_tv));
        assertEquals(View.GONE, dialog.findViewById(R.id.read_speed_tv).getVisibility());
        // Time is advanced on the main looper in two steps so the test sees the bar block while it
        // is showing and again once it is gone.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2200));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.bar_block).getVisibility());
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(View.GONE, dialog.findViewById(R.id.bar_block).getVisibility());
        assertEquals(0xfff6f6f6, ((ColorDrawable) dialog.findViewById(R.id.ad_or_bar_block).getBackground()).getColor());
    }

    @Test
    public void adTypeFollowsTheServerSwitchDatesAndLimits() {
        assertEquals(FileSource.ShiQu, SocialAdHelper.getAdType(LaunchTarget.WDocBottom));
        assertEquals("placement not switched on", FileSource.Error, SocialAdHelper.getAdType(LaunchTarget.PDocBottom));
        ServerParamsUtil.setParams("socialad", "{\"result\":0,\"status\":\"on\",\"extras\":["
                + "{\"key\":\"pDocBottom\",\"value\":\"on\"},{\"key\":\"adType\",\"value\":\"lrc\"},{\"key\":\"pTotalPage\",\"value\":\"10\"},"
                + "{\"key\":\"effectiveDate\",\"value\":\"2000-01-01 00:00\"},{\"key\":\"expireTime\",\"value\":\"2999-01-01 00:00\"}]}");
        assertEquals(FileSource.TaoBao, SocialAdHelper.getAdType(LaunchTarget.PDocBottom));
        // pTotalPage 10 is a strict limit: 11 pages qualify and exactly 10 do not.
        assertTrue(SocialAdHelper.isAvailableForPage(LaunchTarget.PDocBottom, 11, 0));
        assertTrue("ten pages are not more than ten", !SocialAdHelper.isAvailableForPage(LaunchTarget.PDocBottom, 10, 0));
        ServerParamsUtil.setParams("socialad", "{\"result\":0,\"status\":\"on\",\"extras\":["
                + "{\"key\":\"pDocBottom\",\"value\":\"on\"},{\"key\":\"adType\",\"value\":\"lrc\"},"
                + "{\"key\":\"effectiveDate\",\"value\":\"2000-01-01 00:00\"},{\"key\":\"expireTime\",\"value\":\"2001-01-01 00:00\"}]}");
        // An expiry in 2001 is already past, so the placement yields Error even while switched on.
        assertEquals("expired", FileSource.Error, SocialAdHelper.getAdType(LaunchTarget.PDocBottom));
        ServerParamsUtil.setParams("socialad", "{\"result\":0,\"status\":\"on\",\"extras\":["
                + "{\"key\":\"pDocBottom\",\"value\":\"on\"},{\"key\":\"adType\",\"value\":\"lrc\"}]}");
        // Leaving out both date extras also yields Error.
        assertEquals("no effective date", FileSource.Error, SocialAdHelper.getAdType(LaunchTarget.PDocBottom));
        ServerParamsUtil.setParams("socialad", "{\"result\":0,\"status\":\"off\"}");
        assertEquals(FileSource.Error, SocialAdHelper.getAdType(LaunchTarget.PDocBottom));
        // The language is changed here too; tearDown restores it for the tests that follow.
        AppConfig.uiLanguage = Language.UILanguage_english;
        assertEquals(FileSource.Error, SocialAdHelper.getAdType(LaunchTarget.WDocBottom));
    }
}
