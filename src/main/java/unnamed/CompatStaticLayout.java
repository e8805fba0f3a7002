/*
 * A StaticLayout subclass that adds no behaviour of its own: its single constructor passes every
 * argument straight to StaticLayout's.
 */
package unnamed;

import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

/** The static layout that paragraphs without a bullet are laid out with. */
public class CompatStaticLayout extends StaticLayout {
    public CompatStaticLayout(CharSequence source, int start, int end, TextPaint paint, int width,
                              Layout.Alignment align, float spacingMult, float spacingAdd,
                              boolean includePad, TextUtils.TruncateAt ellipsize, int ellipsizedWidth) {
        // Only the characters from start to end of source are laid out.
        super(source, start, end, paint, width, align, spacingMult, spacingAdd, includePad, ellipsize, ellipsizedWidth);
    }
}
