/*
 * Gives CustomFilterDialog the phone's full-screen layouts, a grid adapter of colour swatches, a
 * two-radio mode switcher and colour popups sized to their rows. The phone keeps one colour radio
 * for both cell-colour and font-colour filtering.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import cn.norvavio.moffice.R;

/**
 * The phone's custom filter dialog, full screen: its colors are swatches in a grid that opens by
 * the color row.
 */
public final class PhoneCustomFilterDialog extends CustomFilterDialog {
    public PhoneCustomFilterDialog(Context context, FilterListener listener) {
        // A full-screen dialog style that keeps the status bar visible.
        super(context, R.style.Dialog_Fullscreen_StatusBar, listener);
    }

    @Override
    protected View createColorView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.phone_ss_filter_color_view, null);
    }

    @Override
    protected ArrayAdapter<Integer> createColorAdapter(final List<Integer> colors, final int noFill) {
        // Without a text view id, ArrayAdapter treats the whole row layout as the TextView, so the
        // cast below depends on that layout.
        return new ArrayAdapter<Integer>(getContext(), R.layout.phone_autofilter_dropdown_hint, colors) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView swatch = (TextView) super.getView(position, convertView, parent);
                swatch.setBackgroundColor(colors.get(position));
                // Non-no-fill swatches get empty text. A reused view that last showed the no-fill
                // label is cleared this way.
                swatch.setText(colors.get(position) == noFill ? getContext().getString(R.string.phone_public_complex_format_frame_color_no_fill) : "");
                return swatch;
            }
        };
    }

    @Override
    protected View createContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.phone_ss_autofilter_custom, null);
    }

    /** Mode 1 filters by condition, 2 by cell color and 3 by font color. */
    @Override
    protected ModeSwitcher createModeSwitcher() {
        // selectMode enables or disables the condition radio for mode 1 and the colour radio for
        // any other mode. For example, mode 3 (font colour) affects colorRadio.
        return new ModeSwitcher() {
            @Override
            public void selectMode(int mode, boolean enabled) {
                (mode == 1 ? conditionRadio : colorRadio).setEnabled(enabled);
            }

            @Override
            public void showMode(int mode) {
                // The mode shown is kept in id before the radios are set.
                id = mode;
                conditionRadio.setChecked(mode == 1);
                // Modes 2 and 3 both check the single colour radio.
                colorRadio.setChecked(mode != 1);
            }
        };
    }

    @Override
    protected ColorPopup createBgColorPopup(LinearLayout bgLayout, View colorcontent) {
        // The popup is as wide as the colour row and as tall as its content. The row's width is 0
        // if it has not been laid out yet.
        return new ColorPopup(colorcontent, bgLayout.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected ColorPopup createFontColorPopup(ColorPopup bgpopup, LinearLayout fontLayout, View colorcontent) {
        return new ColorPopup(colorcontent, fontLayout.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void showBgColorPopup(LinearLayout bgLayout, ColorPopup colorPopup) {
        // The popup opens anchored to the row that was tapped, the same way for background and
        // font colours.
        colorPopup.showAtAnchor(bgLayout);
    }

    @Override
    protected void showFontColorPopup(LinearLayout fontLayout, ColorPopup colorFontPopup) {
        colorFontPopup.showAtAnchor(fontLayout);
    }
}
