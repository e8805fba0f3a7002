package unnamed;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvavio.moffice.R;

/**
 * The style tab of the table panel: the table styles (each a swatch of its header colour) and the
 * header row and banded rows switches. A pick applies to the table at once; undo takes the table
 * back to how the panel found it, apply keeps it.
 */
public final class TableStyleController {
    /** The built-in table styles that the tab offers: id in the file, name, header colour. */
    static final String[] STYLE_IDS = {"{2D5ABB26-0587-4C30-8999-92F81FD0307C}", "{5940675A-B579-460E-94D1-54222C63F5DA}",
            "{073A0DAA-6AF3-43AB-8588-CEC1D06C72B9}", "{5C22544A-7EE6-4342-B048-85BDC9FD1C3A}"};
    static final String[] STYLE_NAMES = {"No Style, No Grid", "No Style, Table Grid", "Medium Style 2",
            "Medium Style 2 - Accent 1"};
    private static final int[] STYLE_COLORS = {Color.WHITE, Color.LTGRAY, Color.BLACK, 0xFF4472C4};

    /** Hears each change of the table's style. */
    public interface StyleListener {
        void onStyleChanged(TableData data);
    }

    private TableAttributePanel panel;
    private ViewGroup styleList;
    private CheckBox firstRowBox;
    private CheckBox bandRowBox;
    private StyleListener listener;
    private boolean updating;

    public TableStyleController(TableAttributePanel panel, View container, boolean added) {
        this.panel = panel;
        this.styleList = (ViewGroup) container.findViewById(R.id.ppt_table_style_list);
        this.firstRowBox = (CheckBox) container.findViewById(R.id.ppt_table_style_first_row);
        this.bandRowBox = (CheckBox) container.findViewById(R.id.ppt_table_style_band_row);
        if (added) {
            return;
        }
        for (int i = 0; i < STYLE_IDS.length; i++) {
            TextView swatch = new TextView(container.getContext());
            swatch.setText(STYLE_NAMES[i]);
            swatch.setTextColor(STYLE_COLORS[i] == Color.WHITE || STYLE_COLORS[i] == Color.LTGRAY ? Color.BLACK : Color.WHITE);
            swatch.setBackgroundColor(STYLE_COLORS[i]);
            swatch.setPadding(16, 16, 16, 16);
            final String styleId = STYLE_IDS[i];
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    change(styleId, TableStyleController.this.panel.document.firstRow,
                            TableStyleController.this.panel.document.bandRow);
                }
            });
            this.styleList.addView(swatch, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        CompoundButton.OnCheckedChangeListener parts = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                if (!updating) {
                    change(TableStyleController.this.panel.document.styleId, firstRowBox.isChecked(), bandRowBox.isChecked());
                }
            }
        };
        this.firstRowBox.setOnCheckedChangeListener(parts);
        this.bandRowBox.setOnCheckedChangeListener(parts);
    }

    private void change(String styleId, boolean firstRow, boolean bandRow) {
        TableData table = this.panel.document;
        table.styleId = styleId;
        table.firstRow = firstRow;
        table.bandRow = bandRow;
        this.panel.setDirtyState(true);
        updateViews();
        if (this.listener != null) {
            this.listener.onStyleChanged(table);
        }
    }

    public void setListener(StyleListener listener) {
        this.listener = listener;
    }

    /** The panel's table as it is now becomes the one to go back to. */
    public void reload() {
        if (this.panel.document != null) {
            this.panel.documentCopy = new TableData(this.panel.document);
        }
    }

    /** The table's style is marked among the swatches, and its parts on the switches. */
    public void updateViews() {
        TableData table = this.panel.document;
        if (table == null) {
            return;
        }
        for (int i = 0; i < this.styleList.getChildCount(); i++) {
            this.styleList.getChildAt(i).setSelected(STYLE_IDS[i].equals(table.styleId));
            ((TextView) this.styleList.getChildAt(i)).setText((STYLE_IDS[i].equals(table.styleId) ? "\u2713 " : "") + STYLE_NAMES[i]);
        }
        this.updating = true;
        this.firstRowBox.setChecked(table.firstRow);
        this.bandRowBox.setChecked(table.bandRow);
        this.updating = false;
    }

    /** Takes the table back to how the panel found it. */
    public void undo() {
        if (this.panel.documentCopy != null) {
            change(this.panel.documentCopy.styleId, this.panel.documentCopy.firstRow, this.panel.documentCopy.bandRow);
        }
    }

    /** Keeps the table as it is now. */
    public void apply() {
        reload();
    }

    /** The panel went: nothing of it is pending any more. */
    public void detach() {
        this.panel.setDirtyState(false);
    }

    /** The style's name, or its id when the tab does not offer it. */
    public static String nameOf(String styleId) {
        for (int i = 0; i < STYLE_IDS.length; i++) {
            if (STYLE_IDS[i].equals(styleId)) {
                return STYLE_NAMES[i];
            }
        }
        return styleId;
    }
}
