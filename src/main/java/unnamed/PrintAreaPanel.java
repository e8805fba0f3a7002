/*
 * Handles the print area tab, which turns the sheet selection into the first print area. When the
 * panel is shown, several selected ranges are merged into one bounding selection; when nothing is
 * selected, the current selection and active cell are remembered instead. save writes the
 * selection as the only print area inside an undo transaction. restore either reselects the
 * remembered cells or copies savedPageSetup's print areas back.
 */
package unnamed;

import android.view.View;

import java.util.ArrayList;

// Print Area这个tab的页面
public final class PrintAreaPanel extends BasePanel2 {
   private ArrayList<CellRange> selectedRanges;
   private View mRoot;
   /**
    * Saved active row and column stay -1 whenever ranges were selected when the panel was shown;
    * restore uses savedCol to choose its path.
    */
   private int savedRow = -1;
   private int savedCol = -1;
   private CellRange savedSelection = new CellRange();

   public PrintAreaPanel(View root) {
      super(root);
      mRoot = root;
      selectedRanges = new ArrayList<CellRange>();
   }

   private void refreshSelection() {
      selectedRanges.clear();
      SelectionManager2 selectionManager = selectionManager();
      selectionManager.getSelectedRanges(selectedRanges);
      if (selectedRanges.size() > 0) {
         // select the smallest bounding range
         CellRange range = new CellRange();
         range.set(selectedRanges.get(0));
         for (int i = 1; i < selectedRanges.size(); ++i) {
            range.union(selectedRanges.get(i));
         }
         selectionManager.select(range, range.from.row, range.from.column);
         savedRow = -1;
         savedCol = -1;
      } else {
         savedSelection.set(selectionManager.getSelection());
         savedRow = selectionManager.getActiveSheet().getActiveRow();
         savedCol = selectionManager.getActiveSheet().getActiveColumn();
      }
      AppSession.get().notifyChanged();
   }

   @Override
   protected void initViews(View root) { }

   @Override
   public void loadData(SheetBook book, PageSetup originalPageSetup,
                             PageSetup pageSetup, PageSetup.Listener originalListener,
                             PageSetup.Listener pageSetupListener) {
      super.loadData(book, originalPageSetup, pageSetup, originalListener, pageSetupListener);
   }

   @Override
   public void onPanelShown() {
      KeyboardUtil.hideKeyboard(mRoot);
      refreshSelection();
      super.onPanelShown();
   }

   @Override
   public boolean handleBackPressed() {
      return false;
   }

   @Override
   public void restore() {
      // A saved column means nothing was selected when the panel was shown, so only the earlier
      // selection is put back.
      if (savedCol != -1) {
         selectionManager().select(savedSelection, savedRow, savedCol);
      } else {
         int count = pageSetup.printAreas.size();
         int index = 0;
         // Overwrites existing CellRange objects in place, appends copies for any extra, then
         // removes the surplus from the end; for 1 saved and 3 current areas, index 1 then index 2
         // are removed in reverse order.
         while (index < savedPageSetup.printAreas.size()) {
            CellRange range = savedPageSetup.printAreas.get(index);
            if (index < count) {
               pageSetup.printAreas.get(index).set(range);
            } else {
               CellRange r = new CellRange(range);
               pageSetup.printAreas.add(r);
            }
            ++index;
         }
         while (index < count && count > 0) {
            pageSetup.printAreas.remove(count - 1);
            --count;
         }
         refreshSelection();
         super.restore();
      }
   }

   @Override
   public void save() {
      CellRange selection = selectionManager().getSelection();
      // Writes only when there is no print area yet or the selection differs from the first one.
      if (pageSetup.printAreas.size() <= 0 || !selection.equals(pageSetup.printAreas.get(0))) {
         // replace the stored print areas with the current selection
         ArrayList<CellRange> previousAreas = new ArrayList<CellRange>();
         for (CellRange area : pageSetup.printAreas) {
            previousAreas.add(new CellRange(area));
         }
         CellRange range;
         // The first stored range object is reused and set to the selection, so afterwards the
         // list holds exactly one area.
         if (pageSetup.printAreas.size() > 0) {
            range = pageSetup.printAreas.get(0);
            pageSetup.printAreas.clear();
         } else {
            range = new CellRange();
         }
         range.set(selection);
         pageSetup.printAreas.add(range);
         PageSetup ps = pageSetup;
         SelectionManager2 selectionManager = selectionManager();
         SheetBook book = selectionManager.getBook();
         // The print areas are set inside an undo transaction. Any Throwable rolls it back,
         // restores the previous print areas and skips super.save.
         UndoTransaction transaction = book.beginTransaction();
         transaction.start();
         try {
            selectionManager.setPrintAreas(ps.printAreas);
            transaction.commit();
         } catch (Throwable ex) {
            transaction.rollback();
            pageSetup.printAreas.clear();
            pageSetup.printAreas.addAll(previousAreas);
            return;
         }
         super.save();
      }
   }
}
