// Stand-in for the camera code scanner that reads a TV's projection code (the camera and its
// QR decoding are the device's and not rebuilt): the code is typed into a dialog, and OK hands it
// on as scanned.
package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;

import cn.norvavio.moffice.R;

/** Reads the code that a TV shows, for the app of the given kind to project to it. */
public final class ScanCodeDialog {
    private final ScanCode.Callback callback;
    private CustomDialog dialog;
    private EditText codeView;

    public ScanCodeDialog(ScanCode.Callback callback) {
        this.callback = callback;
    }

    public void open(AppConfig.AppId appId) {
        codeView = new EditText(callback.getActivity());
        codeView.setId(R.id.ss_scan_code_text);
        codeView.setSingleLine(true);
        dialog = new CustomDialog(callback.getActivity());
        dialog.setTitleRes(R.string.public_shareplay_scan_code);
        dialog.setView(codeView);
        dialog.setPositiveButton(R.string.public_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                callback.onScanned(codeView.getText().toString());
            }
        });
        dialog.setNegativeButton(R.string.public_cancel, null);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                callback.onDismiss();
            }
        });
        dialog.show();
    }

    /** After a refused code: reads again from an empty field. */
    public void restartPreview() {
        codeView.setText("");
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
