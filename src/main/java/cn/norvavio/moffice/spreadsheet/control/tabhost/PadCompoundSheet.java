package cn.norvavio.moffice.spreadsheet.control.tabhost;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.SheetBook;
import unnamed.Worksheet;

/**
 * The sheet tabs of the cell editor on a pad: while a cell is edited the window's tab bar gives
 * way, and a tapped tab here switches the sheet. Enabled, it gives hidden sheets no tab, so a tab's
 * position is not its sheet's index.
 */
public class PadCompoundSheet extends LinearLayout {
    public interface OnSheetSelectedListener {
        void onSheetSelected(int index);
    }

    private SheetBook book;
    private OnSheetSelectedListener listener;

    public PadCompoundSheet(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSheetSelectedListener(OnSheetSelectedListener listener) {
        this.listener = listener;
    }

    /** A tab for each sheet that shows; the active one is selected. */
    public void showSheets(SheetBook book) {
        this.book = book;
        removeAllViews();
        Worksheet[] sheets = getSheets(!isEnabled());
        for (int i = 0; i < sheets.length; i++) {
            final int position = i;
            Button tab = new Button(getContext());
            tab.setText(sheets[i].name());
            tab.setSelected(sheets[i] == book.getActiveSheet());
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onSheetSelected(position);
                }
            });
            addView(tab);
        }
    }

    public Worksheet[] getSheets(boolean withHidden) {
        List<Worksheet> sheets = new ArrayList<Worksheet>();
        for (int i = 0; i < book.getSheetCount(); i++) {
            if (withHidden || !book.getSheet(i).isHidden()) {
                sheets.add(book.getSheet(i));
            }
        }
        return sheets.toArray(new Worksheet[0]);
    }

    public int getActiveSheetIndex() {
        return book.getActiveIndex();
    }

    public void setActiveSheet(int index) {
        book.setActiveIndex(index);
        showSheets(book);
    }
}
