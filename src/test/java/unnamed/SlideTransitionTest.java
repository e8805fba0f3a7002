package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;

import cn.norvavio.show.player.PlayerView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SlideTransitionTest {
    /** A slide covered by one shape of the colour, entering with the transition XML. */
    private static String slide(String rgb, String transition) {
        return "<p:sld><p:cSld><p:spTree><p:sp><p:nvSpPr><p:cNvPr id=\"2\" name=\"box\"/></p:nvSpPr><p:spPr>"
                + "<a:xfrm><a:off x=\"0\" y=\"0\"/><a:ext cx=\"9144000\" cy=\"6858000\"/></a:xfrm>"
                + "<a:solidFill><a:srgbClr val=\"" + rgb + "\"/></a:solidFill></p:spPr></p:sp></p:spTree></p:cSld>"
                + transition + "</p:sld>";
    }

    private static void put(ZipOutputStream zip, String name, String text) throws Exception {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(text.getBytes(StandardCharsets.UTF_8));
        zip.closeEntry();
    }

    /** The colour drawn at a fraction x of the player's width, half way down. */
    private static int pixel(PlayerView player, float x) {
        return pixel(player, x, 0.5f);
    }

    /** The colour drawn at fractions x and y of the player's width and height. */
    private static int pixel(PlayerView player, float x, float y) {
        Bitmap bitmap = Bitmap.createBitmap(player.getWidth(), player.getHeight(), Bitmap.Config.ARGB_8888);
        player.draw(new Canvas(bitmap));
        return bitmap.getPixel((int) (x * player.getWidth()), (int) (y * player.getHeight()));
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Plays a 4:3 deck of the slides' XML from the file list, once the window has laid the player out. */
    private static PlayerView play(String name, String... slides) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            put(zip, "ppt/presentation.xml", "<p:presentation><p:sldSz cx=\"9144000\" cy=\"6858000\"/></p:presentation>");
            for (int i = 0; i < slides.length; i++) {
                put(zip, "ppt/slides/slide" + (i + 1) + ".xml", slides[i]);
            }
        }
        PlayerView player = PlayPresentationTest.openFromFileList(file).getPlayController().drawArea.playerView;
        // The window lays the player out at its own size before the slide turns.
        player.requestLayout();
        idle(200);
        return player;
    }

    @Test
    public void aPlayedSlideEntersWithItsTransitionAndThenDrawsItsShapes() throws Exception {
        PlayerView player = play("wipe.ppsx", slide("FF0000", ""),
                slide("0000FF", "<p:transition spd=\"slow\"><p:wipe dir=\"l\"/></p:transition>"));
        assertEquals(Color.RED, pixel(player, 0.5f));

        // The next slide wipes leftward, in from the right, over a second: halfway, its right part
        // is blue and the left still red.
        PlayPresentationTest.tap(player, player.getWidth() * 0.9f, player.getHeight() / 2f);
        assertEquals(1, player.getCurrentPage());
        idle(520);
        assertEquals(Color.BLUE, pixel(player, 0.9f));
        assertEquals(Color.RED, pixel(player, 0.1f));
        idle(600);
        assertEquals(Color.BLUE, pixel(player, 0.1f));

        // Going back plays the transition of the slide left, mirrored: the first slide wipes in
        // from the left.
        PlayPresentationTest.tap(player, player.getWidth() * 0.1f, player.getHeight() / 2f);
        assertEquals(0, player.getCurrentPage());
        idle(560);
        assertEquals(Color.RED, pixel(player, 0.1f));
        assertEquals(Color.BLUE, pixel(player, 0.9f));
        idle(600);
        assertEquals(Color.RED, pixel(player, 0.9f));
    }

    @Test
    public void aShapeThatAppearsOnClickIsShownByATapBeforeTheSlideTurnsAndAFadeShowsItHalfWay() throws Exception {
        PlayerView player = play("appear.ppsx", slide("FF0000", entrance("1", "")), slide("0000FF", ""),
                slide("FF0000", entrance("10", "<p:animEffect transition=\"in\" filter=\"fade\">"
                        + "<p:cBhvr><p:cTn id=\"6\" dur=\"1000\"/><p:tgtEl><p:spTgt spid=\"2\"/></p:tgtEl></p:cBhvr></p:animEffect>")));
        assertEquals(Color.WHITE, pixel(player, 0.5f));
        PlayPresentationTest.tap(player, player.getWidth() * 0.9f, player.getHeight() / 2f);
        idle(200);
        assertEquals(Color.RED, pixel(player, 0.5f));
        assertEquals(0, player.getCurrentPage());

        // A fade: half way through, the shape shows half its colour over the white slide.
        PlayPresentationTest.tap(player, player.getWidth() * 0.9f, player.getHeight() / 2f);
        PlayPresentationTest.tap(player, player.getWidth() * 0.9f, player.getHeight() / 2f);
        idle(1200);
        assertEquals(2, player.getCurrentPage());
        assertEquals(Color.WHITE, pixel(player, 0.5f));
        PlayPresentationTest.tap(player, player.getWidth() * 0.9f, player.getHeight() / 2f);
        idle(520);
        assertEquals(128, Color.green(pixel(player, 0.5f)), 30);
        idle(600);
        assertEquals(Color.RED, pixel(player, 0.5f));
    }

    /** The timing of a slide whose shape 2 enters on a click by the preset, shown, then with the behaviours. */
    private static String entrance(String preset, String behaviours) {
        return "<p:timing><p:tnLst><p:par><p:cTn id=\"1\" nodeType=\"tmRoot\">"
                + "<p:childTnLst><p:seq><p:cTn id=\"2\" nodeType=\"mainSeq\"><p:childTnLst><p:par><p:cTn id=\"3\"><p:childTnLst>"
                + "<p:par><p:cTn id=\"4\" presetID=\"" + preset + "\" presetClass=\"entr\" nodeType=\"clickEffect\"><p:childTnLst><p:set>"
                + "<p:cBhvr><p:cTn id=\"5\" dur=\"1\" fill=\"hold\"/><p:tgtEl><p:spTgt spid=\"2\"/></p:tgtEl></p:cBhvr>"
                + "<p:to><p:strVal val=\"visible\"/></p:to></p:set>" + behaviours + "</p:childTnLst></p:cTn></p:par></p:childTnLst></p:cTn></p:par>"
                + "</p:childTnLst></p:cTn></p:seq></p:childTnLst></p:cTn></p:par></p:tnLst></p:timing>";
    }

    @Test
    public void aSlideWithoutATransitionEntersWithItsMasters() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "master.ppsx");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            put(zip, "ppt/presentation.xml", "<p:presentation><p:sldSz cx=\"9144000\" cy=\"6858000\"/></p:presentation>");
            put(zip, "ppt/slideMasters/slideMaster1.xml", "<p:sldMaster><p:transition spd=\"slow\"><p:wipe dir=\"l\"/>"
                    + "</p:transition></p:sldMaster>");
            put(zip, "ppt/slideLayouts/slideLayout1.xml", "<p:sldLayout/>");
            put(zip, "ppt/slideLayouts/_rels/slideLayout1.xml.rels",
                    "<Relationships><Relationship Target=\"../slideMasters/slideMaster1.xml\"/></Relationships>");
            for (int i = 1; i <= 2; i++) {
                put(zip, "ppt/slides/slide" + i + ".xml", slide(i == 1 ? "FF0000" : "0000FF", ""));
                put(zip, "ppt/slides/_rels/slide" + i + ".xml.rels",
                        "<Relationships><Relationship Target=\"../slideLayouts/slideLayout1.xml\"/></Relationships>");
            }
        }
        PlayerView player = PlayPresentationTest.openFromFileList(file).getPlayController().drawArea.playerView;
        player.requestLayout();
        idle(200);
        PlayPresentationTest.tap(player, player.getWidth() * 0.9f, player.getHeight() / 2f);
        idle(560);
        assertEquals(Color.BLUE, pixel(player, 0.9f));
        assertEquals(Color.RED, pixel(player, 0.1f));
    }

    @Test
    public void aPushMovesBothSlidesTheWayItsDirectionSays() throws Exception {
        PlayerView player = play("push.ppsx", slide("FF0000", ""),
                slide("0000FF", "<p:transition spd=\"slow\"><p:push dir=\"u\"/></p:transition>"),
                slide("00FF00", "<p:transition spd=\"slow\"><p:push dir=\"l\"/></p:transition>"));
        // Up: halfway, the new slide fills the lower part of the 4:3 slide and the old one is pushed out at the top.
        float quarter = player.getWidth() * 0.75f / player.getHeight() / 4;
        PlayPresentationTest.tap(player, player.getWidth() * 0.9f, player.getHeight() / 2f);
        idle(520);
        assertEquals(Color.BLUE, pixel(player, 0.5f, 0.5f + quarter));
        assertEquals(Color.RED, pixel(player, 0.5f, 0.5f - quarter));
        idle(600);
        // Left: the new slide comes in on the right.
        PlayPresentationTest.tap(player, player.getWidth() * 0.9f, player.getHeight() / 2f);
        idle(520);
        assertEquals(Color.GREEN, pixel(player, 0.9f));
        assertEquals(Color.BLUE, pixel(player, 0.1f));
    }
}
