/*
 * Runs on the IntentService worker thread and ignores any intent whose action is not the send-log
 * action. It joins the crash origin and stack into one text, optionally attaches the file being
 * edited, and passes system info, logger info and that text to CrashReportHelper.sendReport.
 */
package cn.norvavio.moffice.service;

import android.app.IntentService;
import android.content.Intent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.CrashReportHelper;

/**
 * Builds a crash report off the main thread (action cn.norvavio.moffice.sendlog) from the stack
 * and files CrashActivity passes, and hands it to a mail app.
 */
public class CrashLogSenderService extends IntentService {
    public CrashLogSenderService() {
        super("CrashLogSenderService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null || !"cn.norvavio.moffice.sendlog".equals(intent.getAction())) {
            return;
        }
        String editing = intent.getStringExtra("EdittingFile");
        boolean attach = intent.getBooleanExtra("AttachFile", false);
        List<File> attachments = null;
        String editingName = null;
        // The file is attached, and its name put into the log text, only when AttachFile is true
        // and EdittingFile is present; otherwise attachments and editingName both stay null.
        if (attach && editing != null) {
            attachments = new ArrayList<>();
            attachments.add(new File(editing));
            editingName = new File(editing).getName();
        }
        // A missing CrashFrom or CrashStack extra appears as the text null here, through Java
        // string joining.
        String content = "from: " + intent.getStringExtra("CrashFrom") + "\n" + intent.getStringExtra("CrashStack");
        CrashReportHelper.sendReport(this, CrashReportHelper.getSystemInfo(this), CrashReportHelper.getLoggerInfo(this),
                CrashReportHelper.buildLogContent(this, content, editingName, null), attachments);
    }
}
