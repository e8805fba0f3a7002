package cn.norvavio.moffice.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import cn.norvavio.moffice.R;

import unnamed.AppConfig.AppId;
import unnamed.SaveState;

/**
 * The save button of a document title bar with the document's cloud upload: the icon shows the
 * save state (save, uploading, upload failed) and a bar under it the upload progress.
 */
public class SaveIconGroup extends FrameLayout {
    private ImageView saveIcon;
    private ProgressBar progressBar;
    private SaveState saveState = SaveState.NORMAL;

    public SaveIconGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        saveIcon = (ImageView) findViewById(R.id.image_save);
        progressBar = (ProgressBar) findViewById(R.id.save_upload_progress);
    }

    public void setSaveState(SaveState state) {
        saveState = state;
    }

    public SaveState getSaveState() {
        return saveState;
    }

    /** The icon for the current state: a changed document shows save again even while uploading. */
    public int getIconState() {
        switch (saveState) {
            case UPLOADING:
                return R.drawable.phone_public_titlebar_uploading;
            case UPLOAD_ERROR:
            case DERTY_ERROR:
                return R.drawable.phone_public_titlebar_upload_error;
            default:
                return R.drawable.phone_public_titlebar_icon;
        }
    }

    public void refreshIcon(int iconRes, boolean saveEnabled, boolean animate) {
        saveIcon.setImageResource(iconRes);
        saveIcon.setEnabled(saveEnabled);
        boolean uploading = saveState == SaveState.UPLOADING || saveState == SaveState.DERTY_UPLOADING;
        progressBar.setVisibility(uploading ? View.VISIBLE : View.GONE);
        if (animate) {
            AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
            fadeIn.setDuration(300);
            saveIcon.startAnimation(fadeIn);
        }
    }

    public void setSaveEnabled(boolean enabled) {
        refreshIcon(getIconState(), enabled, false);
    }

    public void setProgress(int progress) {
        progressBar.setProgress(progress);
    }

    /** Icons are white on the coloured edit bar and on presentations, grey on the light read bar. */
    public void setTheme(AppId appId, boolean editMode) {
        boolean light = editMode || appId == AppId.appID_presentation;
        int color = getResources().getColor(light ? R.color.color_white : R.color.color_icon_gray);
        saveIcon.setColorFilter(color);
    }
}
