package unnamed;

import java.util.ArrayList;

/**
 * One drawable path. It holds ordered segments plus the shape type, code and style used when
 * rendering.
 */
public final class PathData {
  public int shapeType;
  public int index;
  public boolean usesEffects;
  public int closeCount;
  public ArrayList<PathSegment2> segments;
  public LineFormat effect;
  public ShapeElement2 style;
  public int shapeCode;
  /** 0 fills the path itself; an inner shadow draws with 2 (or 3 from 1) to fill inside it. */
  public int fillMode;

  public PathData() {
    // 4 is the untyped default that isTyped() reports as false.
    this.shapeType = 4;
    this.index = 0;
    this.usesEffects = false;
    this.closeCount = 0;
    this.segments = new ArrayList();
    this.effect = null;
    this.style = null;
    this.shapeCode = 0;
  }

  /** Set by a builder that reuses the path once its segment list is complete; reset clears it. */
  public boolean closed;

  /** Empties the path for reuse. */
  public final void reset() {
    this.segments.clear();
    this.closeCount = 0;
    this.closed = false;
  }

  public final void addSegment(PathSegment2 segment) {
    this.segments.add(segment);
    // Type 5 segments are counted as they are added. removeSegment does not lower the count.
    if (segment.segmentType == 5) {
      this.closeCount = 1 + this.closeCount;
    }
  }

  public final void setEffectAndStyle(LineFormat effect, ShapeElement2 style) {
    this.effect = effect;
    this.style = style;
  }

  public final boolean isTyped() {
    return this.shapeType != 4;
  }

  public final PathSegment2 getSegment(int index) {
    // Throws on an index out of range, unlike ItemList2.get.
    return this.segments.get(index);
  }

  /**
   * Each value is moved first and then scaled, with x at even indices and y at odd ones. x = 5,
   * moveX = 1, scaleX = 2 gives 12.
   */
  public final void transform(float moveX, float moveY, float scaleX, float scaleY) {
    int segmentCount = this.segments.size();
    int i = 0;
    while (i < segmentCount) {
      PathSegment2 segment = this.getSegment(i);
      if (segment.points != null) {
        int pointCount = segment.points.length;
        if (segment.segmentType == 2) {
          // The last two values of an arc, its start angle and sweep, are left untouched.
          pointCount -= 2;
        }
        int j = 0;
        while (j < pointCount) {
          if (j % 2 == 0) {
            segment.points[j] = (segment.points[j] + moveX) * scaleX;
          } else {
            segment.points[j] = (segment.points[j] + moveY) * scaleY;
          }
          ++j;
        }
      }
      ++i;
    }
  }

  /** Moves every point; an arc's radii, start and sweep stay as they are. */
  public final void offset(float dx, float dy) {
    for (PathSegment2 segment : segments) {
      if (segment.points != null) {
        int pointCount = segment.segmentType == 2 ? segment.points.length - 4 : segment.points.length;
        for (int j = 0; j < pointCount; j++) {
          segment.points[j] += j % 2 == 0 ? dx : dy;
        }
      }
    }
  }

  public final void removeSegment(int index) {
    this.segments.remove(index);
  }
}
