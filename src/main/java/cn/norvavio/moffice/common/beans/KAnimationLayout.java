package cn.norvavio.moffice.common.beans;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** A bar of the document window (its top or bottom) that is shown and hidden as one. */
public class KAnimationLayout extends LinearLayout {
    public KAnimationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
