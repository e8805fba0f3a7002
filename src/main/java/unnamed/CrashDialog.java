package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;

import cn.norvavio.moffice.R;

import java.io.File;

/**
 * The crash report prompt inside CrashActivity's layout: send (with the edited file attached if
 * the user ticks it) or cancel.
 */
public final class CrashDialog {
    public interface Callback {
        void onCancel();

        void onSend(boolean includeAttachment);
    }

    public final View mRoot;
    public Callback callback;
    private final CheckBox attachBox;

    public CrashDialog(Activity activity, View root) {
        this.mRoot = root;
        this.attachBox = (CheckBox) root.findViewById(R.id.crash_attach);
        root.findViewById(R.id.crash_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onSend(attachBox.getVisibility() == View.VISIBLE && attachBox.isChecked());
            }
        });
        root.findViewById(R.id.crash_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onCancel();
            }
        });
    }

    /** Offers to attach the file only when allowed; its name is shown beside the box. */
    public void setAttachFile(boolean allowed, File file) {
        attachBox.setVisibility(allowed ? View.VISIBLE : View.GONE);
        if (allowed) {
            attachBox.setText(attachBox.getResources().getString(R.string.public_crash_attach_file, file.getName()));
        }
    }
}
