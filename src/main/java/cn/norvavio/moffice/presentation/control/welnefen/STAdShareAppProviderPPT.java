package cn.norvavio.moffice.presentation.control.welnefen;

import android.content.Context;
import android.view.View;

import cn.norvavio.moffice.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.AdShareHost;
import unnamed.LauncherItem;
import unnamed.MailShareTarget;
import unnamed.OnFilePathChangedListener;
import unnamed.ShareItemProvider;
import unnamed.ShareTarget;

/**
 * The share items of the presentation's social ad (loaded by name by SocialAdFactory): the deck's
 * file, as its host gives it, goes to WeChat, QQ, mail or a computer, as the info flow's share card
 * sends a file. Four items fit the ad's grid, so it has no "more" item.
 */
public class STAdShareAppProviderPPT implements ShareItemProvider {
    private final List<LauncherItem> items = new ArrayList<LauncherItem>();

    public STAdShareAppProviderPPT(final AdShareHost host) {
        Context context = host.getContext();
        int[] texts = {R.string.infoflow_share_wx, R.string.infoflow_share_qq, R.string.infoflow_share_mail, R.string.infoflow_share_sendtopc};
        int[] icons = {R.drawable.phone_public_social_ad_weixin, R.drawable.phone_public_social_ad_qq,
                R.drawable.phone_public_social_ad_mail, R.drawable.phone_public_social_ad_send_to_computer};
        String[] activities = {"com.tencent.mm.ui.tools.ShareImgUI", "com.tencent.mobileqq.activity.JumpActivity", null,
                "com.tencent.mobileqq.activity.qfileJumpActivity"};
        for (int i = 0; i < texts.length; i++) {
            final ShareTarget target = activities[i] == null ? new MailShareTarget(context, texts[i], icons[i], null)
                    : new ShareTarget(context, texts[i], icons[i], activities[i]);
            items.add(new LauncherItem(texts[i], icons[i], new LauncherItem.ItemClickListener() {
                @Override
                public void onItemClick(View view, LauncherItem item) {
                    target.shareFile(host.getFilePath());
                }
            }));
        }
    }

    @Override
    public int getShareCount() {
        return items.size();
    }

    @Override
    public LauncherItem getShareItem(int index) {
        return items.get(index);
    }

    @Override
    public LauncherItem getMoreItem() {
        return null;
    }

    /** The deck keeps its path while the ad shows. */
    @Override
    public void setFilePathListener(OnFilePathChangedListener listener) {
    }
}
