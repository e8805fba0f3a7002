/*
 * Shows a crash dialog whose content and attachments come from intent extras, and sends a crash
 * report if the user agrees. onCreate applies the chosen app language and inflates a pad,
 * Nubia-style or phone layout. It also reads the crash stack, source, message and files, wires a
 * CrashDialog callback and logs a show event; any exception there is shown as a toast and closes
 * the screen. sendCrashReport either hands the data to CrashLogSenderService or builds and sends
 * the report itself. getResources swaps in LocalResources, whose string lookups go through
 * ExternalResourceHelper, when the app uses its own language setting.
 */
package cn.norvavio.moffice.crash;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.R;
import cn.norvavio.moffice.define.VersionManager;
import cn.norvavio.moffice.service.CrashLogSenderService;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.CrashReportHelper;
import unnamed.CrashLayoutHelper;
import unnamed.CrashDialog;
import unnamed.LocaleHelper;
import unnamed.ExternalResourceHelper;
import unnamed.DeviceUtil2;
import unnamed.WindowUtil;
import unnamed.PathUtil;

public class CrashActivity extends Activity {
    String crashFrom;
    private int crashMessageRes;
    String crashStack;
    /**
     * Set in onCreate; refreshLayoutStyle reads its root view, so the dialog must exist before
     * that call.
     */
    private CrashDialog crashDialog;
    File editingFile;
    String gaMsgPrefix;
    /**
     * Created lazily on the first qualifying getResources call and reused after that.
     */
    private LocalResources localResources;
    File reportFile;

    /**
     * String, string-array and text lookups try ExternalResourceHelper first and fall back to the
     * packaged resources when it throws; all other lookups use the base class unchanged.
     */
    public final class LocalResources extends Resources {
        public LocalResources(AssetManager assets, DisplayMetrics metrics, Configuration config) {
            super(assets, metrics, config);
        }

        public final String getString(int id) throws NotFoundException {
            try {
                return ExternalResourceHelper.getString(CrashActivity.this.getBaseContext(), id);
            } catch (Exception e) {
                return super.getString(id);
            }
        }

        public final String[] getStringArray(int id) throws NotFoundException {
            try {
                return ExternalResourceHelper.getStringArray(CrashActivity.this.getBaseContext(), id);
            } catch (Exception e) {
                return super.getStringArray(id);
            }
        }

        public final CharSequence getText(int id) throws NotFoundException {
            try {
                // Text lookups also go through the helper's string lookup, so any styling in the
                // packaged text is not kept on this path.
                return ExternalResourceHelper.getString(CrashActivity.this.getBaseContext(), id);
            } catch (Exception e) {
                return super.getText(id);
            }
        }
    }

    /**
     * Static and takes the activity so that the dialog callback can call it; it reads the crash
     * fields set in onCreate. With the sender service, the stack, the source, the editing file
     * path and the attach flag travel as extras, and the report file is not among them.
     */
    static void sendCrashReport(CrashActivity crashActivity, boolean includeAttachment) {
        if (CrashReportHelper.useSenderService()) {
            Intent intent = new Intent(crashActivity, CrashLogSenderService.class);
            intent.setAction("cn.norvavio.moffice.sendlog");
            intent.putExtra("CrashStack", crashActivity.crashStack);
            intent.putExtra("CrashFrom", crashActivity.crashFrom);
            if (crashActivity.editingFile != null) {
                intent.putExtra("EdittingFile", crashActivity.editingFile.getAbsolutePath());
            }
            intent.putExtra("AttachFile", includeAttachment);
            crashActivity.startService(intent);
        } else {
            String systemInfo = CrashReportHelper.getSystemInfo(crashActivity);
            String loggerInfo = CrashReportHelper.getLoggerInfo(crashActivity);
            // File names go into the log text only when attachments are included; otherwise both
            // stay null.
            String editingFileName = null;
            String reportFileName = null;
            if (includeAttachment) {
                if (crashActivity.editingFile != null) {
                    editingFileName = crashActivity.editingFile.getName();
                }
                if (crashActivity.reportFile != null) {
                    reportFileName = crashActivity.reportFile.getName();
                }
            }
            String logContent = CrashReportHelper.buildLogContent(crashActivity, crashActivity.getIntent().getStringExtra("CRASH_CONTENT"), editingFileName, reportFileName);
            // The list holds at most two files, editing file first. It stays null when
            // includeAttachment is false, and it is empty when both files are missing.
            List<File> attachFileList = null;
            if (includeAttachment) {
                attachFileList = new ArrayList<>(2);
                if (crashActivity.editingFile != null) {
                    attachFileList.add(crashActivity.editingFile);
                }
                if (crashActivity.reportFile != null) {
                    attachFileList.add(crashActivity.reportFile);
                }
            }
            CrashReportHelper.sendReport(crashActivity, systemInfo, loggerInfo, logContent, attachFileList);
            // The sendlog event is logged only on this direct path, with the name built from the
            // prefix passed in the intent.
            OfficeApp.getInstance().getStatistics().logEvent(CrashReportHelper.buildEventName(crashActivity.gaMsgPrefix, "sendlog"));
        }
    }

    private void refreshLayoutStyle() {
        // Passes false and the current orientation, so the layout is adjusted after the first
        // inflate and after every configuration change.
        CrashLayoutHelper.updateLayout(false, DeviceUtil2.isLandscape((Context) this), crashDialog.mRoot);
    }

    private static boolean isNubiaStyle(Intent intent) {
        boolean result = false;
        try {
            // Any exception while reading the extra yields false.
            return intent.getBooleanExtra("NEED_NUBIA_STYLE", false);
        } catch (Exception e) {
            return result;
        }
    }

    /**
     * Returns null for a missing or empty path, so the matching attachment is treated as absent.
     */
    private File getFileExtra(String name) {
        String path = getIntent().getStringExtra(name);
        if (!PathUtil.isEmpty(path)) {
            return new File(path);
        }
        return null;
    }

    /**
     * Packaged resources are returned unless multi-language is on, the app has its own language
     * choice, and neither plugin nor third-party mode is active. This is the same condition under
     * which onCreate initialises ExternalResourceHelper.
     */
    public Resources getResources() {
        if (!VersionManager.isMultiLanguage()) {
            return super.getResources();
        }
        if ((OfficeApp.getInstance().followSystemLanguage && TextUtils.isEmpty(OfficeApp.getInstance().languageSetting)) || OfficeApp.getInstance().isPluginMode || OfficeApp.getInstance().isThirdPartyMode) {
            return super.getResources();
        }
        if (localResources == null) {
            this.localResources = new LocalResources(super.getAssets(), super.getResources().getDisplayMetrics(), super.getResources().getConfiguration());
        }
        return this.localResources;
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        refreshLayoutStyle();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        WindowUtil.setStatusBarTransparent(window, true);
        WindowUtil.setNavigationBarTransparent(window, true);
        if (VersionManager.isMultiLanguage()) {
            // The locale is overwritten only when the app does not follow the system language or
            // has a language set.
            if (!OfficeApp.getInstance().followSystemLanguage || !TextUtils.isEmpty(OfficeApp.getInstance().languageSetting)) {
                Configuration config = getResources().getConfiguration();
                // setLocale is used from API 17 on, and the public locale field on older systems.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    config.setLocale(LocaleHelper.getDefault());
                } else {
                    config.locale = LocaleHelper.getDefault();
                }
                getResources().updateConfiguration(config, getResources().getDisplayMetrics());
            }
            if ((!OfficeApp.getInstance().followSystemLanguage || !TextUtils.isEmpty(OfficeApp.getInstance().languageSetting)) && !OfficeApp.getInstance().isPluginMode && !OfficeApp.getInstance().isThirdPartyMode) {
                ExternalResourceHelper.init(this, getBaseContext());
            }
        }
        try {
            int layout;
            // The pad check wins over the Nubia flag, so a pad always gets the pad layout.
            if (DeviceUtil2.isPad((Context) this)) {
                layout = R.layout.pad_crash_layout;
            } else if (isNubiaStyle(getIntent())) {
                layout = R.layout.phone_crash_layout_nubia;
            } else {
                layout = R.layout.phone_crash_layout;
            }
            View root = LayoutInflater.from(this).inflate(layout, null);
            setContentView(root);
            // Missing extras leave these files null, which disables the matching attachments.
            this.editingFile = getFileExtra("ATTACH_EDITING_FILE");
            this.reportFile = getFileExtra("ATTACH_REPORT_FILE");
            // Falls back to the generic crash message when no message resource is passed.
            this.crashMessageRes = getIntent().getIntExtra("CRASH_MESSAGE", R.string.public_crash_dialog_content);
            this.gaMsgPrefix = getIntent().getStringExtra("POST_GA_MSG_PREFIX");
            this.crashFrom = getIntent().getStringExtra("CRASH_FROM");
            this.crashStack = getIntent().getStringExtra("CRASH_STACK");
            Intent intent = getIntent();
            TextView msgTextView = (TextView) root.findViewById(R.id.dialog_msg);
            msgTextView.setText(this.crashMessageRes);
            // The Nubia style also gets extra bottom padding on the button bar.
            if (isNubiaStyle(intent)) {
                View bottomLayout = root.findViewById(R.id.dialog_bottom_layout);
                bottomLayout.setPadding(bottomLayout.getPaddingLeft(), bottomLayout.getPaddingTop(), bottomLayout.getPaddingRight(), getResources().getDimensionPixelSize(R.dimen.phone_public_dialog_horizontal_button_padding_nubia));
            }
            this.crashDialog = new CrashDialog(this, root);
            // Attaching is offered only when the app allows it and the editing file is attachable.
            this.crashDialog.setAttachFile(CrashReportHelper.canAttachFile(this) && CrashReportHelper.isAttachable(this.editingFile), this.editingFile);
            this.crashDialog.callback = new CrashDialog.Callback() {
                public final void onCancel() {
                    CrashActivity.this.finish();
                }

                // The report is sent before finishing, with the user's choice about attachments.
                public final void onSend(boolean includeAttachment) {
                    CrashActivity.sendCrashReport(CrashActivity.this, includeAttachment);
                    CrashActivity.this.finish();
                }
            };
            // Runs only after crashDialog is assigned, because it reads the dialog's root view.
            refreshLayoutStyle();
            OfficeApp.getInstance().getStatistics().logEvent(CrashReportHelper.buildEventName(this.gaMsgPrefix, "showbox"));
        } catch (Exception e) {
            Toast toast = Toast.makeText(this, getString(R.string.app_unknownError), Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            finish();
        }
    }
}
