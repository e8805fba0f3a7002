/*
 * Handles the preview's previous and next buttons by turning the single page view one page. A
 * button is disabled when its turn returns false. The opposite button is then re-enabled, since
 * moving one way makes the other way possible again.
 */
package unnamed;

import android.view.View;

import cn.norvavio.moffice.R;

final class NavClickListener implements View.OnClickListener {

    final PrintPreviewPanel panel;

    NavClickListener(PrintPreviewPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.et_preview_pre_page_btn:
            if (!panel.singlePagePreview.turnPage(false)) {
                panel.prevPageButton.setEnabled(false);
            }

            if (!panel.nextPageButton.isEnabled()) {
                panel.nextPageButton.setEnabled(true);
            }
            break;
        case R.id.et_preview_next_page_btn:
            if (!panel.singlePagePreview.turnPage(true)) {
                panel.nextPageButton.setEnabled(false);
            }

            if (!panel.prevPageButton.isEnabled()) {
                panel.prevPageButton.setEnabled(true);
            }
            break;
        }
    }
}
