/*
 * Builds the sheet list anew on every tap: it walks the book's sheets, keeps the index and
 * formatted name of each one not hidden, and shows them in a ListView in the shared popup window.
 * A pick makes that sheet active and closes the popup, and destroying the controller closes it
 * too.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import cn.norvavio.moffice.spreadsheet.baseframe.AutoDestroy;
import cn.norvavio.moffice.spreadsheet.multiactivity.MultiSpreadSheet;

/** The workbook's sheet list: a tap on its button lists the visible sheets, and a tap on one makes it active. */
public final class CompoundController implements AutoDestroy.Destroyable, View.OnClickListener {
    private final MultiSpreadSheet sheet;
    private final SheetBook book;
    /**
     * An empty listener that overrides nothing; getView hands it out.
     */
    private final PanelListener view = new PanelListener() {
    };

    /**
     * panelContext is taken but not kept.
     */
    public CompoundController(MultiSpreadSheet sheet, SheetPanelContext panelContext, SheetBook book) {
        this.sheet = sheet;
        this.book = book;
    }

    /** The list's part that the panel context keeps. */
    public PanelListener getView() {
        return view;
    }

    @Override
    public void onClick(View anchor) {
        // Maps list positions back to sheet indexes, since hidden sheets leave gaps. For example,
        // with sheet 1 hidden, positions 0 and 1 map to sheets 0 and 2.
        final List<Integer> indexes = new ArrayList<Integer>();
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < book.getSheetCount(); i++) {
            if (!book.getSheet(i).isHidden()) {
                indexes.add(i);
                names.add(NameUtil.formatName(book.getSheet(i).name()));
            }
        }
        // The activity serves as the context for both the list and its adapter.
        ListView list = new ListView(sheet);
        list.setAdapter(new ArrayAdapter<String>(sheet, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                book.setActiveIndex(indexes.get(position));
                SheetWindowHelper.getInstance().dismiss();
            }
        });
        SheetWindowHelper.getInstance().show(anchor, list);
    }

    @Override
    public void onDestroy() {
        // Closes any list still open when the controller goes away.
        SheetWindowHelper.getInstance().dismiss();
    }
}
