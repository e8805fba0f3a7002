/*
 * Robolectric tests of single share targets. A ShareTarget sends a file only to its named
 * activity, showing a toast when that app is missing, and picks the MIME type from a
 * case-insensitive extension or, with no extension, from the content. A MailShareTarget sends to
 * the only mail app directly or lets the user pick from a list when there are several. The shared
 * install helper registers a package whose activity accepts ACTION_SEND for a MIME type, and
 * ShareTargetBuilderTest uses it as well.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;

import cn.norvavio.moffice.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareTargetTest {
    /**
     * Activity class of the target app, also imported by ShareTargetBuilderTest.
     */
    static final String WECHAT = "com.tencent.mm.ui.tools.ShareImgUI";

    /** Installs an app whose activity takes ACTION_SEND of the given MIME type. */
    static void install(Context context, String packageName, String activity, String mimeType) throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(context.getPackageManager()).installPackage(info);
        ComponentName component = new ComponentName(packageName, activity);
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(component);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType(mimeType);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    @Test
    public void shareFileSendsToTheNamedAppOnly() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShareTarget wechat = new ShareTarget(activity, R.string.social_ad_weixin, R.drawable.phone_public_social_ad_weixin, WECHAT);
        wechat.shareFile("/sdcard/plan.wps");
        // Before the app is installed, sharing only shows the not-installed toast and starts
        // nothing.
        assertEquals("未安装该应用", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // A second app that accepts any type is installed as well, so the sent intent must be
        // aimed at the named component, not resolved implicitly.
        install(activity, "com.example.other", "com.example.other.Send", "*/*");
        install(activity, "com.tencent.mm", WECHAT, "*/*");
        wechat.shareFile("/sdcard/plan.wps");
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(new ComponentName("com.tencent.mm", WECHAT), sent.getComponent());
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("application/msword", sent.getType());
        // The file goes out as a file Uri in EXTRA_STREAM.
        assertEquals(Uri.fromFile(new File("/sdcard/plan.wps")), sent.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void mimeTypeFollowsTheExtensionOrTheContent() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        install(activity, "com.tencent.mm", WECHAT, "*/*");
        ShareTarget wechat = new ShareTarget(activity, R.string.social_ad_weixin, R.drawable.phone_public_social_ad_weixin, WECHAT);
        // Upper-case ETT still maps to the spreadsheet type, so the extension check ignores case.
        wechat.shareFile("/sdcard/Sheet.ETT");
        assertEquals("application/vnd.ms-excel", shadowOf(activity).getNextStartedActivity().getType());
        wechat.shareFile("/sdcard/Slides.dps");
        assertEquals("application/vnd.ms-powerpoint", shadowOf(activity).getNextStartedActivity().getType());
        // README has no extension, so its type comes from its plain-text content.
        File notes = new File(activity.getCacheDir(), "README");
        java.nio.file.Files.write(notes.toPath(), "plain words".getBytes());
        wechat.shareFile(notes.getPath());
        assertEquals("text/plain", shadowOf(activity).getNextStartedActivity().getType());
    }

    @Test
    public void mailGoesToThePickedMailApp() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The last argument is not used for mail; the target looks up any app that accepts
        // message/rfc822.
        MailShareTarget mail = new MailShareTarget(activity, R.string.social_ad_email, R.drawable.phone_public_social_ad_mail, "unused");
        mail.shareFile("/sdcard/report.doc");
        // With no mail app installed, sharing shows the no-email-app toast.
        assertEquals(activity.getString(R.string.documentmanager_noEmailApp), ShadowToast.getTextOfLatestToast());

        // With one mail app, the intent goes straight to it.
        install(activity, "com.example.mail", "com.example.mail.Compose", "message/rfc822");
        mail.shareFile("/sdcard/report.doc");
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.example.mail.Compose", sent.getComponent().getClassName());
        assertEquals("message/rfc822", sent.getType());
        assertEquals("Share 'report.doc'", sent.getStringExtra(Intent.EXTRA_SUBJECT));

        // With two mail apps the user picks one from a list.
        install(activity, "com.example.post", "com.example.post.Write", "message/rfc822");
        mail.shareFile("/sdcard/report.doc");
        // With two mail apps nothing starts at once; the picker waits for a choice.
        assertNull(shadowOf(activity).getNextStartedActivity());
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(picker.isShowing());
        // Item 1 is the second mail app; idling the main looper lets the click's handling run
        // before the check.
        shadowOf(picker).clickOnItem(1);
        ShadowLooper.idleMainLooper();
        assertEquals("com.example.post.Write", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Picking an item also closes the picker.
        assertFalse(picker.isShowing());
    }
}
