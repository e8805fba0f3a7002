/*
 * Exercises picture shapes in the writer. A PNG is written to the device's Pictures folder and
 * inserted through the edit actions' "Insert picture" entry and the list dialog that follows. It
 * is then scaled, moved, cropped, turned, mirrored, made inline, deleted and undone, by dragging
 * on the document view or pressing actions. Geometry comes from DocumentView.shapeBounds and is
 * turned into touch coordinates and pixel positions with Units.toPixels and fromPixels. action and
 * insertPicture read ShadowDialog.getLatestDialog right after the click that opens the dialog.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.writer.Writer;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WriterShapeTest {
    /**
     * Every test reuses the name shapes.txt, so each call overwrites the previous file.
     */
    private static Writer open(String text) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "shapes.txt");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(FileOpener.openFileWithTitle(home, file.getPath(), null, false));
        Intent opened = shadowOf(home).getNextStartedActivity();
        Writer writer = Robolectric.buildActivity(Writer.class, opened).setup().get();
        View editor = writer.getEditorContext().view;
        editor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        editor.layout(0, 0, 480, 800);
        return writer;
    }

    /** A picture of the device's pictures. */
    private static void picture(int width, int height) throws Exception {
        // The file name is fixed, so each call replaces the previous picture; the
        // mirroring-and-turning test overwrites it once more with its two-colour version.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "picture.png");
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * A depth-first search for the first ListView. It checks the view itself first, then its
     * children in order, and returns null if there is none.
     */
    private static ListView listIn(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView list = listIn(((ViewGroup) view).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return null;
    }

    /** The edit actions' "Insert picture", and the device's first picture chosen. */
    private static ShapeItem insertPicture(Writer writer) {
        action(writer, R.string.public_insert_picture).performClick();
        // Clicks the first item of the list in the newest dialog.
        shadowOf(listIn(ShadowDialog.getLatestDialog().getWindow().getDecorView())).performItemClick(0);
        // Shape 0 of the controller is taken to be the inserted picture; the first test checks
        // that insertion leaves a shape selected.
        return writer.getEditorContext().shapeController.getController().getShapeAt(0);
    }

    /** A finger put down at (x, y) and drawn to (toX, toY) in slow steps, then lifted. */
    private static void drag(View view, float x, float y, float toX, float toY) {
        // Event times are fixed at 0, 100 to 400 and 500 rather than taken from the clock, so
        // every drag spans half a second of event time. The four moves land at each quarter of the
        // way.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 4; step++) {
            view.dispatchTouchEvent(MotionEvent.obtain(0, step * 100, MotionEvent.ACTION_MOVE,
                    x + (toX - x) * step / 4, y + (toY - y) * step / 4, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(0, 500, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    @Test
    public void aPictureIsPutInFromTheEditActionsScaledByItsCornerMovedAndUndoneFromTheTitleBar() throws Exception {
        Writer writer = open("Hello\nWorld");
        DocumentView view = writer.getDocumentView();
        ShapeController2 shapes = writer.getEditorContext().shapeController.getController();

        picture(200, 120);
        ShapeItem picture = insertPicture(writer);
        assertNotNull(picture);
        assertEquals(1, writer.getDocument().getShapes().size());
        assertEquals(ElementType.SHAPE, writer.getEditorContext().selection.getType());
        FloatRect placed = view.shapeBounds(picture.shape);
        // The picture is placed at its own pixel width of 200.
        assertEquals(Units.fromPixels(200), placed.width(), 0.01f);
        // The document view draws the picture over the text.
        Bitmap shown = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shown));
        // The pixel at the picture's centre is the picture's red.
        assertEquals(Color.RED, shown.getPixel((int) Units.toPixels(placed.centerX()), (int) Units.toPixels(placed.centerY())));

        // The right-bottom handle dragged out by 30 by 20 pixels grows the picture from its left-top
        // corner, keeping its shape.
        drag(view, Units.toPixels(placed.right), Units.toPixels(placed.bottom),
                Units.toPixels(placed.right) + 30, Units.toPixels(placed.bottom) + 20);
        FloatRect scaled = view.shapeBounds(picture.shape);
        // For a 200 by 120 picture, 20 px more height keeps the ratio only with about 33 px more
        // width, so the 20 px vertical pull, not the 30 px horizontal one, sets the size.
        assertEquals(placed.height() + Units.fromPixels(20), scaled.height(), 0.5f);
        assertEquals(placed.width() / placed.height(), scaled.width() / scaled.height(), 0.01f);
        assertEquals(placed.left, scaled.left, 0.5f);
        assertEquals(placed.top, scaled.top, 0.5f);
        // Once the drag ends, the controller reports no edit mode.
        assertEquals(EditType.type_none, shapes.getSelectionType());

        // Its middle dragged 50 pixels right moves it so far.
        drag(view, Units.toPixels(scaled.centerX()), Units.toPixels(scaled.centerY()),
                Units.toPixels(scaled.centerX()) + 50, Units.toPixels(scaled.centerY()));
        FloatRect moved = view.shapeBounds(picture.shape);
        assertEquals(scaled.left + Units.fromPixels(50), moved.left, 0.5f);
        assertEquals(scaled.width(), moved.width(), 0.01f);

        // The title bar's undo takes the move back, then the scaling.
        View undo = writer.getTitleBar().findViewById(R.id.image_undo);
        assertTrue(undo.isEnabled());
        undo.performClick();
        // Each press of undo reverses one step: first the move, then the scaling.
        assertEquals(scaled.left, view.shapeBounds(picture.shape).left, 0.01f);
        undo.performClick();
        assertEquals(placed.width(), view.shapeBounds(picture.shape).width(), 0.01f);
    }

    /**
     * A picture put in is drawn by the render loop with the line it is anchored on (the document
     * view draws none itself), turned and mirrored as the picture is, where it is after each edit.
     */
    @Test
    public void theRenderLoopDrawsAPictureWithItsLineTurnedAndMirrored() throws Exception {
        Writer writer = open("Hello");
        DocumentView view = writer.getDocumentView();
        // A picture red on its left half, blue on its right.
        picture(200, 120);
        // Rewrites the same file with a picture whose left 100 columns are red and whose right 100
        // are blue.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "picture.png");
        Bitmap halves = Bitmap.createBitmap(200, 120, Bitmap.Config.ARGB_8888);
        halves.eraseColor(Color.BLUE);
        for (int x = 0; x < 100; x++) {
            for (int y = 0; y < 120; y++) {
                halves.setPixel(x, y, Color.RED);
            }
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            halves.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ShapeItem picture = insertPicture(writer);
        FloatRect placed = view.shapeBounds(picture.shape);
        // The picture's centre in pixels; samples 40 px to either side fall in opposite halves.
        int x = (int) Units.toPixels(placed.centerX());
        int y = (int) Units.toPixels(placed.centerY());
        Bitmap shown = shot(view);
        Line line = writer.getEditorContext().view.getLayoutDocument().lines.get(0);
        // The first layer of the first line is the picture's shape, so the picture is anchored to
        // that line.
        assertEquals(picture.shape, line.layers().iterator().next().getElement());
        assertEquals(Color.RED, shown.getPixel(x - 40, y));
        assertEquals(Color.BLUE, shown.getPixel(x + 40, y + 50));
        // 70 px below the centre is past the 60 px half-height, so this pixel matches the
        // background at (5, 5).
        assertEquals(shown.getPixel(5, 5), shown.getPixel(x, y + 70));

        // Turned a quarter right: the red half on top.
        action(writer, R.string.writer_shape_rotate).performClick();
        shown = shot(view);
        // After the quarter turn right, red is above the centre and blue below. 80 px right of
        // centre is past the turned 60 px half-width, so that pixel is background.
        assertEquals(Color.RED, shown.getPixel(x, y - 40));
        assertEquals(Color.BLUE, shown.getPixel(x, y + 80));
        assertEquals(shown.getPixel(5, 5), shown.getPixel(x + 80, y));

        // Undone, then mirrored by its right side dragged past its left: the red half on the right.
        writer.findViewById(R.id.image_undo).performClick();
        // Drags the right side 260 px left, 60 px past the left edge of the 200 px picture, which
        // mirrors it so the colours swap sides.
        drag(view, Units.toPixels(placed.right), y, Units.toPixels(placed.right) - 260, y);
        FloatRect mirrored = view.shapeBounds(picture.shape);
        shown = shot(view);
        assertEquals(Color.RED, shown.getPixel((int) Units.toPixels(mirrored.right) - 10, y));
        assertEquals(Color.BLUE, shown.getPixel((int) Units.toPixels(mirrored.left) + 10, y));
    }

    /** A picture put in line and dragged by its middle shows a see-through copy of itself by the finger. */
    @Test
    public void anInlinePictureDraggedShowsItsPictureByTheFinger() throws Exception {
        Writer writer = open("Hello");
        DocumentView view = writer.getDocumentView();
        picture(200, 120);
        ShapeItem picture = insertPicture(writer);
        // The picture is made inline before it is dragged.
        action(writer, R.string.writer_shape_wrap_inline).performClick();
        FloatRect placed = view.shapeBounds(picture.shape);
        float x = Units.toPixels(placed.centerX()), y = Units.toPixels(placed.centerY());
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        // Four moves go down 40 px each, 160 px in all. No up event follows, so the drag is still
        // in progress when the view is drawn.
        for (int step = 1; step <= 4; step++) {
            view.dispatchTouchEvent(MotionEvent.obtain(0, step * 100, MotionEvent.ACTION_MOVE, x, y + step * 40, 0));
        }
        // The preview's middle, above the finger, where neither the picture nor the text lies.
        int shown = shot(view).getPixel((int) x, (int) (y + 160 - 50 * GeometryUtils.getScale()));
        assertTrue(Color.red(shown) > Color.green(shown) + 40);
    }

    private static Bitmap shot(View view) {
        Bitmap shown = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shown));
        return shown;
    }

    /** The edit actions' button of that text, the actions opened from the title bar. */
    private static View action(Writer writer, int text) {
        // Opens the edit actions from the title bar's edit button every time, then returns the
        // first view whose text equals the given string.
        writer.findViewById(R.id.btn_edit).performClick();
        Dialog actions = ShadowDialog.getLatestDialog();
        ArrayList<View> found = new ArrayList<>();
        actions.getWindow().getDecorView().findViewsWithText(found, writer.getString(text), View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    @Test
    public void theSelectedPictureIsCroppedTurnedPutInLineAndDeletedFromTheEditActions() throws Exception {
        Writer writer = open("Hello\nWorld");
        DocumentView view = writer.getDocumentView();
        ShapeController2 shapes = writer.getEditorContext().shapeController.getController();
        picture(200, 120);
        ShapeItem picture = insertPicture(writer);

        // A tap on the text lets the picture go: its commands are off.
        drag(view, 5, 5, 5, 5);
        assertEquals(0, shapes.getShapeCount());
        assertFalse(action(writer, R.string.writer_shape_delete).isEnabled());

        // A tap on it selects it again. Cropping: the right handle dragged in by 40 pixels crops
        // the picture's right fifth.
        FloatRect placed = view.shapeBounds(picture.shape);
        // A zero-length drag at the picture's centre taps it and selects it again.
        drag(view, Units.toPixels(placed.centerX()), Units.toPixels(placed.centerY()),
                Units.toPixels(placed.centerX()), Units.toPixels(placed.centerY()));
        assertEquals(1, shapes.getShapeCount());
        action(writer, R.string.writer_shape_crop).performClick();
        // The crop action puts the controller into clip editing, so the next edge drag crops
        // instead of scaling.
        assertEquals(EditType.type_clip, shapes.getSelectionType());
        drag(view, Units.toPixels(placed.right), Units.toPixels(placed.centerY()),
                Units.toPixels(placed.right) - 40, Units.toPixels(placed.centerY()));
        // 40 px out of 200 is 0.2 of the width cropped from the right, and the shown width drops
        // by the same 40 px.
        assertEquals(0.2f, picture.shape.getFill().getCropRight(), 0.02f);
        assertEquals(placed.width() - Units.fromPixels(40), view.shapeBounds(picture.shape).width(), 0.5f);
        // Clip editing is ended here before the next action runs.
        shapes.selection.getClipEditor().releaseClip();

        action(writer, R.string.writer_shape_rotate).performClick();
        // One rotate is a quarter turn, 90 degrees.
        assertEquals(90f, picture.shape.getRotation(), 0f);

        action(writer, R.string.writer_shape_wrap_inline).performClick();
        assertTrue(picture.shape.isInline());
        // Making the picture inline also changes the selection's element type to INLINESHAPE.
        assertEquals(ElementType.INLINESHAPE, writer.getEditorContext().selection.getType());

        action(writer, R.string.writer_shape_delete).performClick();
        assertEquals(0, writer.getDocument().getShapes().size());
        // Undo brings the deleted picture back into the document's shapes.
        writer.findViewById(R.id.image_undo).performClick();
        assertEquals(1, writer.getDocument().getShapes().size());
    }

    @Test
    public void aSideDraggedPastTheOtherMirrorsThePictureAndUndoTurnsItBack() throws Exception {
        Writer writer = open("Hello");
        DocumentView view = writer.getDocumentView();
        picture(200, 120);
        ShapeItem picture = insertPicture(writer);
        FloatRect placed = view.shapeBounds(picture.shape);

        // The right handle dragged 300 pixels left, past the left side: the picture is mirrored
        // and lies left of where it was, 100 pixels wide.
        drag(view, Units.toPixels(placed.right), Units.toPixels(placed.centerY()),
                Units.toPixels(placed.right) - 300, Units.toPixels(placed.centerY()));
        FloatRect mirrored = view.shapeBounds(picture.shape);
        // The flip is recorded on the shape itself.
        assertTrue(picture.shape.isFlipH());
        assertEquals(Units.fromPixels(100), mirrored.width(), 0.5f);
        assertEquals(placed.left - Units.fromPixels(100), mirrored.left, 0.5f);
        // Only a side moved, so the height is unchanged.
        assertEquals(placed.height(), mirrored.height(), 0.01f);

        writer.findViewById(R.id.image_undo).performClick();
        // A single undo clears the flip and restores the old left edge.
        assertFalse(picture.shape.isFlipH());
        assertEquals(placed.left, view.shapeBounds(picture.shape).left, 0.01f);
    }
}
