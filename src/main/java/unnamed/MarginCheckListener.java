/*
 * Marks the page setup panel dirty on any check change in whichever radio group it is attached to.
 */
package unnamed;

import android.widget.RadioGroup;

final class MarginCheckListener implements android.widget.RadioGroup.OnCheckedChangeListener {

    final PageSetupPanel2 panel;

    MarginCheckListener(PageSetupPanel2 panel) {
        this.panel = panel;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        panel.setDirty(true);
    }
}
