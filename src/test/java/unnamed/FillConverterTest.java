/*
 * Converts parsed fill records (gradient, solid, picture, pattern and no fill) with
 * FillConverter.convertFill. It checks the fields of the resulting fill elements and, for
 * gradients and solids, the pixels ShapeRenderer3 draws with them into a bitmap. Each conversion
 * gets its options from pptx(), which installs the in-memory Pictures store in the ResourceManager
 * singleton, and dropStore removes it after each test. Picture lookups use a key made of the slide
 * number and the relationship id, so the node built by onSlide decides which registered picture is
 * found. Pattern fills append their tile bytes to the same store, and the pattern test decodes
 * them from there.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Parsed DrawingML fills converted to the drawing model's fills, drawn by ShapeRenderer3.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FillConverterTest {
    /** The document's pictures: bytes kept in order, ids looked up by slide number and relationship id. */
    static final class Pictures implements ResourceStore {
        /**
         * Every appended byte array, in order; its index is the id that appendBytes returns, so
         * the first one is 0.
         */
        final List<byte[]> added = new ArrayList<>();
        /**
         * Registered paths mapped to group ids; resolveResourceId gives -1 for any path never
         * registered.
         */
        final Map<String, Integer> ids = new HashMap<>();

        @Override public int appendBytes(byte[] data, ResourceType type) { added.add(data); return added.size() - 1; }
        @Override public void registerResource(String path, int groupId) { ids.put(path, groupId); }
        @Override public int resolveResourceId(String path) { Integer id = ids.get(path); return id == null ? -1 : id; }
        @Override public byte[] loadResource(String path) { return null; }
        @Override public void setListener(Relation relation) { }
    }

    /**
     * JUnit makes a new instance for each test, so each test starts with empty registrations and
     * no added bytes.
     */
    private final Pictures pictures = new Pictures();

    @After
    public void dropStore() {
        // ResourceManager is a singleton, so clearing its store keeps this test's Pictures from
        // reaching later tests.
        ResourceManager.getInstance().setStore(null);
    }

    /**
     * Call this before each conversion: it installs the store and sets the options' settings to
     * the manager that now holds it.
     */
    private DocumentOptions pptx() {
        ResourceManager.getInstance().setStore(pictures);
        DocumentOptions options = new DocumentOptions();
        options.settings = ResourceManager.getInstance();
        return options;
    }

    /**
     * Sets attribute 954 to the slide number; the picture test shows the lookup depends on it,
     * since slide 3 finds the picture registered as 3rId2 and slide 4 finds nothing.
     */
    private static ViewNode2 onSlide(int slide) {
        ViewNode2 node = new ViewNode2(null);
        node.setAttribute(954, slide);
        return node;
    }

    /**
     * The RGB value is the root, and the modifiers follow it in the order given.
     */
    static ItemList rgb(int rgb, TypedValue2... modifiers) {
        ItemList color = new ItemList();
        color.root = new RgbColor(rgb);
        for (TypedValue2 modifier : modifiers) {
            color.addItem(modifier);
        }
        return color;
    }

    private static GradientStopProperties stop(int rgb, double position) {
        GradientStopProperties stop = new GradientStopProperties();
        stop.color = rgb(rgb);
        stop.position = position;
        return stop;
    }

    /**
     * Draws into a 100 by 60 bitmap at scale 1 along a closed path through (10,10), (90,10),
     * (90,50) and (10,50), so points such as (50,30) lie inside the fill.
     */
    static Bitmap drawRect(ShapeElement2 fill, LineFormat line) {
        Bitmap bitmap = Bitmap.createBitmap(100, 60, Bitmap.Config.ARGB_8888);
        ShapeRenderer3 renderer = new ShapeRenderer3(null);
        renderer.attachCanvas(new Canvas(bitmap), 1f);
        renderer.setStyle(fill);
        renderer.setEffects(line);
        PathData path = new PathData();
        path.shapeType = 5;
        path.usesEffects = true;
        path.addSegment(new PathSegment2(0, 10, 10));
        path.addSegment(new PathSegment2(1, 90, 10));
        path.addSegment(new PathSegment2(1, 90, 50));
        path.addSegment(new PathSegment2(1, 10, 50));
        path.addSegment(new PathSegment2(5));
        renderer.drawPathComputed(path, 0f);
        return bitmap;
    }

    @Test
    public void gradientStopsAreSortedAndDrawnAlongTheShade() {
        GradientFillProperties record = new GradientFillProperties();
        // The stops are added out of order, blue at 1.0 before red at 0.0, so the first colour
        // being red shows that the converter sorts them by position.
        record.stops.add(stop(0x0000FF, 1.0));
        record.stops.add(stop(0xFF0000, 0.0));
        record.linearShade = new GradientFillProperties.LinearShade();
        // The angle is in 60000ths of a degree: 45*60000+54000 is 2754000, which is 45.9 degrees.
        record.linearShade.angle.value = 45 * 60000 + 54000;
        GroupElement gradient = (GroupElement) FillConverter.convertFill(record, pptx(), onSlide(1), new ThemeContext());
        // A linear shade gives type 4; the path shades below give 10, 11 or 6.
        assertEquals(4, gradient.getType());
        // 45.9 degrees is cut to 45; the first colour is the first stop after sorting.
        assertEquals(45f, gradient.getAngle(), 0f);
        assertEquals(0xFFFF0000, gradient.getColor());
        // At angle 0 the gradient runs left to right, so x=12, just inside the left edge, is
        // nearly red and x=88 is nearly blue; the loose thresholds allow for blending.
        record.linearShade.angle.value = 0;
        Bitmap bitmap = drawRect(FillConverter.convertFill(record, pptx(), onSlide(1), new ThemeContext()), null);
        int left = bitmap.getPixel(12, 30);
        int right = bitmap.getPixel(88, 30);
        assertTrue(Color.red(left) > 200 && Color.blue(left) < 60);
        assertTrue(Color.blue(right) > 200 && Color.red(right) < 60);

        // Path shades: circle 10, rect 11, shape 6, with the rectangle they start from.
        record.linearShade = null;
        // The linear shade has been cleared, so only the path shade is present.
        record.pathShade = new GradientFillProperties.PathShade();
        record.pathShade.path = 2;
        record.pathShade.fillToRect = new RelativeRect();
        record.pathShade.fillToRect.left = 0.5;
        gradient = (GroupElement) FillConverter.convertFill(record, pptx(), onSlide(1), new ThemeContext());
        assertEquals(6, gradient.getType());
        // A path shade has no angle, and the fill-to rectangle's left of 0.5 is copied into the
        // element's fill rectangle.
        assertEquals(0f, gradient.getAngle(), 0f);
        assertEquals(0.5f, gradient.getFill().left, 0f);
        record.pathShade.path = 0;
        // Switching the path from 2 to 0 changes the type from 6 to 10.
        assertEquals(10, FillConverter.convertFill(record, pptx(), onSlide(1), new ThemeContext()).getType());
    }

    @Test
    public void solidAlphaBecomesTransparencyAndNoFillIsNothing() {
        SolidFillProperties record = new SolidFillProperties();
        // The modifier (kind 1, value 50000) comes out as transparency 0.5, and the colour keeps
        // only its RGB bits.
        record.color = rgb(0xFF0000, new TypedValue2((byte) 1, 50000));
        ShapeElement2 solid = FillConverter.convertFill(record, pptx(), onSlide(1), new ThemeContext());
        assertEquals(0xFF0000, solid.getColor());
        assertEquals(0.5f, solid.getTransparency(), 0.01f);
        // Half transparency drawn onto the empty bitmap gives an alpha near 128 of 255, while red
        // stays at 255.
        int pixel = drawRect(solid, null).getPixel(50, 30);
        assertEquals(255, Color.red(pixel));
        assertEquals(128, Color.alpha(pixel), 2);

        // Both "no fill" and a null record convert to null, so callers must allow for a missing
        // fill.
        assertNull(FillConverter.convertFill(new NoFillProperties(), pptx(), onSlide(1), new ThemeContext()));
        assertNull(FillConverter.convertFill(null, pptx(), onSlide(1), new ThemeContext()));
    }

    @Test
    public void pictureFillFindsItsPictureBySlideAndTilesUnlessStretched() {
        // The key is the slide number followed by the relationship id, so only slide 3 with rId2
        // resolves to group 7.
        pictures.registerResource("3rId2", 7);
        BlipFillProperties record = new BlipFillProperties();
        record.blip.embedId = "rId2";
        record.tile = new BlipFillProperties.Tile();
        record.tile.align = "br";
        record.tile.flip = "xy";
        record.tile.scaleX = 0.5;
        record.sourceRect = new RelativeRect();
        record.sourceRect.left = 0.1;
        record.blip.effects = new BlipEffects();
        record.blip.effects.alphaModFix = new AlphaModFixEffect();
        // Alpha modulation 0.25 becomes transparency 0.75, which is one minus the amount.
        record.blip.effects.alphaModFix.amount = 0.25f;
        record.blip.effects.colorChange = new ColorChangeEffect();
        record.blip.effects.colorChange.colorFrom = new ColorList();
        record.blip.effects.colorChange.colorFrom.colors.add(rgb(0xFFFFFF));
        record.blip.effects.colorChange.colorTo = new ColorList();
        // A colour change from white to green turns on colour replacement, with green plus full
        // alpha as the final colour.
        record.blip.effects.colorChange.colorTo.colors.add(rgb(0x00FF00));
        CroppedImageFill picture = (CroppedImageFill) FillConverter.convertFill(record, pptx(), onSlide(3), new ThemeContext());
        // The layer is the registered group 7, and type 2 is the tiled form; a stretch rectangle
        // changes it to 3.
        assertEquals(7, picture.getResolvedLayer());
        assertEquals(2, picture.getType());
        // tile anchor bottom right (8), mirrored both ways (1 | 16), scale kept in the tile rect
        assertEquals(8, picture.getStartAlpha());
        assertEquals(17, picture.getEndAlpha());
        assertEquals(0.5f, picture.getShadow().right, 0f);
        // The source rectangle's left of 0.1 becomes the crop from the left.
        assertEquals(0.1f, picture.getCropLeft(), 1e-6f);
        assertEquals(0.75f, picture.getTransparency(), 0f);
        assertTrue(picture.isColorReplaceEnabled());
        assertEquals(0xFF00FF00, picture.getFinalColor());

        // Any stretch rectangle, even an empty one, switches the fill from tiled to stretched.
        record.stretchRect = new RelativeRect();
        assertEquals(3, FillConverter.convertFill(record, pptx(), onSlide(3), new ThemeContext()).getType());

        // A picture that is not found draws nothing of its own: no crop or effects.
        ShapeElement2 missing = FillConverter.convertFill(record, pptx(), onSlide(4), new ThemeContext());
        assertFalse(missing instanceof CroppedImageFill);
        assertEquals(-1, ((GradientStyle2) missing).getResolvedLayer());
    }

    @Test
    public void patternTileIsTintedWithTheForegroundOnTheBackground() {
        PatternFillProperties record = new PatternFillProperties();
        record.preset = "dkHorz";
        record.foregroundColor = rgb(0xFF0000);
        record.backgroundColor = rgb(0xFFFFFF);
        // The tile is appended to the store as PNG bytes, and its index there, 0 as the first
        // entry, is the layer; the fill's type is 1.
        ColorFill pattern = (ColorFill) FillConverter.convertFill(record, pptx(), onSlide(1), new ThemeContext());
        assertEquals(1, pattern.getType());
        assertEquals(0, pattern.getResolvedLayer());
        byte[] png = pictures.added.get(0);
        Bitmap tile = BitmapFactory.decodeByteArray(png, 0, png.length);
        assertEquals(8, tile.getWidth());
        // The renderer tints the tile: the pattern's lines (rows 0-1 of each 4) take the foreground.
        Bitmap tinted = TintUtil.tint(tile, 0xFF000000 | pattern.getColor(), 0xFF000000 | pattern.getBackColor());
        // (3,1) lies on a line row and takes the foreground; (3,2) lies between lines and takes
        // the background.
        assertEquals(0xFFFF0000, tinted.getPixel(3, 1));
        assertEquals(0xFFFFFFFF, tinted.getPixel(3, 2));
    }
}
