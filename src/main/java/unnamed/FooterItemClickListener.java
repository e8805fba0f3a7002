package unnamed;

import android.view.View;
import android.widget.AdapterView;

final class FooterItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    final PageSetupPanel2 panel;

    FooterItemClickListener(PageSetupPanel2 panel) {
        this.panel = panel;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View arg1, int arg2, long arg3)  {
        // arg2 indexes headerFooterNames, which the header spinner also uses. Dirty is set only on
        // an actual change.
        String currentText = panel.selectedFooter;
        String newText = panel.headerFooterNames.get(arg2);

        if(!currentText.equals(newText)) {
            panel.setDirty(true);
            panel.selectedFooter = newText;
        }
    }
}
