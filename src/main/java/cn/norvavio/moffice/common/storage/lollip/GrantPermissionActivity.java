/*
 * Asks the user to pick a storage root in the system document-tree picker and, when the returned
 * tree matches the expected root, stores and persists that grant. launch finds the storage root
 * that starts the given path and puts it into the intent, along with a save flag and a title
 * colour, then starts the activity; onCreate reads those extras and opens the picker at once.
 * onActivityResult checks the grant flags and the root. It then either shows a regrant dialog that
 * reopens the picker, or records the URI in shared preferences and finishes. grantFailed, set
 * along this path, decides in onDestroy whether a failure toast is shown for a save.
 */
package cn.norvavio.moffice.common.storage.lollip;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.R;

import org.json.JSONObject;

import unnamed.AppTypeHelper;
import unnamed.CustomDialog;
import unnamed.SdcardPermissionHelper;
import unnamed.PrefKey;
import unnamed.PrefManager;
import unnamed.DeviceUtil2;
import unnamed.ToastUtil;
import unnamed.StorageUtil;

public class GrantPermissionActivity extends Activity {
    /**
     * Holds the storage root taken from the launch intent, not the full file path; it is also the
     * key under which the granted tree URI is saved.
     */
    private String filePath;
    /**
     * Stays true while no accepted grant has been recorded; onDestroy reads it together with
     * saveFile.
     */
    private boolean grantFailed;
    private boolean saveFile;

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private boolean requestTreePermission() {
        boolean success = true;
        try {
            startActivityForResult(new Intent("android.intent.action.OPEN_DOCUMENT_TREE"), 50722);
        } catch (Exception e) {
            finish();
            success = false;
        }
        return success;
    }

    public static void launch(Context context, String path, boolean isFileSaving) {
        Intent it = new Intent(context, GrantPermissionActivity.class);
        // Picks the first storage root that the path starts with; if none matches, K_F_PATH is
        // left out and onCreate finishes without opening the picker.
        String[] arrayOfStorage = StorageUtil.getStoragePaths(context);
        int len = arrayOfStorage.length;
        int index=0;
        while(index<len) {
            String storage = arrayOfStorage[index];
            if (path.startsWith(storage)) {
                it.putExtra("K_F_PATH", storage);
                break;
            }
            index++;
        }
        it.putExtra("K_IS_SAVE_FILE", isFileSaving);
        // The first matching document type wins, in the order PDF, presentation, spreadsheet,
        // writer, then the pink fallback; the resolved colour value, not the resource id, goes
        // into the intent.
        int color = AppTypeHelper.isPdf() ? R.color.phone_docinfos_title_pdf : AppTypeHelper.isPresentation() ? R.color.phone_lolipop_title_ppt : AppTypeHelper.isSpreadsheet() ? R.color.phone_docinfos_title_et : AppTypeHelper.isWriter() ? R.color.phone_docinfos_title_docs : R.color.phone_home_pink_bg_color;
        it.putExtra("K_COLOR_PRIMARY", context.getResources().getColor(color));
        context.startActivity(it);
    }

    /**
     * Handles both the first picker result and any result that follows a regrant from the dialog
     * below.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any outcome other than RESULT_OK counts as a failed grant.
        if (50722 == requestCode && Activity.RESULT_OK == resultCode) {
            // A result that carries no URI counts as a failure.
            if(data.getData()!=null) {
                // If the read, write and persistable flags are not all set, nothing is stored and
                // grantFailed keeps the true value from onCreate, so the activity finishes with a
                // failure.
                int permission=data.getFlags();
                // read, write and persistable grant flags must all be present
                if((permission & Intent.FLAG_GRANT_READ_URI_PERMISSION) > 0 && (permission & Intent.FLAG_GRANT_WRITE_URI_PERMISSION) > 0 && (permission & Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION) > 0) {
                    // A tree that is not on the expected root keeps the activity open behind a
                    // modeless dialog; cancelling the dialog finishes the activity, and regrant
                    // opens the picker again.
                    if (!SdcardPermissionHelper.isMatchedStorageRoot(this, data.getData(), this.filePath)) {
                        this.grantFailed = true;
                        CustomDialog regrantTipDialog = new CustomDialog(this);
                        regrantTipDialog.disableTracking();
                        regrantTipDialog.configure(false, true, CustomDialog.CancelMode.modeless_dismiss);
                        regrantTipDialog.setMessageLayout(R.layout.public_storage_permission_regrant_tip_layout);
                        String message = new StringBuilder().append(getString(R.string.public_storage_permission_grant_msg_detail1)).append('\n').append(getString(R.string.public_storage_permission_grant_msg_detail2)).append('\n').append(getString(R.string.public_storage_permission_grant_msg_detail3)).toString();
                        ((TextView) regrantTipDialog.findViewById(R.id.txt_regrant_tip_details)).setText(message);
                        regrantTipDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            public void onCancel(DialogInterface dialog) {
                                GrantPermissionActivity.this.finish();
                            }
                        });
                        regrantTipDialog.setNegativeButton(R.string.public_cancel, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogInterface, int i) {
                                regrantTipDialog.cancel();
                            }
                        });
                        regrantTipDialog.findViewById(R.id.txt_go_for_help).setOnClickListener(new android.view.View.OnClickListener() {
                            public void onClick(View v) {
                                SdcardPermissionHelper.showHelp(GrantPermissionActivity.this);
                            }
                        });
                        regrantTipDialog.setPositiveButton(R.string.public_storage_permission_regrant, getResources().getColor(R.color.phone_public_dialog_highlight_color), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogInterface, int i) {
                                GrantPermissionActivity.this.requestTreePermission();
                            }
                        });
                        regrantTipDialog.show();
                        // Returning here skips finish below, so the activity stays alive while the
                        // dialog is showing.
                        return;
                    }
                    this.grantFailed = false;
                    // Grants are kept as one JSON object in shared preferences that maps each
                    // storage root to its tree URI string; a missing, empty or unparsable stored
                    // value leads to a fresh object, and earlier entries are then lost.
                    String path = this.filePath;
                    String uriString = data.getDataString();
                    JSONObject object = null;
                    try {
                        String permissions = PrefManager.get(PrefManager.PrefType.SP).getString(PrefKey.SECONDARY_STORAGE_CARD_PERMISSION_URI, null);
                        if (!TextUtils.isEmpty(permissions)) {
                            object = new JSONObject(permissions);
                        }
                    } catch (Throwable e) {
                    }
                    try {
                        if (object == null) {
                            object = new JSONObject();
                        }
                        // put replaces any URI already stored under the same root, so {rootA: u1}
                        // becomes {rootA: u2} after a second grant for rootA, while a grant for
                        // rootB adds a second key.
                        object.put(path, uriString);
                        PrefManager.get(PrefManager.PrefType.SP).putString(PrefKey.SECONDARY_STORAGE_CARD_PERMISSION_URI, object.toString());
                    } catch (Throwable e2) {
                    }
                    // Read plus write are taken as persistable, so the grant outlives this process.
                    getContentResolver().takePersistableUriPermission(data.getData(), Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    ToastUtil.show(this, R.string.public_storage_permission_grant_success, Toast.LENGTH_SHORT);
                    OfficeApp.getInstance().getStatistics().logEvent("public_successgrant");
                }
            } else {
                this.grantFailed = true;
            }
        } else {
            this.grantFailed = true;
        }
        // Reached on every path except the mismatch dialog.
        finish();
    }

    protected void onCreate(Bundle bundle) {
        // The pad window setup runs before super.onCreate.
        if (DeviceUtil2.isPad((Context) this)) {
            DeviceUtil2.setupPadWindow(this);
        }
        super.onCreate(bundle);
        // The document-tree picker requires Lollipop, so older systems finish at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            finish();
            return;
        }
        if (getIntent() != null) {
            this.filePath = getIntent().getStringExtra("K_F_PATH");
        }
        if (TextUtils.isEmpty(this.filePath)) {
            finish();
            return;
        }
        // A value of 0 means no colour was passed; otherwise the colour tints this task's entry in
        // recents.
        int color = getIntent().getIntExtra("K_COLOR_PRIMARY", 0);
        if (color != 0) {
            setTaskDescription(new ActivityManager.TaskDescription(null, null, color));
        }
        this.saveFile = getIntent().getBooleanExtra("K_IS_SAVE_FILE", false);
        // grantFailed is set up front, so leaving the picker without an accepted grant counts as a
        // failure; only a stored grant in onActivityResult clears it.
        if (requestTreePermission()) {
            this.grantFailed = true;
            ToastUtil.show(this, R.string.public_storage_permission_grant_toast, Toast.LENGTH_LONG);
        }
    }

    protected void onDestroy() {
        // The failure toast is shown only when the grant was requested for saving a file.
        if (this.grantFailed && this.saveFile) {
            ToastUtil.show(this, R.string.public_storage_permission_grant_failed, Toast.LENGTH_SHORT);
        }
        super.onDestroy();
    }
}
