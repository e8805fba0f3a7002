/*
 * A two-sided switch built in code from two text views. Selection lives in leftSelected, and
 * show() repaints both backgrounds from that one flag. A tap on the unselected side changes the
 * flag, repaints, and only then calls the listener.
 */
package cn.norvavio.moffice.spreadsheet.control.filter.bean;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Two sides of which one is selected; a tap on the other side selects it and tells the listener. */
public class ToggleButton extends LinearLayout {
    public interface OnToggleListener {
        void onLeftToggled();

        void onRightToggled();
    }

    /**
     * ARGB colors, fully opaque: the green marks the selected side, the grey the other.
     */
    private static final int SELECTED = 0xFF1E8E3E;
    private static final int UNSELECTED = 0xFFDDDDDD;
    private final TextView left;
    private final TextView right;
    /**
     * Starts with the left side selected; the constructor calls show() so the colors match.
     */
    private boolean leftSelected = true;
    private OnToggleListener listener;

    public ToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        left = side(true);
        right = side(false);
        show();
    }

    private TextView side(final boolean isLeft) {
        TextView v = new TextView(getContext());
        v.setGravity(Gravity.CENTER);
        // These values are pixels, not density-scaled.
        v.setPadding(24, 12, 24, 12);
        v.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap on the side that is already selected does nothing and calls no listener.
                if (isLeft != leftSelected) {
                    if (isLeft) {
                        // Selection changes before the listener runs, so isLeftSelected already
                        // gives the new side inside the callback.
                        selectLeft();
                    } else {
                        selectRight();
                    }
                    if (listener != null) {
                        if (isLeft) {
                            listener.onLeftToggled();
                        } else {
                            listener.onRightToggled();
                        }
                    }
                }
            }
        });
        // Views are added in construction order, so the first side built sits on the left.
        addView(v);
        return v;
    }

    private void show() {
        left.setBackgroundColor(leftSelected ? SELECTED : UNSELECTED);
        right.setBackgroundColor(leftSelected ? UNSELECTED : SELECTED);
    }

    public void setLeftText(String text) {
        left.setText(text);
    }

    public void setRightText(String text) {
        right.setText(text);
    }

    /**
     * Choosing a side in code repaints but never calls the listener.
     */
    public void selectLeft() {
        leftSelected = true;
        show();
    }

    public void selectRight() {
        leftSelected = false;
        show();
    }

    public boolean isLeftSelected() {
        return leftSelected;
    }

    public void setOnToggleListener(OnToggleListener listener) {
        this.listener = listener;
    }
}
