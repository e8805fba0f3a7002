package unnamed;

import android.view.View;
import android.widget.AdapterView;

final class HeaderItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    final PageSetupPanel2 panel;

    HeaderItemClickListener(PageSetupPanel2 panel) {
        this.panel = panel;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View arg1, int arg2, long arg3)
    {
        // arg2 indexes headerFooterNames, the adapter's list. Dirty is set only when the selected
        // display name changes.
        String currentText = panel.selectedHeader;
        String newText = panel.headerFooterNames.get(arg2);

        if(!currentText.equals(newText))
        {
            panel.setDirty(true);
            panel.selectedHeader = newText;
        }
    }
}
