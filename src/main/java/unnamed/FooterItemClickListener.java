package unnamed;

import android.view.View;
import android.widget.AdapterView;

final class FooterItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    final PageSetupPanel2 panel;

    FooterItemClickListener(PageSetupPanel2 panel) {
        this.panel = panel;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)  {
        // position indexes headerFooterNames, which the header spinner also uses. Dirty is set only on
        // an actual change.
        String currentText = panel.selectedFooter;
        String newText = panel.headerFooterNames.get(position);

        if(!currentText.equals(newText)) {
            panel.setDirty(true);
            panel.selectedFooter = newText;
        }
    }
}
