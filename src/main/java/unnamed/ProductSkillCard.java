/*
 * Shows a product-skill card inside the common card frame. createView builds the frame and content
 * once, and bindData fills the image, title and description from the params extras. When a neturl
 * extra is present, a tap reports a click and opens that URL through CollegeLauncher.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.infoflow.base.Params;
import cn.norvavio.moffice.common.infoflow.base.view.CardBaseView;

public final class ProductSkillCard extends CardBase {
    private CardBaseView cardView;
    private View contentView;

    private ImageView imageView;
    private TextView titleView;
    private TextView descriptionView;

    public ProductSkillCard(Activity context) {
        super(context);
    }

    @Override
    public final void bindData() {
        // Extras are applied in list order, so for a repeated key the text fields show the last
        // value.
        for (final Params.Extras extra : params.extras) {
            if ("imgurl".equals(extra.key)) {
                ImageLoader.getInstance(mContext).request(extra.value).load(imageView);
            } else if ("title".equals(extra.key)) {
                titleView.setText(extra.value);
            } else if ("neturl".equals(extra.key)) {
                // The listener captures this iteration's final extra, so it opens the URL current
                // at bind time, while the reported title is read from params when tapped.
                cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClickStats.report(CardType.productskill.name(), params.get("title"), "click");
                        // 启动卡片跳转
                        CollegeLauncher.open(mContext, extra.value);
                    }
                });
            } else if ("description".equals(extra.key)) {
                descriptionView.setText(extra.value);
            }
        }
    }

    @Override
    public final View createView(ViewGroup parent) {
        if (cardView == null) {
            CardBaseView root = (CardBaseView) inflater.inflate(R.layout.public_infoflow_card_layout, parent, false);
            root.title.setTitleText(R.string.infoflow_card_product_skill);
            root.title.setTitleColor(0xFFBD43B7);
            // With attachToRoot true, inflate returns the container itself, so contentView is the
            // container; the lookups below still find the children inside it.
            contentView = inflater.inflate(R.layout.public_infoflow_wps_productskill, root.getContainer(), true);

            cardView = root;

            imageView = (ImageView) contentView.findViewById(cn.norvavio.R.id.image);
            titleView = (TextView) contentView.findViewById(R.id.titletext);
            descriptionView = (TextView) contentView.findViewById(R.id.discripttext);
        }
        bindData();
        return cardView;
    }
}
