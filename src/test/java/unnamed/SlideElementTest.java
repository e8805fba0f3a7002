package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The slide player's pages (SlideManager's SlidePage) draw their shapes as element nodes, which
 * the animation steps move, hide and fade, starting colour steps from their own fill; a slide's
 * media element is a player that the show's registry keeps.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SlideElementTest {
    /** A red rectangle of the left quarter of the 720 x 540 slide, with its own fill. */
    private static NodeAttributes redQuarter() {
        NodeAttributes shape = new NodeAttributes(3);
        shape.id = 2;
        shape.geometry = new Geometry(0, 0, 180, 540);
        ShapeStyle style = new ShapeStyle();
        style.fill = new Fill();
        style.fill.fillType = 1;
        style.fill.color = Color.RED;
        shape.getRawProperties().setObject(850, style);
        shape.propsId = ShapePropsPool.register(style);
        return shape;
    }

    private static final SceneScheduler.SceneListener SCREEN = new SceneScheduler.SceneListener() {
        public void onFinished() {
        }

        public void onPageReached(int pageIndex) {
        }

        public void onPositionChanged(int previous, int now, boolean isJump) {
        }

        public void onIndexChanged(int currentIndex, boolean isOverflow, boolean isJump) {
        }

        public void onSceneReady() {
        }

        public void onRender() {
        }

        public int getWidth() {
            return 720;
        }

        public int getHeight() {
            return 540;
        }
    };

    /** Shows the show's first slide in a 720 x 540 view, its steps not started. */
    private static SceneScheduler play(SlideShow show) {
        SceneScheduler player = new SceneScheduler(new FrameTicker());
        player.attach(SCREEN, new SlideManager(show));
        player.mState = 2;
        player.relayout();
        player.showScene(null, true);
        return player;
    }

    /** Draws the shown slide as the player places it in the view. */
    private static Bitmap draw(SceneScheduler player) {
        Bitmap screen = Bitmap.createBitmap(720, 540, Bitmap.Config.ARGB_8888);
        player.currentScene.draw(new Canvas(screen), player.controller.matrices.getTranslateMatrix());
        return screen;
    }

    @Test
    public void aPlayedSlidesShapesMoveHideAndFadeAsTheirAnimationsSetThem() {
        SlideShow show = new SlideShow(1);
        show.getSlide(0).getContainer().children.add(redQuarter());
        SceneScheduler player = play(show);
        SlidePage page = (SlidePage) player.currentScene;
        ElementNode shape = page.getMainShape(0);
        assertEquals(2, shape.getId());
        assertEquals(Color.RED, draw(player).getPixel(90, 270));

        // An animation moves the shape by half the slide: it is drawn and hit where it went.
        shape.setTranslateX(360);
        Bitmap moved = draw(player);
        assertEquals(Color.RED, moved.getPixel(450, 270));
        assertTrue(shape.containsPoint(450, 270));
        assertFalse(shape.containsPoint(90, 270));

        // A colour animation starts from the shape's own fill colour.
        PropertyList2 fill = shape.getColorAttribute(26);
        assertEquals(255, fill.getColor().r());
        assertEquals(0, fill.getColor().g());

        // Hidden by the visibility attribute (2), it is neither drawn nor hit; removing the
        // attribute shows it again, and resetting the move puts it back.
        shape.setAttribute(2, false);
        assertEquals(draw(player).getPixel(90, 270), draw(player).getPixel(450, 270));
        assertFalse(shape.containsPoint(450, 270));
        shape.removeAttribute(2);
        shape.resetTransform(1);
        assertEquals(Color.RED, draw(player).getPixel(90, 270));

        // Half transparent (attribute 0), the shape is drawn through its cached picture at half
        // opacity.
        shape.setAttribute(0, 0.5f);
        int pixel = draw(player).getPixel(90, 270);
        assertEquals(255, Color.red(pixel));
        assertEquals(128, Color.alpha(pixel), 2);
    }

    @Test
    public void aTextBoxsNodeReadsItsLinesAndReachesOverItsText() {
        SlideShow show = new SlideShow(1);
        NodeAttributes box = new NodeAttributes(1);
        box.geometry = new Geometry(100, 100, 200, 20);
        ShapeTextBody body = new ShapeTextBody();
        body.bodyProperties = new BodyProperties();
        for (String text : new String[] {"First line", "Second line", "Third line"}) {
            TextParagraph paragraph = new TextParagraph();
            paragraph.text = text + "\r";
            body.paragraphs.add(paragraph);
            body.paragraphProperties.add(new Bullet());
        }
        box.textFrame = new ShapeTextFrame(body);
        box.page = show.getSlide(0);
        show.getSlide(0).getContainer().children.add(box);
        ElementNode node = ((SlidePage) play(show).currentScene).getMainShape(0);

        assertEquals(Arrays.asList(" First line", " Second line", " Third line"), Arrays.asList(node.getTextLines()));
        // Three lines overflow the box, which is one line high: the node reaches over them.
        RectF frame = new RectF(node.bounds);
        assertTrue(node.getBounds().height() > frame.height());
        assertTrue(node.isExtendedBounds());
    }

    @Test
    public void aSlidesMediaElementIsAPlayerOfItsShowsFile() {
        SlideShow show = new SlideShow(2);
        show.stringTable.put(5, "/sdcard/clip.mp3");
        NodeAttributes media = new NodeAttributes(4);
        media.id = 9;
        media.mediaIndex = 5;
        media.geometry = new Geometry(0, 0, 100, 100);
        show.getSlide(0).getContainer().children.add(media);
        SceneScheduler player = play(show);
        SlideManager manager = (SlideManager) player.sceneList;

        MediaItem item = manager.getAnimationQueue().getPlayer(9);
        assertTrue(item.isValid());
        assertEquals(MediaItem.PlaybackStatus.STOPPED, item.getStatus());
        List<String> heard = new ArrayList<>();
        manager.getAnimationQueue().listeners.add(new MediaRegistry.RegistryListener() {
            public void onPlayerChanged(Gate gate, boolean first) {
                heard.add("changed " + first);
            }

            public void onPlayerError(Gate gate) {
                heard.add("error");
            }
        });
        // Played, paused and resumed, the player keeps its state; the registry hears each start.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/sdcard/clip.mp3"), new ShadowMediaPlayer.MediaInfo(1000, 0));
        item.startPlayback(0);
        assertEquals(MediaItem.PlaybackStatus.RUNNING, item.getStatus());
        item.pausePlayback();
        assertEquals(MediaItem.PlaybackStatus.PAUSED, item.getStatus());
        item.resume();
        assertEquals(MediaItem.PlaybackStatus.RUNNING, item.getStatus());
        // Turning to the next slide stops a player that does not play across slides.
        assertFalse(player.moveIndex(true, null, false));
        assertEquals(MediaItem.PlaybackStatus.STOPPED, item.getStatus());
        assertEquals(Arrays.asList("changed true"), heard);

        // A file the device cannot read: the registry hears that it started and failed.
        ShadowMediaPlayer.addException(DataSource.toDataSource("/sdcard/clip.mp3"), new IOException());
        item.startPlayback(0);
        assertEquals(Arrays.asList("changed true", "changed true", "error"), heard);
    }
}
