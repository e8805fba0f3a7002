/*
 * Passes only the checked id on to a single-method listener.
 */
package cn.norvavio.moffice.common.beans.phone;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

/** A radio group that tells its listener the id of the newly checked button. */
public class CustomRadioGroup extends RadioGroup {
    public interface OnCheckedListener {
        void onCheckedChanged(int checkedId);
    }

    public CustomRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The given listener replaces any earlier one, and the group argument is dropped; after
     * clearCheck the listener gets -1.
     */
    public void setOnCheckedChangeListener(final OnCheckedListener listener) {
        super.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                listener.onCheckedChanged(checkedId);
            }
        });
    }
}
