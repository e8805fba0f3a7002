/*
 * Turns the picture of the previous slide into the picture of the new one, as a slide transition
 * action. A factory picks the effect kind, direction and param, and the setters chain; the action
 * is then handed a picture pair. As the action runs, its single animator passes each progress
 * value to the pair's show, and the pair draws the frame through drawFrame. In drawFrame the old
 * picture goes down first, then the new one is drawn over it under a clip, shift, scale, turn or
 * alpha that grows with progress.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import java.util.Random;

/**
 * A slide transition effect: over its duration it turns the picture of the slide before into the
 * picture of the slide shown, both held by the slide's picture pair, which draws each frame through
 * drawFrame. Directions: 0 left, 1 up, 2 right, 3 down (the side the new slide comes from), 4-7 the
 * corners; a backward move mirrors them.
 */
public class ActionBuilder extends Action {
    /**
     * Effect kinds, kept in kind and picked in the drawFrame switch.
     */
    static final int CUT = 0, FADE = 1, DISSOLVE = 2, WIPE = 3, COVER = 4, PULL = 5, PUSH = 6, SPLIT = 7,
            BLINDS = 8, CHECKER = 9, COMB = 10, BARS = 11, STRIPS = 12, ZOOM = 13, CIRCLE = 14, DIAMOND = 15,
            PLUS = 16, WEDGE = 17, WHEEL = 18, NEWSFLASH = 19, SHOW = 20;
    /**
     * Random picks from every kind except CUT and SHOW.
     */
    private static final int[] RANDOM_KINDS = {FADE, DISSOLVE, WIPE, COVER, PULL, PUSH, SPLIT, BLINDS, CHECKER,
            COMB, BARS, STRIPS, ZOOM, CIRCLE, DIAMOND, PLUS, WEDGE, WHEEL, NEWSFLASH};
    /** The sides by direction, read (never written) by each frame. */
    private static final float[][] SIDES = {{-1, 0}, {0, -1}, {1, 0}, {0, 1}, {-1, -1}, {1, -1}, {-1, 1}, {1, 1}};

    final int kind;
    int direction;
    /**
     * Per-kind option: 1 means through black for CUT, vertical for BLINDS/CHECKER/COMB/BARS/SPLIT,
     * and in for ZOOM/CIRCLE/DIAMOND/PLUS; for WHEEL it is the spoke count.
     */
    final int param;
    ImagePairRenderer pair;
    /**
     * When set, onEnd lets the pair finish, and a SHOW frame draws the new picture.
     */
    boolean releaseAtEnd;
    private boolean reverse;

    ActionBuilder(int actionType, int kind, int direction, int param) {
        super(actionType, 0, null);
        this.kind = kind;
        this.direction = direction;
        this.param = param;
        // This single animator always reports a change, so every frame counts as an update even
        // while no pair is set.
        add(new Animator2() {
            @Override
            protected boolean step(float progress) {
                if (pair != null) {
                    pair.show(ActionBuilder.this, progress);
                }
                return true;
            }
        });
    }

    private static ActionBuilder of(int kind, int direction, int param) {
        // Every transition is an action of type 4 with trigger 0 and no queue.
        return new ActionBuilder(4, kind, direction, param);
    }

    public static ActionBuilder cut(boolean throughBlack) { return of(CUT, 0, throughBlack ? 1 : 0); }
    public static ActionBuilder random() {
        // The kind and the direction come from two separate Random instances, and the direction is
        // one of the four sides (0 to 3), never a corner.
        return of(RANDOM_KINDS[new Random().nextInt(RANDOM_KINDS.length)], new Random().nextInt(4), 0);
    }
    public static ActionBuilder blinds(boolean vertical) { return of(BLINDS, 0, vertical ? 1 : 0); }
    public static ActionBuilder checker(boolean vertical) { return of(CHECKER, 0, vertical ? 1 : 0); }
    public static ActionBuilder cover(int direction) { return of(COVER, direction, 0); }
    public static ActionBuilder dissolve() { return of(DISSOLVE, 0, 0); }
    public static ActionBuilder pull(int direction) { return of(PULL, direction, 0); }
    public static ActionBuilder randomBar(boolean vertical) { return of(BARS, 0, vertical ? 1 : 0); }
    public static ActionBuilder strips(int direction) { return of(STRIPS, direction, 0); }
    public static ActionBuilder wipe(int direction) { return of(WIPE, direction, 0); }
    public static ActionBuilder zoom(boolean in) { return of(ZOOM, 0, in ? 1 : 0); }
    /** orientation 1 vertical; direction 1 in from the edges, else out from the middle. */
    public static ActionBuilder split(int orientation, int direction) { return of(SPLIT, direction, orientation); }
    public static ActionBuilder diamond(boolean in) { return of(DIAMOND, 0, in ? 1 : 0); }
    public static ActionBuilder plus(boolean in) { return of(PLUS, 0, in ? 1 : 0); }
    public static ActionBuilder wedge() { return of(WEDGE, 0, 0); }
    public static ActionBuilder push(int direction, int unused) { return of(PUSH, direction, 0); }
    public static ActionBuilder comb(boolean vertical) { return of(COMB, 0, vertical ? 1 : 0); }
    public static ActionBuilder newsflash() { return of(NEWSFLASH, 0, 0); }
    /**
     * Direction 0 turns clockwise and 1 counterclockwise; a spoke count below 1 becomes 1.
     */
    public static ActionBuilder wheel(int spokes, boolean clockwise) { return of(WHEEL, clockwise ? 0 : 1, Math.max(spokes, 1)); }
    public static ActionBuilder circle(boolean in) { return of(CIRCLE, 0, in ? 1 : 0); }
    /** The later effects of the file format are drawn as the nearest effect here. */
    public static ActionBuilder effect31(int direction) { return of(SPLIT, direction, 1); }
    public static ActionBuilder effect33() { return of(CUT, 0, 1); }
    public static ActionBuilder effect34(int direction) { return of(PUSH, direction, 0); }
    public static ActionBuilder effect36(int direction) { return of(COVER, direction, 0); }
    public static ActionBuilder fade() { return of(FADE, 0, 0); }
    public static ActionBuilder prism(int direction, boolean inverted) { return of(PUSH, direction, 0); }
    public static ActionBuilder effect44(int direction) { return of(PULL, direction, 0); }
    public static ActionBuilder effect46(int direction) { return of(WIPE, direction, 0); }

    public final ActionBuilder setRenderer(ImagePairRenderer pair) {
        this.pair = pair;
        return this;
    }

    public final ActionBuilder setReverse(boolean reverse) {
        this.reverse = reverse;
        return this;
    }

    @Override
    public ActionBuilder setDuration(long duration) {
        super.setDuration(duration);
        return this;
    }

    @Override
    public void onEnd() {
        super.onEnd();
        // Only runs when releaseAtEnd is set and a pair has been given.
        if (releaseAtEnd && pair != null) {
            pair.finish();
        }
    }

    /** Unit vector (x, y) of the side the new slide comes from, mirrored on a backward move. */
    private float[] side() {
        int d = direction;
        // The double modulo maps any int, negative ones included, into 0..7: for example -1 gives
        // (−1 + 8) % 8 = 7, which is {1, 1}.
        float[] v = SIDES[(d % 8 + 8) % 8];
        // A fresh array is made for the mirrored side, so SIDES is never written.
        return reverse ? new float[]{-v[0], -v[1]} : v;
    }

    /** Draws the pair at progress p (0 to 1) of the effect. */
    void drawFrame(Canvas canvas, Bitmap start, Bitmap end, float p) {
        // Without a new picture nothing is drawn; its size gives w and h for every effect.
        if (end == null) {
            return;
        }
        float w = end.getWidth();
        float h = end.getHeight();
        float[] s = side();
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        if (kind == SHOW) {
            // A SHOW with param 1 keeps showing the old picture unless releaseAtEnd is set.
            drawBitmap(canvas, param == 1 && !releaseAtEnd ? start : end, 0, 0, paint);
            return;
        }
        if (kind == PULL) {
            // PULL keeps the new picture still underneath while the old one slides off the
            // opposite way: with direction 2 and w 800, at p 0.5 the old picture sits at x −400.
            drawBitmap(canvas, end, 0, 0, paint);
            drawBitmap(canvas, start, -s[0] * w * p, -s[1] * h * p, paint);
            return;
        }
        // Only PUSH moves the old picture; every other kind leaves it still under the new one.
        drawBitmap(canvas, start, kind == PUSH ? -s[0] * w * p : 0, kind == PUSH ? -s[1] * h * p : 0, paint);
        // Every path that passes this save restores it, the early CUT return included.
        canvas.save();
        switch (kind) {
            case CUT:
                // Through black, the first half of the effect is plain black and the second half
                // shows the new picture; without it the new picture shows at once.
                if (param == 1 && p < 0.5f) {
                    canvas.drawColor(Color.BLACK);
                    canvas.restore();
                    return;
                }
                break;
            case FADE:
                // For example p 0.5 gives an alpha of round(127.5) = 128.
                paint.setAlpha(Math.round(255 * p));
                break;
            case DISSOLVE:
            case BARS: {
                // Cells (or bars) appear in a fixed shuffled order.
                int cols = kind == DISSOLVE ? 16 : (param == 1 ? 20 : 1);
                int rows = kind == DISSOLVE ? 12 : (param == 1 ? 1 : 20);
                Path path = new Path();
                int cells = cols * rows;
                // The seed is the cell count, so every frame draws the same thresholds; a cell
                // once shown stays shown as p grows. DISSOLVE has 16 × 12 = 192 cells, and BARS
                // has 20 bars.
                Random order = new Random(cells);
                for (int i = 0; i < cells; i++) {
                    if (order.nextFloat() < p) {
                        float cw = w / cols, ch = h / rows;
                        path.addRect((i % cols) * cw, (i / cols) * ch, (i % cols + 1) * cw, (i / cols + 1) * ch, Path.Direction.CW);
                    }
                }
                canvas.clipPath(path);
                break;
            }
            case WIPE:
                // The clip grows from the side the slide comes from: with direction 0 (left), w
                // 800 and p 0.25 it spans x 0 to 200; corner directions clip on both axes.
                canvas.clipRect(s[0] < 0 ? 0 : s[0] > 0 ? w * (1 - p) : 0, s[1] < 0 ? 0 : s[1] > 0 ? h * (1 - p) : 0,
                        s[0] < 0 ? w * p : w, s[1] < 0 ? h * p : h);
                break;
            case COVER:
            case PUSH:
                // The new picture starts one full slide away on its side and arrives at 0 when p
                // is 1. With PUSH, direction 2, w 800 and p 0.25 it sits at x 600 and the old one
                // at −200, so their edges meet.
                canvas.translate(s[0] * w * (1 - p), s[1] * h * (1 - p));
                break;
            case SPLIT: {
                boolean vertical = param == 1;
                float size = (vertical ? w : h);
                Path path = new Path();
                // Direction 1 opens two strips, size·p/2 each, in from the edges; any other
                // direction opens one band, size·p wide, out from the middle.
                if (direction == 1) {
                    float edge = size * p / 2;
                    if (vertical) {
                        path.addRect(0, 0, edge, h, Path.Direction.CW);
                        path.addRect(w - edge, 0, w, h, Path.Direction.CW);
                    } else {
                        path.addRect(0, 0, w, edge, Path.Direction.CW);
                        path.addRect(0, h - edge, w, h, Path.Direction.CW);
                    }
                } else {
                    float half = size * p / 2;
                    if (vertical) {
                        path.addRect(w / 2 - half, 0, w / 2 + half, h, Path.Direction.CW);
                    } else {
                        path.addRect(0, h / 2 - half, w, h / 2 + half, Path.Direction.CW);
                    }
                }
                canvas.clipPath(path);
                break;
            }
            case BLINDS:
            case CHECKER:
            case COMB: {
                boolean vertical = param == 1;
                // Band counts: 8 for CHECKER (an 8 × 8 grid of cells), 12 for COMB, 6 for BLINDS.
                int n = kind == CHECKER ? 8 : kind == COMB ? 12 : 6;
                Path path = new Path();
                for (int i = 0; i < n; i++) {
                    for (int j = 0; j < (kind == CHECKER ? n : 1); j++) {
                        float a = (vertical ? w : h) / n, along = kind == CHECKER ? (vertical ? h : w) / n : (vertical ? h : w);
                        // Odd checker rows lag by a third of the run: even rows fill over p 0 to
                        // 2/3 and odd rows over p 1/3 to 1. At p 0.5 an odd row's cells are 0.25
                        // filled.
                        float lead = kind == CHECKER ? Math.min(1, p * 1.5f - (i % 2) * 0.5f) : p;
                        lead = Math.max(0, lead);
                        // In COMB, even teeth grow from the start of the band and odd teeth from
                        // its far end, and both reach full length at p 1.
                        float from = kind == CHECKER ? j * along : (kind == COMB && i % 2 == 1 ? along * (1 - p) : 0);
                        float to = kind == COMB ? from + along * p : kind == CHECKER ? from + along * lead : along;
                        float across0 = i * a, across1 = kind == BLINDS ? i * a + a * p : (i + 1) * a;
                        if (vertical) {
                            path.addRect(across0, from, across1, to, Path.Direction.CW);
                        } else {
                            path.addRect(from, across0, to, across1, Path.Direction.CW);
                        }
                    }
                }
                canvas.clipPath(path);
                break;
            }
            case STRIPS: {
                // A diagonal edge sweeps from the corner the slide comes from.
                float reach = (w + h) * p;
                Path path = new Path();
                // The corner is taken from the side: direction 0 or 1 uses (0, 0), 2 uses (w, 0)
                // and 3 uses (0, h).
                float cx = s[0] <= 0 ? 0 : w, cy = s[1] <= 0 ? 0 : h;
                float dx = cx == 0 ? 1 : -1, dy = cy == 0 ? 1 : -1;
                path.moveTo(cx, cy);
                path.lineTo(cx + dx * reach, cy);
                path.lineTo(cx, cy + dy * reach);
                path.close();
                canvas.clipPath(path);
                break;
            }
            case ZOOM:
                if (param == 1) {
                    // Zooming in grows the new picture from the centre; the 0.001 floor keeps the
                    // scale above zero at p 0. Zooming out shrinks it from twice its size while it
                    // fades in.
                    canvas.scale(Math.max(p, 0.001f), Math.max(p, 0.001f), w / 2, h / 2);
                } else {
                    paint.setAlpha(Math.round(255 * p));
                    canvas.scale(2 - p, 2 - p, w / 2, h / 2);
                }
                break;
            case CIRCLE:
            case DIAMOND:
            case PLUS: {
                // The size goes out from half the slide's diagonal, doubled for PLUS, and shrinks
                // with p when param is 1.
                float r = (float) Math.hypot(w, h) / 2 * (param == 1 ? 1 - p : p) * (kind == PLUS ? 2 : 1);
                Path path = new Path();
                if (kind == CIRCLE) {
                    path.addCircle(w / 2, h / 2, r, Path.Direction.CW);
                } else if (kind == DIAMOND) {
                    // The points sit 1.5r from the centre, so at full size the diamond covers the
                    // slide: with 800 × 600, r is 500 and 750 > 400 + 300.
                    path.moveTo(w / 2, h / 2 - r * 1.5f);
                    path.lineTo(w / 2 + r * 1.5f, h / 2);
                    path.lineTo(w / 2, h / 2 + r * 1.5f);
                    path.lineTo(w / 2 - r * 1.5f, h / 2);
                    path.close();
                } else {
                    path.addRect(w / 2 - r * 2, h / 2 - r / 2, w / 2 + r * 2, h / 2 + r / 2, Path.Direction.CW);
                    path.addRect(w / 2 - r / 2, h / 2 - r * 2, w / 2 + r / 2, h / 2 + r * 2, Path.Direction.CW);
                }
                if (param == 1) {
                    // In: the new slide closes in from the edges.
                    Path outside = new Path();
                    outside.addRect(0, 0, w, h, Path.Direction.CW);
                    // With param 1 the clip is the slide minus the shape; as the shape shrinks,
                    // the new picture closes in from the edges.
                    outside.op(path, Path.Op.DIFFERENCE);
                    path = outside;
                }
                canvas.clipPath(path);
                break;
            }
            case WEDGE:
            case WHEEL: {
                // Each spoke sweeps its share of a full turn: 4 spokes at p 0.5 give 45° each.
                int spokes = kind == WEDGE ? 1 : Math.max(param, 1);
                // The sweep is capped just under a full turn, so even the last frame stays an open
                // arc.
                float sweep = Math.min(360f / spokes * p, 359.9f);
                // The oval's radius, w + h, reaches past every corner, so each arc's wedge runs
                // beyond the slide's edges.
                RectF oval = new RectF(w / 2 - w - h, h / 2 - w - h, w / 2 + w + h, h / 2 + w + h);
                Path path = new Path();
                for (int i = 0; i < spokes; i++) {
                    float from = -90 + i * 360f / spokes;
                    path.moveTo(w / 2, h / 2);
                    if (kind == WEDGE) {
                        // The wedge opens both ways from the top (−90°, since angles run clockwise
                        // on the canvas).
                        path.arcTo(oval, from - sweep / 2, sweep);
                    } else {
                        // Spokes start evenly around from the top, and direction 1 sweeps them
                        // counterclockwise.
                        path.arcTo(oval, from, direction == 1 ? -sweep : sweep);
                    }
                    path.close();
                }
                canvas.clipPath(path);
                break;
            }
            case NEWSFLASH:
                // The new picture turns two full times while it grows from the centre.
                canvas.rotate(720 * p, w / 2, h / 2);
                canvas.scale(Math.max(p, 0.001f), Math.max(p, 0.001f), w / 2, h / 2);
                break;
            default:
                break;
        }
        // The new picture goes down under whatever clip, shift, scale or alpha the kind has set.
        drawBitmap(canvas, end, 0, 0, paint);
        canvas.restore();
    }

    /** Draws the bitmap unless there is none or it was recycled. */
    static void drawBitmap(Canvas canvas, Bitmap bitmap, float x, float y, Paint paint) {
        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, x, y, paint);
        }
    }
}
