/*
 * Binds a pushed item to the image and the text popularize views, each inside a plain
 * LinearLayout, and reads back what they put there. JUnit makes a new instance for each test, so
 * every test gets its own activity, container and click log. The listener appends "view;" or
 * "close;", so the order of clicks can be checked as a single string. The text test also checks
 * that dismiss removes everything from the container and lets go of the icon's bitmap.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.main.push.common.PushBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PopularizeViewTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final LinearLayout container = new LinearLayout(activity);
    private final StringBuilder clicks = new StringBuilder();
    private final PopularizeView.PopularizeListener listener = new PopularizeView.PopularizeListener() {
        @Override
        public void onViewClick() {
            clicks.append("view;");
        }

        @Override
        public void onCloseClick() {
            clicks.append("close;");
        }
    };

    /**
     * Builds a bean whose remark carries only headline and content, plus a 4 by 4 bitmap for the
     * view's image.
     */
    private static PushBeanBitmap item(String headline, String content) {
        PushBeanBitmap item = new PushBeanBitmap();
        item.pushBean = new PushBean();
        item.pushBean.remark = new PushBean.RemarkBean();
        item.pushBean.remark.headline = headline;
        item.pushBean.remark.content = content;
        item.mBitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        return item;
    }

    @Test
    public void imageItemShowsItsHeadlineAndReportsClicks() {
        PopularizeView view = new ImagePopularizeView(activity, container);
        view.bind(item("Try templates", null));
        view.setListener(listener);
        assertEquals("Try templates", ((TextView) container.findViewById(R.id.popularize_title)).getText().toString());
        // Close is clicked before the container itself, so the log reads "close;" first; a click
        // on the container counts as a click on the item.
        container.findViewById(R.id.image_popularize_close).performClick();
        container.performClick();
        assertEquals("close;view;", clicks.toString());
    }

    @Test
    public void textItemShowsItsTextAndDismissClearsIt() {
        PopularizeView view = new TextPopularizeView(activity, container);
        view.bind(item("Cloud", "Keep files in the cloud"));
        assertEquals("Cloud|Keep files in the cloud", ((TextView) container.findViewById(R.id.tool_title)).getText() + "|"
                + ((TextView) container.findViewById(R.id.popularize_content)).getText());
        // The icon is looked up before dismiss, because afterwards the container has no children
        // left to search.
        ImageView icon = container.findViewById(R.id.popularize_icon);
        view.dismiss();
        assertEquals(0, container.getChildCount());
        assertNull(((BitmapDrawable) icon.getDrawable()).getBitmap());
    }
}
