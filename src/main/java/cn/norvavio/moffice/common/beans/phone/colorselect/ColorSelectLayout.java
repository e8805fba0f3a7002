/*
 * Builds a vertical layout with the auto button above a grid of colour swatches that takes the
 * rest of the height. The adapter draws each swatch from the colors array and frames the one equal
 * to selectedColor, so setSelectedColor stores the colour and has the adapter redraw. Clicks go to
 * the listeners set on the button and on the grid, and a grid position indexes colors.
 */
package cn.norvavio.moffice.common.beans.phone.colorselect;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;

/**
 * A choice of colours: an automatic (no colour) button over the colours in the given number of
 * rows; the chosen colour is framed.
 */
public class ColorSelectLayout extends LinearLayout {
    public interface OnColorItemClickListener {
        void onItemClick(AdapterView<?> parent, View view, int position, long id);
    }

    private final Button autoButton;
    private final GridView grid;
    private final int[] colors;
    private int selectedColor;

    public ColorSelectLayout(Context context, int rows, int[] colors) {
        super(context);
        this.colors = colors;
        setOrientation(VERTICAL);
        autoButton = new Button(context);
        addView(autoButton);
        grid = new GridView(context);
        // Columns are the ceiling of colours over rows, so the colours fill at most the given
        // rows: 10 colours in 3 rows give (10 + 2) / 3 = 4 columns.
        grid.setNumColumns((colors.length + rows - 1) / rows);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return ColorSelectLayout.this.colors.length;
            }

            @Override
            public Object getItem(int position) {
                return ColorSelectLayout.this.colors[position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled view gets a new drawable and padding below, so it keeps no frame from
                // the colour it showed before.
                View swatch = convertView != null ? convertView : new View(parent.getContext());
                swatch.setMinimumHeight(48);
                int c = ColorSelectLayout.this.colors[position];
                GradientDrawable fill = new GradientDrawable();
                fill.setColor(c);
                int frame = c == selectedColor ? 6 : 0;
                // Only the selected colour gets a frame. It is black when the channels sum to more
                // than 382, half of their greatest sum 765, and white otherwise, so it shows
                // against light and dark swatches alike.
                fill.setStroke(frame, Color.red(c) + Color.green(c) + Color.blue(c) > 382 ? Color.BLACK : Color.WHITE);
                swatch.setBackgroundDrawable(fill);
                swatch.setPadding(frame, frame, frame, frame);
                return swatch;
            }
        });
        // Height 0 with weight 1 lets the grid take all the height left under the button.
        addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        setBackgroundColor(Color.WHITE);
    }

    public Button getAutoButton() {
        return autoButton;
    }

    public void setOnColorItemClickListener(final OnColorItemClickListener listener) {
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listener.onItemClick(parent, view, position, id);
            }
        });
    }

    public void setAutoBtnOnClickListener(View.OnClickListener listener) {
        autoButton.setOnClickListener(listener);
    }

    public void setSelectedColor(int color) {
        selectedColor = color;
        ((BaseAdapter) grid.getAdapter()).notifyDataSetChanged();
    }
}
