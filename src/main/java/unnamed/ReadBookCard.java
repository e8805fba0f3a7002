/*
 * Builds an info-flow card with one large book picture, three smaller book entries and a more link
 * in the card title; each entry has a picture, title, description and author text. createView
 * inflates and looks up the views once, and every call then ends in bindData. bindData walks the
 * params extras and sends each one, by key, into a text view, an image load or a click listener.
 * Each click listener reports through ClickStats and, if its captured URL is non-empty, resets
 * PushWebPanel and opens PushReadWebActivity with that URL.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.infoflow.base.Params;
import cn.norvavio.moffice.common.infoflow.base.view.CardBaseView;
import cn.norvavio.moffice.main.push.read.PushReadWebActivity;

public final class ReadBookCard extends CardBase {
    private ImageView bigImage;
    private View contentView;
    private CardBaseView cardView;
    /**
     * The small-entry views come in three parallel sets suffixed 1 to 3, and bindData keys ending
     * in _1, _2 or _3 fill the matching set.
     */
    private TextView smDesc1;
    private TextView smDesc2;
    private TextView smDesc3;
    private ImageView smImage1;
    private ImageView smImage2;
    private ImageView smImage3;
    private TextView smTitle1;
    private TextView smTitle2;
    private TextView smTitle3;
    private View smView1;
    private View smView2;
    private View smView3;
    private TextView authorText1;
    private TextView authorText2;
    private TextView authorText3;

    public ReadBookCard(Activity context) {
        super(context);
    }

    @Override
    public final View createView(ViewGroup parent) {
        // cardView doubles as the built-once flag: the first call inflates and caches every view,
        // and later calls skip straight to bindData, so a reused card is only rebound.
        if (this.cardView == null) {
            // Inflated with attachToRoot false, so the caller decides where the returned card
            // goes, while the content layout below is attached into the card's own container.
            CardBaseView cardView = (CardBaseView) this.inflater.inflate(R.layout.public_infoflow_card_layout, parent, false);
            cardView.title.setTitleText(R.string.infoflow_card_readbook);
            cardView.title.setTitleColor(-9536283);
            cardView.setBackgroundResource(R.drawable.infoflow_bg);
            // With attachToRoot true, inflate returns the container rather than the inflated
            // layout, so contentView is the container and the findViewById lookups below search
            // its whole subtree.
            this.contentView = this.inflater.inflate(R.layout.public_infoflow_readbook, cardView.getContainer(), true);
            this.bigImage = (ImageView) this.contentView.findViewById(R.id.bigimage);
            this.smView1 = this.contentView.findViewById(R.id.smview1);
            this.smImage1 = (ImageView) this.contentView.findViewById(R.id.smimage1);
            this.smTitle1 = (TextView) this.contentView.findViewById(R.id.titletext1);
            this.smDesc1 = (TextView) this.contentView.findViewById(R.id.discripttext1);
            this.authorText1 = (TextView) this.contentView.findViewById(R.id.authortext1);
            this.smView2 = this.contentView.findViewById(R.id.smview2);
            this.smImage2 = (ImageView) this.contentView.findViewById(R.id.smimage2);
            this.smTitle2 = (TextView) this.contentView.findViewById(R.id.titletext2);
            this.smDesc2 = (TextView) this.contentView.findViewById(R.id.discripttext2);
            this.authorText2 = (TextView) this.contentView.findViewById(R.id.authortext2);
            this.smView3 = this.contentView.findViewById(R.id.smview3);
            this.smImage3 = (ImageView) this.contentView.findViewById(R.id.smimage3);
            this.smTitle3 = (TextView) this.contentView.findViewById(R.id.titletext3);
            this.smDesc3 = (TextView) this.contentView.findViewById(R.id.discripttext3);
            this.authorText3 = (TextView) this.contentView.findViewById(R.id.authortext3);
            this.cardView = cardView;
            // The width spec is the parent's measured width minus its left and right padding in
            // EXACTLY mode, e.g. 1080 - 24 - 24 = 1032 px, and the height spec 0 is UNSPECIFIED
            // with size 0, so the children have measured widths before the big image is sized on
            // the next line.
            this.cardView.measure(View.MeasureSpec.makeMeasureSpec((parent.getMeasuredWidth() - parent.getPaddingLeft()) - parent.getPaddingRight(), View.MeasureSpec.EXACTLY), 0);
            ImageUtils.setHeightByRatio(this.bigImage, 2.46f);
        }
        // Runs on every call, the first included, so extras are applied whether the views were
        // just built or taken from the cache.
        bindData();
        return this.cardView;
    }

    @Override
    public final void bindData() {
        // Extras are applied in list order: a repeated key is applied again and its last value
        // shows, and keys with no branch are ignored. A key absent from this bind leaves whatever
        // an earlier bind set on the reused views, click listeners included.
        for (final Params.Extras extra : this.params.extras) {
            if ("bigpic".equals(extra.key)) {
                ImageLoader.getInstance(this.mContext).request(extra.value).load(this.bigImage);
            } else if ("smpic_1".equals(extra.key)) {
                ImageLoader.getInstance(this.mContext).request(extra.value).load(this.smImage1);
            } else if ("smtitle_1".equals(extra.key)) {
                this.smTitle1.setText(extra.value);
            } else if ("smscrip_1".equals(extra.key)) {
                this.smDesc1.setText(extra.value);
            } else if ("smpic_2".equals(extra.key)) {
                ImageLoader.getInstance(this.mContext).request(extra.value).load(this.smImage2);
            } else if ("smtitle_2".equals(extra.key)) {
                this.smTitle2.setText(extra.value);
            } else if ("smscrip_2".equals(extra.key)) {
                this.smDesc2.setText(extra.value);
            } else if ("smpic_3".equals(extra.key)) {
                ImageLoader.getInstance(this.mContext).request(extra.value).load(this.smImage3);
            } else if ("smtitle_3".equals(extra.key)) {
                this.smTitle3.setText(extra.value);
            } else if ("smscrip_3".equals(extra.key)) {
                this.smDesc3.setText(extra.value);
            } else if ("smneturl_1".equals(extra.key)) {
                // The listener captures the extra itself, so the URL it opens is extra.value as
                // read at tap time, and each bind with this key replaces the previous listener on
                // smView1.
                this.smView1.setOnClickListener(new View.OnClickListener() {
                    @Override // android.view.View.OnClickListener
                    public final void onClick(View v) {
                        // The stats label is the value stored under smtitle_1, the first entry's
                        // title, not the URL being opened.
                        ClickStats.report(CardType.wpsreadbook.name(), ReadBookCard.this.params.get("smtitle_1"), "click");
                        // An empty or null URL still counts the tap but opens nothing.
                        if (!TextUtils.isEmpty(extra.value)) {
                            PushWebPanel.resetState();
                            Intent intent = new Intent(ReadBookCard.this.mContext, PushReadWebActivity.class);
                            // Every launch in this card sets bookid to true; hastitle is true for
                            // the big picture and the three book entries and false only for the
                            // more link.
                            intent.putExtra("bookid", true);
                            intent.putExtra("hastitle", true);
                            // Incoming URLs may carry HTML-escaped ampersands. "&amp;" has no
                            // regex metacharacters, so replaceAll matches it literally.
                            intent.putExtra("netUrl", extra.value.replaceAll("&amp;", "&"));
                            ReadBookCard.this.mContext.startActivity(intent);
                        }
                    }
                });
            } else if ("smneturl_2".equals(extra.key)) {
                // Same flow as the first entry, bound to smView2 and labelled with the smtitle_2
                // value.
                this.smView2.setOnClickListener(new View.OnClickListener() {
                    @Override // android.view.View.OnClickListener
                    public final void onClick(View v) {
                        ClickStats.report(CardType.wpsreadbook.name(), ReadBookCard.this.params.get("smtitle_2"), "click");
                        if (!TextUtils.isEmpty(extra.value)) {
                            PushWebPanel.resetState();
                            Intent intent = new Intent(ReadBookCard.this.mContext, PushReadWebActivity.class);
                            intent.putExtra("bookid", true);
                            intent.putExtra("hastitle", true);
                            intent.putExtra("netUrl", extra.value.replaceAll("&amp;", "&"));
                            ReadBookCard.this.mContext.startActivity(intent);
                        }
                    }
                });
            } else if ("smneturl_3".equals(extra.key)) {
                // Same flow again for smView3, labelled with the smtitle_3 value.
                this.smView3.setOnClickListener(new View.OnClickListener() {
                    @Override // android.view.View.OnClickListener
                    public final void onClick(View v) {
                        ClickStats.report(CardType.wpsreadbook.name(), ReadBookCard.this.params.get("smtitle_3"), "click");
                        if (!TextUtils.isEmpty(extra.value)) {
                            PushWebPanel.resetState();
                            Intent intent = new Intent(ReadBookCard.this.mContext, PushReadWebActivity.class);
                            intent.putExtra("bookid", true);
                            intent.putExtra("hastitle", true);
                            intent.putExtra("netUrl", extra.value.replaceAll("&amp;", "&"));
                            ReadBookCard.this.mContext.startActivity(intent);
                        }
                    }
                });
            } else if ("bpneturl".equals(extra.key)) {
                // The big picture itself takes the tap rather than a wrapper view. Its stats label
                // comes from the bptitle key, which this loop otherwise never reads.
                this.bigImage.setOnClickListener(new View.OnClickListener() {
                    @Override // android.view.View.OnClickListener
                    public final void onClick(View v) {
                        ClickStats.report(CardType.wpsreadbook.name(), ReadBookCard.this.params.get("bptitle"), "click");
                        if (!TextUtils.isEmpty(extra.value)) {
                            PushWebPanel.resetState();
                            Intent intent = new Intent(ReadBookCard.this.mContext, PushReadWebActivity.class);
                            intent.putExtra("bookid", true);
                            intent.putExtra("hastitle", true);
                            intent.putExtra("netUrl", extra.value.replaceAll("&amp;", "&"));
                            ReadBookCard.this.mContext.startActivity(intent);
                        }
                    }
                });
            } else if ("moreneturl".equals(extra.key)) {
                // The more link uses the card title's own more-click hook and reports the fixed
                // label more instead of a title.
                this.cardView.title.setOnMoreClickListener(new View.OnClickListener() {
                    @Override // android.view.View.OnClickListener
                    public final void onClick(View v) {
                        ClickStats.report(CardType.wpsreadbook.name(), "more", "click");
                        if (!TextUtils.isEmpty(extra.value)) {
                            PushWebPanel.resetState();
                            Intent intent = new Intent(ReadBookCard.this.mContext, PushReadWebActivity.class);
                            intent.putExtra("bookid", true);
                            // The only difference from the other launches is hastitle set to
                            // false.
                            intent.putExtra("hastitle", false);
                            intent.putExtra("netUrl", extra.value.replaceAll("&amp;", "&"));
                            ReadBookCard.this.mContext.startActivity(intent);
                        }
                    }
                });
            } else if ("authortext1".equals(extra.key)) {
                // Author keys are authortext1 to authortext3, without the underscore the other
                // entry keys use, so a key such as authortext_1 matches no branch and is ignored.
                this.authorText1.setText(extra.value);
            } else if ("authortext2".equals(extra.key)) {
                this.authorText2.setText(extra.value);
            } else if ("authortext3".equals(extra.key)) {
                this.authorText3.setText(extra.value);
            }
        }
    }
}
