/*
 * Shows a toolbar item that opens a two-page popup for choosing a bullet symbol or an automatic
 * number style for the current paragraph. update() reads the paragraph's bullet state from the
 * ParagraphController and stores it as modes and panel indices. onClick() posts work that builds
 * the BulletPanel once, hands it that stored state, and shows it. A tap in either grid is sent
 * back to the controller, logged, and closes the popup.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.presentation.baseframe.AutoDestroyActivity;

public final class BulletMenuItem extends ToolbarPanelItem implements AutoDestroyActivity.OnDestroyListener {
    ParagraphController host = null;
    BulletPanel panel = null;

    /**
     * Panel indices are one greater than the controller array indices, because grid position 0 is
     * the "none" cell; -1 matches no cell.
     */
    boolean bulletMode, numberMode;
    int bulletIndex;
    int numberIndex;

	private void setState(boolean bulletMode, boolean numberMode, int bulletIndex, int numberIndex) {
        this.bulletMode = bulletMode;
        this.numberMode = numberMode;
        this.bulletIndex = bulletIndex;
        this.numberIndex = numberIndex;
	}

	public BulletMenuItem(ParagraphController controller) {
		super(R.drawable.public_ribbonicon_item_number_group, R.string.public_item_number);
        this.host = controller;
	}

	@Override
	public final void onClick(final View v) {
		BackgroundExecutor2.getInstance().post(new Runnable() {
			@Override
			public final void run() {
				if (panel == null) {
					LayoutInflater inflater = LayoutInflater.from(v.getContext());
					// The panel and its listeners are built only on the first click and then
					// reused.
					panel = new BulletPanel(inflater);
					// getRootView() creates the grid adapters, so it must run before
					// setSelection(), which calls notifyDataSetChanged on them.
					panel.getRootView();
					panel.setOnSymbolClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public final void onItemClick(AdapterView<?> parent, View view, int position,
								long id) {
							// Index 0 is the "none" entry
							if (position == 0) {
								host.removeBullets();
							} else {
								// Subtracting 1 undoes the "none" offset, so grid position 3
								// selects bulletChars[2].
								host.setBulletChar(ParagraphController.bulletChars[position - 1]);
							}
							EventLogger.log("ppt_bullets");
							PopupManager.getInstance().dismiss();
						}
					});
					panel.setOnNumberClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public final void onItemClick(AdapterView<?> parent, View view, int position,
								long id) {
							// Index 0 is the "none" entry
							if (position == 0) {
								host.removeBullets();
							} else {
								host.setAutoNumber(ParagraphController.autoNumbers[position - 1]);
							}
							EventLogger.log("ppt_numbers");
							PopupManager.getInstance().dismiss();
						}
					});
				}
				panel.setSelection(bulletIndex, numberIndex, bulletMode, numberMode);
				PopupManager.getInstance().show(v, panel.getRootView(), true);
			}
		});
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		host = null;
		panel = null;
	}

	@Override
	public final void update(int reason) {
		boolean canEdit = host.canEditParagraph();
		setEnabled(canEdit);
		boolean canEditBullet;
		if (canEdit && host.hasBulletInfo())
			canEditBullet = true;
		else
			canEditBullet = false;

		if (canEditBullet) {
			// Each case chooses the highlight: a found entry at array index i becomes panel index
			// i + 1, and an unmatched value stays -1, so no cell lights up.
			switch (host.getBulletType()) {
				case Number: {
                    int numberType = host.getAutoNumberType();
					int index = -1;
					for (int i = 0; i < ParagraphController.autoNumbers.length; i++) {
						if (ParagraphController.autoNumbers[i].numberType != numberType)continue;
						index = i + 1;
						break;
					}
					setState(false, true, -1, index);
					break;
				}
				case Character: {
                    String bulletChar = host.getBulletChar();
					int index = -1;
					for (int i = 0; i < ParagraphController.bulletChars.length; i++) {
						if (ParagraphController.bulletChars[i].equals(bulletChar)) {
							index = i + 1;
							break;
						}
					}
					setState(true, false, index, -1);
					break;
				}
				case None:
					// Index 0 in both grids, with both modes off, makes the panel highlight the
					// "none" cell on both pages.
					setState(false, false, 0, 0);
					break;
				default:
					setState(false, false, -1, -1);
			}
		} else {
			setState(false, false, -1, -1);
		}
	}
}
