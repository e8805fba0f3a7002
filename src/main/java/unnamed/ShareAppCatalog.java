/*
 * Builds the list of share targets for a file from two static tables keyed by the same ten
 * activity class names or plain string keys: one gives each target a byte type code, the other a
 * pair of drawable and string resource ids. queryShareTargets asks the inherited
 * queryShareActivities for the activities that can take the file, then hands them with the type
 * table to the inherited addTargets. The label and icon hooks look up the resolved activity's
 * class name in the icon table. The cloud-storage hook has an empty body, so nothing is added
 * through it.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

import cn.norvavio.moffice.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class ShareAppCatalog extends ShareTargetBuilder {

    // 分享app
    private static HashMap<String, Byte> activityToType;

    // 分享app的图标&&名称
    private static final HashMap<String, int[]> activityToIcons;

    static {
        // Codes run from 0 to 9, one per key; two keys are plain strings rather than activity
        // names and are read directly by the two get...TargetIconAndLabel hooks below.
        activityToType = new HashMap<String, Byte>();
        activityToType.put("com.tencent.mm.ui.tools.ShareImgUI",
                (byte) 0);
        activityToType.put("com.tencent.mobileqq.activity.JumpActivity",
                (byte) 1);
        activityToType.put("share.mail", (byte) 2);
        activityToType.put("com.tencent.mobileqq.activity.qfileJumpActivity",
                (byte) 3);
        activityToType.put("com.amazon.kindle.s2k.SendToKindleActivity",
                (byte) 4);
        activityToType.put("com.youdao.note.activity2.ActionSendActivity",
                (byte) 5);
        activityToType.put("com.evernote.clipper.ClipActivity",
                (byte) 6);
        activityToType.put("com.baidu.netdisk.ui.ReceiveShareFileActivity",
                (byte) 7);

        activityToType.put("com.skype.android.app.main.SplashActivity",
                (byte) 8);
        activityToType.put("share.via_dropbox",
                (byte) 9);


        // Each value holds the drawable resource at index 0 and the string resource at index 1;
        // the key set matches activityToType exactly, so every typed target also has an icon and a
        // label.
        activityToIcons = new HashMap<String, int[]>();
        activityToIcons.put("com.tencent.mm.ui.tools.ShareImgUI", new int[] {
                R.drawable.phone_public_social_ad_weixin, R.string.social_ad_weixin });
        activityToIcons.put("com.tencent.mobileqq.activity.JumpActivity",
                new int[] {R.drawable.phone_public_social_ad_qq, R.string.social_ad_qq });
        activityToIcons.put("share.mail",
                new int[] { R.drawable.phone_public_social_ad_mail, R.string.social_ad_email });

        activityToIcons.put("com.tencent.mobileqq.activity.qfileJumpActivity",
                new int[] { R.drawable.phone_public_social_ad_send_to_computer, R.string.social_ad_send_to_computer });
        activityToIcons.put("com.amazon.kindle.s2k.SendToKindleActivity",
                new int[] { R.drawable.phone_public_social_ad_kindle, R.string.social_ad_kindle });
        activityToIcons.put("com.youdao.note.activity2.ActionSendActivity",
                new int[] { R.drawable.phone_public_social_ad_youdaoyun, R.string.social_ad_youdaoyun });
        activityToIcons.put("com.evernote.clipper.ClipActivity",
                new int[] { R.drawable.phone_public_social_ad_evernote, R.string.social_ad_evernote });
        activityToIcons.put("com.baidu.netdisk.ui.ReceiveShareFileActivity",
                new int[] { R.drawable.phone_public_social_ad_baiduyun, R.string.social_ad_baiduyun });

        activityToIcons.put("com.skype.android.app.main.SplashActivity",
                new int[] { R.drawable.phone_public_social_ad_skype, R.string.social_ad_skype });
        activityToIcons.put("share.via_dropbox",
                new int[] { R.drawable.phone_public_social_ad_dropbox, R.string.social_ad_dropbox });
    }

    public ShareAppCatalog(Context context) {
        super(context);
    }

    /**
     * The resolved activity's class name must be a key of activityToIcons; element 0 is the
     * drawable id, turned into a Drawable through the context's resources.
     */
    @Override
    protected final Drawable loadIcon(ResolveInfo info) {
        return context.getResources().getDrawable(
                activityToIcons.get(info.activityInfo.name)[0]);
    }

    /**
     * Returns the array stored in the static table itself, so a caller that writes into it changes
     * the table for every later lookup.
     */
    @Override
    protected final int[] getMailTargetIconAndLabel() {
        return activityToIcons.get("share.mail");
    }

    @Override
    protected final int[] getDropboxTargetIconAndLabel() {
        return activityToIcons.get("share.via_dropbox");
    }

    /**
     * Same lookup as loadIcon but reads element 1, resolved to text through the context's
     * resources.
     */
    @Override
    protected final String loadLabel(ResolveInfo info) {
        return context.getResources().getString(
                activityToIcons.get(info.activityInfo.name)[1]);
    }

    /**
     * Fills a new list on every call, so results from separate queries are never shared.
     */
    public final ArrayList<ShareEntry<String>> queryShareTargets(String filePath) {
        ArrayList<ShareEntry<String>> targets = new ArrayList<ShareEntry<String>>();

        List<ResolveInfo> resolves = queryShareActivities(filePath);

        addTargets(filePath, null, targets,
                resolves, ShareAppCatalog.activityToType);

        return targets;
    }

    /**
     * Empty body: this catalog adds no cloud-storage entry through this hook, whatever the type
     * table, path or listener passed in.
     */
    @Override
    protected final void addCloudStorageTarget(
            ArrayList<ShareEntry<String>> list,
            HashMap<String, Byte> shareTypes, String path,
            ShareItem.Listener listener) {
    }

}
