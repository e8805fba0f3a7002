/*
 * Turns a document path into an Intent that opens it in the app's own activities, then starts that
 * Intent. The public open methods lead into openFileInternal or openFile. These check that the
 * file exists or restore a cached copy, gate ET and PPT documents on isWoMarket builds on their
 * JarUtil class loader, build the Intent with OpenIntentFactory, and pass it to startIntent.
 * startIntent may first ask AccountManager to resolve the intent or path, with a callback that
 * launches later; otherwise it calls launchOrFallback directly. That method loads the target
 * module, and startDocumentActivity starts the activity on the main thread and logs statistics.
 * The static updateJarShown flag links the class-loader gate to the later "not supported" toasts.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.multi.bean.LabelRecord;
import cn.norvavio.moffice.define.VersionManager;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Locale;

public final class FileOpener {
    static final String TAG = null;
    /**
     * Set to true whenever a class-loader check fails and the update toast is shown, and nothing
     * in this class resets it. From then on the generic "not supported" and "cannot access" toasts
     * are skipped for the life of the process.
     */
    private static boolean updateJarShown = false;

    /**
     * Opens the first entry from FileTypeUtil2.getFileItems whose type equals types exactly. If
     * none matches, nothing happens.
     */
    public static void openByType(Context context, String types) {
        for (FileInfo item : FileTypeUtil2.getFileItems(context)) {
            if (item.type.equals(types)) {
                openDocument(context, item);
                break;
            }
        }
    }

    /**
     * 使用系统自带软件打开文档
     */
    private static boolean openWithSystemApp(Context context, final String filePath) {
        // Asks another installed app to view the file under its MIME type. It returns true once
        // startActivity succeeds. If there is no MIME type or no activity to handle it, it returns
        // false and shows a toast unless updateJarShown is set.
        Intent intent = null;
        File file = new File(filePath);
        final String type = FileMimeTypes.getMimeType(file);
        if (type != null) {
            intent = new Intent();
            // NEW_TASK is needed because context may be a non-Activity Context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            intent.putExtra("openfile", true);
            Uri data = Uri.fromFile(file);
            intent.setDataAndType(data, type);

            try {
                context.startActivity(intent);
                return true;
            } catch (ActivityNotFoundException e) {
                if (!updateJarShown) {
                    ToastUtil.show(context, context.getText(R.string.documentmanager_nosupport), Toast.LENGTH_SHORT);
                }
            }
        } else {
            if (!updateJarShown) {
                ToastUtil.show(context, context.getText(R.string.documentmanager_nosupport), Toast.LENGTH_SHORT);
            }
        }

        return false;
    }

    /**
     * Does the same lookup as openByType but returns the Intent instead of starting it. It returns
     * null when no entry matches or when buildIntent returns null.
     */
    public static Intent getIntentByType(Context context, String type) {
        FileInfo fileInfo = null;

        for (FileInfo item : FileTypeUtil2.getFileItems(context)) {
            if (item.type.equals(type)) {
                fileInfo = item;
                break;
            }
        }
        return fileInfo != null ? buildIntent(context, fileInfo.path, fileInfo,
                false, null, false, true) : null;
    }

    /**
     * 获取打开文件的Intent
     *
     * @return 返回null表示无法打开文件
     */
    public static Intent buildFileIntent(Context ctx, final String filePath,
                                         FileInfo finfo, File tmpFile,
                                         boolean readOnly, Uri fileUri,
                                         boolean canInsertTitleBarBtn,
                                         boolean needRecentFileStore) {
        // On isWoMarket builds, ET and PPT documents need their class loader from JarUtil. If that
        // loader is missing or JarUtil throws, the update toast is shown, updateJarShown is set,
        // and null tells callers the file cannot be opened.
        if (VersionManager.isWoMarket()) {
            LabelRecord.ActivityType docType = OfficeApp.getInstance().getDocumentType(filePath);

            if (docType == LabelRecord.ActivityType.ET) {
                JarUtil jarUtil = null;

                try {
                    jarUtil = JarUtil.getInstance(ctx);
                    if (jarUtil.getSsClassLoader() == null) {
                        updateJarShown = true;
                        Toast.makeText(ctx, R.string.public_updatejar, Toast.LENGTH_SHORT).show();
                        return null;
                    }
                } catch (Exception e) {
                    updateJarShown = true;
                    Toast.makeText(ctx, R.string.public_updatejar, Toast.LENGTH_SHORT).show();
                    return null;
                }
            } else if (docType == LabelRecord.ActivityType.PPT) {
                JarUtil jarUtil = null;
                try {
                    jarUtil = JarUtil.getInstance(ctx);
                    if (jarUtil.getPptClassLoader() == null) {
                        updateJarShown = true;
                        Toast.makeText(ctx, R.string.public_updatejar, Toast.LENGTH_SHORT).show();
                        return null;
                    }

                } catch (Exception e) {
                    updateJarShown = true;
                    Toast.makeText(ctx, R.string.public_updatejar, Toast.LENGTH_SHORT).show();
                    return null;
                }
            }
        }


        // The caller's readOnly, fileUri, title-bar and recent-store flags pass through unchanged;
        // split page, rect and the last two flags are fixed off or null here.
        return OpenIntentFactory.create(ctx, filePath, finfo, readOnly,
                fileUri, canInsertTitleBarBtn, needRecentFileStore, false, null, tmpFile, false, false);
    }

    public static Intent buildIntent(Context ctx, final String filePath,
                                     FileInfo finfo, boolean readOnly,
                                     Uri fileUri, boolean canInsertTitleBarBtn,
                                     boolean needRecentFileStore) {
        // Same as buildFileIntent with no temporary file.
        return buildFileIntent(ctx, filePath, finfo, null,
                readOnly, fileUri, canInsertTitleBarBtn, needRecentFileStore);
    }

    /**
     * 打开文档
     *
     * @return 返回false表示无法打开
     */
    public static boolean openDocument(Context context,
                                       FileInfo info) {
        // Opens writable and with recent-file storing on. Passing a null path to startIntent skips
        // DocumentSessionA registration and the first RecentFileRecorder.record call.
        final Intent intent = buildIntent(context, info.path, info, false, null,
                false, true);
        if (intent != null) {
            startIntent(context, intent, null);
            // True means an intent was built and handed to startIntent, not that an activity has
            // started.
            return true;
        }

        // Skipped once updateJarShown is set, that is after an update prompt has been shown.
        if (!updateJarShown) {
            ToastUtil.show(context, context.getText(R.string.public_loadDocumentCannotAccessSDCardError), Toast.LENGTH_SHORT);
        }
        return false;
    }

    /**
     * 打开文件
     *
     * @param ctx      当前activity
     * @param filePath 文件路径
     * @param desicode 文本重新加载时使用的编码
     * @return 是否有APP打开了文件
     */
    public static boolean openFileWithTitle(Context ctx,
                                            final String filePath,
                                            String desicode,
                                            boolean showSystemDialog) {

        // Opens writable, not split, with recent-file storing on, and passes desicode through as
        // TXT_RELOAD_ENCODING.
        return openFileInternal(ctx, filePath, false, null,
                false, false, true, null,
                    false, desicode, null, showSystemDialog);
    }

    public static boolean openFileWithFlags(Context ctx, final String filePath,
                                            boolean openWidthSystem, FileInfo finfo,
                                            boolean readOnly) {
        // Forwards openWidthSystem, finfo and readOnly. The remaining options are off, with no
        // bundle and no reload encoding.
        return openFileInternal(ctx, filePath, openWidthSystem, finfo, readOnly,
                false, true, null, false, null, null, false);
    }

    public static boolean openFileWithBundle(Context ctx, final String filePath,
                                             boolean openWidthSystem, FileInfo finfo,
                                             boolean readOnly, Bundle bundle) {
        // Any keys in bundle are merged into the built intent before it starts.
        return openFileInternal(ctx, filePath, openWidthSystem, null, readOnly,
                false, true, null, false, null, bundle, false);
    }

    public static boolean openFileWithRect(Context ctx, final String filePath,
                                           boolean openWidthSystem, FileInfo finfo,
                                           boolean readOnly, boolean isSplitPage,
                                           boolean needRecentFileStore, RectF rectF) {
        return openFileInternal(ctx, filePath, false, null, readOnly,
                isSplitPage, needRecentFileStore, rectF,
                false, null, null, false);
    }

    private static boolean openFile(Context ctx, String filePath,
                                    boolean openWidthSystem, FileInfo finfo, boolean readOnly, boolean isSplitPage,
                                    boolean needRecentFileStore, RectF rectF, boolean iswrite_mode, String desicode,
                                    Bundle bundle, boolean isZipFile) {
        // Runs the same steps as openFileInternal, but its extras differ: it puts isZipFile under
        // FLAG_FROMZIPDOCUMENTMANAGER, always writes a null TXT_RELOAD_ENCODING, and passes false
        // as the factory's last argument.
        if (filePath == null) {
            return false;
        }

        // In standalone mode an index action is reported on every attempt, before any check can
        // fail.
        if (AppTypeHelper.isStandaloneMode()) {
            ReportManager.getInstance().getIndexAction().report();
        }

        File file = new File(filePath);
        File tmpFile = null;
        // A missing file may still open from a cached copy looked up by the MD5 of its path. If
        // nothing is restored, the path is removed from the recent list and the open fails.
        if (!(file.exists())) {
            tmpFile = CachedFileHelper.restore(ctx, file, Md5Util.md5(filePath));
            if (tmpFile == null) {
                ToastUtil.show(ctx, ctx.getText(R.string.public_fileNotExist), Toast.LENGTH_SHORT);
                RecentFileStore.remove(filePath, true);
                return false;
            }
        }

        // Same class-loader gate as buildFileIntent, except that failure returns false instead of
        // null.
        if (VersionManager.isWoMarket()) {
            if (filePath != null) {
                LabelRecord.ActivityType docType = OfficeApp.getInstance().getDocumentType(filePath);

                if (docType == LabelRecord.ActivityType.ET) {
                    JarUtil jarUtil = null;
                    try {
                        jarUtil = JarUtil.getInstance(ctx);
                        if (jarUtil.getSsClassLoader() == null) {
                            updateJarShown = true;
                            Toast.makeText(ctx, R.string.public_updatejar, Toast.LENGTH_SHORT).show();
                            return false;
                        }

                    } catch (Exception e) {
                        updateJarShown = true;
                        Toast.makeText(ctx, R.string.public_updatejar, Toast.LENGTH_SHORT).show();
                        return false;
                    }
                } else if (docType == LabelRecord.ActivityType.PPT) {
                    JarUtil jarUtil = null;
                    try {
                        jarUtil = JarUtil.getInstance(ctx);
                        if (jarUtil.getPptClassLoader() == null) {
                            updateJarShown = true;
                            Toast.makeText(ctx, R.string.public_updatejar, Toast.LENGTH_SHORT).show();
                            return false;
                        }

                    } catch (Exception e) {
                        updateJarShown = true;
                        Toast.makeText(ctx, R.string.public_updatejar, Toast.LENGTH_SHORT).show();
                        return false;
                    }
                }
            }
        }
        Intent intent = OpenIntentFactory.create(ctx, filePath, finfo,
                readOnly, null, false,
                needRecentFileStore, isSplitPage, rectF, tmpFile, iswrite_mode, false);
        // No internal handler exists for the file. With openWidthSystem set, an outside viewer is
        // tried, but the result is false either way.
        if (intent == null) {
            if (openWidthSystem) {
                openWithSystemApp(ctx, filePath);
                return false;
            }

            if (!updateJarShown) {
                ToastUtil.show(ctx, ctx.getText(R.string.documentmanager_nosupport), Toast.LENGTH_SHORT);
            }

            return false;
        }
        // These are set after the factory has built the intent, so they overwrite any value it
        // stored under the same keys.
        intent.putExtra("FLAG_FROMZIPDOCUMENTMANAGER", isZipFile);
        intent.putExtra("TXT_RELOAD_ENCODING", (String) null);
        return startIntent(ctx, intent, filePath);
    }

    public static boolean openFileWithOptions(Context ctx, String filePathTemp,
                                              boolean openWidthSystem, FileInfo finfo, boolean readOnly,
                                              boolean isSplitPage, boolean needRecentFileStore, RectF rectF,
                                              boolean iswrite_mode, boolean isZipFile) {
        return openFile(ctx, filePathTemp, openWidthSystem, null, readOnly,
                isSplitPage, needRecentFileStore, rectF, iswrite_mode, null, null, isZipFile);
    }

    /**
     * Registers the document session and records a recent entry when a path is known, then chooses
     * how to launch. Unless the intent carries TEMPLATEEDIT, AccountManager may need to resolve
     * the intent or the path first. In that case, when ctx is an Activity, resolution starts, true
     * is returned at once, and the callback launches later. In every other case the result of
     * launchOrFallback is returned.
     */
    private static boolean startIntent(final Context ctx, final Intent intent, final String filePath) {
        if (null != filePath) {
            DocumentSessionA.register(ctx, filePath);
            RecentFileRecorder.record(ctx, intent);
        }

        // Receives the resolved path; an empty or null path stops with a "file not exist" toast.
        // The path is written to FILEPATH, and for ET documents also to the spreadsheet action
        // value, before launching with that path.
        AccountManager.Callback callback = new AccountManager.Callback() {
            @Override
            public void onResult(Object obj) {
                String path = (String) obj;
                if (TextUtils.isEmpty(path)) {
                    ToastUtil.show(ctx, R.string.public_fileNotExist, Toast.LENGTH_SHORT);
                    return;
                }
                intent.putExtra("FILEPATH", path);
                LabelRecord.ActivityType doctype = OfficeApp.getInstance().getDocumentType(path);
                if (LabelRecord.ActivityType.ET == doctype) {
                    intent.putExtra("cn.norvavio.moffice.spreadsheet.ActionValue",
                            path);
                }
                launchOrFallback(ctx, intent, path);
            }
        };

        // 不是“从模板创建”的
        boolean isTemplateEdit = false;
        Bundle bundle = intent.getExtras();
        // Only whether the key is present matters, not its value.
        if (bundle != null && bundle.containsKey("TEMPLATEEDIT")) {
            isTemplateEdit = true;
        }
        if (isTemplateEdit == false) {
            // The intent-based check comes first, and the path-based check runs only when the
            // intent needs no resolving. If ctx is not an Activity, resolution is skipped and the
            // intent launches unresolved.
            if (AccountManager.needsResolve(intent)) {
                if (ctx instanceof Activity) {
                    AccountManager.resolve((Activity) ctx, intent, callback);
                    return true;
                }
            } else {
                if (AccountManager.needsResolve(ctx, filePath)) {
                    if (ctx instanceof Activity) {
                        AccountManager.resolve((Activity) ctx, filePath, callback);
                        return true;
                    }
                }
            }
        }

        return launchOrFallback(ctx, intent, filePath);
    }

    /**
     * Returns false for a null path, a missing file with no cached copy, a failed class-loader
     * gate, or no intent from the factory. Otherwise it returns startIntent's result.
     */
    private static boolean openFileInternal(Context ctx, String filePath, boolean openWidthSystem, FileInfo finfo,
                                            boolean readOnly, boolean isSplitPage, boolean needRecentFileStore, RectF rectF, boolean iswrite_mode,
                                            String desicode, Bundle bundle, boolean isZipFile) {

        if (filePath == null) {
            return false;
        }

        if (AppTypeHelper.isStandaloneMode()) {
            ReportManager.getInstance().getIndexAction().report();
        }

        File file = new File(filePath);
        File tmpFile = null;
        if (!(file.exists())) {
            tmpFile = CachedFileHelper.restore(ctx, file, Md5Util.md5(filePath));
            if (tmpFile == null) {
                ToastUtil.show(ctx, ctx.getText(R.string.public_fileNotExist), Toast.LENGTH_SHORT);
                RecentFileStore.remove(filePath, true);
                return false;
            }
        }

        if (VersionManager.isWoMarket()) {
            if (filePath != null) {
                LabelRecord.ActivityType docType = OfficeApp.getInstance().getDocumentType(filePath);

                if (docType == LabelRecord.ActivityType.ET) {
                    JarUtil jarUtil = null;
                    try {
                        jarUtil = JarUtil.getInstance(ctx);
                        if (jarUtil.getSsClassLoader() == null) {
                            updateJarShown = true;
                            Toast.makeText(ctx, R.string.public_updatejar, Toast.LENGTH_SHORT).show();
                            return false;
                        }

                    } catch (Exception e) {
                        updateJarShown = true;
                        Toast.makeText(ctx, R.string.public_updatejar, Toast.LENGTH_SHORT).show();
                        return false;
                    }
                } else if (docType == LabelRecord.ActivityType.PPT) {
                    JarUtil jarUtil = null;
                    try {
                        jarUtil = JarUtil.getInstance(ctx);
                        if (jarUtil.getPptClassLoader() == null) {
                            updateJarShown = true;
                            Toast.makeText(ctx, R.string.public_updatejar, Toast.LENGTH_SHORT).show();
                            return false;
                        }

                    } catch (Exception e) {
                        updateJarShown = true;
                        Toast.makeText(ctx, R.string.public_updatejar, Toast.LENGTH_SHORT).show();
                        return false;
                    }
                }
            }
        }

        // Unlike openFile, isZipFile goes to the factory itself rather than into a zip extra.
        Intent intent = OpenIntentFactory.create(ctx, filePath, finfo,
                readOnly, null, false,
                needRecentFileStore, isSplitPage, rectF, tmpFile, iswrite_mode, isZipFile);
        if (intent == null) {
            if (openWidthSystem) {
                openWithSystemApp(ctx, filePath);
                return false;
            }

            if (!updateJarShown) {
                ToastUtil.show(ctx, ctx.getText(R.string.documentmanager_nosupport), Toast.LENGTH_SHORT);
            }

            return false;
        }
        // Caller extras are merged before TXT_RELOAD_ENCODING is written, so desicode overrides
        // any value under that key in bundle.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        intent.putExtra("TXT_RELOAD_ENCODING", desicode);
        return startIntent(ctx, intent, filePath);
    }

    //启动打开文档的Activity,存储空间不足或出错时弹出提示
    private static boolean launchOrFallback(final Context context, final Intent intent, final String filePath) {
        // There are four outcomes. A storage-error flag on the intent shows a dialog and returns
        // false. A multidex error for the listed document activities shows an error and returns
        // false. When hasMonkeyPublicDir is set, it returns true at once. Otherwise ModuleLoader
        // is asked to load the target class and the method returns true.
        boolean isNoSpaceLeftException = intent.getBooleanExtra("isNoSpaceLeftException", false);
        if (isNoSpaceLeftException) {
            // The Runnable runs at once on the calling thread; it is not posted anywhere.
            new Runnable() {
                @Override
                public final void run() {
                    Dialog dialog = ThemeHelper.createMessageDialog(context, context.getString(R.string.public_loadDocumentLackOfStorageError),
                            null);
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            //从文档管理打开时，关闭当前Activity
                            Bundle bundle = intent.getExtras();
                            // When the document was opened from the document manager, dismissing
                            // the dialog also finishes the calling Activity.
                            if (bundle != null) {
                                boolean isFromDocumentManager = bundle.getBoolean("FLAG_FROMDOCUMENTMANAGER",
                                        false);
                                if (isFromDocumentManager && context instanceof Activity) {
                                    ((Activity) context).finish();
                                }
                            }
                        }
                    });
                    dialog.show();
                }
            }.run();
        } else {
            // Needs an explicit component on the intent; class names below are matched by prefix.
            String className = intent.getComponent().getClassName();
            // Prefix matching covers every class under the writer and pdf packages, but only the
            // named Spreadsheet and Presentation activity classes, plus any class whose name
            // starts with them.
            if (MultiDexChecker.hasError() && (className.startsWith("cn.norvavio.moffice.writer") ||
                    className.startsWith("cn.norvavio.moffice.pdf") ||
                    className.startsWith("cn.norvavio.moffice.spreadsheet.multiactivity.Spreadsheet") ||
                    className.startsWith("cn.norvavio.moffice.presentation.multiactivity.Presentation"))) {
                MultiDexChecker.showError(context, context.getString(R.string.public_multidex_error,
                        context.getString(R.string.public_app_name)));
            } else if (VersionManager.hasMonkeyPublicDir()) {
                return true;
            } else {
                // The module loads first. The wrapped callback then starts the activity, switching
                // to the main thread through a Handler if ModuleLoader calls back on another
                // thread.
                ModuleLoader.load(
                        className,
                        RunnableWrapper.wrap(context,
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        if (Looper.myLooper() == Looper.getMainLooper()) {
                                            startDocumentActivity(context, intent, filePath);
                                        } else {
                                            new Handler(Looper.getMainLooper()).post(new Runnable() {

                                                @Override
                                                public void run() {
                                                    startDocumentActivity(context, intent, filePath);
                                                }
                                            });
                                        }
                                    }

                                }));
                // True here means the launch was scheduled, not that the activity has started.
                return true;
            }
        }
        return false;
    }

    // 启动文档Activity并统计文件大小与类型
    static void startDocumentActivity(Context context, Intent intent, String filePath) {
        // Starts the document activity with no transition animation and records it. It then logs a
        // file-size bucket when the file exists, and per-type open events whenever a path is
        // given.
        Activity activity = context instanceof Activity ? (Activity) context : null;
        if (activity != null) {
            ActivityHelper.beforeStartActivity((Activity) context);
        }

        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras == null) {
                extras = new Bundle();
            }

            // OpenFile is always written, and it holds null when filePath is null.
            extras.putString("OpenFile", filePath);

            intent.putExtras(extras);
            context.startActivity(intent);

            if (activity != null) {
                activity.overridePendingTransition(0, 0);
            }
            RecentFileRecorder.record(context, intent);
            if (filePath != null) {
                File file = new File(filePath);
                if (file.exists()) {
                    long fileSize = file.length();
                    // The size is converted to MB and rounded to two decimals by way of a string.
                    // For example, 5,767,168 bytes is 5.50 MB and is logged as 5m_to_10m. Rounding
                    // can move a value up a bucket: 0.998 MB formats as 1.00 and lands in
                    // 1m_to_5m.
                    final double MB = 1024.0 * 1024.0;

                    Locale defaultLocale = Locale.getDefault();
                    // The process-wide default locale is switched to English only while
                    // formatting, so the decimal separator is a dot that Double.valueOf can parse.
                    // If parsing fails, size stays 0 and falls into the lowest bucket.
                    Locale.setDefault(Locale.ENGLISH);
                    DecimalFormat decimalFormat = new DecimalFormat(
                            "#.00");
                    double size = 0.0f;
                    try {
                        double v = ((fileSize / MB));
                        size = Double.valueOf(decimalFormat.format(v));
                    } catch (Exception e) {
                    } finally {
                        // Restored in finally so the default locale comes back even if formatting
                        // throws.
                        Locale.setDefault(defaultLocale);
                    }

                    // Buckets are half-open: exactly 1.0 counts as 1m_to_5m, and 100.0 counts as
                    // above_100m.
                    if (size < 1.0) {
                        OfficeApp.getInstance().getStatistics().logEvent("public_filesize_below_1m");
                    } else if (size >= 1.0 && size < 5.0) {
                        OfficeApp.getInstance().getStatistics().logEvent("public_filesize_1m_to_5m");
                    } else if (size >= 5.0 && size < 10.0) {
                        OfficeApp.getInstance().getStatistics().logEvent("public_filesize_5m_to_10m");
                    } else if (size >= 10.0 && size < 30.0) {
                        OfficeApp.getInstance().getStatistics().logEvent("public_filesize_10m_to_30m");
                    } else if (size >= 30.0 && size < 100.0) {
                        OfficeApp.getInstance().getStatistics().logEvent("public_filesize_30m_to_100m");
                    } else {
                        OfficeApp.getInstance().getStatistics().logEvent("public_filesize_above_100m");
                    }
                }
            }

            if (intent != null && filePath != null) {
                // The event name is "app_open_" plus the lowercased enum name of the file type.
                // isTvMeeting builds send both events to Analytics as well.
                FileType fileTypeEnum = FileTypeUtil.getFileType(filePath);
                OfficeApp.getInstance().getStatistics().logEvent(
                        "app_open_" + fileTypeEnum.toString().toLowerCase());
                OfficeApp.getInstance().getStatistics().logEvent("app_open_file");

                if (VersionManager.isTvMeeting()) {
                    Analytics.logEvent("app_open_" + fileTypeEnum.toString().toLowerCase());
                    Analytics.logEvent("app_open_file");
                }
                // The rating check runs after every open that has a path.
                RatingHelper.getInstance().check(context);
            }
        }
    }

}
