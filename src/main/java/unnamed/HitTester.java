/*
 * Decides which part of an element a pointer position falls on. hitTest first undoes the extra
 * view angle around the bounds centre, negating it when exactly one flip axis is set. Then, for
 * subclasses whose getMaxHandles is at most 1, it checks the element's path-guide handles. Failing
 * that it checks corner and edge grab points within a per-axis tolerance, then the clip area when
 * getEditType reports clipping, and finally the bounds. Subclasses supply only getMaxHandles and
 * getEditType.
 */
package unnamed;

// 用于处理鼠标点击测试以确定选中对象的基类
public abstract class HitTester {
    // 返回值不大于1时才检测控制点
    public abstract int getMaxHandles();

    // 判断点击区域是否为控制点
    public static boolean isControlHandle(HitArea hitArea) {
        // Uses identity comparisons, so null and every non-handle value give false.
        if (hitArea == HitArea.ControlHandle1
                || hitArea == HitArea.ControlHandle2
                || hitArea == HitArea.ControlHandle3
                || hitArea == HitArea.ControlHandle4) {
            return true;
        } else {
            return false;
        }
    }

    // 获取编辑类型（从子类返回合适的类型）
    public abstract EditType getEditType();

    // 核心点击测试方法
    public final HitArea hitTest(Element element, FloatRect bounds, float x, float y, float angle, float scale) {
        // The point is in the same space as bounds and is replaced by its unrotated position below
        // when an extra angle is given.
        FloatPoint point = new FloatPoint(x, y);

        // 获取默认步长用于选择检测
        int stepX = GeometryUtils.getDefaultStep(bounds.width(), scale);
        int stepY = GeometryUtils.getDefaultStep(bounds.height(), scale);

        // 计算元素中心点
        float centerX = bounds.centerX();
        float centerY = bounds.centerY();
        FloatPoint center = new FloatPoint(centerX, centerY);

        // 判断元素是否旋转
        boolean isRotated = RotationUtil.isRotated(element.getRotation());
        // isRotated reflects the element's own rotation and selects the two-corner test below,
        // while angle is the extra rotation undone on the point; either one turns on the flip
        // check.
        boolean hasRotation = (angle != 0.0f || isRotated);

        // 仅水平或仅垂直翻转时为真
        boolean flipY = false;
        if (hasRotation) {
            FlipState flip = element.getFlip();
            boolean flipH = flip.isFlipH();
            boolean flipV = flip.isFlipV();
            // Exactly one flipped axis mirrors the shape, which reverses the sense of rotation, so
            // the angle is negated; with both axes flipped the two mirrors cancel.
            if ((flipH && !flipV) || (!flipH && flipV)) {
                flipY = true;
            }
        }

        // 如果需要，旋转点击点
        if (angle != 0.0f) {
            if (flipY) {
                angle = -angle;
            }
            // Rotating by the negated angle maps the point into the element's unrotated frame so
            // axis-aligned tests work; when angle is 0 the point stays as given even if the
            // element itself is rotated.
            point = GeometryUtils.rotatePointAround(point, center, -angle);
        }

        HitArea result = null;

        // 检查控制手柄点击区域
        boolean checkControlHandles = getMaxHandles() <= 1;
        PathGuide pathGuide = null;

        if (checkControlHandles) {
            pathGuide = element.getPathGuide();
            if (pathGuide != null) {
                // 计算相对于元素的坐标
                float relX = point.x - bounds.left;
                float relY = point.y - bounds.top;

                // 应用翻转变换
                FlipState flip = element.getFlip();
                // Handle positions are in the unflipped shape's local space, so a flipped axis is
                // mirrored within the bounds size; with bounds left 100 and width 200, point x 110
                // gives relX 10, and a horizontal flip turns it into 190.
                if (flip.isFlipH()) {
                    relX = bounds.width() - relX;
                }
                if (flip.isFlipV()) {
                    relY = bounds.height() - relY;
                }

                int handleCount = pathGuide.getHandleCount();

                // 检查每个控制点是否在点击范围内
                for (int i = 0; i < handleCount; i++) {
                    FloatPoint handlePoint = pathGuide.getHandle(i);
                    float distX = Math.abs(relX - handlePoint.x);
                    float distY = Math.abs(relY - handlePoint.y);

                    // A handle is hit when the point is strictly within 15 bounds units on both
                    // axes, with no scaling by scale; handles are tried in index order and the
                    // first hit ends the loop, so overlapping handles resolve to the lowest index.
                    if (distX < 15.0f && distY < 15.0f) {
                        switch (i) {
                            case 0:
                                result = HitArea.ControlHandle1;
                                break;
                            case 1:
                                result = HitArea.ControlHandle2;
                                break;
                            case 2:
                                result = HitArea.ControlHandle3;
                                break;
                            case 3:
                                result = HitArea.ControlHandle4;
                                break;
                        }
                        break;
                    }
                }
            }
        }

        // 如果没有找到控制手柄，检查其它区域
        if (result == null) {
            // Rotated elements only offer two opposite corners, taken from the raw bounds:
            // RightTop and LeftBottom when exactly one axis is flipped, LeftTop and RightBottom
            // otherwise; edges are never reported for them.
            if (isRotated) {
                // 元素已旋转时只检查对角两个角点
                float left, top;
                if (flipY) {
                    left = bounds.right;
                    top = bounds.top;
                    if (Math.abs(point.x - left) < stepX && Math.abs(point.y - top) < stepY) {
                        result = HitArea.RightTop;
                    } else {
                        left = bounds.left;
                        top = bounds.bottom;
                        if (Math.abs(point.x - left) < stepX && Math.abs(point.y - top) < stepY) {
                            result = HitArea.LeftBottom;
                        } else {
                            if (bounds.contains(point.x, point.y)) {
                                result = HitArea.Region;
                            } else {
                                result = HitArea.None;
                            }
                        }
                    }
                } else {
                    // 未翻转的情况
                    left = bounds.left;
                    top = bounds.top;
                    if (Math.abs(point.x - left) < stepX && Math.abs(point.y - top) < stepY) {
                        result = HitArea.LeftTop;
                    } else {
                        left = bounds.right;
                        top = bounds.bottom;
                        if (Math.abs(point.x - left) < stepX && Math.abs(point.y - top) < stepY) {
                            result = HitArea.RightBottom;
                        } else {
                            if (bounds.contains(point.x, point.y)) {
                                result = HitArea.Region;
                            } else {
                                result = HitArea.None;
                            }
                        }
                    }
                }
            } else {
                // 对于非旋转元素，使用最小尺寸边界
                float left, top;
                // Corners and edges are tested against the rectangle from ensureMinSize, while the
                // final Region tests below still use the original bounds.
                FloatRect adjustedBounds = GeometryUtils.ensureMinSize(bounds, scale);

                // 检查角点
                left = adjustedBounds.left;
                top = adjustedBounds.top;
                // Corners are tried before edges in the order LeftTop, RightBottom, RightTop,
                // LeftBottom, so where grab boxes overlap on a narrow shape the earlier one wins.
                if (Math.abs(point.x - left) < stepX && Math.abs(point.y - top) < stepY) {
                    result = HitArea.LeftTop;
                } else {
                    left = adjustedBounds.right;
                    top = adjustedBounds.bottom;
                    if (Math.abs(point.x - left) < stepX && Math.abs(point.y - top) < stepY) {
                        result = HitArea.RightBottom;
                    } else {
                        left = adjustedBounds.right;
                        top = adjustedBounds.top;
                        if (Math.abs(point.x - left) < stepX && Math.abs(point.y - top) < stepY) {
                            result = HitArea.RightTop;
                        } else {
                            left = adjustedBounds.left;
                            top = adjustedBounds.bottom;
                            if (Math.abs(point.x - left) < stepX && Math.abs(point.y - top) < stepY) {
                                result = HitArea.LeftBottom;
                            } else {
                                // 检查边
                                float centerXAdjusted = adjustedBounds.centerX();
                                float centerYAdjusted = adjustedBounds.centerY();

                                // Edge grab points sit at the middle of each side and are tried in
                                // the order Top, Right, Bottom, Left.
                                if (Math.abs(point.x - centerXAdjusted) < stepX && Math.abs(point.y - adjustedBounds.top) < stepY) {
                                    result = HitArea.Top;
                                } else if (Math.abs(point.x - adjustedBounds.right) < stepX && Math.abs(point.y - centerYAdjusted) < stepY) {
                                    result = HitArea.Right;
                                } else if (Math.abs(point.x - centerXAdjusted) < stepX && Math.abs(point.y - adjustedBounds.bottom) < stepY) {
                                    result = HitArea.Bottom;
                                } else if (Math.abs(point.x - adjustedBounds.left) < stepX && Math.abs(point.y - centerYAdjusted) < stepY) {
                                    result = HitArea.Left;
                                } else {
                                    // 检查是否为裁剪模式
                                    EditType editType = getEditType();
                                    // Only clip editing checks the padded area, and it is checked
                                    // before the bounds, so a point inside both reports ClipPic.
                                    if (editType == EditType.type_clip) {
                                        // 检查剪切区域
                                        FloatRect paddingBounds = ShapeGeometry.getPaddedBounds(element, adjustedBounds);
                                        if (paddingBounds.contains(point.x, point.y)) {
                                            result = HitArea.ClipPic;
                                        } else if (bounds.contains(point.x, point.y)) {
                                            result = HitArea.Region;
                                        } else {
                                            result = HitArea.None;
                                        }
                                    } else if (bounds.contains(point.x, point.y)) {
                                        result = HitArea.Region;
                                    } else {
                                        result = HitArea.None;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Every path past the handle loop assigns result, so the method never returns null.
        return result;
    }
}
