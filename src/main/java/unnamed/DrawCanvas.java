/*
 * Reads a postfix path text token by token. Numbers collect as operands, or into a dash array
 * while between brackets, and each operator uses up what has collected. A painting operator draws
 * the path built so far and then empties it. A dash pattern stays in force for every later stroke
 * in the same text.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

import java.util.ArrayList;
import java.util.List;

/**
 * The client canvas of the shape drawer: draws path texts written by PathWriter (and arrow heads)
 * on an Android canvas. f fills, S strokes, B does both (a star fills even-odd); a dash pattern
 * given with d applies to the strokes.
 */
public final class DrawCanvas {
    private final Canvas canvas;

    public DrawCanvas(Canvas canvas) {
        this.canvas = canvas;
    }

    public void drawPath(String text, Paint paint) {
        Path path = new Path();
        List<Float> operands = new ArrayList<>();
        float[] dashes = null;
        float phase = 0f;
        boolean inArray = false;
        List<Float> array = new ArrayList<>();
        // Padding the brackets with spaces splits "[6 3]2 d" into separate tokens.
        for (String token : text.replace("[", " [ ").replace("]", " ] ").trim().split("\\s+")) {
            switch (token) {
                case "[": inArray = true; array.clear(); break;
                case "]": inArray = false; break;
                // The operands are cleared after every operator, so numbers never carry over into
                // the next one.
                case "m": path.moveTo(operands.get(0), operands.get(1)); operands.clear(); break;
                case "l": path.lineTo(operands.get(0), operands.get(1)); operands.clear(); break;
                case "c":
                    path.cubicTo(operands.get(0), operands.get(1), operands.get(2), operands.get(3),
                            operands.get(4), operands.get(5));
                    operands.clear();
                    break;
                case "h": path.close(); break;
                case "W*": path.setFillType(Path.FillType.EVEN_ODD); break;
                // The width operand is dropped, and the stroke keeps the width set on the paint.
                case "w": operands.clear(); break;
                case "d":
                    dashes = new float[array.size()];
                    for (int i = 0; i < dashes.length; i++) dashes[i] = array.get(i);
                    // "[6 3] 2 d" gives dashes {6, 3} with a phase of 2; a pattern given without a
                    // phase starts at 0.
                    phase = operands.isEmpty() ? 0f : operands.get(0);
                    operands.clear();
                    break;
                case "f": case "f*": case "S": case "B": case "B*":
                    if (token.endsWith("*")) path.setFillType(Path.FillType.EVEN_ODD);
                    Paint used = paint;
                    // DashPathEffect needs at least two intervals, and fills never take dashes. A
                    // copy of the paint carries the effect, so the caller's paint is left
                    // unchanged.
                    if (dashes != null && dashes.length >= 2 && !"f".equals(token) && !"f*".equals(token)) {
                        used = new Paint(paint);
                        used.setPathEffect(new DashPathEffect(dashes, phase));
                    }
                    canvas.drawPath(path, used);
                    path.reset();
                    break;
                default:
                    // Splitting an empty text yields one empty token, which is skipped here.
                    if (token.isEmpty()) break;
                    if (inArray) array.add(Float.parseFloat(token));
                    else operands.add(Float.parseFloat(token));
            }
        }
    }

    public void drawBitmap(Bitmap bitmap, Matrix matrix, Paint paint) {
        canvas.drawBitmap(bitmap, matrix, paint);
    }

    public int save() {
        return canvas.save();
    }

    public void restore() {
        canvas.restore();
    }

    public void translate(float dx, float dy) {
        canvas.translate(dx, dy);
    }

    public void rotate(float degrees) {
        canvas.rotate(degrees);
    }
}
