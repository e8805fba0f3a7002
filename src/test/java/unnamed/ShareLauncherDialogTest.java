/*
 * Checks that the share launcher dialog closes after an entry is clicked and reports that choice
 * to its ShareActionListener. The test clicks position 1 and then position 0 on two fresh dialogs.
 * The recorded order then shows position 1 to be moments and position 0 to be friend.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.ListView;

import cn.norvavio.moffice.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShareLauncherDialogTest {
    @Test
    public void choosingFriendOrMomentsTellsTheListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Collects the listener calls in the order they arrive, so the final assertion checks both
        // which callbacks ran and their order.
        final List<String> calls = new ArrayList<>();
        ShareActionListener listener = new ShareActionListener() {
            public void onFilePathChosen(String path) {}
            public void onFileNameChosen(String name) {}
            public void onWechatFriendClick() { calls.add("friend"); }
            public void onWechatMomentsClick() { calls.add("moments"); }
            public void onCancelClick() {}
        };
        // Each pass shows a new dialog, because the click closes the one before it.
        for (int position = 1; position >= 0; position--) {
            ShareLauncherDialog dialog = new ShareLauncherDialog(activity, listener);
            dialog.show();
            ListView list = (ListView) dialog.getCustomPanel().findViewById(R.id.applauncher_list);
            // Builds the row's view from the adapter and clicks it, so the click goes to that
            // row's view without going through the list itself.
            list.getAdapter().getView(position, null, list).performClick();
            assertFalse(dialog.isShowing());
        }
        assertEquals(List.of("moments", "friend"), calls);
    }
}
