/*
 * Builds the list dialog once per instance and refills it on each showDialog call. It gathers the
 * files in the public Pictures folder and in the Camera folder under DCIM whose lower-cased names
 * end in a picture extension, and shows their names in that same order. A tap closes the dialog,
 * then passes the matching file's path to the callback. The static showing flag is set just before
 * show and cleared by the dismiss listener, so isShowing covers a picker open from any instance.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.norvavio.moffice.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Picture picker for inserting a picture: lists the pictures in the device's Pictures and camera
 * folders and hands the chosen one's path to the callback. One picker shows at a time.
 */
public final class InsertPicDialog {
    private static boolean showing;

    private final CustomDialog dialog;
    private final ArrayAdapter<String> adapter;
    private final List<File> pictures = new ArrayList<>();

    public InsertPicDialog(Context context, final InsertPicCallback callback) {
        ListView listView = new ListView(context);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        dialog = new CustomDialog(context);
        dialog.setTitleRes(R.string.public_insert_picture);
        dialog.setView(listView);
        dialog.setNegativeButton(android.R.string.cancel, null);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                // The list position can index pictures directly because the adapter was filled
                // from that list in the same order.
                callback.onPicInserted(pictures.get(position).getPath());
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                showing = false;
            }
        });
    }

    public static boolean isShowing() {
        return showing;
    }

    public void showDialog() {
        // Cleared first so that showing the same dialog a second time does not list its files
        // twice.
        pictures.clear();
        addPictures(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        addPictures(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera"));
        adapter.clear();
        for (File picture : pictures) {
            adapter.add(picture.getName());
        }
        showing = true;
        dialog.show();
    }

    private void addPictures(File dir) {
        File[] files = dir.listFiles();
        // listFiles gives null when the folder is missing or can't be read, and such a folder adds
        // nothing.
        if (files != null) {
            for (File file : files) {
                String name = file.getName().toLowerCase();
                if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")
                        || name.endsWith(".bmp") || name.endsWith(".gif")) {
                    pictures.add(file);
                }
            }
        }
    }
}
