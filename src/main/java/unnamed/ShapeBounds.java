/*
 * Builds and caches the sub-paths of one ViewNode2 and derives bounding rectangles from them.
 * buildPaths uses a PresetPathBuilder for simple display types and otherwise a PathProgram built
 * from the clip. It rebuilds only when the builder is new, when adjust values changed (preset
 * builders only), or when the size differs from mWidth/mHeight, and each rebuild strips degenerate
 * segments. computeBounds measures the paths, including arrowheads, and places them in the
 * parent's frame with mirroring and rotation, while createBounds gives the element's own
 * rectangle.
 */
package unnamed;

public final class ShapeBounds implements Cloneable
{
	public ViewNode2 element = null;
	
	PathBuilder2 pathBuilder = null;
	public PathData[] subPaths = null;
	
	/**
	 * These start at -1, so the first build at any real size differs from them and forces a build.
	 */
	float mWidth=-1;
	float mHeight=-1;
	
	public FloatRect cachedBounds = null; // null for invalid cache
	public boolean dirty = false; 
	
	public ShapeBounds(ViewNode2 el)
	{
		this.element = el;
	}
	
	private void addArcEnds(FloatRect fp, float xStart, float yStart, float xEnd, float yEnd, LineEnd arrowStyle, float lineWidth)
	{
		// Widths below 3 are raised to 3 so that arrowheads always have some size; the segment
		// direction and the half-opening of the head, taken from its scaled width and length, are
		// converted to degrees.
		lineWidth = Math.max(3f, lineWidth);
		
		double endTan = Math.atan2(yEnd-yStart, xEnd-xStart);
		endTan = endTan/Math.PI*180;
		double endAngle = Math.atan2(arrowStyle.scaleWidth(lineWidth)/2, arrowStyle.scaleLength(lineWidth));
		endAngle = endAngle/Math.PI*180;
		
		double endArcRadius = Math.pow(
				Math.pow(arrowStyle.scaleLength(lineWidth), 2)
				+ Math.pow(arrowStyle.scaleWidth(lineWidth/2), 2),
				0.5);

		double xf, yf;
		// Each back corner of the head lies endArcRadius behind the tip, turned by plus or minus
		// the half-angle; e.g. for a segment along +x with a 30° half-angle, the corners lie back
		// from the tip at 30° above and 30° below the axis.
		xf = xEnd - (float)(Math.cos(Math.PI*(endTan+endAngle)/180) * endArcRadius);
		yf = yEnd - (float)(Math.sin(Math.PI*(endTan+endAngle)/180) * endArcRadius);
		expandBounds(fp, (float)xf, (float)yf);
		xf = xEnd - (float)(Math.cos(Math.PI*(endTan-endAngle)/180) * endArcRadius);
		yf = yEnd - (float)(Math.sin(Math.PI*(endTan-endAngle)/180) * endArcRadius);
		expandBounds(fp, (float)xf, (float)yf);
	}
	/**
	 * Walks each path while tracking the current point px/py, deleting zero-length lines and arcs
	 * that end where they start. After a removal, i and segCount step back so that the segment
	 * which shifted into slot i is examined next.
	 */
	private void removeEmptySegments(PathData[] subPaths)
	{
		if(subPaths==null)
			return;
		for(PathData p: subPaths)
		{
			int segCount = p.segments.size();
			float px = 0;
			float py = 0;
			float x, y;
			for(int i=0; i<segCount; i++)
			{
				PathSegment2 seg = p.getSegment(i);
				switch(seg.segmentType)
				{
				case 1: // line
					x = seg.points[0];
					y = seg.points[1];
					if(samePoint(px, py, x, y))
					{
						p.removeSegment(i);
						i--;
						segCount--;
					}
					px = x;
					py = y;
					break;
				case 4: // cubic
					x = seg.points[4];
					y = seg.points[5];
					px = x;
					py = y;
					break;
				case 3: // quadratic
					x = seg.points[2];
					y = seg.points[3];
					px = x;
					py = y;
					break;
				case 2: // arc
					FloatPoint ep;
					// Four points give rx, ry, start angle and sweep, starting at the current
					// point; six points carry their own start x and y first.
					if(seg.points.length==4)
					{
						ep = computeArcEnd(px, py, seg.points[0], seg.points[1], seg.points[2], seg.points[3]);
						// A sweep of exactly 360 is a full ellipse whose end coincides with its
						// start, so it is kept.
						if(samePoint(px, py, ep.x, ep.y) &&
								seg.points[3]!=360)
						{
							p.removeSegment(i);
							i--;
							segCount--;
						}
					}
					else
					{
						ep = computeArcEnd(seg.points[0], seg.points[1], seg.points[2], seg.points[3], seg.points[4], seg.points[5]);
						x = seg.points[0];
						y = seg.points[1];
						if(samePoint(x, y, ep.x, ep.y) &&
								seg.points[5]!=360)
						{
							p.removeSegment(i);
							i--;
							segCount--;
						}
					}
					px = ep.x;
					py = ep.y;
					break;
				case 0: // move
					x = seg.points[0];
					y = seg.points[1];
					px = x;
					py = y;
					//no action
				case 5: // close
				default:
					//no action
					break;
				}
			}
		}
	}

	/**
	 * <p>Expand the fp parameter to include the specified point.
	 * @param fp The rectangle that holds the bounding box for the element.
	 * @param x The X coordinate of the position.
	 * @param y The Y coordinate of the position.
	 */
	private static FloatRect expandBounds(FloatRect fp, float x, float y)
	{
		// The else-if widens each axis on at most one side per call, which holds as long as
		// left<=right and top<=bottom.
		if(x<fp.left)
			fp.left = x;
		else if(x>fp.right)
			fp.right = x;
		if(y<fp.top)
			fp.top = y;
		else if(y>fp.bottom)
			fp.bottom = y;
		return fp;
	}
	private static FloatPoint computeArcEnd(float x, float y, float radiusX, float radiusY, float startAngle, float sweepAngle)
	{
		// The start lies on the ellipse at startAngle, so the centre is the start minus that
		// radius vector and the end is the centre plus the vector at startAngle+sweep; e.g. start
		// (10,0), radii 10, angles 0 and 90 give centre (0,0) and end about (0,10).
		float endAngle = startAngle + sweepAngle;
		
		float cx = x - (float)Math.cos(startAngle*Math.PI/180)*radiusX;
		float cy = y - (float)Math.sin(startAngle*Math.PI/180)*radiusY;
		float ex = cx + (float)Math.cos(endAngle*Math.PI/180)*radiusX;
		float ey = cy + (float)Math.sin(endAngle*Math.PI/180)*radiusY;
		return new FloatPoint(ex, ey);
	}
	public static boolean samePoint(float x1, float y1, float x2, float y2)
	{
		if(Math.abs(x1-x2)<.0001f && Math.abs(y1-y2)<.0001f)
			return true;
		return false;
	}
	
	private static boolean isSimpleElement(ViewNode2 el)
	{
		boolean simple = false;
		int t = el.getDisplayFlags();
		// Flag 100 is simple only when there is no clip or the clip has no handle indices; any
		// other flag is simple when it lies in 1..263.
		if(t==100)
			simple = el.getClip()==null || el.getClip().getHandleIndices()==null;
		else
			if(t>0 && t<264)
				simple = true;
		return simple;
	}
	private void ensurePathBuilt(float w, float h)
	{
		// This local variable shadows the field. It becomes true when the builder is created here
		// or when adjust values are copied, which forces a rebuild even at an unchanged size.
		boolean dirty = false;
		if(pathBuilder==null)
		{
			pathBuilder = new PresetPathBuilder(element.getDisplayFlags());
			dirty = true;
		}
		
		ShapeNode2 sl = element.getClip();
		if(sl!=null)
		{
			AdjustSet avl = sl.getAdjustValues();
			if(avl != null && (dirty || avl.isAdjusted()))
			{
				// The flag is cleared before copying, so later calls skip this step until the set
				// changes again. Only present indices below the type's adjust count are pushed,
				// and other indices keep the builder's previous values.
				avl.resetAdjusted(false);
				int adjustCount = ShapeTypes.adjustCount(element.getDisplayFlags());
				for(int i=0; i<adjustCount; i++)
					if(avl.hasAdjust(i))
						pathBuilder.setAdjust(i, avl.getAdjustValue(i));
				dirty = true;
			}
		}
		if(dirty || mWidth != w || mHeight != h)
		{
			this.dirty = true;
			mWidth = w;
			mHeight = h;
			
			pathBuilder.setSize(w, h);
			subPaths = pathBuilder.createPaths();
			removeEmptySegments(subPaths);
		}
	}
	public final PathData[] buildPaths(float w, float h)
	{
		if(isSimpleElement(element))
		{
			ensurePathBuilt(w, h);
		}
		else
		{	
			// shapes without a preset geometry are built from the clip's path program
			if(pathBuilder==null)
			{	
				ShapeNode2 sl = element.getClip();
				// Without a clip there is nothing to build from, so the last subPaths is returned;
				// it is null before any build.
				if(sl == null)
					return subPaths;
				pathBuilder = new PathProgram(sl, element.getDisplayFlags());
			}
			// This branch rebuilds only when the size changes; adjust values are not re-read here.
			if(mWidth != w || mHeight != h)
			{
				this.dirty = true;
				mWidth = w;
				mHeight = h;
				
				pathBuilder.setSize(w, h);
				subPaths = pathBuilder.createPaths();
				removeEmptySegments(subPaths);
			}
		}
		return subPaths;
	}
	
	@Override
	public final Object clone() throws CloneNotSupportedException
	{
		ShapeBounds sb = (ShapeBounds)super.clone();
		// super.clone shares pathBuilder and element; the sub-path array is cloned, so the copy
		// holds its own array of the same PathData objects.
		sb.subPaths = this.subPaths == null ? null : subPaths.clone();
		return sb;
	}

	public final FloatRect computeBounds(FloatRect parentBounds)
	{
		// Cleared first so that a failed build leaves no stale cache; on an exception the parent
		// rectangle is returned while cachedBounds stays null.
		cachedBounds = null;
		try {
			buildPaths(parentBounds.width(), parentBounds.height());
		} catch(Exception e) {
			e.printStackTrace();
			return parentBounds;
		}

		if (subPaths != null) {
			// Paths are measured at the parent's size in local coordinates, shifted to the
			// parent's corner, then mirrored and rotated about the parent's centre.
			FloatRect elementBounds = computeTransformedBounds(parentBounds);
			elementBounds.offset(parentBounds.left, parentBounds.top);
			float elementRotation = element.getRotatable() != null ? element
					.getRotatable().getRotation() : 0;
			cachedBounds = GeometryUtils.mirrorAndRotate(elementBounds, parentBounds.centerX(), parentBounds.centerY(), element.isFlagV(), element.isFlagW(), elementRotation);
	
			dirty = false;
		}

		if(cachedBounds==null)
			cachedBounds = parentBounds;
		if(element.hasExtra())
			element.getExtra().getView().update(cachedBounds);
		return cachedBounds;
	}
	public final FloatRect createBounds(float w, float h)
	{
		FloatRect childBounds = null;
		if(isSimpleElement(element))
		{
			// a painted fill only uses the path bounds for the listed types
			boolean usePath = true;
			Fill sl = element.getFill();
			if(sl!=null && sl.hasPaint())
			{
				switch(element.getDisplayFlags())
				{
				case 2:
				case 3:
				case 4:
				case 5:
				case 6:
				case 7:
				case 8:
				case 9:
				case 10:
				case 11:
				case 13:
				case 15:
				case 16:
				case 20:
				case 21:
				case 22:
				case 23:
				case 56:
				case 57:
				case 65:
				case 66:
				case 67:
				case 68:
				case 69:
				case 70:
				case 73:
				case 74:
				case 75:
				case 84:
				case 85:
				case 86:
				case 87:
				case 88:
				case 93:
				case 94:
				case 96:
				case 110:
				case 111:
				case 112:
				case 113:
				case 114:
				case 115:
				case 116:
				case 117:
				case 118:
				case 119:
				case 120:
				case 127:
				case 128:
				case 132:
				case 133:
				case 176:
				case 183:
				case 184:
				case 185:
				case 186:
				case 221:
				case 222:
				case 223:
				case 224:
				case 225:
				case 226:
				case 228:
				case 229:
				case 230:
				case 235:
				case 239:
				case 247:
				case 250:
				case 251:
				case 252:
				case 253:
				case 254:
				case 255:
				case 256:
				case 263:
					break;
				default:
					usePath = false;
					break;
				}
			}
			if(!usePath)
			{
				return new FloatRect(0, 0, w, h);
			}
			// getPathBounds returns null for a builder with an empty path rectangle, and that null
			// is returned as is; an exception falls through to the default w×h box below.
			try {
				ensurePathBuilt(w, h);
				return pathBuilder.getPathBounds();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		else
		{
			if(element.hasExtra()) return null;
			
			ShapeNode2 sl = element.getClip();
			if(sl!=null)
			{
				FloatRect fpCore = sl.getPathBounds();
				FloatRect fpOld = null;
				
				if(pathBuilder!=null)
					fpOld = pathBuilder.getCachedBounds();				
				// The clip's stored path bounds are scaled by the ratio of the new size to the
				// builder's last bounds; e.g. last bounds 200×100 with w=400 and h=100 give scales
				// 2 and 1. A zero dimension keeps scale 1.
				if(fpCore!=null && fpOld!=null)
				{
					childBounds = new FloatRect(fpCore);
					float scalex = fpOld.width();
					float scaley = fpOld.height();
					if(Float.compare(scalex,0)!=0)
						scalex = w/scalex;
					else
						scalex = 1;
					if(Float.compare(scaley,0)!=0)
						scaley = h/scaley;
					else
						scaley = 1;
					childBounds.scale(scalex, scaley);
				}
			}
		}
		if(childBounds==null && !element.hasExtra())
		{
			childBounds = new FloatRect(0,0,w,h);
		}
		return childBounds;
	}
	
	public FloatRect computeTransformedBounds(FloatRect elementBounds)
	{
		// Starting from the full w×h box means the result never falls below the element's area,
		// because expandBounds only widens.
		FloatRect subElementBounds = new FloatRect(0, 0, elementBounds.width(), elementBounds.height());
		PathSegment2 ps;
		FloatPoint lastPoint = new FloatPoint();
		int i, j;

		float lineThickness = 0;
		LineEnd arrowHead = null, arrowTail=null;
		
		LineFormat lf = element.getTransform();
		if(lf!=null)
		{
			lineThickness = lf.getWidth();			
			arrowHead = lf.getBeginArrow();
			arrowTail = lf.getEndArrow();
		}
		
		for(i=0; i<subPaths.length; i++)
		{
			PathData pp = subPaths[i];
			if(pp==null)
				continue;
			boolean closed = false;
			int arrowStartSeg = -1;
			int arrowEndSeg = -1;
			int closeIndex = pp.segments.size()-1;
			// Any close segment marks the path as closed, and a closed path gets no arrowheads.
			for(; closeIndex>=0; closeIndex--)
				if(pp.getSegment(closeIndex).segmentType == 5)
				{
					closed = true;
					break;
				}
			if(!closed && arrowHead != null)
			{
				// first segment that is neither a move nor a close
				int n = pp.segments.size();
				for(int segIndex = 0; segIndex<n; segIndex++)
					if(pp.getSegment(segIndex).segmentType != 0 &&
					pp.getSegment(segIndex).segmentType != 5)
					{
						arrowStartSeg = segIndex;
						break;
					}
			}
			if(!closed && arrowTail != null)
			{
				// last segment that is neither a move nor a close
				int n = pp.segments.size();
				for(int segIndex = n-1; segIndex>=0; segIndex--)
					if(pp.getSegment(segIndex).segmentType != 0 &&
					pp.getSegment(segIndex).segmentType != 5)
					{
						arrowEndSeg = segIndex;
						break;
					}
			}
			for(j=0; j<pp.segments.size(); j++)
			{
				ps = pp.getSegment(j);
				if(ps.points==null)
					continue;
				boolean lineStart = j==arrowStartSeg;
				boolean lineEnd = j==arrowEndSeg;
				switch(ps.segmentType)
				{
				case 0: // move
					lastPoint.x = ps.points[0];
					lastPoint.y = ps.points[1];
					expandBounds(subElementBounds, ps.points[0],ps.points[1]);
					break;
				case 1: // line
					expandBounds(subElementBounds, ps.points[0],ps.points[1]);
					if(lineStart)
						addArcEnds(subElementBounds, ps.points[0],ps.points[1],lastPoint.x,lastPoint.y,arrowHead, lineThickness);
					if(lineEnd)
						addArcEnds(subElementBounds, lastPoint.x,lastPoint.y,ps.points[0],ps.points[1],arrowTail, lineThickness);
					lastPoint.x = ps.points[0];
					lastPoint.y = ps.points[1];
					break;
				case 2: // arc
				{
					float x = lastPoint.x;
					float y = lastPoint.y;
					float rx, ry, startAngle, endAngle;
					if(ps.points.length==4)
					{
						//rx, ry, from, sweep
						rx = ps.points[0];
						ry = ps.points[1];
						startAngle = ps.points[2];
						endAngle = ps.points[2]+ps.points[3];
					}
					else
					{
						//x, y, rx, ry, from, sweep
						x = ps.points[0];
						y = ps.points[1];
						rx = ps.points[2];
						ry = ps.points[3];
						startAngle = ps.points[4];
						endAngle = ps.points[4]+ps.points[5];
					}
					float cx = x - (float)Math.cos(startAngle*Math.PI/180)*rx;
					float cy = y - (float)Math.sin(startAngle*Math.PI/180)*ry;
					// Only the arc's start and end points widen the bounds, using the same centre
					// construction as computeArcEnd.
					float ex = rx*(float)Math.cos(endAngle*Math.PI/180) + cx;
					float ey = ry*(float)Math.sin(endAngle*Math.PI/180) + cy;
					expandBounds(subElementBounds, x, y);
					expandBounds(subElementBounds, ex, ey);
					lastPoint.x = ex;
					lastPoint.y = ey;
					break;
				}
				case 3: // quadratic
					BezierBounds.quadBounds(subElementBounds, lastPoint.x, lastPoint.y, ps.points[0], ps.points[1], ps.points[2], ps.points[3]);
					if(lineStart)
						addArcEnds(subElementBounds, ps.points[0],ps.points[1],lastPoint.x,lastPoint.y,arrowHead, lineThickness);
					if(lineEnd)
						addArcEnds(subElementBounds, ps.points[0],ps.points[1],ps.points[2],ps.points[3],arrowTail, lineThickness);
					lastPoint.x = ps.points[2];
					lastPoint.y = ps.points[3];
		            break;
				case 4: // cubic
					BezierBounds.cubicBounds(subElementBounds, lastPoint.x, lastPoint.y, ps.points[0], ps.points[1], ps.points[2], ps.points[3], ps.points[4], ps.points[5]);
					if(lineStart)
						addArcEnds(subElementBounds, ps.points[0],ps.points[1],lastPoint.x,lastPoint.y,arrowHead, lineThickness);
					if(lineEnd)
						addArcEnds(subElementBounds, ps.points[2],ps.points[3],ps.points[4],ps.points[5],arrowTail, lineThickness);
					lastPoint.x = ps.points[4];
					lastPoint.y = ps.points[5];
		            break;
				default:
					break;
		        }
			}
		}
		// For flag 20 with a flat box and a nonzero line thickness, the flat side is widened by
		// that thickness; e.g. a 100×0 box with thickness 2 becomes 100×2.
		if(subElementBounds.isEmpty() && lineThickness!=0)
		if(element.getDisplayFlags()==20)
		{
			if(subElementBounds.left==subElementBounds.right)
				subElementBounds.right+=lineThickness;
			if(subElementBounds.top==subElementBounds.bottom)
				subElementBounds.bottom+=lineThickness;
		}
		return subElementBounds;
	}
}
