package unnamed;

import android.content.Context;
import android.content.Intent;

import cn.norvavio.moffice.crash.CrashActivity;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * A document that failed to open with an unknown error: run on the main thread, it opens the crash
 * report (CrashActivity, which mails it) with the error and the document, then tells its callback.
 */
public final class CrashHandler implements Runnable {
    /** Hears the report open: onCrash ends the window; closeAll closes every document window. */
    public interface Callback {
        void onCrash();

        void closeAll();
    }

    private Context context;
    private Intent report;
    private Callback callback;

    public void report(Context context, Throwable error, File editingFile, File reportFile, String message) {
        StringWriter stack = new StringWriter();
        error.printStackTrace(new PrintWriter(stack));
        this.context = context;
        this.report = new Intent(context, CrashActivity.class);
        this.report.putExtra("CRASH_STACK", stack.toString());
        this.report.putExtra("CRASH_FROM", "ppt");
        this.report.putExtra("CRASH_CONTENT", message + "\n" + stack);
        if (editingFile != null) {
            this.report.putExtra("ATTACH_EDITING_FILE", editingFile.getPath());
        }
        if (reportFile != null) {
            this.report.putExtra("ATTACH_REPORT_FILE", reportFile.getPath());
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (this.report == null) {
            return;
        }
        this.context.startActivity(this.report);
        this.report = null;
        if (this.callback != null) {
            this.callback.onCrash();
        }
    }
}
