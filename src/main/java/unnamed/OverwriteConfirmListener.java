/*
 * Runs when the user confirms overwriting an existing file: it first reports a save request for
 * the target path to the app-wide save handler, if one exists, then saves with overwritten set to
 * true.
 */
package unnamed;

import android.content.DialogInterface;

import cn.norvavio.moffice.OfficeApp;

final class OverwriteConfirmListener implements DialogInterface.OnClickListener {

    final SaveAsEventHandler handler;

    OverwriteConfirmListener(SaveAsEventHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        OfficeSaveHandler saveHandler = OfficeApp.getInstance().getOfficeSaveHandler();
        if (saveHandler != null) {
            saveHandler.onSaveRequest(handler.getTargetPath(), 258);
        }
        handler.saveFile(handler.getTargetPath(), true);
    }
}
