/*
 * A TextView that takes an optional CardColor from the unnamespaced viewcolor XML attribute and
 * switches its text color between that color's day and night values. Attached instances are kept
 * in a static registry so setAllMode can restyle all of them at once.
 */
package cn.norvavio.moffice.common.infoflow.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import unnamed.CardColor;
import unnamed.ModeSwitchable;

public class DualTextView extends TextView implements ModeSwitchable {
    private CardColor viewColor;

    public DualTextView(Context context) {
        super(context);
        applyAttributes(null);
    }

    public DualTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs);
    }

    public DualTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyAttributes(attrs);
    }

    public DualTextView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        applyAttributes(attrs);
    }

    private void applyAttributes(AttributeSet attrs) {
        if (attrs != null) {
            try {
                // valueOf throws when the attribute is missing or names no constant; the exception
                // is swallowed, viewColor stays null, and setMode then does nothing.
                viewColor = CardColor.valueOf(attrs.getAttributeValue(null, "viewcolor"));
            } catch (Exception e) {
            }
        }
    }

    /**
     * A static list shared by all instances; it holds views only while they are attached, since
     * onDetachedFromWindow removes them.
     */
    private static List<ModeSwitchable> registry = new ArrayList<>();

    public static void setAllMode(boolean dark) {
        for (ModeSwitchable mode : registry) {
            mode.setMode(dark);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        registry.add(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        registry.remove(this);
    }

    @Override
    public void setMode(boolean dark) {
        if (viewColor != null) {
            setTextColor(dark ? viewColor.getNightColor() : viewColor.getDayColor());
        }
    }
}
