/*
 * Checks, inside a Robolectric activity, that BackTitleBar sends taps on its back image and on its
 * hide area to the two listeners set for them, in tap order, keeps the title text it is given, and
 * reports a touch on itself as handled.
 */
package cn.norvavio.moffice.common.beans.phone.apptoolbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BackTitleBarTest {
    @Test
    public void backAndHideReachTheirListeners() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BackTitleBar bar = new BackTitleBar(activity);
        activity.setContentView(bar);
        // Each listener only appends a tag, so the list shows both which listener ran and in what
        // order.
        final List<String> calls = new ArrayList<>();
        bar.setTitleText("Font");
        bar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calls.add("back");
            }
        });
        bar.setOnHideClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calls.add("hide");
            }
        });
        bar.getBackImage().performClick();
        bar.getHideRoot().performClick();
        assertEquals(List.of("back", "hide"), calls);
        assertEquals("Font", bar.getTitleText().getText().toString());

        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0);
        // A down event at (1, 1) must come back handled, so touches on the bar do not reach views
        // behind it.
        assertTrue("touches stop at the bar", bar.dispatchTouchEvent(down));
    }
}
