/*
 * Browses the roaming server's folders as a stack of opened folders, and saves by uploading a
 * locally written copy into the top one. refresh reads the folder id, runs the listing through
 * BackgroundExecutor2.execute and hands the result to its post. There it replaces all, redraws
 * through show and sets the host's Save button. show filters all into shown and the adapter in
 * step, so a row's position indexes shown. Tapping a folder, going back and creating a folder each
 * end in refresh; setFilter only re-runs show on the cached listing.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.norvavio.moffice.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The cloud tab of the save-as dialog: the signed-in user's roaming folders. The copy is written
 * to a staging folder and then uploaded into the folder shown. Signed out or offline, the tab says
 * so and saving stays off; signed in, Save is on once the folder is listed (the name is checked
 * when saving).
 */
public final class CloudStorageTab extends SaveTab {
    private final Activity activity;
    private final SaveAsHost host;
    private final View view;
    private final TextView message;
    private final ArrayAdapter<String> adapter;
    /**
     * Opened folders from the top down; empty means the top, whose id folderId gives as "0".
     */
    private final List<FileItem3> folders = new ArrayList<>();
    /**
     * The last listing of the folder shown; each load puts in a new list rather than changing this
     * one.
     */
    private List<FileItem3> all = new ArrayList<>();
    private final List<FileItem3> shown = new ArrayList<>();
    /**
     * An empty filter shows every file.
     */
    private String filter = "";

    public CloudStorageTab(Activity activity, SaveAsHost host) {
        this.activity = activity;
        this.host = host;
        view = LayoutInflater.from(activity).inflate(R.layout.public_saveas_cloud_tab, null);
        message = (TextView) view.findViewById(R.id.saveas_cloud_message);
        ListView list = (ListView) view.findViewById(R.id.saveas_cloud_list);
        adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The position matches shown because show adds to shown and to the adapter in the
                // same order.
                FileItem3 item = shown.get(position);
                if (item.folder) {
                    // Pushing the folder and reloading moves into it; onBackPressed pops it.
                    folders.add(item);
                    refresh();
                } else {
                    CloudStorageTab.this.host.setFileName(PathUtil.getBaseName(item.name));
                }
            }
        });
    }

    private String folderId() {
        return folders.isEmpty() ? "0" : folders.get(folders.size() - 1).fileId;
    }

    @Override
    public String getTabName() {
        return "cloud_storage_tab";
    }

    /** Lists the folder shown from the roaming server. */
    @Override
    public void refresh() {
        // When signed out, no request is made: the list is emptied and Save is turned off.
        if (!AccountManager.isLoggedIn()) {
            message.setText(R.string.public_saveas_sign_in);
            message.setVisibility(View.VISIBLE);
            all = new ArrayList<>();
            show();
            host.setSaveEnabled(false);
            return;
        }
        message.setVisibility(View.GONE);
        // The id is read before the job starts, so a later folder change does not alter which
        // folder this request lists.
        final String folderId = folderId();
        BackgroundExecutor2.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                List<FileItem3> items;
                try {
                    items = RoamingApi.list(folderId);
                } catch (RoamingApi.ApiException e) {
                    // Any API failure is shown as no network below.
                    items = null;
                }
                final List<FileItem3> loaded = items;
                BackgroundExecutor2.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (loaded == null) {
                            message.setText(R.string.documentmanager_cloudfile_no_network);
                            message.setVisibility(View.VISIBLE);
                            // Emptying all also makes findExisting find nothing until a listing
                            // succeeds.
                            all = new ArrayList<>();
                            show();
                            host.setSaveEnabled(false);
                            return;
                        }
                        all = loaded;
                        show();
                        // Save turns on once any listing arrives, even an empty one; the name is
                        // not checked here.
                        host.setSaveEnabled(true);
                    }
                });
            }
        });
    }

    /** Shows the folders and the files of the filter's type. */
    private void show() {
        shown.clear();
        adapter.clear();
        for (FileItem3 item : all) {
            // Folders always show; a file shows when no filter is set or when its extension equals
            // the filter, ignoring case.
            if (item.folder || filter.isEmpty() || filter.equalsIgnoreCase(PathUtil.getFileExtension(item.name))) {
                shown.add(item);
                adapter.add(item.folder ? item.name + "/" : item.name);
            }
        }
        host.setPathVisible(true);
    }

    /** The folder shown, such as "/Work/Drafts/". */
    @Override
    public String getFolderPath() {
        // With no folders opened, the path is just "/".
        StringBuilder path = new StringBuilder("/");
        for (FileItem3 folder : folders) {
            path.append(folder.name).append('/');
        }
        return path.toString();
    }

    @Override
    public void addFolder() {
        final EditText name = new EditText(activity);
        name.setHint(R.string.public_saveas_folder_name);
        CustomDialog dialog = new CustomDialog(activity);
        dialog.setView(name);
        dialog.setPositiveButton(R.string.public_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                final String folderName = name.getText().toString().trim();
                // The parent is the folder shown when OK is pressed, not when the dialog opened.
                final String parentId = folderId();
                // A name must pass both checks, else a toast shows and no request is made.
                if (!FileMimeTypes.hasValidName(folderName) || PathUtil.isIllegalName(folderName)) {
                    ToastUtil.show(activity, R.string.public_invalidFileTips, 0);
                    return;
                }
                BackgroundExecutor2.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            RoamingApi.createFolder(parentId, folderName);
                        } catch (RoamingApi.ApiException e) {
                            // the list shows what the server holds
                        }
                        // The list is reloaded whether or not the folder was made.
                        BackgroundExecutor2.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                refresh();
                            }
                        });
                    }
                });
            }
        });
        dialog.setNegativeButton(R.string.public_cancel, null);
        dialog.show();
    }

    @Override
    public boolean needsUpload() {
        // Always true, because getSaveDir gives a local staging folder, so the copy must then be
        // uploaded.
        return true;
    }

    /** Back leaves a folder for the one above it; at the top it closes the dialog. */
    @Override
    public void onBackPressed() {
        // The stack's size decides: an empty stack closes the host, otherwise one folder is popped
        // and the parent's listing reloaded.
        if (folders.isEmpty()) {
            host.dismiss();
        } else {
            folders.remove(folders.size() - 1);
            refresh();
        }
    }

    @Override
    public View getView() {
        return view;
    }

    /** The staging folder the copy is written to before it is uploaded. */
    @Override
    public String getSaveDir(String currentPath) {
        // currentPath is ignored; the path lies under the app's cache folder and ends in "/".
        return new File(activity.getCacheDir(), "saveas").getAbsolutePath() + "/";
    }

    /** The name of a file in the folder shown that has the path's name, in any case; else null. */
    @Override
    public String findExisting(String path) {
        // This checks all, not shown, so a file hidden by the filter still counts. The server's
        // spelling is returned, e.g. a path ending "plan.docx" finds "Plan.docx".
        String name = PathUtil.getFileName(path);
        for (FileItem3 item : all) {
            if (!item.folder && item.name.equalsIgnoreCase(name)) {
                return item.name;
            }
        }
        return null;
    }

    @Override
    public void setFilter(String extension) {
        // Null clears the filter; no server call is made, and only the cached listing is redrawn.
        filter = extension == null ? "" : extension;
        show();
    }

    /** Uploads the copy at localPath under name into the folder shown; the callback gets the path, or null when it failed. */
    @Override
    public void upload(final String localPath, final String name, boolean shouldBlock,
            final AccountManager.Callback<String> callback) {
        // The target folder is fixed when upload is called.
        final String folderId = folderId();
        BackgroundExecutor2.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                boolean uploaded;
                try {
                    RoamingApi.upload(new File(localPath), name, folderId, true);
                    uploaded = true;
                } catch (RoamingApi.ApiException e) {
                    uploaded = false;
                }
                final boolean done = uploaded;
                BackgroundExecutor2.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        // A failure shows a toast first; the callback runs either way, with the
                        // local path on success.
                        if (!done) {
                            ToastUtil.show(activity, R.string.documentmanager_cloudfile_no_network, 0);
                        }
                        callback.onResult(done ? localPath : null);
                    }
                });
            }
        });
    }

    /**
     * Nothing is kept locally for this tab.
     */
    @Override
    public void saveLocal(String path, boolean overwritten) {
    }
}
