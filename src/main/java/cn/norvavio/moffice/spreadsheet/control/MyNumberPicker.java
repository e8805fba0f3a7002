/*
 * Wraps NumberPicker's value-change callback in a listener that takes no arguments, for callers
 * that only need to know a change happened.
 */
package cn.norvavio.moffice.spreadsheet.control;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

/** A number picker that tells its listener when the user changes its value. */
public class MyNumberPicker extends NumberPicker {
    public interface OnValueChangedListener {
        void onValueChanged();
    }

    public MyNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The old and new values are dropped. NumberPicker keeps one listener, so this replaces any
     * listener set before.
     */
    public void setOnValueChangedListener(final OnValueChangedListener listener) {
        setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                listener.onValueChanged();
            }
        });
    }
}
