package unnamed;

import android.app.Activity;
import android.widget.TextView;

import cn.norvavio.moffice.R;

/** The play of a show on this device alone: the title bar names the file. */
public final class PlayPresentation extends BasePlayController {
    public PlayPresentation(Activity activity, PresentationContext playerHost, SlideShow slideDocument) {
        super(activity, playerHost, slideDocument);
    }

    @Override
    public void onPlayStarted() {
        ((TextView) this.drawArea.findViewById(R.id.ppt_play_title)).setText(new java.io.File(ShareConfig.filePath).getName());
    }

    @Override
    public void onScreenModeChanged() {
    }
}
