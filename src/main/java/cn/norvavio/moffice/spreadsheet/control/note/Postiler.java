/*
 * Holds six note toolbar items as public final fields that callers read directly. Each is built
 * with 0 and its own string resource, and each is disabled in the constructor before any caller
 * can show it.
 */
package cn.norvavio.moffice.spreadsheet.control.note;

import android.view.ViewStub;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.spreadsheet.baseframe.AutoDestroy;
import cn.norvavio.moffice.spreadsheet.control.toolbar.ToolbarItem;
import cn.norvavio.moffice.spreadsheet.multiactivity.MultiSpreadSheet;
import unnamed.SheetPanelContext;

/** The note items of the insert, review, note and view groups. Their work is not written yet, so they show disabled. */
public final class Postiler implements AutoDestroy.Destroyable {
    public final ToolbarItem insertNotePanel = new ToolbarItem(0, R.string.ss_panel_insert_note_panel);
    public final ToolbarItem reviewPanelA = new ToolbarItem(0, R.string.ss_panel_review_panel_a);
    public final ToolbarItem notePanelA = new ToolbarItem(0, R.string.ss_panel_note_panel_a);
    public final ToolbarItem notePanelB = new ToolbarItem(0, R.string.ss_panel_note_panel_b);
    public final ToolbarItem notePanelC = new ToolbarItem(0, R.string.ss_panel_note_panel_c);
    public final ToolbarItem notePanel = new ToolbarItem(0, R.string.ss_panel_note_panel);

    /**
     * Each item is disabled as soon as it exists, and no code in this class enables it again.
     */
    public Postiler(MultiSpreadSheet sheet, SheetPanelContext panelContext, ViewStub stub) {
        insertNotePanel.setEnabled(false);
        reviewPanelA.setEnabled(false);
        notePanelA.setEnabled(false);
        notePanelB.setEnabled(false);
        notePanelC.setEnabled(false);
        notePanel.setEnabled(false);
    }

    /**
     * Nothing to release: the class registers no listener and holds no view, only the item fields.
     */
    @Override
    public void onDestroy() {
    }
}
