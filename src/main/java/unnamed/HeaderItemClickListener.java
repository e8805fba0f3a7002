package unnamed;

import android.view.View;
import android.widget.AdapterView;

final class HeaderItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    final PageSetupPanel2 panel;

    HeaderItemClickListener(PageSetupPanel2 panel) {
        this.panel = panel;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // position indexes headerFooterNames, the adapter's list. Dirty is set only when the selected
        // display name changes.
        String currentText = panel.selectedHeader;
        String newText = panel.headerFooterNames.get(position);

        if(!currentText.equals(newText))
        {
            panel.setDirty(true);
            panel.selectedHeader = newText;
        }
    }
}
