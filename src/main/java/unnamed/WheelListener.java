/*
 * Marks the page setup panel dirty and copies the wheel's current item text onto panel.wheelButton
 * when that text differs from the button's; does nothing while wheelButton is null.
 */
package unnamed;

import cn.norvavio.moffice.common.beans.wheelview.WheelView;

final class WheelListener implements WheelView.OnChangeListener {

    final PageSetupPanel2 panel;

    WheelListener(PageSetupPanel2 panel) {
        this.panel = panel;
    }

    @Override
    public void onChanged(WheelView wheelView) {
        if (panel.wheelButton != null) {
            String currentText = panel.wheelButton.getText().toString();
            String newText = wheelView.getCurrent().text;
            if (!currentText.equals(newText)) {
                panel.setDirty(true);
                panel.wheelButton.setText(newText);
            }
        }
    }
}
