/*
 * Shows a roaming item's menu and runs the chosen operation. operations picks the codes for the
 * item's list, launch turns them into labels in the same order and shows them in a CustomDialog,
 * and a tap dismisses it and sends save-as to saveAs and every other code to run. Both do their
 * server work through BackgroundExecutor2.execute and hand the outcome back with post. An error
 * code of ERROR_NOT_SIGNED_IN or ERROR_SESSION becomes ROAMING_CLOSE and any other becomes FAILED,
 * both carrying "code". Both change the shared FileItem3: saveAs sets its path, run its star.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.norvavio.moffice.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The menu of a roaming list item: star or unstar it, take it off the record list, save a copy of
 * it (the save-as dialog, on its local copy). The chosen operation runs on the roaming server and
 * its result goes to the listener on the main thread; a lost session comes back as ROAMING_CLOSE.
 */
public final class OperationLauncher {
    /**
     * Operation codes: launch maps each one to its label and its handler, and the tapped row's
     * position maps back to one through the list from operations.
     */
    static final int STAR = 0;
    static final int UNSTAR = 1;
    static final int REMOVE_RECORD = 2;
    static final int SAVE_AS = 3;

    public static OperationArgs createArgs(OperationType type, FileItem3 fileItem) {
        return new OperationArgs(type, fileItem);
    }

    /** The operations the item's menu offers. */
    static List<Integer> operations(OperationArgs args) {
        List<Integer> operations = new ArrayList<>();
        // On the record list the star entry follows the item's current state, so a starred item
        // gets [UNSTAR, REMOVE_RECORD, SAVE_AS]; the star list gets only [UNSTAR, SAVE_AS].
        if (args.type == OperationType.RECORD_OPERATION) {
            operations.add(args.fileItem.isStar() ? UNSTAR : STAR);
            operations.add(REMOVE_RECORD);
        } else {
            operations.add(UNSTAR);
        }
        operations.add(SAVE_AS);
        return operations;
    }

    public static void launch(final Context context, final OperationArgs args,
            final OperationEvents.OperationListener listener) {
        // Kept final for the click handler: labels are added in this list's order, so row i of the
        // dialog is operations.get(i).
        final List<Integer> operations = operations(args);
        List<String> labels = new ArrayList<>();
        for (int operation : operations) {
            // Any code other than STAR, UNSTAR or REMOVE_RECORD gets the save-as label.
            labels.add(context.getString(operation == STAR ? R.string.roaming_star
                    : operation == UNSTAR ? R.string.roaming_unstar
                    : operation == REMOVE_RECORD ? R.string.roaming_remove_record : R.string.public_saveas));
        }
        final CustomDialog dialog = new CustomDialog(context);
        dialog.setTitle(args.fileItem.name);
        ListView list = new ListView(context);
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, labels));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The menu closes before the operation starts, so a slow download or server call
                // never leaves it open.
                dialog.dismiss();
                // Save-as needs an Activity to host its dialog, so the context is cast here.
                if (operations.get(position) == SAVE_AS) {
                    saveAs((Activity) context, args, listener);
                } else {
                    run(operations.get(position), args, listener);
                }
            }
        });
        dialog.setView(list);
        dialog.show();
    }

    /** Opens the save-as dialog on the item's local copy, fetched first when there is none. */
    static void saveAs(final Activity activity, final OperationArgs args, final OperationEvents.OperationListener listener) {
        BackgroundExecutor2.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // With no stored path, RoamingApi.localCopy names the file the copy goes to; a
                // stored path is used as the copy directly.
                final File copy = TextUtils.isEmpty(args.fileItem.path)
                        ? RoamingApi.localCopy(activity, args.fileItem) : new File(args.fileItem.path);
                int code = 0;
                try {
                    // An existing copy is reused without a download; only a missing one is
                    // fetched.
                    if (!copy.exists()) {
                        RoamingApi.download(args.fileItem.fileId, copy);
                    }
                } catch (RoamingApi.ApiException e) {
                    // code stays 0 on success, so a nonzero value alone marks a failed download.
                    code = e.code;
                }
                final int error = code;
                BackgroundExecutor2.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (error != 0) {
                            Bundle data = new Bundle();
                            data.putInt("code", error);
                            // Same mapping as in run: a sign-in or session error closes the
                            // roaming page, any other code is a plain failure.
                            listener.onResult(error == RoamingApi.ERROR_NOT_SIGNED_IN || error == RoamingApi.ERROR_SESSION
                                    ? OperationEvents.OperationEvent.ROAMING_CLOSE : OperationEvents.OperationEvent.FAILED,
                                    data, args);
                            return;
                        }
                        // Keeping the copy's path on the item lets a later save-as reuse it
                        // without another download.
                        args.fileItem.path = copy.getPath();
                        // A cancel reports nothing to the listener; only onSaved sends SAVED,
                        // whose "path" is the local copy's path.
                        new SaveAsDialog2(activity, new SaveAsListener() {
                            @Override
                            public void onCancel() {
                            }

                            @Override
                            public void onSaved() {
                                Bundle data = new Bundle();
                                data.putString("path", copy.getPath());
                                listener.onResult(OperationEvents.OperationEvent.SAVED, data, args);
                            }

                            @Override
                            public String getFilePath() {
                                // The dialog saves from the local copy, never from the server.
                                return copy.getPath();
                            }
                        }).dialog.show();
                    }
                });
            }
        });
    }

    static void run(final int operation, final OperationArgs args, final OperationEvents.OperationListener listener) {
        BackgroundExecutor2.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final Bundle data = new Bundle();
                OperationEvents.OperationEvent event;
                try {
                    // Every code but REMOVE_RECORD is a star change, with STAR asking for true and
                    // UNSTAR for false.
                    if (operation == REMOVE_RECORD) {
                        RoamingApi.deleteRecord(args.fileItem.fileId);
                        event = OperationEvents.OperationEvent.DELETED;
                    } else {
                        // The item takes the star state the server returns rather than the one
                        // asked for, and "star" carries that value.
                        args.fileItem.star = RoamingApi.star(args.fileItem.fileId, operation == STAR).star;
                        data.putBoolean("star", args.fileItem.star);
                        event = OperationEvents.OperationEvent.STAR_CHANGED;
                    }
                } catch (RoamingApi.ApiException e) {
                    // "code" is only put on failure; a success bundle holds "star" or nothing.
                    data.putInt("code", e.code);
                    event = e.code == RoamingApi.ERROR_NOT_SIGNED_IN || e.code == RoamingApi.ERROR_SESSION
                            ? OperationEvents.OperationEvent.ROAMING_CLOSE : OperationEvents.OperationEvent.FAILED;
                }
                // A final copy of the event for the posted runnable.
                final OperationEvents.OperationEvent result = event;
                BackgroundExecutor2.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onResult(result, data, args);
                    }
                });
            }
        });
    }
}
