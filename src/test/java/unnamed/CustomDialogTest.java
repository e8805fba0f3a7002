/*
 * Exercises CustomDialog on a Robolectric activity. It covers button wiring and dismissal, the
 * stacked button layout for long labels, and the single-button layout built by create. It also
 * covers the static stack of shown dialogs, which dismissAllOnResume and cancelAllOnResume empty.
 * Because that stack outlives each test, @Before empties it first so no dialog from an earlier
 * test becomes top.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = OfficeApp.class)
public class CustomDialogTest {
    /**
     * A fully set-up activity per test instance gives each dialog a live window to show in.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Before
    public void emptyTheStack() {
        CustomDialog.dismissAllOnResume();
    }

    @Test
    public void positiveButtonCallsListenerAndDismisses() {
        // A one-element array lets the anonymous listener record which button fired, since a local
        // variable it captures can't be reassigned.
        final int[] clicked = {0};
        CustomDialog dialog = new CustomDialog(activity)
                .setTitle("Save")
                .setMessage("Save the changes?")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        clicked[0] = which;
                    }
                });
        dialog.show();
        assertTrue(dialog.isShowing());
        // Showing a dialog pushes it onto the static stack as the top.
        assertSame(dialog, CustomDialog.getTopDialog());
        assertEquals("Save", dialog.getTitleView().getText().toString());

        // One click must both call the listener with BUTTON_POSITIVE and dismiss the dialog, which
        // also removes it from the stack.
        dialog.getPositiveButton().performClick();
        assertEquals(DialogInterface.BUTTON_POSITIVE, clicked[0]);
        assertFalse(dialog.isShowing());
        assertFalse(CustomDialog.hasDialogs());
    }

    @Test
    public void longLabelsStackButtonsVertically() {
        final boolean[] clicked = {false};
        // Eight copies give a 216-character label, long enough to force the stacked layout.
        String longLabel = "Keep the changes and close ".repeat(8);
        CustomDialog dialog = new CustomDialog(activity)
                .setNegativeButton("No", null)
                .setPositiveButton(longLabel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        clicked[0] = true;
                    }
                });
        dialog.show();
        // The button row was replaced; the rebound positive button keeps its label and listener.
        assertTrue(dialog.getNegativeButton().getParent() instanceof LinearLayout);
        assertEquals(longLabel, dialog.getPositiveButton().getText().toString());
        dialog.getPositiveButton().performClick();
        assertTrue(clicked[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void nubiaSingleButtonHidesPositiveSlot() {
        CustomDialog dialog = CustomDialog.create(activity).setNegativeButton("Cancel", null);
        dialog.show();
        // With only a negative button, the positive slot is hidden and shares a parent with the
        // negative button, and the window is anchored to the bottom.
        View positiveSlot = dialog.findViewById(R.id.dialog_button_positive_layout);
        assertEquals(View.GONE, positiveSlot.getVisibility());
        assertSame(positiveSlot.getParent(), dialog.getNegativeButton().getParent());
        assertEquals(Gravity.BOTTOM, dialog.getWindow().getAttributes().gravity);
        dialog.getNegativeButton().performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void dismissAndCancelAllOnResume() {
        CustomDialog first = new CustomDialog(activity);
        CustomDialog kept = new CustomDialog(activity);
        kept.dismissOnResume = false;
        first.show();
        kept.show();
        // Showing kept a second time still leaves it as the top.
        kept.show();
        assertSame(kept, CustomDialog.getTopDialog());

        // Only dialogs with dismissOnResume close; the stack is emptied either way.
        CustomDialog.dismissAllOnResume();
        assertFalse(first.isShowing());
        assertTrue(kept.isShowing());
        assertFalse(CustomDialog.hasDialogs());
        // dismissAllOnResume left kept showing, so it is closed by hand to leave no open window.
        kept.dismiss();

        final boolean[] cancelled = {false};
        CustomDialog second = new CustomDialog(activity);
        second.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                cancelled[0] = true;
            }
        });
        CustomDialog top = new CustomDialog(activity);
        second.show();
        top.show();
        // Dismissing the top dialog pops it, so second becomes top again.
        top.dismiss();
        assertSame(second, CustomDialog.getTopDialog());
        assertNotSame(top, CustomDialog.getTopDialog());
        CustomDialog.cancelAllOnResume();
        // Dialog delivers cancel through a posted message, so the main looper must run before the
        // listener has fired.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(cancelled[0]);
        assertFalse(second.isShowing());
        assertFalse(CustomDialog.hasDialogs());
    }
}
