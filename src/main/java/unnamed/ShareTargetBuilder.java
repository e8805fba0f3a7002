/*
 * Builds the list of share targets offered for one file path. buildShareTargets asks the
 * PackageManager which activities accept ACTION_SEND for the file's MIME type. addTargets then
 * adds a mail entry, the resolved activities whose class name is a ShareTypes key, an optional
 * share.via_dropbox entry and an optional cloud-storage entry, and sorts them by priority.
 * Activities matched by the table are removed from the queried list, so addAppTargets afterwards
 * appends only the leftovers, at the default priority. Every app entry carries an explicit intent
 * built by createShareIntent for the same path.
 */
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.Toast;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.R;
import cn.norvavio.moffice.main.cloud.storage.CloudStorageActivity;

import java.io.File;
import java.net.FileNameMap;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ShareTargetBuilder {

    /**
     * Each entry is checked with PathUtil.contains against a resolved activity's
     * activityInfo.name, and matching activities are skipped in both loops.
     */
    private static final String[] blockedPackages = new String[] { "cn.norvavio.clip" };
    /**
     * Resolved activities listed here get the app's own bluetooth drawable in addAppTargets
     * instead of their own icon.
     */
    private static final String[] bluetoothPackages = new String[] { "com.android.bluetooth", "com.mediatek.bluetooth" };
    private final PackageManager packageManager;
    
    /**
     * Each pair holds a drawable resource id at index 0 and a string resource id at index 1.
     * addTargets reads them through the overridable getters below.
     */
    private int[] mailIconAndLabel = new int[] {R.drawable.home_sendmail, R.string.documentmanager_sendEmail};
    private int[] dropboxIconAndLabel = new int[] {R.drawable.public_share_via_dropbox, R.string.public_share_dropbox_label};
    
    protected final Context context;
    
    public ShareTargetBuilder(Context context) {
        this.context = context;
        this.packageManager = context.getPackageManager();
    }
    
    /**
     * Builds an explicit ACTION_SEND intent. The subject is the public_share string followed by
     * the file name in single quotes. The stream extra is a file URI for the path, and the type
     * comes from getMimeType. The class name pins the intent to the single activity in
     * resolveInfo, so no chooser appears.
     */
    private Intent createShareIntent(String path, ResolveInfo resolveInfo) {
        final Intent shareIntent = new Intent();
        final String fileName = PathUtil.getFileName(path);
        final String extraSubject = String.format("%s '%s'", context.getString(R.string.public_share), fileName);
        shareIntent.putExtra("android.intent.extra.SUBJECT", extraSubject);
        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType(getMimeType(path));
        shareIntent.setClassName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);
        return shareIntent;
    }
    
    /**
     * Appends one entry at the default priority (127) for each resolved activity still left in
     * infos. addTargets has already removed the activities it matched and has already sorted. So
     * these entries are the apps without a ShareTypes key, and they stay after every ranked entry,
     * in query order.
     */
    private void addAppTargets(final ArrayList<ShareEntry<String>> list, final List<ResolveInfo> infos, final String path, final ShareItem.Listener listener) {
        
        // A null or empty query result adds nothing.
        if(infos == null || infos.isEmpty()) {
            return;
        }
        
        for (ResolveInfo resolveInfo : infos) {
            // A Throwable while building one entry drops only that entry, and the loop goes on
            // with the next activity.
            try {
                if(PathUtil.contains(blockedPackages, resolveInfo.activityInfo.name)) {
                    continue;
                }
                
                final String label = ResolveInfoHelper.getLabel(context, resolveInfo);
                final Drawable icon = PathUtil.contains(bluetoothPackages, resolveInfo.activityInfo.name)
                        ? context.getResources().getDrawable(R.drawable.home_send_bluetooth)
                        : ResolveInfoHelper.getIcon(context, resolveInfo);
                
                final AppShareItem item = new AppShareItem(context, label, icon, ShareTypes.getDefaultPriority(), createShareIntent(path, resolveInfo), listener);
                // Entries added here are marked disabled; the entries added by addTargets are not.
                item.setEnabled(false);
                list.add(item);
            } catch(Throwable e) {}
        }
        
    }
    
    /**
     * Finds a MIME type from the extension, trying these in order: the JDK file name map, the
     * MimeTypes table, a text-file check that maps to the map's type for .txt, and finally
     * FileMimeTypes on the file itself. It returns null when the path is null or every step fails.
     */
    private static String getMimeType(String filePath) {
        
        String mimeType = null;
        
        if(filePath != null ) {
            String lowerCase = PathUtil.getFileExtension(filePath).toLowerCase();
            // The mapped extensions are looked up under their substitutes. For example,
            // "report.WPS" lowercases to "wps", becomes "doc", and the lookup below uses
            // "Share.doc".
            if ("dps".equals(lowerCase) || "dpt".equals(lowerCase)) {
                lowerCase = "ppt";
            } else if ("wps".equals(lowerCase) || "wpt".equals(lowerCase)) {
                lowerCase = "doc";
            } else if ("et".equals(lowerCase) || "ett".equals(lowerCase)) {
                lowerCase = "xls";
            }
            
            // FileNameMap looks up by file name, so a dummy name carrying the extension is made.
            final String fakeFileName = "Share." + lowerCase;
            final FileNameMap fileNameMap = URLConnection.getFileNameMap();
            mimeType = fileNameMap.getContentTypeFor(fakeFileName);
            
            if(mimeType == null) {
                mimeType = MimeTypes.getMimeType(lowerCase);
            }
            // This is reached only when both extension lookups fail. A file judged to be text gets
            // whatever type the map gives to a .txt name.
            if (mimeType == null && TextFileChecker.isTextFile(filePath)) {
                mimeType = fileNameMap.getContentTypeFor("Share." + "txt");
            }
            
            // As a last resort the file itself is inspected, but only when it exists on disk.
            if(mimeType == null) {
                final File file = new File(filePath);
                if (file.exists()) {
                    mimeType = FileMimeTypes.getMimeType(file);
                }
            }
        }
        return mimeType;
    }
    
    /**
     * Order matters here. addTargets must run first because it removes the activities it turns
     * into ranked entries from infos, and addAppTargets then reads what remains. The result is the
     * sorted ranked entries followed by the unsorted leftovers.
     */
    public final ArrayList<ShareEntry<String>> buildShareTargets(String path, final ShareItem.Listener listener) {
        final ArrayList<ShareEntry<String>> list = new ArrayList<ShareEntry<String>>();
        final HashMap<String, Byte> shareTypes = ShareTypes.getShareTypes();
        final List<ResolveInfo> infos = queryShareActivities(path);
        
        addTargets(path, listener, list, infos, shareTypes);
        addAppTargets(list, infos, path, listener);
        return list;
    }

    /**
     * Adds the built-in and table-listed targets, then sorts the list. shareTypes must hold
     * "share.mail", because its value is unboxed for the mail entry; the map from
     * ShareTypes.getShareTypes always holds that key.
     */
    protected final void addTargets(final String path, final ShareItem.Listener listener, final ArrayList<ShareEntry<String>> list, final List<ResolveInfo> infos, final HashMap<String, Byte> shareTypes) {
        final Context context = this.context;
        // Click handler for the mail entry. It rebuilds the explicit intent for the tapped
        // activity and starts it if the package manager still resolves it. Otherwise it shows the
        // generic error toast, and if starting throws ActivityNotFoundException it shows the
        // no-email-app toast.
        final ShareListHelper.OnTargetClick onTargetClick = new ShareListHelper.OnTargetClick() {
            @Override
            public final void onTargetClick(ResolveInfo resolveInfo) {
                try {
                    final Intent shareIntent = createShareIntent(path, resolveInfo);
                    final ComponentName componentName = shareIntent.resolveActivity(packageManager);
                    if(componentName != null) {
                        ShareTargetBuilder.this.context.startActivity(shareIntent);
                    } else {
                        ToastUtil.show(ShareTargetBuilder.this.context, R.string.public_error, Toast.LENGTH_SHORT);
                    }
                } catch (ActivityNotFoundException e) {
                    final String msg = ShareTargetBuilder.this.context.getString(R.string.documentmanager_noEmailApp);
                    ToastUtil.show(ShareTargetBuilder.this.context, msg, Toast.LENGTH_SHORT);
                }
            }
        };
        final int[] iconAndLabel = getMailTargetIconAndLabel();
        ShareListHelper.removeExcluded(infos, ResolveInfoHelper.getExcludedInfos());
        final Drawable mailIcon = context.getResources().getDrawable(iconAndLabel[0]);
        final String mailLabel = context.getString(iconAndLabel[1]);
        list.add(new ShareListHelper.MailShareItem(mailLabel, mailIcon, shareTypes.get("share.mail"), null, context, onTargetClick));
        
        // Each resolved activity whose class name is a table key becomes an entry ranked by that
        // key's value. For example, a key stored with 5 sorts after mail at 1.
        if (infos != null && shareTypes != null && !shareTypes.isEmpty()) {
            final Iterator<ResolveInfo> iterator = infos.iterator();
            while (iterator.hasNext()) {
                final ResolveInfo resolveInfo = iterator.next();
                final String name = resolveInfo.activityInfo.name;
                if (shareTypes.containsKey(name) && !PathUtil.contains(blockedPackages, name)) {
                    try {
                        final String label = loadLabel(resolveInfo);
                        final Drawable icon = loadIcon(resolveInfo);
                        list.add(new AppShareItem(this.context, label, icon, shareTypes.get(name), createShareIntent(path, resolveInfo), listener));
                    } catch (Throwable e) {}
                    // Matched activities are removed even when building their entry threw, so such
                    // an activity appears neither here nor among addAppTargets' leftovers.
                    iterator.remove();
                }
            }
        }
        
        final int[] iconAndLabel2 = getDropboxTargetIconAndLabel();
        // "share.mail" and "share.via_dropbox" are pseudo keys, not activity names. This entry is
        // added only when the table lists it and DropboxShareHelper.isAvailable() returns true.
        if (shareTypes.containsKey("share.via_dropbox") && DropboxShareHelper.isAvailable()) {
            final Drawable icon = this.context.getResources().getDrawable(iconAndLabel2[0]);
            final String label = this.context.getString(iconAndLabel2[1]);
            list.add(new ShareItem(label, icon, shareTypes.get("share.via_dropbox"), listener) {
                @Override
                protected final boolean performAction(Object T) {
                    DropboxShareHelper.share(ShareTargetBuilder.this.context, path, listener);
                    return false;
                }

                @Override
                protected final void onBeforeAction() {
                    OfficeApp.getInstance().getStatistics().logEvent("public_share_file_via_dropbox");
                }
            });
        }
        
        // The cloud-storage entry is added before the sort so that it takes its table rank.
        addCloudStorageTarget(list, shareTypes, path, listener);
        // ShareItem.compareTo orders by ascending priority, so mail at 1 leads. Equal priorities
        // keep their insertion order because Collections.sort is stable.
        Collections.sort(list);
    }
    
    /**
     * Adds the "share.cloudStorage" entry only when the table has that key. Whether the device is
     * a pad is read once, when the list is built, and not at click time.
     */
    protected void addCloudStorageTarget(final ArrayList<ShareEntry<String>> list, final HashMap<String, Byte> shareTypes, final String path, final ShareItem.Listener listener) {
        if(shareTypes.containsKey("share.cloudStorage")) {
            final boolean isPad = DeviceUtil2.isPad(context);
            final String label = context.getString(R.string.documentmanager_phone_send_storage);
            final Drawable icon = context.getResources().getDrawable(R.drawable.home_send_cloudstorage);
            list.add(new ShareItem(label, icon, shareTypes.get("share.cloudStorage"), listener) {
                @Override
                protected final boolean performAction(Object T) {
                    // The callback is handed to CloudStorageHelper so that notifyFinished can run
                    // later. performAction returns false, so onClick does not call notifyFinished
                    // itself.
                    final Runnable cb = new Runnable() {
                        @Override
                        public final void run() { notifyFinished(); }
                    };
                    final Context context = ShareTargetBuilder.this.context;
                    // Both branches do nothing when FileMimeTypes.exists reports that the path is
                    // missing. On a pad, CloudStorageActivity opens with the path under
                    // "cs_send_key". On a phone, a send dialog is shown; this needs an Activity
                    // context and is skipped if the dialog is already showing.
                    if (isPad) {
                        if (FileMimeTypes.exists(path)) {
                            CloudStorageHelper.setSendFile(path);
                            CloudStorageHelper.setSendCallback(cb);
                            final Intent intent = new Intent();
                            intent.setClassName(context, CloudStorageActivity.class.getName());
                            intent.putExtra("cs_send_key", path);
                            context.startActivity(intent);
                        }
                    } else {
                        if (FileMimeTypes.exists(path)) {
                            CloudStorageHelper.setSendFile(path);
                            CloudStorageHelper.setSendCallback(cb);
                            if (context instanceof Activity) {
                                final CloudStorageSendDialog sendDialog = new CloudStorageSendDialog((Activity) context, new CloudStorageEntry.SendListener());
                                if (!sendDialog.getDialog().isShowing()) {
                                    sendDialog.panel.refresh();
                                    sendDialog.getDialog().show();
                                }
                            }
                        }
                    }
                    return false;
                }

                @Override
                protected final void onBeforeAction() {
                    OfficeApp.getInstance().getStatistics().logEvent("public_share_file_cloudstorage");
                }
            });
        }
    }

    /**
     * Subclasses can override these hooks to change how table-matched activities get their icon
     * and label. addAppTargets calls ResolveInfoHelper directly and does not go through loadIcon
     * or loadLabel.
     */
    protected Drawable loadIcon(ResolveInfo resolveInfo) {
        return ResolveInfoHelper.getIcon(context, resolveInfo);
    }

    /**
     * Returns the stored array itself, so changes made by a caller affect later builds.
     */
    protected int[] getMailTargetIconAndLabel() {
        return mailIconAndLabel;
    }

    protected int[] getDropboxTargetIconAndLabel() {
        return dropboxIconAndLabel;
    }

    protected String loadLabel(ResolveInfo resolveInfo) {
        return ResolveInfoHelper.getLabel(context, resolveInfo);
    }

    /**
     * With MATCH_DEFAULT_ONLY, only activities that declare CATEGORY_DEFAULT
     * for SEND are returned.
     */
    protected final List<ResolveInfo> queryShareActivities(String path) {
        // The type is taken from the same getMimeType that createShareIntent uses, so the listed
        // activities accept the type the real intent carries.
        final Intent intent = new Intent("android.intent.action.SEND");
        intent.setType(getMimeType(path));
        return packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
    }
    
}
