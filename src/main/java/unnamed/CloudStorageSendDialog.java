package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.main.cloud.storage.model.CSConfig;

/**
 * The phone's dialog for sending a file to cloud storage: its panel lists the storages, and a pick
 * hands the file that CloudStorageHelper holds to the listener.
 */
public final class CloudStorageSendDialog {
    public final Panel panel;
    private final CustomDialog dialog;

    public CloudStorageSendDialog(final Activity activity, final CloudStorageEntry.SendListener listener) {
        panel = new Panel(activity);
        dialog = new CustomDialog(activity);
        dialog.setTitleRes(R.string.documentmanager_phone_send_storage);
        dialog.setView(panel);
        panel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                listener.onPicked(activity);
            }
        });
    }

    public CustomDialog getDialog() {
        return dialog;
    }

    /** Lists the storages that the cloud storage screen offers for a send. */
    public static final class Panel extends ListView {
        public Panel(Context context) {
            super(context);
        }

        public void refresh() {
            ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1);
            for (CSConfig storage : CloudStorageEntry.storages(getContext())) {
                adapter.add(storage.name);
            }
            setAdapter(adapter);
        }
    }
}
