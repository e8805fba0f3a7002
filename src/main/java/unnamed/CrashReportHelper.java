/*
 * Routes uncaught exceptions to CrashActivity and assembles the pieces of a crash mail. install
 * wraps the default handler, which sends the stack trace to CrashActivity and then passes the
 * exception on to the handler it replaced. getSystemInfo, getLoggerInfo and buildLogContent each
 * build one text block, and sendReport joins them into a mail body. Files are filtered by
 * isAttachable and canAttachFile and are sent as CrashAttachmentProvider URIs.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Process;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.R;
import cn.norvavio.moffice.crash.CrashActivity;
import cn.norvavio.moffice.crash.CrashAttachmentProvider;
import cn.norvavio.moffice.define.VersionManager;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * Crash reports: catches the app's uncaught exceptions and opens CrashActivity with them, builds
 * the report text, and hands the report to a mail app addressed to the feedback address.
 */
public final class CrashReportHelper {
    /**
     * The limit is 10 MiB, or 10,485,760 bytes, checked with <=, so a file of exactly that size
     * can still be attached.
     */
    static final long MAX_ATTACHMENT = 10L * 1024 * 1024;

    /** Sends every uncaught exception of the process to CrashActivity, then lets it end as before. */
    public static void install(final Context context) {
        // The old handler must be read before the new one is set; reading it afterwards would
        // return this handler, and the chained call would recurse on itself. It is null when no
        // handler was installed.
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable error) {
                StringWriter stack = new StringWriter();
                error.printStackTrace(new PrintWriter(stack));
                Intent intent = new Intent(context, CrashActivity.class);
                // The context can be the application rather than an activity, and starting an
                // activity from a non-activity context needs a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("CRASH_STACK", stack.toString());
                intent.putExtra("CRASH_FROM", thread.getName());
                intent.putExtra("CRASH_CONTENT", stack.toString());
                context.startActivity(intent);
                if (previous != null) {
                    previous.uncaughtException(thread, error);
                }
            }
        });
    }

    /** Beta builds gather the report in the sender service; others build it in CrashActivity. */
    public static boolean useSenderService() {
        return VersionManager.isBeta();
    }

    public static String getSystemInfo(Context context) {
        // This is one key=value pair per line, with the SDK level in brackets after the release.
        return "model=" + Build.MODEL + "\nandroid=" + Build.VERSION.RELEASE + " (" + Build.VERSION.SDK_INT + ")"
                + "\napp=" + context.getString(R.string.app_version) + "\nchannel=" + OfficeApp.getInstance().getChannel()
                + "\npid=" + Process.myPid();
    }

    /** The last steps the app took before the crash. */
    public static String getLoggerInfo(Context context) {
        StringBuilder log = new StringBuilder();
        // Every record ends with a newline, including the last one; an empty pool gives "".
        for (String record : DocInfoPool.getRecords()) {
            log.append(record).append('\n');
        }
        return log.toString();
    }

    public static String buildLogContent(Context context, String crashContent, String editingFileName, String reportFileName) {
        // A null crash text becomes "", so the result can begin with "\nediting file: …".
        StringBuilder content = new StringBuilder(crashContent == null ? "" : crashContent);
        if (editingFileName != null) {
            content.append("\nediting file: ").append(editingFileName);
        }
        if (reportFileName != null) {
            content.append("\nreport file: ").append(reportFileName);
        }
        return content.toString();
    }

    public static void sendReport(Context context, String systemInfo, String loggerInfo, String logContent, List<File> attachments) {
        // The action depends on whether there are attachments: none gives ACTION_SEND with text
        // only, and even a single file uses ACTION_SEND_MULTIPLE with a list of one URI.
        Intent mail = new Intent(attachments == null || attachments.isEmpty() ? Intent.ACTION_SEND : Intent.ACTION_SEND_MULTIPLE);
        mail.setType("message/rfc822");
        mail.putExtra(Intent.EXTRA_EMAIL, new String[]{context.getString(R.string.public_feedback_email)});
        mail.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.public_crash_report_subject));
        // The body is the system info, a blank line, the crash text, a blank line, then the logged
        // steps.
        mail.putExtra(Intent.EXTRA_TEXT, systemInfo + "\n\n" + logContent + "\n\n" + loggerInfo);
        if (attachments != null && !attachments.isEmpty()) {
            ArrayList<Uri> uris = new ArrayList<>();
            for (File file : attachments) {
                uris.add(CrashAttachmentProvider.getUri(file));
            }
            mail.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
            // Without this grant, the mail app chosen could not read the provider URIs.
            mail.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        Intent chooser = Intent.createChooser(mail, context.getString(R.string.public_crash_report_subject));
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }

    public static String buildEventName(String prefix, String action) {
        // For example, prefix "et" and action "send" give "et_crash_send", and a prefix that
        // PathUtil.isEmpty judges empty gives "public_crash_send".
        return (PathUtil.isEmpty(prefix) ? "public" : prefix) + "_crash_" + action;
    }

    /** Documents may go out with a report unless this build forbids sharing files. */
    public static boolean canAttachFile(Context context) {
        return !VersionManager.getInstance().isShareDisabled();
    }

    public static boolean isAttachable(File file) {
        // A null file, a directory or a missing path fails isFile() and is refused.
        return file != null && file.isFile() && file.length() <= MAX_ATTACHMENT;
    }
}
