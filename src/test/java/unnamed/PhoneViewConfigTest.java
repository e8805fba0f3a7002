/*
 * Checks PhoneViewConfig's defaults from resources and their replacement by a phoneViewCustom.conf
 * file in external storage. The file is read when a PhoneViewConfig is constructed, one "name
 * value" pair per line. Reading stops at the first empty line.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PhoneViewConfigTest {
    @Test
    public void theOverrideFileReplacesTheResourcesUpToItsFirstEmptyLine() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PhoneViewConfig defaults = new PhoneViewConfig(context);
        defaults.setPageSize(720, 1280, 1f);
        // The default side padding is 5% of the page width.
        assertEquals(0.05f * defaults.getPageWidth(), defaults.getPaddingLeft(), 0.001f);
        assertEquals(1.3f, defaults.getLineSpacing(SectionSource.Spacing.MIDDLE), 0.001f);

        File file = new File(Environment.getExternalStorageDirectory(), "phoneViewCustom.conf");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), ("writer_phone_view_margin_left_right 8\n"
                + "writer_phone_view_loose_line_space_lines 175\n"
                + "writer_phone_view_default_char_display_height 20\n"
                + "\n"
                + "writer_phone_view_margin_top 50\n").getBytes(StandardCharsets.UTF_8));
        // A new instance is needed because the override file is read at construction.
        PhoneViewConfig custom = new PhoneViewConfig(context);
        custom.setPageSize(720, 1280, 2f);
        // A margin of 8 becomes 8% of the width, and a loose spacing of 175 becomes a factor of
        // 1.75.
        assertEquals(0.08f * custom.getPageWidth(), custom.getPaddingLeft(), 0.001f);
        assertEquals(1.75f, custom.getLineSpacing(SectionSource.Spacing.LO0SE), 0.001f);
        // The character height of 20 is scaled by the display density.
        assertEquals(20 * context.getResources().getDisplayMetrics().density, custom.getDefaultCharHeight(), 0.001f);
        // The top margin of 50 sits after the empty line, so it is ignored and the default 4% of
        // the page height remains.
        assertEquals(0.04f * custom.getPageHeight(), custom.getPaddingTop(), 0.001f);
        // The third argument of setPageSize divides the page width: a factor of 2 gives half the
        // width that a factor of 1 gives.
        assertEquals(defaults.getPageWidth() / 2, custom.getPageWidth(), 0.001f);
    }
}
