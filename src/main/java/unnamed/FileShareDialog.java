/*
 * Builds the share targets for path once and shows them in a list through a ShareAdapter. A tap
 * closes the dialog, then runs the chosen entry's action with the same path.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.norvavio.moffice.R;

import java.util.ArrayList;

/**
 * The share list of one file (ShareTargetBuilder) in a dialog; choosing an entry sends the file
 * and closes the dialog.
 */
public final class FileShareDialog extends CustomDialog {
    public FileShareDialog(Context context, final String path) {
        super(context);
        final ArrayList<ShareEntry<String>> entries = new ShareTargetBuilder(context).buildShareTargets(path, null);
        ShareAdapter<String> adapter = new ShareAdapter<String>(context);
        adapter.setItems(entries);
        ListView list = new ListView(context);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismissing first means the dialog is gone before the entry's action runs,
                // whatever screen that action opens.
                dismiss();
                entries.get(position).onClick(path);
            }
        });
        setView(list);
        setTitleRes(R.string.public_share);
    }
}
