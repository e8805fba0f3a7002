/*
 * Builds a card showing one article image, its title, and read and comment counts, with a more
 * link in the card title. createView inflates and caches the views on first use, and every call
 * then runs bindData, which fills the views and stores neturl and tempneturl in fields. The card's
 * click listener reads those fields at tap time. With no current session it does nothing; a
 * logged-out user either gets the temporary URL in a web page or goes to login with the forum URL
 * saved as pending; a logged-in user opens the forum home.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.infoflow.base.Params;
import cn.norvavio.moffice.common.infoflow.base.view.CardBaseView;
import cn.norvavio.moffice.main.local.home.forum.ForumHomeActivity;
import cn.norvavio.moffice.main.push.explore.PushTipsWebActivity;

public final class WpsCollegeCard extends CardBase {
    /**
     * Both URLs persist between binds: a bind without neturl or tempneturl keeps the previous
     * value, and the click listener reads them only when the card is tapped.
     */
    String netUrl;
    String tempNetUrl;
    private TextView comment;
    private View contentView;
    private CardBaseView cardView;
    private ImageView image;
    private TextView read;
    private TextView title;

    public WpsCollegeCard(Activity context) {
        super(context);
    }

    @Override
    public final View createView(ViewGroup parent) {
        if (this.cardView == null) {
            CardBaseView cardView = (CardBaseView) this.inflater.inflate(R.layout.public_infoflow_card_layout, parent, false);
            cardView.title.setTitleText(R.string.infoflow_card_wps_collage);
            cardView.title.setTitleColor(-2075339);
            // With attachToRoot true, inflate returns the container, so contentView is the
            // container and the lookups below search its subtree.
            this.contentView = this.inflater.inflate(R.layout.public_infoflow_wps_colleage, cardView.getContainer(), true);
            this.cardView = cardView;
            this.image = (ImageView) this.contentView.findViewById(cn.norvavio.R.id.image);
            this.title = (TextView) this.contentView.findViewById(R.id.text);
            this.comment = (TextView) this.contentView.findViewById(R.id.comment);
            this.read = (TextView) this.contentView.findViewById(R.id.read);
            // The width spec is the parent's inner width, e.g. 1080 - 24 - 24 = 1032 px EXACTLY,
            // and the height spec 0 is UNSPECIFIED, so the image has a measured width before its
            // ratio is applied.
            this.cardView.measure(View.MeasureSpec.makeMeasureSpec((parent.getMeasuredWidth() - parent.getPaddingLeft()) - parent.getPaddingRight(), View.MeasureSpec.EXACTLY), 0);
            ImageUtils.setHeightByRatio(this.image, 1.89f);
        }
        bindData();
        return this.cardView;
    }

    @Override
    public final void bindData() {
        for (final Params.Extras extra : this.params.extras) {
            if ("imgurl".equals(extra.key)) {
                ImageLoader.getInstance(this.mContext).request(extra.value).load(this.image);
            } else if ("title".equals(extra.key)) {
                this.title.setText(extra.value);
            } else if ("neturl".equals(extra.key)) {
                this.netUrl = extra.value;
            } else {
                if ("tempneturl".equals(extra.key)) {
                    this.tempNetUrl = extra.value;
                } else if ("moreurl".equals(extra.key)) {
                    // The listener captures the extra, so CollegeLauncher gets its value as it
                    // stands at tap time.
                    this.cardView.title.setOnMoreClickListener(new View.OnClickListener() {
                        @Override // android.view.View.OnClickListener
                        public final void onClick(View v) {
                            ClickStats.report(CardType.wpscollege.name(), "more", "click");
                            CollegeLauncher.open(WpsCollegeCard.this.mContext, extra.value);
                        }
                    });
                } else if ("views".equals(extra.key)) {
                    // The views and reply values are passed as format arguments to string
                    // resources, so the shown text comes from the resource format wrapped around
                    // the raw value.
                    this.read.setText(this.mContext.getString(R.string.infoflow_read, extra.value));
                } else if ("reply".equals(extra.key)) {
                    this.comment.setText(this.mContext.getString(R.string.infoflow_comment, extra.value));
                }
            }
        }
        // Set after the loop on every bind, replacing the previous listener, so the card handles
        // taps even when no URL extra arrived.
        this.cardView.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View v) {
                ClickStats.report(CardType.wpscollege.name(), WpsCollegeCard.this.params.get("title"), "click");
                Activity activity = WpsCollegeCard.this.mContext;
                String url = WpsCollegeCard.this.netUrl;
                String tempUrl = WpsCollegeCard.this.tempNetUrl;
                Intent forumIntent = null;
                // With no current session the tap is still reported but nothing opens.
                if (SessionHolder.getCurrent() != null) {
                    if (!AccountManager.isLoggedIn()) {
                        // Without tempneturl the user logs in first. forumIntent stays null so
                        // nothing starts here, and the pending URL and flag hold the target until
                        // after login.
                        if (TextUtils.isEmpty(tempUrl)) {
                            // Remember the forum page and go through login first
                            ForumState.setPendingUrl(url);
                            ForumState.setOpenPending(true);
                            AccountManager.login(activity);
                        } else {
                            forumIntent = new Intent(activity, PushTipsWebActivity.class);
                            forumIntent.putExtra("is_from_college", true);
                            forumIntent.putExtra(PushExtras.EXTRA_URL, tempUrl);
                            forumIntent.putExtra(PushExtras.EXTRA_TITLE, "WPS学院");
                        }
                    } else {
                        forumIntent = new Intent(new Intent(activity, ForumHomeActivity.class));
                        // forumUrl is added only when neturl is non-empty; otherwise the forum
                        // home opens with no extras.
                        if (!TextUtils.isEmpty(url)) {
                            Bundle args = new Bundle();
                            args.putString("forumUrl", url);
                            forumIntent.putExtras(args);
                        }
                    }
                    if (forumIntent != null) {
                        activity.startActivity(forumIntent);
                    }
                }
            }
        });
    }
}
