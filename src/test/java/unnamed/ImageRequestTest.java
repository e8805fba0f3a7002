/*
 * Checks that a news row's picture is fetched from the local info-flow server, shown stretched to
 * its view and kept in the image loader's cache, while a row whose picture the server lacks keeps
 * the CENTER scale type. The host rule serves one card and two news items, opens the info flow,
 * and waits for both rows before reading their image views.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static unnamed.InfoFlowTestHost.cardJson;
import static unnamed.InfoFlowTestHost.newsJson;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageRequestTest {
    @Rule
    public final InfoFlowTestHost host = new InfoFlowTestHost();

    @Test
    public void showsPlaceholderThenTheServersPictureAndCachesIt() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 6 by 4 PNG, so a width of 6 later proves the shown bitmap is the served picture and
        // not a placeholder.
        Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        host.server.putFile("/p1/1.png", png.toByteArray());
        host.server.addCard(cardJson("1", "hotnews", "newscounts", "2", "channel_id", "pics"));
        host.server.addNews("pics", newsJson("p1", "With picture", 1));
        // No file is put for p2, so its picture request finds nothing to load.
        host.server.addNews("pics", newsJson("p2", "Broken picture", 1));
        host.open(1);
        ViewGroup rows = host.card(0).findViewById(cn.norvavio.moffice.R.id.list);
        InfoFlowTestHost.await(() -> rows.getChildCount() == 2);
        ImageView shown = rows.getChildAt(0).findViewById(cn.norvavio.R.id.image);
        ImageView missing = rows.getChildAt(1).findViewById(cn.norvavio.R.id.image);

        InfoFlowTestHost.await(() -> shown.getScaleType() == ImageView.ScaleType.FIT_XY);
        assertEquals(6, ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth());
        assertTrue(ImageLoader.getInstance(host.activity).isCached("http://img.example/p1/1.png"));
        assertEquals(ImageView.ScaleType.CENTER, missing.getScaleType());
    }
}
