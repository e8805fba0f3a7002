package cn.norvavio.moffice.main.rating;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import unnamed.DeviceUtil2;

/**
 * The content of the rating dialog that slides up from the bottom: as wide as the screen's
 * shorter side, with the buttons of the rating dialog.
 */
public class RatingAutoJustLayout extends FrameLayout {
    public RatingAutoJustLayout(Context context) {
        super(context);
    }

    public void initLayout(Activity activity) {
        setMinimumWidth(Math.min(DeviceUtil2.getScreenWidth(activity), DeviceUtil2.getScreenHeight(activity)));
        RatingDialogLayout.bindButtons(this, activity);
    }
}
