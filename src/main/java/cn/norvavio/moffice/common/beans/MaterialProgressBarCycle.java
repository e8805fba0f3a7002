package cn.norvavio.moffice.common.beans;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The round, endless progress spinner shown while a page loads.
 */
public class MaterialProgressBarCycle extends ProgressBar {
    public MaterialProgressBarCycle(Context context) {
        super(context);
        setIndeterminate(true);
    }

    public MaterialProgressBarCycle(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }

    /** Draws the spinner in the first colour given. */
    public void setBarColors(int... colors) {
        setIndeterminateTintList(android.content.res.ColorStateList.valueOf(colors[0]));
    }

    /** The platform spinner draws a stroke of its own width, so the width given is not used. */
    public void setBarWidth(int width) {
    }
}
