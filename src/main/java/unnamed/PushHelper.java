package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.define.VersionManager;
import cn.norvavio.moffice.main.push.common.PushBean;

import java.io.File;
import java.util.Iterator;
import java.util.List;

/**
 * Push message helpers. An activity opened from a push notification carries FROM_PUSH. Pushed
 * beans come from the cn or the en push server; their files are kept under
 * files/push/&lt;type&gt;/&lt;server type&gt;/, one file per URL.
 */
public final class PushHelper {
    private static final PushHelper INSTANCE = new PushHelper();

    public static PushHelper getInstance() {
        return INSTANCE;
    }

    public static boolean isLaunchedFromPush(Intent intent) {
        return intent != null && intent.getBooleanExtra("FROM_PUSH", false);
    }

    /** Marks the intent as a push launch or not, so a handled launch is not taken twice. */
    public static void markLaunch(Intent intent, boolean fromPush) {
        intent.putExtra("FROM_PUSH", fromPush);
    }

    /** Chinese-region builds use the cn push server. */
    public static boolean isCn() {
        return VersionManager.isChineseRegion();
    }

    public static String getServerType(boolean cn) {
        return cn ? "cn" : "en";
    }

    public static boolean canRequest(Context context) {
        return NetworkUtil.isConnected(context);
    }

    public static String getFilePath(String url, String type, String serverType) {
        File dir = new File(OfficeApp.getInstance().getFilesDir(), "push/" + type + "/" + serverType);
        return new File(dir, Md5Util.md5(url)).getPath();
    }

    /**
     * A file counts as downloaded once it is there and not empty; both forms of the check (the
     * last argument) are the same.
     */
    public static boolean isFileDownloaded(PushBean bean, String type, boolean checking) {
        return isDownloaded(bean.url, type, bean.serverType);
    }

    public static boolean isIconDownloaded(PushBean bean, String type, boolean checking) {
        return isDownloaded(bean.remark.iconUrl, type, bean.serverType);
    }

    private static boolean isDownloaded(String url, String type, String serverType) {
        return url != null && new File(getFilePath(url, type, serverType)).length() > 0;
    }

    /** The file of url is there and, when an MD5 is given, has that MD5. */
    public static boolean isImageReady(String url, String md5, String type, String serverType) {
        if (!isDownloaded(url, type, serverType)) {
            return false;
        }
        return TextUtils.isEmpty(md5) || md5.equalsIgnoreCase(Md5Util.md5(new File(getFilePath(url, type, serverType))));
    }

    /** The bean's downloaded image (remark.imageUrl) of the type; null when it is not there. */
    public static Bitmap loadBitmap(Context context, PushBean bean, String type) {
        return BitmapFactory.decodeFile(getFilePath(bean.remark.imageUrl, type, bean.serverType));
    }

    public static void deleteCachedFile(String url, String type, String serverType) {
        if (url != null) {
            new File(getFilePath(url, type, serverType)).delete();
        }
    }

    public static void removeFile(PushBean bean, String type) {
        if (bean.url != null) {
            new File(getFilePath(bean.url, type, bean.serverType)).delete();
        }
    }

    public static void removeIcon(PushBean bean, String type) {
        if (bean.remark != null && bean.remark.iconUrl != null) {
            new File(getFilePath(bean.remark.iconUrl, type, bean.serverType)).delete();
        }
    }

    /** A bean without a file or without display rules cannot be shown. */
    public static boolean isInvalid(PushBean bean) {
        return bean == null || TextUtils.isEmpty(bean.url) || bean.remark == null;
    }

    /**
     * Drops the beans meant for the other kind of device: "phone" beans on a pad, "pad" or "tablet"
     * beans on a phone. A bean without a device goes to both.
     */
    public static void filterBeans(List<PushBean> beans) {
        if (beans == null) {
            return;
        }
        boolean pad = DeviceUtil2.isPad(OfficeApp.getInstance());
        for (Iterator<PushBean> it = beans.iterator(); it.hasNext(); ) {
            PushBean bean = it.next();
            String device = bean == null || bean.remark == null ? null : bean.remark.device;
            boolean forPad = "pad".equals(device) || "tablet".equals(device);
            if (!TextUtils.isEmpty(device) && (pad ? !forPad : !"phone".equals(device))) {
                it.remove();
            }
        }
    }
}
