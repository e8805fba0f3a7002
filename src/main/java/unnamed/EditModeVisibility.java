/*
 * Hides a host view while a cell is being edited in landscape on phones, then puts it back when
 * editing ends or the screen turns back. Two listeners registered with the shared ObjectManager in
 * the constructor flip the edit-mode flag. Orientation callbacks reuse the same decision, so
 * rotating mid-edit hides or restores the view too. onDestroy unregisters both listeners and drops
 * the view references.
 */
package unnamed;

import android.content.res.Configuration;
import android.view.View;

import cn.norvavio.moffice.common.beans.ActivityController;
import cn.norvavio.moffice.spreadsheet.baseframe.AutoDestroy;
import cn.norvavio.moffice.spreadsheet.control.backboard.BackBoardView;

public final class EditModeVisibility implements ActivityController.OrientationListener, AutoDestroy.Destroyable {
    BackBoardView backBoard;
    private ObjectManager.Listener editModeEndListener = new ObjectManager.Listener() {
        @Override
        public final void onEvent(Object[] args) {
            EditModeVisibility.this.inEditMode = false;
            EditModeVisibility.this.restoreVisibility();
        }
    };
    private ObjectManager.Listener editModeStartListener = new ObjectManager.Listener() {
        @Override
        public final void onEvent(Object[] args) {
            EditModeVisibility.this.inEditMode = true;
            EditModeVisibility.this.applyOrientation(EditModeVisibility.this.backBoard.getContext().getResources().getConfiguration().orientation);
        }
    };
    /**
     * True only while this class has hidden the view. Restoring is guarded by it, so a view hidden
     * by other code is never made visible here.
     */
    private boolean hiddenByEdit = false;
    private View hostView;
    /**
     * Set and cleared only by the edit-mode start and end listeners. It gates every hide or
     * restore decision.
     */
    boolean inEditMode = false;
    private boolean initialVisible = true;
    private boolean wasShowing = true;
    private boolean wasVisible = true;

    public EditModeVisibility(View v, BackBoardView b) {
        this.hostView = v;
        this.backBoard = b;
        ObjectManager.getInstance().register(ObjectManager.ObjectEvent.Edit_mode_start, this.editModeStartListener);
        ObjectManager.getInstance().register(ObjectManager.ObjectEvent.Edit_mode_end, this.editModeEndListener);
    }

    void restoreVisibility() {
        if (this.hiddenByEdit) {
            // Goes back to what was recorded at hide time: VISIBLE if the view was visible before,
            // otherwise GONE.
            this.hostView.setVisibility(this.wasVisible ? View.VISIBLE : View.GONE);
            this.hiddenByEdit = false;
        }
    }

    // Hides the view while editing in landscape on non-pad devices
    void applyOrientation(int orientation) {
        // Outside edit mode, or on a pad, orientation changes leave the view untouched.
        if (this.inEditMode && !DeviceUtil2.isPad(this.backBoard.getContext())) {
            // Any orientation other than landscape restores the view.
            if (Configuration.ORIENTATION_LANDSCAPE == orientation) {
                this.hiddenByEdit = true;
                // The prior visibility is captured before hiding, so restoreVisibility can put it
                // back.
                this.wasVisible = this.hostView.getVisibility() == View.VISIBLE;
                this.wasShowing = this.backBoard.isShowing();
                this.hostView.setVisibility(View.GONE);
                return;
            }
            restoreVisibility();
        }
    }

    @Override
    public final void onDestroy() {
        ObjectManager.getInstance().unregister(ObjectManager.ObjectEvent.Edit_mode_start, this.editModeStartListener);
        ObjectManager.getInstance().unregister(ObjectManager.ObjectEvent.Edit_mode_end, this.editModeEndListener);
        this.hostView = null;
        this.backBoard = null;
    }

    @Override
    public final void beforeOrientationChange(int i) {
    }

    @Override
    public final void afterOrientationChange(int orientation) {
        applyOrientation(orientation);
    }
}
