/*
 * Collects shape items laid out on a page, then draws and hit-tests them, leaving the actual
 * painting to subclasses through drawShape, drawBox and drawOutline. addItem puts modes 0 and 1 in
 * shapes and mode 2 in fixedShapes; an item of any other mode is built but not stored. Every
 * public method is synchronized on the instance, so adding, drawing and hit testing from different
 * threads do not interleave. After dispose both lists are null, so no other method may be called.
 */
package unnamed;

import android.graphics.Canvas;

import java.util.ArrayList;

public abstract class ShapeList {
	
	/**
	 * One placed shape. Bounds and clip are set into the item's own BoundsRect objects, and locked
	 * is read from the shape once, at construction.
	 */
	public final class Item {
		public int mode = 0;
		public BoundsRect bounds = new BoundsRect();
		public int rotation;
		public boolean flipX;
		public boolean flipY;
		public BoundsRect clipRect = new BoundsRect();
		public Element shape;
		public boolean locked;

		public Item(BoundsRect rect, int rotation, boolean flipX, boolean flipY, BoundsRect corp, int mode, Element shape) {
			this.bounds.set(rect);
			this.rotation = rotation;
			this.flipX = flipX;
			this.flipY = flipY;
			this.clipRect.set(corp);
			this.mode = mode;
			this.shape = shape;
			this.locked = RotationUtil.isLocked(shape.getLockState());
		}
	}

	private ArrayList<Item> shapes = new ArrayList<Item>();
	private ArrayList<Item> fixedShapes = new ArrayList<Item>();
	
	/**
	 * Returns null when the point lies outside a non-empty clip rect, for mode 1 items, for a None
	 * or Region hit, or when the shape is not found in its group. A mode 0 hit reports SCALE, mode
	 * 2 reports CLIP, and a control handle reports ADJUST.
	 */
	private static HitResult hitTestItem(HitTester tester, float x, float y, Item item, float tolerance) {
		HitResult hitResult = null;
		if (item.clipRect.isEmpty() || item.clipRect.contains(x, y)) {
			ElementType xType;
			switch (item.mode) {
			case 0:
				xType = ElementType.SCALE;
				break;
			case 2:
				xType = ElementType.CLIP;
				break;
			default:
				return null;
			}
			
			Element shape = item.shape;
			BoundsRect bounds = item.bounds;
			
			HitArea hitAreaTest = tester.hitTest(shape, bounds, x, y, shape.getTransform().getRotation(), tolerance);
			if (hitAreaTest != HitArea.None && hitAreaTest != HitArea.Region) {
				if (HitTester.isControlHandle(hitAreaTest)) {
					xType = ElementType.ADJUST;
				}
				
				ShapeGroup2 shapeGroup = shape.getContainer().getGroup();
				int index = ShapeIndexer.indexOf(shapeGroup, shape);
				int indexer = shapeGroup.getCpMapper().mapOffset(index);
				if (index < 0) {
					return null;
				}
				hitResult = new HitResult();
				// index holds the offset mapped by the group's cp mapper, while setLocation
				// receives the raw position in the group.
				hitResult.index = indexer;
				hitResult.kind = xType;
				hitResult.hitArea = hitAreaTest;
				hitResult.shapeItem = new ShapeItem(shape);
				hitResult.extraData = null;
				hitResult.setLocation(shapeGroup.getType(), index);
			}
		}
		return hitResult;
	}
	
	/**
	 * Clips in scaled page coordinates before any flip or rotation, so the clip stays
	 * axis-aligned; flips and rotation then turn around the scaled center of bounds. save and
	 * restore undo all of it, and the pooled rect is returned with recycle.
	 */
	private void drawItem(Canvas canvas, Item item, float xScale, float yScale, boolean mayHaveShadow) {
		BoundsRect rect = BoundsRect.obtain();
		canvas.save();
		rect.set(item.clipRect);
		if (!rect.isEmpty()) {
			canvas.clipRect(rect.left * xScale, rect.top * yScale, rect.right * xScale, rect.bottom * yScale);
		}
		rect.set(item.bounds);
		rect.scale(xScale, yScale);
		float centerX = (rect.left + rect.right) / 2.0f;
		float centerY = (rect.top + rect.bottom) / 2.0f;
		if (item.flipX) {
			canvas.scale(-1.0f, 1.0f, centerX, centerY);
		}
		if (item.flipY) {
			canvas.scale(1.0f, -1.0f, centerX, centerY);
		}
		boolean shouldDrawRotatedLabel;
		// True only for angles off the right-angle grid: 45 gives true and 180 gives false.
		if (item.rotation % 90 != 0) {
			shouldDrawRotatedLabel = true;
		} else {
			shouldDrawRotatedLabel = false;
		}
		canvas.rotate(item.rotation, centerX, centerY);
		switch (item.mode) {
		case 0:
			this.drawShape(canvas, rect, item, mayHaveShadow, shouldDrawRotatedLabel);
			break;
		case 1:
			this.drawBox(canvas, rect, shouldDrawRotatedLabel);
			break;
		case 2:
			this.drawOutline(canvas, rect, shouldDrawRotatedLabel);
		}
		canvas.restore();
		rect.recycle();
	}
	
	private synchronized boolean isEmpty() {
		return shapes.isEmpty() && fixedShapes.isEmpty();
	}
	
	/**
	 * If any fixed item exists, only the first one is tested and its result returned. Otherwise
	 * shapes are tested in insertion order and the first hit wins.
	 */
	public final synchronized HitResult findItemAt(HitTester hitTester, float x, float y, float indentationToLeftMargin) {
        HitResult hitResult;
        if (this.fixedShapes.size() > 0) {
            hitResult = hitTestItem(hitTester, x, y, this.fixedShapes.get(0), indentationToLeftMargin);
        } else {
            int size = this.shapes.size();
            for (int i = 0; i < size; ++i) {
                hitResult = hitTestItem(hitTester, x, y, this.shapes.get(i), indentationToLeftMargin);
                if (hitResult != null) {
                    return hitResult;
                }
            }

            hitResult = null;
        }

        return hitResult;
    }
	
	public final synchronized void addItem(int mode, BoundsRect bounding, int rotation, boolean flippingH, boolean flippingV, BoundsRect cropRect, Element shape) {
        Item item = new Item(bounding, rotation, flippingH, flippingV, cropRect, mode, shape);
        switch (mode) {
            case 0:
            case 1:
                this.shapes.add(item);
                break;
            case 2:
                this.fixedShapes.add(item);
        }
    }
	
	/**
	 * Draws nothing when outline or hiddenTexts is set. Both axes use the same Units.toUnit(scale)
	 * factor. The shadow flag is true only when shapes holds more than one item; fixed items are
	 * drawn last, so they land on top, and never get the flag.
	 */
	public final synchronized void draw(Canvas canvas, float scale, boolean outline, boolean hiddenTexts) {
        if (!outline && !hiddenTexts && !this.isEmpty()) {
        	float xScale = Units.toUnit(scale);
            float fScale = Units.toUnit(scale);
            boolean shouldRdrawing = this.shapes.size() > 1;
            for (int n = 0; n < this.shapes.size(); ++n) {
                this.drawItem(canvas, this.shapes.get(n), xScale, fScale, shouldRdrawing);
            }

            for (int n = 0; n < this.fixedShapes.size(); ++n) {
                this.drawItem(canvas, this.fixedShapes.get(n), xScale, fScale, false);
            }
        }

    }
	
	abstract void drawShape(Canvas canvas, BoundsRect rect, Item item, boolean highlight, boolean flippingH);
	
	abstract void drawBox(Canvas canvas, BoundsRect rect, boolean flippingH);
	
	abstract void drawOutline(Canvas canvas, BoundsRect rect, boolean flippingH);
	
	public final synchronized void clear() {
        this.shapes.clear();
        this.fixedShapes.clear();
    }
	
	/**
	 * Covers shapes only, not fixedShapes. Each entry is a pooled BoundsRect from obtain, holding
	 * the item's bounds intersected with its clip.
	 */
	public final synchronized ArrayList<BoundsRect> getRects() {
		ArrayList<Item> shapeList = this.shapes;
		ArrayList<BoundsRect> rects = new ArrayList<BoundsRect>();
        int size = shapeList.size();
        for (int i = 0; i < size; ++i) {
            Item item = shapeList.get(i);
            BoundsRect rect = BoundsRect.obtain();
            rect.set(item.bounds);
            rect.intersect(item.clipRect);
            rects.add(rect);
        }
        return rects;
	}
	
	public final synchronized int size() {
        return this.shapes.size() + this.fixedShapes.size();
    }
	
	public synchronized void dispose() {
		clear();
        this.shapes = null;
        this.fixedShapes = null;
    }

	/**
	 * shape selects the list, 0 for shapes and any other value for fixedShapes, and n2 is matched
	 * against each element's getId.
	 */
	public final synchronized boolean containsId(int shape, int n2) {
        boolean found = false;
        if (shape == 0) {
            for (int size = this.shapes.size(), i = 0; i < size; ++i) {
                if (n2 == this.shapes.get(i).shape.getId()) {
                    found = true;
                    break;
                }
            }
        } else {
        	for (int size = this.fixedShapes.size(), i = 0; i < size; ++i) {
                if (n2 == this.fixedShapes.get(i).shape.getId()) {
                    found = true;
                    break;
                }
            }
        }
        return found;
    }
}
