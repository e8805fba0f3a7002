package unnamed;

import android.graphics.Paint;
import android.graphics.Path;

/**
 * The painting operators of path texts: f fills, S strokes, B fills and strokes; a star fills
 * even-odd.
 */
public final class PathStyleUtil {
    public static String toOperator(Paint.Style style, Path.FillType fillType) {
        boolean evenOdd = fillType == Path.FillType.EVEN_ODD || fillType == Path.FillType.INVERSE_EVEN_ODD;
        switch (style) {
            case STROKE:
                return "S\n";
            case FILL_AND_STROKE:
                return evenOdd ? "B*\n" : "B\n";
            default:
                return evenOdd ? "f*\n" : "f\n";
        }
    }
}
