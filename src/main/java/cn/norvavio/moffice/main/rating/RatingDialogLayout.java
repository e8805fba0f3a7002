/*
 * Wires the two buttons of a rating dialog's content; bindButtons is shared with
 * RatingAutoJustLayout, so both dialog layouts behave alike.
 */
package cn.norvavio.moffice.main.rating;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.R;

import unnamed.AppMarket;
import unnamed.DialogUtil;
import unnamed.MarketManager;

/**
 * The content of the rating dialog: "rate" opens the app's page in the store that the install
 * channel names (else Google Play), "later" closes the dialog.
 */
public class RatingDialogLayout extends FrameLayout {
    public RatingDialogLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initDialog(Activity activity) {
        bindButtons(this, activity);
    }

    /**
     * content must hold views with ids rating_rate and rating_later, since the listeners are set
     * on them directly.
     */
    static void bindButtons(final View content, final Activity activity) {
        content.findViewById(R.id.rating_rate).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looks for an installed store that matches the app's channel; with none found,
                // openEnglishMarket is used instead.
                AppMarket market = MarketManager.findInstalledMarket(activity, OfficeApp.getInstance().getChannel());
                if (market != null) {
                    MarketManager.openMarket(activity, market);
                } else {
                    MarketManager.openEnglishMarket(activity);
                }
                // Runs after either branch, so the dialog closes whichever store was opened.
                DialogUtil.dismissDialogOf(content);
            }
        });
        content.findViewById(R.id.rating_later).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtil.dismissDialogOf(content);
            }
        });
    }
}
