package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import cn.norvavio.moffice.R;

import java.io.File;
import java.util.Arrays;

/**
 * Save-as dialog for the open file: a file name, the formats it can be saved in and an encrypt
 * button. The copy goes next to the file. An existing file saved under its own path goes to the
 * save callback, any other path to the save-as callback; each gets a Runnable that closes the
 * dialog.
 */
public final class SaveAsDialog {
    public interface FileInfoProvider {
        String getFilePath();

        boolean isNewFile();

        String getFileName();
    }

    public interface SaveCallback {
        void onSave(String path, Runnable finishSaveAs);
    }

    public interface SaveAsCallback {
        void onSaveAs(String path, Runnable finishSaveAs);
    }

    public interface ExtensionProvider {
        String getDefaultExtension();
    }

    /** Where a document is saved to. */
    public interface PathProvider {
        String getSavePath();
    }

    private final CustomDialog dialog;
    private final FileInfoProvider fileInfo;
    private final String[] extensions;
    private final EditText nameText;
    private final Spinner formatSpinner;
    private final View encryptButton;
    private SaveCallback saveCallback;
    private SaveAsCallback saveAsCallback;
    private ExtensionProvider extensionProvider;

    public SaveAsDialog(Context context, FileInfoProvider fileInfo, String[] extensions) {
        this.fileInfo = fileInfo;
        this.extensions = extensions;
        View view = LayoutInflater.from(context).inflate(R.layout.public_saveas_dialog, null);
        nameText = (EditText) view.findViewById(R.id.saveas_filename);
        formatSpinner = (Spinner) view.findViewById(R.id.saveas_format);
        formatSpinner.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, extensions));
        encryptButton = view.findViewById(R.id.saveas_encrypt);
        dialog = new CustomDialog(context);
        dialog.setTitleRes(R.string.public_saveas);
        dialog.setView(view);
        // The dialog stays open until the callback runs the finish it is given.
        dialog.setAutoDismiss(false);
        dialog.setPositiveButton(R.string.public_save, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                save();
            }
        });
        dialog.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                dialog.dismiss();
            }
        });
    }

    public void setOnEncryptClickListener(View.OnClickListener listener) {
        encryptButton.setOnClickListener(listener);
    }

    public void setSaveCallback(SaveCallback callback) {
        saveCallback = callback;
    }

    public void setSaveAsCallback(SaveAsCallback callback) {
        saveAsCallback = callback;
    }

    public void setExtensionProvider(ExtensionProvider provider) {
        extensionProvider = provider;
    }

    /** Shows the file's name without its extension and selects the default format. */
    public void show() {
        String name = fileInfo.getFileName();
        int dot = name.lastIndexOf('.');
        nameText.setText(dot > 0 ? name.substring(0, dot) : name);
        if (extensionProvider != null) {
            formatSpinner.setSelection(Arrays.asList(extensions).indexOf(extensionProvider.getDefaultExtension()));
        }
        dialog.show();
    }

    private void save() {
        String current = fileInfo.getFilePath();
        String path = new File(new File(current).getParentFile(),
                nameText.getText() + "." + formatSpinner.getSelectedItem()).getPath();
        Runnable finish = new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        };
        if (!fileInfo.isNewFile() && path.equalsIgnoreCase(current)) {
            saveCallback.onSave(path, finish);
        } else {
            saveAsCallback.onSaveAs(path, finish);
        }
    }
}
