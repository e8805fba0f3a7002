/*
 * Works out from the launching activity's intent whether to create a new document, open a path or
 * open nothing, falling back to the most recent label record when no path is found. fromActivity
 * fills docType, path and hasPath and returns early at each decision; shouldShowLaunchPage then
 * reads the result.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.common.multi.bean.LabelRecord;
import cn.norvavio.moffice.define.VersionManager;

public final class LaunchInfo {
    /**
     * Enables the cached-copy check on the recent record further down.
     */
    private static boolean recordCheck = false;

    private String docType;
    private String path;
    private boolean hasPath;

    public static final LaunchInfo fromActivity(Activity activity) {
        LaunchInfo launchInfo = new LaunchInfo();

        Intent intent = activity.getIntent();
        Bundle bundle = intent.getExtras();
        boolean typeFromIntent = false;

        // New document?
        if ("com.amazon.docs.ACTION_NEW_DOCUMENT".equals(intent.getAction())) {
            Uri data = intent.getData();
            if (data != null) {
                intent.putExtra("saveLimitedPath", data.getPath());
            }
            String type = intent.getType();
            if (type != null) {
                // Any given type sets this flag, even one whose extension is outside these six,
                // which leaves docType null but still skips the bundle lookup.
                typeFromIntent = true;
                String ext = FileMimeTypes.getExtensionByMimeType(type);
                if (".doc".equals(ext) || ".docx".equals(ext)) {
                    launchInfo.docType = "doc";
                } else if (".xls".equals(ext) || ".xlsx".equals(ext)) {
                    launchInfo.docType = "xls";
                } else if (".ppt".equals(ext) || ".pptx".equals(ext)) {
                    launchInfo.docType = "ppt";
                }
            }
        }

        /** 记录用户意图（新建） */
        if (!typeFromIntent && bundle != null) {
            launchInfo.docType = bundle.getString("NEWDOCUMENT");
        }
        // A document type or the widget new-file action means a new document, so no path is
        // resolved.
        if (launchInfo.docType != null
                || "cn.norvavio.widget.NEWFILE".equals(activity.getIntent().getAction())) {
            launchInfo.path = null;
            launchInfo.hasPath = false;
            return launchInfo;
        }
        Intent currentIntent = activity.getIntent();
        if (currentIntent != null && "cn.norvavio.moffice.intent.action.deskshortcut.enter_home".equals(currentIntent.getAction())) {
            launchInfo.path = null;
            launchInfo.hasPath = false;
            return launchInfo;
        }

        // hasPath becomes true only for a non-empty path; an empty string keeps it false yet still
        // skips the recent-record fallback below.
        launchInfo.path = new PathResolver(activity).resolve();
        if (launchInfo.path != null && launchInfo.path.length() > 0) {
            launchInfo.hasPath = true;
        }

        if (launchInfo.path == null) {
            LabelRecord recentRecord = OfficeApp.getInstance().getLabelRecords().getRecentRecord();
            // On TV meeting builds, a recent record whose process is not running ends the lookup
            // with no path.
            if (VersionManager.isTvMeeting() && recentRecord != null && !ProcessUtil.isRunning(recentRecord.getPid())) {
                return launchInfo;
            }

            if (IntentHelper.isHomepageShortcutEnabled() && activity.getIntent().getBooleanExtra("OPEN_FROM_HOMEPAGE_SHORTCUT", false)) {
                recentRecord = null;
            }

            if (launchInfo.path != null)
                recentRecord = null;

            // A record pointing at the DocumentManager entry is not a document to reopen.
            if (recentRecord != null && "DocumentManager".equals(recentRecord.filePath)) {
                recentRecord = null;
            }

            if (recentRecord != null) {
                boolean hasCachedCopy = false;
                // An active record whose cached document still exists keeps the path empty
                if (recordCheck && LabelRecord.Status.ACTIVATE == recentRecord.status
                        && !ProcessUtil.isRunning(recentRecord.getPid())
                        && recentRecord.type != null && recentRecord.filePath != null) {
                    String filePath = recentRecord.filePath;
                    if (FileMimeTypes.exists(filePath)) {
                        switch (recentRecord.type) {
                            case ET:
                                hasCachedCopy = SpreadsheetBackup.find(filePath) != null;
                                break;
                            case WRITER:
                                // Writer copies live under the temp directory, named as a dot, the
                                // Md5Util hash of the path, and .~tmp.
                                String tmpDir = String.format(".%s.~tmp", Md5Util.md5(filePath));
                                hasCachedCopy = tmpDir != null && FileMimeTypes.exists(OfficeApp.getInstance().getPathStorage().getTempDirectory() + tmpDir);
                                break;
                            case PPT:
                                String docroot = OfficeApp.getInstance().getPathStorage().getDocumentRoot();
                                // E.g. filePath /sdcard/a.pptx becomes documentRoot +
                                // presentation/io/sdcarda.pptx, since every slash is removed.
                                String ppt = new StringBuilder().append(docroot)
                                        .append("presentation/io/")
                                        .append(filePath.replace("/", ""))
                                        .toString();
                                hasCachedCopy = FileMimeTypes.exists(ppt);
                            default:
                                break;
                        }
                    }
                }
                if (hasCachedCopy) {
                    return launchInfo;
                } else {
                    launchInfo.path = recentRecord.filePath;
                }
            }
        }

        return launchInfo;
    }

    public final boolean shouldShowLaunchPage(Activity activity) {
        // True when a type or a path is set, including an empty path, and the activity is not in
        // multi-window mode.
        if ((this.docType != null
                || this.path != null)
                && !DeviceUtil2.isInMultiWindowMode(activity)) {
            return true;
        }
        return false;
    }

    public final String getPath() {
        return this.path;
    }

    public final String getDocType() {
        return this.docType;
    }
}
