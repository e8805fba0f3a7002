/*
 * The list shows labels from adapter, while entries holds the File behind each row at the same
 * position, so open() must keep the two in step. The constructor starts in the folder of the open
 * document (DeviceFlags.filePath), or in external storage when no document path is set. show()
 * lists the current folder again before showing, so a reopened dialog sees files added in the
 * meantime.
 */
package unnamed;

import android.content.DialogInterface;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.beans.ActivityController;

/**
 * Picks a file to link to: lists the folders and files of the open document's folder, sorted by
 * name; a folder opens, ".." goes up, and a picked file goes to the listener. Cancel tells the
 * listener that nothing was picked.
 */
public final class FilePickerDialog {
    public interface FilePickerListener {
        void onDismiss(boolean cancel);

        void onFileSelected(String file);
    }

    private final CustomDialog dialog;
    private final ArrayAdapter<String> adapter;
    /**
     * Runs parallel to the adapter: index i is the file behind row i, with the parent folder first
     * whenever there is one.
     */
    private final List<File> entries = new ArrayList<File>();
    /**
     * The folder now listed, which show() reloads.
     */
    private File folder;

    public FilePickerDialog(ActivityController activity, int mode, final FilePickerListener listener) {
        ListView list = new ListView(activity);
        adapter = new ArrayAdapter<String>(activity, R.layout.phone_ss_simple_dropdown_hint);
        list.setAdapter(adapter);
        dialog = new CustomDialog(activity);
        dialog.setTitleRes(R.string.et_hyperlink_file_select);
        dialog.setView(list);
        dialog.setNegativeButton(R.string.public_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                listener.onDismiss(true);
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                listener.onDismiss(true);
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                File picked = entries.get(position);
                if (picked.isDirectory()) {
                    open(picked);
                } else {
                    // Picking a file ends the dialog: it closes, then the listener gets the path,
                    // followed by a dismiss with cancel false.
                    dialog.dismiss();
                    listener.onFileSelected(picked.getPath());
                    listener.onDismiss(false);
                }
            }
        });
        File document = DeviceFlags.filePath == null ? null : new File(DeviceFlags.filePath).getParentFile();
        open(document != null ? document : Environment.getExternalStorageDirectory());
    }

    void open(File dir) {
        folder = dir;
        entries.clear();
        adapter.clear();
        // A root has no parent, so it gets no ".." row; when /sdcard/Docs is listed, row 0 is ".."
        // and leads to /sdcard.
        if (folder.getParentFile() != null) {
            entries.add(folder.getParentFile());
            adapter.add("..");
        }
        File[] files = folder.listFiles();
        // listFiles returns null for a folder that cannot be read, which leaves only the ".." row.
        if (files != null) {
            // Files sort by their paths, which within one folder means by name; folders differ
            // only by the trailing slash in their label.
            Arrays.sort(files);
            for (File file : files) {
                entries.add(file);
                adapter.add(file.isDirectory() ? file.getName() + "/" : file.getName());
            }
        }
    }

    public void show() {
        open(folder);
        dialog.show();
    }
}
