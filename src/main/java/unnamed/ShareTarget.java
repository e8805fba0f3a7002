/*
 * Share target bound to one activity class name. It derives a MIME type for the file, lists the
 * activities that accept a SEND intent of that type, and starts the one whose class name matches.
 * When none matches it shows a toast. Subclasses may replace this whole flow by overriding
 * shareFile.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.Toast;

import cn.norvavio.moffice.R;

import java.io.File;
import java.net.FileNameMap;
import java.net.URLConnection;
import java.util.List;

public class ShareTarget implements ShareHandler {
    Context mContext;
    int mTextId;
    int mDrawableId;
    PackageManager packageManager;
    String activityName;

    public ShareTarget(Context context, int textId, int mDrawableId, String activityName) {
        mContext = context;
        mTextId = textId;
        this.mDrawableId = mDrawableId;
        this.activityName = activityName;
        packageManager = context.getPackageManager();
    }

    @Override
    public void shareFile(String filePath) {
        String contentType;
        Intent intent = new Intent(Intent.ACTION_SEND);
        if (filePath != null) {
            // Lowercased so matching ignores case; if the extension comes back as DPS it becomes
            // dps, is rewritten to ppt, and the lookup name is Share.ppt.
            String extension = PathUtil.getFileExtension(filePath).toLowerCase();
            // Suite-specific extensions are mapped to common equivalents so the standard MIME
            // lookups recognise them.
            if ("dps".equals(extension) || "dpt".equals(extension)) {
                extension = "ppt";
            } else if ("wps".equals(extension) || "wpt".equals(extension)) {
                extension = "doc";
            } else if ("et".equals(extension) || "ett".equals(extension)) {
                extension = "xls";
            }
            String url = "Share." + extension; //不需要真实存在，只需要文件的名字
            // The JDK file-name map looks only at the name, so a made-up name carrying the
            // extension is enough.
            FileNameMap fileNameMap = URLConnection.getFileNameMap();
            contentType = fileNameMap.getContentTypeFor(url);
            // Each fallback runs only while no type has been found: first the built-in table, then
            // a text-content check that borrows the txt type, then probing the file itself if it
            // exists.
            if (contentType == null) {
                contentType = MimeTypes.getMimeType(extension);
            }
            //txt文件特殊处理
            if (contentType == null && TextFileChecker.isTextFile(filePath)) {
                url = fileNameMap.getContentTypeFor("Share." + "txt");
                contentType = url;
            }
            if(contentType == null) { //获取文件的Mime type失败
                File file = new File(filePath);
                if(file.exists()) {
                    contentType = FileMimeTypes.getMimeType(file);
                }
            }
        } else {
            contentType = null;
        }
        intent.setType(contentType);
        // MATCH_DEFAULT_ONLY lists only activities that accept default-category intents.
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        ResolveInfo resolveInfo = findActivity(list);
        if (resolveInfo == null) {
            ToastUtil.show(mContext, "未安装该应用", Toast.LENGTH_SHORT);
        } else {
            intent.putExtra(
                    Intent.EXTRA_SUBJECT,
                    mContext.getResources().getString(
                            R.string.public_share));
            intent.putExtra(Intent.EXTRA_STREAM,
                    Uri.fromFile(new File(filePath)));
            intent.setClassName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);
            mContext.startActivity(intent);
        }
    }

    /**
     * Returns the first activity whose class name equals activityName exactly, ignoring its
     * package; null when none matches or the list is empty.
     */
    private ResolveInfo findActivity(List<ResolveInfo> result) {
        for (ResolveInfo r : result) {
            if (r.activityInfo.name.equals(activityName)) return r;
        }
        return null;
    }
}
