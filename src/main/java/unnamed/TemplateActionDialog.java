/*
 * Builds the confirmation dialog for deleting one downloaded template. Its delete button empties
 * and removes the folder that holds the template's file, then runs the caller's callback.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

import cn.norvavio.moffice.R;

import java.io.File;

/**
 * What can be done with a downloaded template: delete it (its folder), after which onDeleted runs.
 */
public final class TemplateActionDialog extends CustomDialog {
    private TemplateActionDialog(Context context) {
        super(context);
    }

    public static TemplateActionDialog create(Context context, final String filePath, AppConfig.AppId appType, final Runnable onDeleted) {
        TemplateActionDialog dialog = new TemplateActionDialog(context);
        // The prompt names the template by its file's base name.
        dialog.setMessage(context.getString(R.string.home_template_delete_prompt, PathUtil.getBaseName(filePath)));
        dialog.setPositiveButton(R.string.home_template_delete, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                // Each download sits in its own id folder with its file and thumb, so removing the
                // parent takes the thumbnail as well.
                File dir = new File(filePath).getParentFile();
                // listFiles gives null when the folder is missing or unreadable; the loop guard
                // then goes straight on to the folder delete.
                File[] files = dir.listFiles();
                for (int i = 0; files != null && i < files.length; i++) {
                    files[i].delete();
                }
                // File.delete removes a directory only when it is empty, so this works only once
                // every entry above has gone.
                dir.delete();
                onDeleted.run();
            }
        });
        dialog.setNegativeButton(R.string.public_cancel, null);
        return dialog;
    }
}
