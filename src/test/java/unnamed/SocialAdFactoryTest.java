/*
 * Robolectric tests that put a social-ad switch and ad content on a local ad server, start the app
 * so it fetches them, then open a three-slide deck from storage and swipe to its end, where a
 * dialog titled with the deck's file name appears. readToTheEnd is the path both tests share. One
 * test checks that the dialog's share grid sends the deck to a registered send activity. The other
 * serves a native ad and follows a click on it through the ad SDK's service to a queued download.
 * The UI language is global config, so it is saved in a field and put back after each test.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.documentmanager.PreStartActivity;
import cn.norvavio.moffice.presentation.Presentation;

import com.welnefen.ads.service.DownloadDao;
import com.welnefen.ads.service.STService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.AdServer;

/** The social ad at the bottom of a presentation: the deck's window shows it when its reader reaches the last slide. */
@RunWith(RobolectricTestRunner.class)
public class SocialAdFactoryTest {
    /**
     * Tests reach the local ad server through local.server to add params, files and ads. The last
     * test expects the ad's apk path under this server's getBase(), not under the host named in
     * the ad's JSON.
     */
    @Rule
    public final LocalServerRule<AdServer> local = new LocalServerRule<>(() -> new AdServer());
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Captured when the test object is built, before readToTheEnd switches to Chinese, so that
     * tearDown can restore it and the change does not leak into tests that run afterwards.
     */
    private final Language language = AppConfig.uiLanguage;
    /**
     * The share test checks the intent's stream Uri against this external-storage path, so the
     * deck must really be moved here.
     */
    private final File deck = new File(Environment.getExternalStorageDirectory(), "talk.pptx");

    @After
    public void tearDown() {
        AppConfig.uiLanguage = language;
    }

    /**
     * The app starts with the server's social ad switched on for the bottom of presentations; the
     * user opens a deck of three slides of their own from the file list and swipes to its end.
     */
    private Dialog readToTheEnd() throws Exception {
        // Set before the pre-start activity runs, so everything that activity sets up sees Chinese
        // as the UI language.
        AppConfig.uiLanguage = Language.UILanguage_chinese;
        // Switches the social ad on for the bottom of presentations, with an effective-to-expiry
        // window that spans the present.
        local.server.putParams("socialad", "{\"result\":0,\"status\":\"on\",\"extras\":["
                + "{\"key\":\"pDocBottom\",\"value\":\"on\"},{\"key\":\"adType\",\"value\":\"shiqu\"},"
                + "{\"key\":\"effectiveDate\",\"value\":\"2000-01-01 00:00\"},{\"key\":\"expireTime\",\"value\":\"2999-01-01 00:00\"}]}");
        Robolectric.buildActivity(PreStartActivity.class).setup();
        // The params fetch runs in the background, so this blocks until the helper reports the
        // PDocBottom slot as available. Opening the deck earlier could miss the ad.
        LocalServerRule.await(() -> SocialAdHelper.isAvailable(LaunchTarget.PDocBottom));

        // Write permission is granted before the deck is moved into external storage and opened
        // from there.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        Files.move(PlayPresentationTest.showFile(home, "talk.pptx").toPath(), deck.toPath());
        // The opener returns true once it has started an activity; the intent it started is taken
        // from the home activity's queue.
        assertTrue(FileOpener.openFileWithTitle(home, deck.getPath(), null, false));
        Intent opened = shadowOf(home).getNextStartedActivity();
        // Builds whichever activity class the opener named, using the same intent, and keeps the
        // presentation window that PresentationLoad.shown returns.
        Presentation window = PresentationLoad.shown((Presentation) Robolectric.buildActivity(
                Class.forName(opened.getComponent().getClassName()).asSubclass(Activity.class), opened).setup().get());
        // The slide view is the second child of the slide text view's parent, so this lookup
        // depends on that layout's child order.
        View slide = ((ViewGroup) window.findViewById(R.id.ppt_edit_slide_text).getParent()).getChildAt(1);
        // A fixed 800 by 900 size makes the touches at x 600 and x 100 land inside the view.
        slide.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY));
        slide.layout(0, 0, 800, 900);
        // No dialog may show before the reader reaches the last slide.
        assertEquals(null, ShadowDialog.getLatestDialog());
        // Each pass is a 50 ms leftward swipe from x 600 to x 100, moving one slide forward. Two
        // passes go from slide 1 to slide 3 of three. Idling the main looper runs the posted page
        // change, and after the second pass the dialog.
        for (int i = 0; i < 2; i++) {
            long now = SystemClock.uptimeMillis();
            slide.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 600, 300, 0));
            slide.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 100, 300, 0));
            shadowOf(Looper.getMainLooper()).idle();
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("talk.pptx", text(dialog, R.id.title_name_tv));
        return dialog;
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void theAdsShareItemsSendTheDeck() throws Exception {
        ComponentName weChat = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
        send.addCategory(Intent.CATEGORY_DEFAULT);
        send.addDataType("*/*");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(weChat);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(weChat, send);
        ViewGroup grid = (ViewGroup) readToTheEnd().findViewById(R.id.share_apps);
        // The catalog's apps that take the deck: WeChat, installed, and mail.
        assertEquals(2, grid.getChildCount());
        // The first cell carries the catalog's label for the registered share activity.
        assertEquals("WeChat", ((TextView) grid.getChildAt(0).findViewById(R.id.social_text)).getText().toString());
        // A click starts an explicit intent to that component, carrying the deck's file Uri as
        // EXTRA_STREAM.
        grid.getChildAt(0).performClick();
        Intent shared = shadowOf(app).getNextStartedActivity();
        assertEquals(weChat, shared.getComponent());
        assertEquals(Uri.fromFile(deck), shared.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void theAdServersAppAdShowsAndAClickDownloadsTheApp() throws Exception {
        // A real 4 by 4 PNG, so the ad image the server returns can be decoded.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        local.server.putFile("/ad.png", png.toByteArray());
        local.server.addAd("/native/1000021", "{\"title\":\"Ad title\",\"description\":\"Ad text\","
                + "\"content_img_url\":\"http://ads.example/ad.png\",\"d_url\":\"http://ads.example/apps/adapp.apk\","
                + "\"pkgname\":\"com.example.adapp\",\"act_tk\":[\"http://ads.example/act\"]}");
        Dialog dialog = readToTheEnd();
        View adBlock = dialog.findViewById(R.id.ad_block);
        // Each poll idles the main looper by 100 ms. Robolectric only runs posted main-thread work
        // when the looper is advanced, so without this the ad block would never turn visible.
        LocalServerRule.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return adBlock.getVisibility() == View.VISIBLE;
        });
        assertEquals("Ad title", text(dialog, R.id.ad_title_tv));
        assertEquals("Ad text", text(dialog, R.id.ad_desc_tv));

        // Robolectric numbers downloads from 0, which the ad SDK reads as "none"; the system starts at 1.
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        dm.enqueue(new DownloadManager.Request(Uri.parse("http://127.0.0.1:1/other")));
        // A click on the ad image starts STService. Robolectric only records started services, so
        // the test builds the service from the recorded intent and runs its start command itself.
        dialog.findViewById(R.id.ad_img_iv).performClick();
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(STService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(STService.class, service).create().startCommand(0, 1);
        // The toast is the sign that the service has handled the click.
        LocalServerRule.await(() -> ShadowToast.getTextOfLatestToast() != null);
        DownloadDao dao = new DownloadDao(app);
        // The DAO maps the ad's package name to the download id it stored. That id finds the
        // request in the shadow download manager, and the DAO is closed before the assertion.
        DownloadManager.Request request = shadowOf(dm).getRequest(dao.getDownloadId("com.example.adapp"));
        dao.close();
        assertEquals(Uri.parse(local.server.getBase() + "/apps/adapp.apk"), shadowOf(request).getUri());
    }
}
