package unnamed;

import android.view.View;
import android.widget.AdapterView;

final class PageSizeClickListener implements android.widget.AdapterView.OnItemClickListener {

    final PageSetupPanel2 panel;

    PageSizeClickListener(PageSetupPanel2 panel) {
        this.panel = panel;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes pageSizeNames, the adapter's list. Dirty is set only when the
        // selection actually changes.
        String currentText = panel.selectedPageSize;
        String newText = panel.pageSizeNames.get(position);
        if (!currentText.equals(newText)) {
            panel.setDirty(true);
            panel.selectedPageSize = newText;
        }
    }
}
