/*
 * Builds an info-flow card holding a grid of share buttons. createView inflates the card once and
 * creates four share targets. Each target is wrapped in a launcher item whose click passes the
 * target to the card host and reports a click statistic. One grid cell is then inflated per item.
 * The built view is cached and returned on every later call.
 */
package unnamed;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.beans.phone.grid.TextImageGrid;
import cn.norvavio.moffice.common.infoflow.base.view.CardBaseView;

import java.util.ArrayList;
import java.util.Iterator;

public final class ShareCard extends CardBase {
    private TextImageGrid shareGrid;

    public ShareCard(Activity activity) {
        super(activity);
    }

    protected View cardView;
    @Override
    public final View createView(ViewGroup parent) {
        // Built only on the first call; later calls return the cached view and ignore the parent
        // passed in.
        if (cardView == null) {
            CardBaseView cardbaseview = (CardBaseView) inflater.inflate(R.layout.public_infoflow_card_layout, parent, false);
            cardbaseview.title.setTitleText(R.string.infoflow_card_share);
            cardbaseview.title.setTitleColor(-6499290);
            cardbaseview.setBackgroundResource(R.drawable.infoflow_bg);
            cardView = cardbaseview;
            // With attachToRoot true, inflate adds the layout to the card's container and returns
            // that container, so the grid is looked up inside it.
            View view = inflater.inflate(R.layout.public_infoflow_share_card, cardbaseview.getContainer(), true);
            shareGrid = (TextImageGrid) view.findViewById(R.id.grid);
            final TextImageGrid grid = shareGrid;
            ArrayList<LauncherItem> items = new ArrayList<LauncherItem>();
            ArrayList<ShareTarget> shareTargets = new ArrayList<ShareTarget>();
            // Each plain target is later matched by its exact activity class name; the mail entry
            // is a MailShareTarget, which picks its app at share time instead.
            shareTargets.add(new ShareTarget(this.mContext, R.string.infoflow_share_wx,
                    R.drawable.phone_public_social_ad_weixin, "com.tencent.mm.ui.tools.ShareImgUI"));
            shareTargets.add(new ShareTarget(this.mContext, R.string.infoflow_share_qq,
                    R.drawable.phone_public_social_ad_qq, "com.tencent.mobileqq.activity.JumpActivity"));
            shareTargets.add(new MailShareTarget(this.mContext, R.string.infoflow_share_mail,
                    R.drawable.phone_public_social_ad_mail, "cn.norvavio.moffice.fake.mail"));
            shareTargets.add(new ShareTarget(this.mContext, R.string.infoflow_share_sendtopc,
                    R.drawable.phone_public_social_ad_send_to_computer, "com.tencent.mobileqq.activity.qfileJumpActivity"));
            for (final ShareTarget target : shareTargets) {
                items.add(new LauncherItem(target.mTextId, target.mDrawableId, new LauncherItem.ItemClickListener() {
                    @Override
                    public final void onItemClick(View view, LauncherItem launcherItem) {
                        // The target reaches the host only when one is attached; with no host a
                        // click only records the statistic.
                        if (cardHost != null) {
                            cardHost.requestName(target);
                        }
                        String name;
                        // The item id is compared with the icon drawable ids to choose a stats
                        // label; an id matching none of them gets the default label.
                        switch (launcherItem.getId()) {
                            case R.drawable.phone_public_social_ad_mail:
                                name = "mail";
                                break;
                            case R.drawable.phone_public_social_ad_qq:
                                name = "qq";
                                break;
                            case R.drawable.phone_public_social_ad_send_to_computer:
                                name = "pc";
                                break;
                            case R.drawable.phone_public_social_ad_weixin:
                                name = "weixin";
                                break;
                            default:
                                name = "weixin";
                                break;
                        }
                        ClickStats.report(CardType.share.name(), name, "click");
                    }
                }));
            }
            addShareItems(grid, items);
            grid.setMinSize(4, 4);
        }
        return cardView;
    }

    /**
     * Inflates one cell per item without attaching it, fills in its icon and label, and adds it to
     * the grid at wrap-content size, in list order.
     */
    private static void addShareItems(TextImageGrid grid, ArrayList<LauncherItem> list) {
        LayoutInflater layoutInflater = LayoutInflater.from(grid.getContext());
        Iterator<LauncherItem> iterator = list.iterator();
        while (iterator.hasNext()) {
            LauncherItem launcheritem = iterator.next();
            LinearLayout linearlayout = (LinearLayout) layoutInflater.inflate(
                    R.layout.public_infoflow_share_item, grid, false);
            ImageView imageview = (ImageView) linearlayout.findViewById(cn.norvavio.R.id.image);
            TextView textview = (TextView) linearlayout.findViewById(R.id.text);
            Drawable drawable = launcheritem.getIcon();
            // An icon drawable takes precedence over the icon resource.
            if (drawable == null)
                imageview.setImageResource(launcheritem.getIconRes());
            else
                imageview.setImageDrawable(drawable);
            int res = launcheritem.getTextRes();
            // A text resource of -1 means none: the plain text is used if it is non-empty,
            // otherwise the label is hidden.
            if (res == -1) {
                if (!TextUtils.isEmpty(launcheritem.getText()))
                    textview.setText(launcheritem.getText());
                else
                    textview.setVisibility(View.GONE);
            } else {
                textview.setText(res);
            }
            // The cell's view id becomes the item's id, and the item itself handles the click.
            linearlayout.setId(launcheritem.getId());
            linearlayout.setOnClickListener(launcheritem);
            linearlayout.setEnabled(launcheritem.isEnabled());
            TextImageGrid.LayoutParams layoutparams = new TextImageGrid.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            grid.addView(linearlayout, layoutparams);
        }
    }

    /**
     * Nothing to bind; all content is set up in createView.
     */
    @Override
    public final void bindData() {
    }
}
