package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.main.common.ServerParamsUtil;
import cn.norvavio.moffice.presentation.Presentation;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SocialAdFactoryTest {
    private final Language language = AppConfig.uiLanguage;

    @After
    public void tearDown() {
        AppConfig.uiLanguage = language;
    }

    private static File write(File file) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[] {'P', 'K', 3});
        }
        return file;
    }

    @Test
    public void presentationEndShowsTheAdForItsFileAndSlides() throws Exception {
        AppConfig.uiLanguage = Language.UILanguage_chinese;
        ServerParamsUtil.setParams("socialad", "{\"result\":0,\"status\":\"on\",\"extras\":["
                + "{\"key\":\"pDocBottom\",\"value\":\"on\"},{\"key\":\"adType\",\"value\":\"shiqu\"},"
                + "{\"key\":\"effectiveDate\",\"value\":\"2000-01-01 00:00\"},{\"key\":\"expireTime\",\"value\":\"2999-01-01 00:00\"}]}");
        String path = write(new File(Environment.getExternalStorageDirectory(), "talk.pptx")).getPath();
        Presentation presentation = Robolectric.buildActivity(Presentation.class,
                new Intent().putExtra("FILEPATH", path)).setup().get();

        assertTrue(SocialAdFactory.shouldShowAd(presentation, 12, 90000, false));
        assertFalse("print reminder first", SocialAdFactory.shouldShowAd(presentation, 12, 90000, true));
        FileOpenInfo info = SocialAdFactory.createAdRequest(presentation, new SlideShow(12), null, 90000);
        assertEquals(12, info.openMode);
        assertEquals(path, info.mFilePath);
        assertEquals(FileSource.ShiQu, info.source);
        assertNull("the share provider is not in this build", info.shareItemProvider);
        SocialAdFactory.getAdView(presentation).show(info);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("talk.pptx", ((TextView) dialog.findViewById(R.id.title_name_tv)).getText().toString());

        // A copy in the app's own folders, or a missing file, gets no ad.
        ShareConfig.filePath = write(new File(presentation.getFilesDir(), "copy.pptx")).getPath();
        assertFalse(SocialAdFactory.isAdAvailable(presentation));
        ShareConfig.filePath = path + ".gone";
        assertFalse(SocialAdFactory.isAdAvailable(presentation));
        ShareConfig.filePath = path;
        assertTrue(SocialAdFactory.isAdAvailable(presentation));
    }
}
