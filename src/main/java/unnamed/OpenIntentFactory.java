package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.RectF;
import android.net.Uri;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.common.multi.MultiDocumentActivity;
import cn.norvavio.moffice.common.multi.bean.LabelRecord;
import cn.norvavio.moffice.documentmanager.PreStartActivity;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Builds the intent that opens a file in its editor window. Each kind of document has 20 window
 * slots (MultiActivityConfig): a file that already has a window goes back to it, any other takes
 * the first slot that no open document holds. Files that no editor reads get no intent.
 */
public final class OpenIntentFactory {
    public static final String EXTRA_NEED_RECENT = "NEED_RECENT_FILE_STORE";

    public static Intent create(Context ctx, String filePath, FileInfo finfo, boolean readOnly, Uri fileUri,
                                boolean canInsertTitleBarBtn, boolean needRecentFileStore, boolean isSplitPage,
                                RectF rectF, File tmpFile, boolean iswrite_mode, boolean isZipFile) {
        LabelRecord.ActivityType type = OfficeApp.getInstance().getDocumentType(filePath);
        if (type == null) {
            return null;
        }
        String[] classes;
        switch (type) {
            case ET:
                classes = MultiActivityConfig.SPREADSHEET_CLASSES;
                break;
            case PPT:
                classes = MultiActivityConfig.PRESENTATION_CLASSES;
                break;
            case PDF:
                classes = MultiActivityConfig.PDF_CLASSES;
                break;
            default:
                classes = MultiActivityConfig.WRITER_CLASSES;
        }
        File file = new File(filePath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setClassName(ctx, pickSlot(classes, filePath));
        intent.setData(fileUri != null ? fileUri : Uri.fromFile(tmpFile != null ? tmpFile : file));
        intent.putExtra("FILEPATH", filePath);
        intent.putExtra("READ_ONLY", readOnly);
        intent.putExtra("INSERT_TITLEBAR_BUTTON", canInsertTitleBarBtn);
        intent.putExtra(EXTRA_NEED_RECENT, needRecentFileStore);
        intent.putExtra("SPLIT_PAGE", isSplitPage);
        intent.putExtra("WRITE_MODE", iswrite_mode);
        intent.putExtra("FLAG_FROMZIPDOCUMENTMANAGER", isZipFile);
        // Opened from the home (its lists and pages), not from a document window or a launch.
        intent.putExtra("FLAG_FROMDOCUMENTMANAGER", ctx instanceof Activity && !(ctx instanceof MultiDocumentActivity)
                && !(ctx instanceof PreStartActivity));
        if (rectF != null) {
            intent.putExtra("OPEN_RECT", rectF);
        }
        // The editor keeps a working copy of the document, which needs at least the file's size.
        intent.putExtra("isNoSpaceLeftException", ctx.getFilesDir().getUsableSpace() < file.length());
        return intent;
    }

    private static String pickSlot(String[] classes, String filePath) {
        List<String> slots = Arrays.asList(classes);
        Set<String> held = new HashSet<>();
        for (LabelRecord record : OfficeApp.getInstance().getLabelRecords().getRecords()) {
            if (filePath.equals(record.filePath) && slots.contains(record.getName())) {
                return record.getName();
            }
            held.add(record.getName());
        }
        for (String slot : classes) {
            if (!held.contains(slot)) {
                return slot;
            }
        }
        return classes[0];
    }
}
