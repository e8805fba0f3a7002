/*
 * Checks that a cache path is built under the app's cache directory from a URL's last path segment
 * and two folder names, and that the folder holding it is created.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class FilePathUtilTest {
    @Test
    public void buildsCachePathFromUrlAndMakesFolder() {
        String cache = RuntimeEnvironment.getApplication().getCacheDir().getAbsolutePath() + "/";
        // The query string and the URL's folders are dropped, so only a.png is joined onto
        // cache/news/pics/.
        String path = FilePathUtil.buildCachePath("http://127.0.0.1:8765/img/a.png?x=1", "news", "pics");
        assertEquals(cache + "news/pics/a.png", path);
        // Building the path creates its parent folders as a side effect, so a caller can write the
        // file straight away.
        assertTrue(new File(path).getParentFile().isDirectory());
        // not a URL: the whole text becomes the file name
        assertEquals(cache + "news/pics/c__x_y.png", FilePathUtil.buildCachePath("c:/x?y.png", "news", "pics"));
    }
}
