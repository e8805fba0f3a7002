/*
 * Follows GrantPermissionActivity from launch to a stored grant: launch() is given a file, the
 * activity asks the system for a document tree, and the test answers with tree URIs. A tree on
 * another volume keeps the activity open behind a dialog; the primary volume's tree finishes it
 * and is saved in a JSON object keyed by the storage root.
 */
package cn.norvavio.moffice.common.storage.lollip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import unnamed.PrefKey;
import unnamed.PrefManager;
import unnamed.StorageUtil;

@RunWith(RobolectricTestRunner.class)
public class GrantPermissionActivityTest {
    /**
     * Read, write and persistable grant flags, as a document-tree pick returns them.
     */
    private static final int GRANTED = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
            | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION;

    private static GrantPermissionActivity launchFor(String root) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        GrantPermissionActivity.launch(caller, root + "/report.docx", true);
        Intent launch = shadowOf(caller).getNextStartedActivity();
        // The file path is cut back to its storage root, root plus /report.docx giving root,
        // before the activity sees it.
        assertEquals(root, launch.getStringExtra("K_F_PATH"));
        GrantPermissionActivity grant = Robolectric.buildActivity(GrantPermissionActivity.class, launch).setup().get();
        assertEquals("android.intent.action.OPEN_DOCUMENT_TREE", shadowOf(grant).getNextStartedActivityForResult().intent.getAction());
        return grant;
    }

    private static void answer(GrantPermissionActivity grant, String volume) {
        // %3A is the encoded colon that ends the volume id in a tree document id, so the URI names
        // the top of that volume.
        Intent picked = new Intent().setData(Uri.parse("content://com.android.externalstorage.documents/tree/" + volume + "%3A"))
                .addFlags(GRANTED);
        // Delivers the pick as an OK result to the pending OPEN_DOCUMENT_TREE request.
        shadowOf(grant).receiveResult(new Intent("android.intent.action.OPEN_DOCUMENT_TREE"), Activity.RESULT_OK, picked);
    }

    @Test
    public void grantedTreeIsRememberedForItsStorageRoot() throws Exception {
        // The first storage path is used as the root, and the test expects it to match the primary
        // volume's tree.
        String root = StorageUtil.getStoragePaths(Robolectric.buildActivity(Activity.class).get())[0];
        GrantPermissionActivity grant = launchFor(root);
        answer(grant, "1234-ABCD");
        assertFalse("a tree of another volume is refused", grant.isFinishing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        answer(grant, "primary");
        assertTrue(grant.isFinishing());
        JSONObject grants = new JSONObject(PrefManager.get(PrefManager.PrefType.SP)
                .getString(PrefKey.SECONDARY_STORAGE_CARD_PERMISSION_URI, null));
        assertEquals("content://com.android.externalstorage.documents/tree/primary%3A", grants.getString(root));
    }
}
