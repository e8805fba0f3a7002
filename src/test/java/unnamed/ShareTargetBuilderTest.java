/*
 * Robolectric tests of how share targets are listed and launched. ShareTargetBuilder is checked
 * for its order under the Chinese and English UI languages, for adding an installed upload app,
 * for leaving out own-package and cn.norvavio.clip apps, and for a cloud-storage entry that acts
 * only on an existing file. Other tests cover a dialog that sends the file to the chosen app and a
 * catalog that shows known apps under its own labels. setUp sets the static AppConfig.uiLanguage
 * to Chinese and installs three ACTION_SEND apps through ShareTargetTest.install. tearDown puts
 * the saved language back so other tests do not inherit it.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.ShareTargetTest.WECHAT;
import static unnamed.ShareTargetTest.install;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.norvavio.moffice.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ShareTargetBuilderTest {
    /**
     * Component class names; NOTES belongs to a package the language table does not name, so it
     * shows how unknown apps are listed.
     */
    static final String QQ = "com.tencent.mobileqq.activity.JumpActivity";
    static final String NOTES = "com.example.notes.Send";
    private Activity activity;
    private Language language;

    @Before
    public void setUp() throws Exception {
        // Saved here because uiLanguage is static and outlives the test, and tearDown restores it.
        language = AppConfig.uiLanguage;
        AppConfig.uiLanguage = Language.UILanguage_chinese;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The install order (notes, WECHAT, QQ) differs from the expected list order, so the order
        // checked below comes from the builder.
        install(activity, "com.example.notes", NOTES, "*/*");
        install(activity, "com.tencent.mm", WECHAT, "*/*");
        install(activity, "com.tencent.mobileqq", QQ, "*/*");
    }

    @After
    public void tearDown() {
        AppConfig.uiLanguage = language;
    }

    /**
     * Collects each entry's text in list order; for apps with no label this is the activity class
     * name.
     */
    private static List<String> texts(List<ShareEntry<String>> entries) {
        List<String> texts = new ArrayList<>();
        for (ShareEntry<String> entry : entries) {
            texts.add(entry.getText());
        }
        return texts;
    }

    /**
     * Depth-first search in child order that returns the first ListView found, or null if the tree
     * has none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView list = findList(((ViewGroup) view).getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }

    @Test
    public void fileShareDialogSendsToTheChosenApp() {
        FileShareDialog dialog = new FileShareDialog(activity, "/sdcard/report.doc");
        dialog.show();
        ListView list = findList(dialog.getCustomPanel());
        // Row 2 is built through the adapter; it is WECHAT because in Chinese the order is Mail,
        // QQ, WECHAT.
        View row = list.getAdapter().getView(2, null, list);
        assertEquals(WECHAT, ((TextView) row.findViewById(R.id.documents_filebrowser_launcher_text)).getText().toString());
        list.performItemClick(row, 2, 0);
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(new ComponentName("com.tencent.mm", WECHAT), sent.getComponent());
        // The .doc extension gives application/msword, and the subject is built from the file name
        // alone.
        assertEquals("application/msword", sent.getType());
        assertEquals("Share 'report.doc'", sent.getStringExtra(Intent.EXTRA_SUBJECT));
        // Choosing an app also dismisses the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void listOrderFollowsTheLanguageTable() {
        ShareTargetBuilder builder = new ShareTargetBuilder(activity);
        List<ShareEntry<String>> chinese = builder.buildShareTargets("/sdcard/a.doc", null);
        // Mail first, then the table's apps, then Cloud storage, with apps outside the table last.
        assertEquals(Arrays.asList("Mail", QQ, WECHAT, "Cloud storage", NOTES), texts(chinese));
        assertTrue(chinese.get(2).isEnabled());
        // The unknown notes app is still listed but disabled.
        assertFalse("apps outside the table are marked", chinese.get(4).isEnabled());

        AppConfig.uiLanguage = Language.UILanguage_english;
        List<String> english = texts(builder.buildShareTargets("/sdcard/a.doc", null));
        // In English only the first two places are fixed; the installed apps are checked for
        // presence, not position.
        assertEquals(Arrays.asList("Mail", "Cloud storage"), english.subList(0, 2));
        assertTrue(english.containsAll(Arrays.asList(QQ, WECHAT, NOTES)));
    }

    @Test
    public void dropboxJoinsAndOwnOrBlockedAppsStayOut() throws Exception {
        install(activity, "com.dropbox.android", "com.dropbox.android.Upload", "*/*");
        install(activity, "cn.norvavio.clip", "cn.norvavio.clip.ClipActivity", "*/*");
        // An activity of the test's own package is registered as an ACTION_SEND target, so leaving
        // it out has to come from the builder.
        ComponentName own = new ComponentName(activity.getPackageName(), "cn.norvavio.moffice.Receive");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(own);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("*/*");
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(own, filter);

        List<ShareEntry<String>> entries = new ShareTargetBuilder(activity).buildShareTargets("/sdcard/a.doc", null);
        List<String> texts = texts(entries);
        // The newly installed upload app takes second place, right after Mail.
        assertEquals(Arrays.asList("Mail", "Dropbox"), texts.subList(0, 2));
        assertFalse(texts.contains("cn.norvavio.clip.ClipActivity"));
        assertFalse(texts.contains("cn.norvavio.moffice.Receive"));
        // Clicking the entry starts an intent aimed at that package.
        entries.get(1).onClick(null);
        assertEquals("com.dropbox.android", shadowOf(activity).getNextStartedActivity().getPackage());
    }

    @Test
    public void cloudStorageEntryOffersTheFileOnlyWhenItExists() throws Exception {
        File file = new File(activity.getCacheDir(), "a.doc");
        // Index 3 is Cloud storage in the Chinese order used by setUp.
        ShareEntry<String> cloud = new ShareTargetBuilder(activity).buildShareTargets(file.getPath(), null).get(3);
        assertEquals("Cloud storage", cloud.getText());
        cloud.onClick(null);
        // While the file does not exist, the click shows no dialog.
        assertEquals(null, ShadowDialog.getLatestDialog());

        assertTrue(file.createNewFile());
        cloud.onClick(null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Once the file exists, the click opens a dialog and hands the path to CloudStorageHelper
        // as the upload file.
        assertEquals(file.getPath(), CloudStorageHelper.getUploadFilePath());
    }

    @Test
    public void catalogListsOnlyKnownAppsWithItsOwnLabels() {
        List<ShareEntry<String>> entries = new ShareAppCatalog(activity).queryShareTargets("/sdcard/a.doc");
        // The catalog uses its own labels, not class names, and leaves out the unknown notes app.
        assertEquals(Arrays.asList("WeChat", "QQ", "Email"), texts(entries));
    }
}
