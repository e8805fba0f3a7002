package cn.norvavio.moffice.common.beans.phone;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

/** A text view whose text shrinks to fit it (from Android 8, which sizes text to its view). */
public class AutoAdjustTextView extends TextView {
    public AutoAdjustTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            setAutoSizeTextTypeWithDefaults(AUTO_SIZE_TEXT_TYPE_UNIFORM);
        }
    }
}
