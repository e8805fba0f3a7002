package cn.norvavio.moffice.common.beans;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Root layout of the custom dialog. With the height limit on it is never taller than a share of
 * the screen height (0.9 unless given), so long content scrolls and the buttons stay on screen.
 */
public class CustomDialogParentLayout extends LinearLayout {
    private boolean limitHeight;
    private float heightRatio = 0.9F;

    public CustomDialogParentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLimitHeight(boolean limitHeight) {
        this.limitHeight = limitHeight;
        requestLayout();
    }

    public void setLimitHeight(boolean limitHeight, float heightRatio) {
        this.heightRatio = heightRatio;
        setLimitHeight(limitHeight);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (this.limitHeight) {
            int maxHeight = (int) (getResources().getDisplayMetrics().heightPixels * this.heightRatio);
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED || MeasureSpec.getSize(heightMeasureSpec) > maxHeight) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
