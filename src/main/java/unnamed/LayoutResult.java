package unnamed;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

/**
 * Text laid out for drawing along a shape: each layout's outline and origin, the path's end points,
 * the baseline and line height, and the turn (degrees) the paths were given.
 */
public class LayoutResult {
    public List<TextPath> textPaths = new ArrayList<>();
    public List<PointF> offsets = new ArrayList<>();
    public PointF startPoint;
    public PointF endPoint;
    public float baselineY;
    public float lineHeight;
    public int rotationDegrees;
}
