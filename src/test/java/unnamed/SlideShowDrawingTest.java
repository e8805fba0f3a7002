/*
 * Writes small presentation packages as zip files, opens each through the file opener into the
 * presentation activity, and samples pixels of the player view drawn at 800 by 600. shape and
 * preset write shape XML in points, converted to EMU. show writes a one-slide package and draws
 * it; the last two tests write their packages by hand, one adding a theme, master, layout and
 * relationship files. The 720 by 540 point slide fills the 800 by 600 view exactly at 10/9 pixel
 * per point, which turns every point coordinate here into a pixel one.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import cn.norvavio.moffice.presentation.Presentation;
import cn.norvavio.moffice.presentation.control.drawarea.DrawAreaViewPlayBase;
import cn.norvavio.moffice.presentation.control.show.shell.slide.view.ThumbSlideView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * A slide show played from the file list shows its slides, in the player and in the play's
 * thumbnail strip: each slide's shapes over those of its layout and master, whose placeholders are
 * left out, on the master's background, in the colours of the master's theme; a preset shape in
 * its preset outline.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SlideShowDrawingTest {
    /** A shape of the slide's height at x, width points wide, filled with the given colour XML. */
    private static String shape(int x, int width, String colour, boolean placeholder) {
        // A point is 12700 EMU, and the height of 6858000 EMU is the slide's full 540 points. A
        // placeholder gets a body placeholder element, which is left out when it sits on a layout.
        return "<p:sp><p:nvSpPr>" + (placeholder ? "<p:nvPr><p:ph type=\"body\"/></p:nvPr>" : "") + "</p:nvSpPr>"
                + "<p:spPr><a:xfrm><a:off x=\"" + x * 12700 + "\" y=\"0\"/><a:ext cx=\"" + width * 12700
                + "\" cy=\"6858000\"/></a:xfrm><a:solidFill>" + colour + "</a:solidFill></p:spPr></p:sp>";
    }

    private static void put(ZipOutputStream zip, String name, String text) throws Exception {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(text.getBytes(StandardCharsets.UTF_8));
        zip.closeEntry();
    }

    /** The player of the file opened from the file list, laid out at 800 x 600. */
    private static DrawAreaViewPlayBase play(Activity home, File file) throws Exception {
        // The opener is expected to start an activity; the class named in its intent is built and
        // set up here with that same intent.
        assertTrue(FileOpener.openFileWithTitle(home, file.getPath(), null, false));
        Intent opened = shadowOf(home).getNextStartedActivity();
        Presentation window = PresentationLoad.shown((Presentation) Robolectric.buildActivity(
                Class.forName(opened.getComponent().getClassName()).asSubclass(Activity.class), opened).setup().get());
        DrawAreaViewPlayBase area = window.getPlayController().drawArea;
        // Measured and laid out at exactly 800 by 600, so drawing has a size to fit the slide
        // into.
        area.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        area.layout(0, 0, 800, 600);
        return area;
    }

    /** The player's screen showing a one-slide show (720 x 540 points) of the given shapes. */
    private static Bitmap show(String shapes) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        File file = new File(home.getFilesDir(), "shapes.ppsx");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            // 9144000 by 6858000 EMU is 720 by 540 points.
            put(zip, "ppt/presentation.xml", "<p:presentation><p:sldSz cx=\"9144000\" cy=\"6858000\"/></p:presentation>");
            put(zip, "ppt/slides/slide1.xml", "<p:sld><p:cSld><p:spTree>" + shapes + "</p:spTree></p:cSld></p:sld>");
        }
        Bitmap screen = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        play(home, file).playerView.draw(new Canvas(screen));
        return screen;
    }

    /** A shape at x, width points wide and of the slide's height, of the given preset and inner shape properties. */
    private static String preset(int x, int width, String preset, String properties) {
        // The fill is always red; the preset geometry goes before the fill, and the extra
        // properties go just before the end of the shape properties.
        return shape(x, width, "<a:srgbClr val=\"FF0000\"/>", false)
                .replace("<a:solidFill>", "<a:prstGeom prst=\"" + preset + "\"><a:avLst/></a:prstGeom><a:solidFill>")
                .replace("</p:spPr>", properties + "</p:spPr>");
    }

    @Test
    public void aShapeIsFilledAndOutlinedInItsOwnColours() throws Exception {
        // The rectangle spans 90 to 270 points, or 100 to 300 pixels. The 114300 EMU outline is 9
        // points (10 pixels), so pixel 100 on the left edge is blue, 200 is red fill, and 80 lies
        // outside on the white background.
        Bitmap screen = show(preset(90, 180, "rect", "<a:ln w=\"114300\"><a:solidFill><a:srgbClr val=\"0000FF\"/></a:solidFill></a:ln>"));
        assertEquals(Color.RED, screen.getPixel(200, 300));
        assertEquals(Color.BLUE, screen.getPixel(100, 300));
        assertEquals(Color.WHITE, screen.getPixel(80, 300));
    }

    @Test
    public void polygonPresetsAreDrawnInTheirOutlines() throws Exception {
        // A triangle in the left half, a chevron (its notch at 540 points) in the right half.
        Bitmap screen = show(preset(0, 360, "triangle", "") + preset(360, 360, "chevron", ""));
        // The triangle spans 0 to 400 pixels and the chevron 400 to 800, with its notch at 600. At
        // height 300 the notch reaches 600, so 444 is outside and 700 inside. At height 111 the
        // chevron's left edge is about 400 + 200 x 111 / 300 = 474, so 555 is inside.
        assertEquals(Color.WHITE, screen.getPixel(22, 22));
        assertEquals(Color.RED, screen.getPixel(200, 444));
        assertEquals(Color.RED, screen.getPixel(555, 111));
        assertEquals(Color.WHITE, screen.getPixel(444, 300));
        assertEquals(Color.RED, screen.getPixel(700, 300));
    }

    @Test
    public void aHangingBulletStandsLeftOfItsParagraphsMargin() throws Exception {
        // The box is the slide's full width and 100 points high; marL of 457200 EMU is 36 points,
        // and the equal negative indent pulls the bullet back by that much.
        Bitmap screen = show("<p:sp><p:nvSpPr/><p:spPr><a:xfrm><a:off x=\"0\" y=\"0\"/><a:ext cx=\"9144000\" cy=\"1270000\"/>"
                + "</a:xfrm></p:spPr><p:txBody><a:bodyPr/><a:p><a:pPr marL=\"457200\" indent=\"-457200\"><a:buChar char=\"H\"/></a:pPr>"
                + "<a:r><a:rPr sz=\"4000\"><a:solidFill><a:srgbClr val=\"000000\"/></a:solidFill></a:rPr><a:t>HHHH</a:t></a:r></a:p>"
                + "</p:txBody></p:sp>");
        // The bullet stands at the frame's inset (8 pixels), its text at the margin 36 points (40 pixels) on.
        int bullet = 0;
        // Counts dark pixels (red below 100) left of 40 pixels in the top 100 rows, where the
        // bullet stands and the text, starting at 40, does not.
        for (int y = 0; y < 100; y++) {
            for (int x = 0; x < 40; x++) {
                bullet += Color.red(screen.getPixel(x, y)) < 100 ? 1 : 0;
            }
        }
        assertTrue(bullet > 50);
    }

    @Test
    public void anEllipseShapeIsDrawnAsAnEllipse() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        File file = new File(home.getFilesDir(), "ellipse.ppsx");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            put(zip, "ppt/presentation.xml", "<p:presentation><p:sldSz cx=\"9144000\" cy=\"6858000\"/></p:presentation>");
            put(zip, "ppt/slides/slide1.xml", "<p:sld><p:cSld><p:spTree>" + shape(0, 720, "<a:srgbClr val=\"FF0000\"/>", false)
                    .replace("<a:solidFill>", "<a:prstGeom prst=\"ellipse\"><a:avLst/></a:prstGeom><a:solidFill>")
                    + "</p:spTree></p:cSld></p:sld>");
        }
        Bitmap screen = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        play(home, file).playerView.draw(new Canvas(screen));
        // The centre (400, 300) is inside the ellipse; (20, 20) is in the corner of its full-slide
        // box, outside the curve, and shows white.
        assertEquals(Color.RED, screen.getPixel(400, 300));
        assertEquals(Color.WHITE, screen.getPixel(20, 20));
    }

    @Test
    public void aPlayedShowShowsItsSlides() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        File file = new File(home.getFilesDir(), "colours.ppsx");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            put(zip, "ppt/presentation.xml", "<p:presentation><p:sldSz cx=\"9144000\" cy=\"6858000\"/></p:presentation>");
            // lt1 is the system window colour with yellow as its last colour, and accent1 is
            // green. The master's background refers to bg1 and is expected to come out yellow.
            put(zip, "ppt/theme/theme1.xml", "<a:theme><a:clrScheme><a:lt1><a:sysClr val=\"window\" lastClr=\"FFFF00\"/></a:lt1>"
                    + "<a:accent1><a:srgbClr val=\"00FF00\"/></a:accent1></a:clrScheme></a:theme>");
            // The relationship files chain slide to layout, layout to master and master to theme;
            // each gives only a target, with no id or type.
            put(zip, "ppt/slideMasters/_rels/slideMaster1.xml.rels",
                    "<Relationships><Relationship Target=\"../theme/theme1.xml\"/></Relationships>");
            // The master has a green accent shape on 0 to 360 points (0 to 400 pixels).
            put(zip, "ppt/slideMasters/slideMaster1.xml", "<p:sldMaster><p:cSld><p:bg><p:bgRef idx=\"1001\"><a:schemeClr val=\"bg1\"/>"
                    + "</p:bgRef></p:bg>" + shape(0, 360, "<a:schemeClr val=\"accent1\"/>", false) + "</p:cSld></p:sldMaster>");
            // The layout has a blue placeholder on 360 to 720 points, which the expected pixels
            // show left out.
            put(zip, "ppt/slideLayouts/slideLayout1.xml", "<p:sldLayout>" + shape(360, 360, "<a:srgbClr val=\"0000FF\"/>", true) + "</p:sldLayout>");
            put(zip, "ppt/slideLayouts/_rels/slideLayout1.xml.rels",
                    "<Relationships><Relationship Target=\"../slideMasters/slideMaster1.xml\"/></Relationships>");
            // Slide 1 has a red shape on 540 to 720 points (600 to 800 pixels) and a text box from
            // 360 points, 180 wide and 100 high, with 40 point black letters.
            put(zip, "ppt/slides/slide1.xml", "<p:sld><p:cSld><p:spTree>" + shape(540, 180, "<a:srgbClr val=\"FF0000\"/>", false)
                    + "<p:sp><p:nvSpPr/><p:spPr><a:xfrm><a:off x=\"4572000\" y=\"0\"/><a:ext cx=\"2286000\" cy=\"1270000\"/></a:xfrm>"
                    + "</p:spPr><p:txBody><a:bodyPr/><a:p><a:r><a:rPr sz=\"4000\"><a:solidFill><a:srgbClr val=\"000000\"/></a:solidFill>"
                    + "</a:rPr><a:t>HHHH</a:t></a:r></a:p></p:txBody></p:sp></p:spTree></p:cSld></p:sld>");
            put(zip, "ppt/slides/_rels/slide1.xml.rels",
                    "<Relationships><Relationship Target=\"../slideLayouts/slideLayout1.xml\"/></Relationships>");
            // An empty second slide with no layout relation, for the tap to turn to.
            put(zip, "ppt/slides/slide2.xml", "<p:sld/>");
        }
        DrawAreaViewPlayBase area = play(home, file);
        Bitmap screen = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        area.playerView.draw(new Canvas(screen));
        // Pixel 500 at height 300 lies under the omitted layout placeholder and below the
        // 111-pixel text box, so it shows the yellow background.
        assertEquals(Color.GREEN, screen.getPixel(200, 300));
        assertEquals(Color.YELLOW, screen.getPixel(500, 300));
        assertEquals(Color.RED, screen.getPixel(700, 300));
        // A text box's black letters over the background's yellow, at the top of its third quarter.
        int dark = 0;
        for (int y = 0; y < 100; y++) {
            for (int x = 400; x < 600; x++) {
                dark += Color.red(screen.getPixel(x, y)) < 100 ? 1 : 0;
            }
        }
        assertTrue(dark > 50);
        // A tap on the slide turns to the empty second slide, where pixel 200 shows white.
        PlayPresentationTest.tap(area.playerView, 700, 300);
        area.playerView.draw(new Canvas(screen));
        assertEquals(Color.WHITE, screen.getPixel(200, 300));

        ThumbSlideView strip = area.thumbSlideView;
        // The first thumbnail is 64 pixels wide for 720 points, so one pixel is 11.25 points.
        strip.layout(0, 0, 400, 60);
        Bitmap bitmap = Bitmap.createBitmap(400, 60, Bitmap.Config.ARGB_8888);
        strip.draw(new Canvas(bitmap));
        // The first thumbnail (x 8 to 72): the master's green half, the layout's placeholder left
        // out over the master's yellow background, the slide's red quarter.
        assertEquals(Color.GREEN, bitmap.getPixel(20, 30));
        assertEquals(Color.YELLOW, bitmap.getPixel(50, 30));
        assertEquals(Color.RED, bitmap.getPixel(66, 30));
    }
}
