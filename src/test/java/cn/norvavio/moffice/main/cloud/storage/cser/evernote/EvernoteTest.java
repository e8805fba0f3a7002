/*
 * Tests sending a shared file into an Evernote note through CloudStorageActivity against a local
 * EvernoteServer. setUp writes a three-byte report.docx and opens the activity with it under
 * cs_send_key. It completes the web login by fetching the authorize URL without following
 * redirects and passing the Location header to the login WebView's client. It then waits for the
 * single notebook and adds a note named Trip inside it. Both tests open the notebook, pick the
 * note and press send: one expects the file stored under the note and the activity finishing, the
 * other a quota dialog and no upload.
 */
package cn.norvavio.moffice.main.cloud.storage.cser.evernote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.LocalServerRule.await;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.main.cloud.storage.CloudStorageActivity;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.EvernoteServer;
import unnamed.CustomDialog;
import unnamed.EvernotePrefs;
import unnamed.LocalServerRule;
import unnamed.PrefKey;
import unnamed.PrefManager;

@RunWith(RobolectricTestRunner.class)
public class EvernoteTest {
    @Rule
    public final LocalServerRule<EvernoteServer> local = new LocalServerRule<>(() -> new EvernoteServer(0));
    private CloudStorageActivity activity;
    private EvernoteServer.Item note;

    private ListView list() {
        return (ListView) activity.findViewById(R.id.cloudstorage_list);
    }

    @Before
    public void setUp() throws Exception {
        File report = new File(RuntimeEnvironment.getApplication().getCacheDir(), "report.docx");
        Files.write(report.toPath(), new byte[] {1, 2, 3});
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CloudStorageActivity.class);
        intent.putExtra("cs_send_key", report.getPath());
        activity = Robolectric.buildActivity(CloudStorageActivity.class, intent).setup().get();

        // The web login ends at the callback with a verifier, which the login view takes.
        HttpURLConnection authorize = (HttpURLConnection) new URL(
                new EvernoteService().authorizeUrl(EvernoteOAuthWebView.CALLBACK)).openConnection();
        // The callback URL is taken from the redirect header instead of being followed, so that
        // the login view, not the HTTP client, receives it.
        authorize.setInstanceFollowRedirects(false);
        String callback = authorize.getHeaderField("Location");
        WebView web = (WebView) ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.cloudstorage_container))
                .getChildAt(0)).getChildAt(0);
        // Returning true means the client took over the callback URL; the token it obtains is what
        // EvernotePrefs.getToken returns later.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, callback));
        await(() -> list() != null && list().getCount() == 1);
        EvernoteServer.Account account = local.server.account(EvernotePrefs.getToken());
        // The note is parented to the account's first item, which is the notebook shown as the
        // single list row.
        note = local.server.add(account, account.items.get(0).id, "note", "Trip", new byte[0]);
    }

    private void openNotebookAndPickTheNote() throws InterruptedException {
        list().performItemClick(null, 0, 0);
        // Inside the notebook, the single row is the note, whose name is shown with a trailing
        // slash.
        await(() -> list().getCount() == 1 && "Trip/".equals(
                ((android.widget.TextView) list().getAdapter().getView(0, null, list()).findViewById(R.id.cloudstorage_item_name)).getText().toString()));
        // The second click on row 0 selects the note as the send target.
        list().performItemClick(null, 0, 0);
    }

    @Test
    public void sharedFileIsSentIntoTheChosenNoteAfterTheWebLogin() throws Exception {
        openNotebookAndPickTheNote();
        assertTrue(activity.findViewById(R.id.cloudstorage_send).isEnabled());
        activity.findViewById(R.id.cloudstorage_send).performClick();
        await(activity::isFinishing);
        EvernoteServer.Account account = local.server.account(EvernotePrefs.getToken());
        // The last item is taken as the sent file, so the server is expected to append new uploads
        // at the end.
        EvernoteServer.Item sent = account.items.get(account.items.size() - 1);
        assertEquals("report.docx", sent.name);
        assertEquals(note.id, sent.parent);
    }

    @Test
    public void fileOverTheUploadQuotaIsNotSent() throws Exception {
        // A remaining quota of 2 bytes is below the report's 3 bytes.
        PrefManager.get(PrefManager.PrefType.SP).putLong(PrefKey.CLOUD_CS_EVERNOTE_QUOTA_REMAINING, 2);
        openNotebookAndPickTheNote();
        activity.findViewById(R.id.cloudstorage_send).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        CustomDialog dialog = (CustomDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(activity.isFinishing());
        // There are still only two items, the notebook and the note, so nothing was uploaded.
        assertEquals(2, local.server.account(EvernotePrefs.getToken()).items.size());
    }
}
