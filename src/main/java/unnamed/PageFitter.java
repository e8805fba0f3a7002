/*
 * Computes how far a shape's box must grow so that its laid-out text fits the inner area of the
 * shape's preset geometry, and then writes that growth to the shape's element as per-side insets.
 * A caller first sets the scaled view and start sizes with setViewSize and setStartSize, then
 * calls applyOffsets. applyOffsets finds the element behind the layout and runs applyTransform.
 * applyTransform branches on the preset type, and each branch, directly or through an apply*Fit
 * helper, writes resultWidth and resultHeight. applyOffsets turns the resulting deltaX and deltaY
 * into insets according to text alignment. The helpers pass results to each other mostly through
 * these mutable fields, so each call overwrites the previous call's state.
 */
package unnamed;

import android.graphics.RectF;

import java.util.ArrayList;

/**
 * Keeps sizing state in fields rather than return values. The view and start sizes persist across
 * applyOffsets calls until their setters run again, while the current, result and delta fields are
 * rewritten on every applyTransform.
 */
public class PageFitter implements Fitter {

    /**
     * Scaled size of the shape's view, set by setViewSize. It serves as the orientation test
     * (width below height counts as portrait), as the pinned axis for vertical text, as the
     * fallback size, and as the size the adjust guides are evaluated against.
     */
    private float viewWidth = 0;
    private float viewHeight = 0;
    /**
     * Scaled size set by setStartSize. It is added to the measured text extent to form currentX
     * and currentY.
     */
    private float startX = 0;
    private float startY = 0;

    /**
     * Integer growth read by applyOffsets. The int cast truncates toward zero, so 12.9 becomes 12
     * and -3.7 becomes -3.
     */
    private int deltaX = 0;
    private int deltaY = 0;

    /**
     * Display scale factors. They multiply every incoming span, and they are divided back out
     * wherever text is re-laid out in unscaled units.
     */
    private float scaleX = 1.0f;
    private float scaleY = 1.0f;

    /**
     * Size the text needs (start size plus scaled text extent). Every fit formula grows the box
     * from this base.
     */
    private float currentX = 0;
    private float currentY = 0;
    /**
     * Target box size produced by the fit. deltaX and deltaY are taken as these values minus the
     * view size.
     */
    private float resultWidth = 0;
    private float resultHeight = 0;

    /**
     * The factors are copied into primitive fields once, so later changes to the display scale are
     * not seen by this instance.
     */
    public PageFitter() {
        scaleX = DisplayUtils.getScaleX();
        scaleY = DisplayUtils.getScaleY();
    }

    /**
     * Measures the text span, then, only for elements of type 1 whose shape has geometry, replaces
     * the default growth with a preset-specific target size. Results are left in deltaX and deltaY
     * for applyOffsets.
     */
    private void applyTransform(NodeAttributes element, TextLayout2 layout, float left, float top, float right, float bottom) {
        // Spans are scaled before use; for example, left 10, right 110 and scaleX 1.5 give a width
        // of 150.
        float width = (right - left) * scaleX;
        float height = (bottom - top) * scaleY;
        // Default growth is the whole text extent. It stands when the element is not type 1 or its
        // shape has no geometry.
        deltaX = (int) width;
        deltaY = (int) height;
        if (element.type() == 1) {
            Shape shape = element.getShapeSpec().getShape();
            if (shape.hasGeometry()) {
                // The text's required size is the start size plus the measured span. All branches
                // below derive their results from these two values.
                currentX = startX + width;
                currentY = startY + height;
                // Default result is the view grown by the text extent. Preset types with no case
                // below keep it, so their delta comes out roughly equal to the text span.
                resultWidth = width + viewWidth;
                resultHeight = viewHeight + height;
                ShapePreset pg = shape.getGeometry();
                // grow the box so that the text fits the inner area of the preset shape
                switch (pg.getPresetType()) {
                    // Clamps the adjust value to 0..50000 (default 16667) and turns it into one
                    // inset fraction for both axes. The default gives 16667 × 2 × 29289 / 10^10 ≈
                    // 0.0976.
                    case 2: {
                        AdjustSet adjustSet = readShapeParams(pg);
                        // readShapeParams returns null when the preset has no adjustments, and
                        // each branch then uses its own default value.
                        float adj0 = adjustSet == null ? 16667f : adjustSet.getAdjustValue(0).floatValue();
                        if (adj0 < 0f) {
                            adj0 = 0f;
                        } else if (adj0 > 50000f) {
                            adj0 = 50000f;
                        }
                        float inset = adj0 * 2f * 29289f / 100000f / 100000f;
                        applyAsymmetricFit(layout, inset, inset);
                        break;
                    }
                    case 3:
                    case 23:
                    case 57:
                    case 96:
                    case 120:
                    case 224:
                    case 247:
                    case 263:
                        // Both axes are divided by the same constant; for example, currentX 100
                        // becomes about 141.42.
                        resultWidth = currentX / 0.7071068f;
                        resultHeight = currentY / 0.7071068f;
                        break;
                    case 4:
                    case 5:
                    case 110:
                    case 127:
                    case 128:
                        // Doubles both axes; currentX 60 and currentY 40 give 120 by 80.
                        resultWidth = currentX * 2f;
                        resultHeight = currentY * 2f;
                        break;
                    case 6:
                        // Width doubles and height triples; currentX 60 and currentY 40 give 120
                        // by 120.
                        resultWidth = currentX * 2f;
                        resultHeight = currentY * 3f;
                        break;
                    case 7:
                        applyPresetFit(layout, pg);
                        break;
                    // An adjust value at or below zero leaves the result at the current size.
                    // Otherwise the branch tries the formula suited to the view's orientation and
                    // switches to the other formula when the result's orientation contradicts the
                    // view's.
                    case 8: {
                        AdjustSet adjustSet = readShapeParams(pg);
                        float adj0 = adjustSet == null ? 25000f : adjustSet.getAdjustValue(0).floatValue();
                        resultWidth = currentX;
                        resultHeight = currentY;
                        // The test is written as a negation, so a NaN adjust value also takes the
                        // fitting path.
                        if (!(adj0 <= 0f)) {
                            TextLayoutResult ls = layout.getResult();
                            boolean isVertical = ls.isVertical();
                            boolean isRtl = ls.isRtl();
                            // For a portrait view, offset fit comes first, and centered fit runs
                            // only if that produced a landscape box.
                            if (viewWidth < viewHeight) {
                                applyOffsetFit(isVertical, isRtl, adj0);
                                if (resultWidth > resultHeight) {
                                    applyCenteredFit(isVertical, isRtl, adj0);
                                    assert (resultWidth > resultHeight);
                                }
                                break;
                            }
                            // For a landscape or square view, centered fit comes first, and offset
                            // fit runs only if that produced a portrait box.
                            applyCenteredFit(isVertical, isRtl, adj0);
                            if (resultWidth < resultHeight) {
                                applyOffsetFit(isVertical, isRtl, adj0);
                                assert (resultWidth < resultHeight);
                            }
                        }
                        break;
                    }
                    case 9:
                        applyRatioFit(layout, pg);
                        break;
                    // Clamps to 0..50000 (default 29289) and uses adj0 / 100000 as the symmetric
                    // inset, so the default gives 0.29289.
                    case 10: {
                        AdjustSet adjustSet = readShapeParams(pg);
                        float adj0 = adjustSet == null ? 29289f : adjustSet.getAdjustValue(0).floatValue();
                        if (adj0 < 0f) {
                            adj0 = 0f;
                        } else if (adj0 > 50000f) {
                            adj0 = 50000f;
                        }
                        applySymmetricFit(layout, adj0 / 100000f);
                        break;
                    }
                    case 11:
                        applyInsetFit(layout, pg);
                        break;
                    // Shifted fit with width ratio -adj0/10^10 and height ratio adj0/10^5; the
                    // default 50000 gives -5e-6 and 0.5. adj1 is passed on unclamped as the
                    // weighted term.
                    case 13: {
                        AdjustSet adjustSet = readShapeParams(pg);
                        float adj0 = adjustSet == null ? 50000f : adjustSet.getAdjustValue(0).floatValue();
                        float adj1 = adjustSet == null ? 50000f : adjustSet.getAdjustValue(1).floatValue();
                        if (adj0 < 0f) {
                            adj0 = 0f;
                        } else if (adj0 > 100000f) {
                            adj0 = 100000f;
                        }
                        applyShiftedFit(layout, -adj0 / 100000d / 100000d, adj0 / 100000f, adj1, 100000f);
                        break;
                    }
                    // Weighted fit with fixed ratios -5e-6 and 1.0, no x term, the first adjust
                    // value (default 50000) as y, and 100000 as its cap.
                    case 15: {
                        AdjustSet adjustSet = readShapeParams(pg);
                        applyWeightedFit(layout, -5e-06, 1.0, 0f, adjustSet == null ? 50000f : adjustSet.getAdjustValue(0).floatValue(), 100000f);
                        break;
                    }
                    // Clamps to 0..100000 (default 25000), giving a symmetric inset of adj0 /
                    // 100000, which is 0.25 by default. Values of 100000 reach applySymmetricFit's
                    // ratio-at-or-above-one path.
                    case 16: {
                        AdjustSet adjustSet = readShapeParams(pg);
                        float adj0 = adjustSet == null ? 25000f : adjustSet.getAdjustValue(0).floatValue();
                        if (adj0 < 0f) {
                            adj0 = 0f;
                        } else if (adj0 > 100000f) {
                            adj0 = 100000f;
                        }
                        applySymmetricFit(layout, adj0 / 100000f);
                        break;
                    }
                    // Clamps to 0..50000 (default 16667) and scales the fraction adj0 / 50000 by
                    // 0.70711; the default gives about 0.3333 × 0.70711 ≈ 0.2357.
                    case 21: {
                        AdjustSet adjustSet = readShapeParams(pg);
                        float adj0 = adjustSet == null ? 16667f : adjustSet.getAdjustValue(0).floatValue();
                        if (adj0 < 0f) {
                            adj0 = 0f;
                        } else if (adj0 > 50000f) {
                            adj0 = 50000f;
                        }
                        applySymmetricFit(layout, adj0 / 50000f * 70711f / 100000f);
                        break;
                    }
                    // Width stays at currentX and height starts at four times currentY. Height is
                    // then reduced by an adjust-dependent formula, and the other formula is tried
                    // if the orientation flips. Vertical right-to-left text pins the height to the
                    // view height instead. Example for a portrait view with currentX 100, currentY
                    // 50 and adj0 25000: height becomes 200; 25000 < 50000 × 200 / 100, so height
                    // becomes 50 + 3 × 100 × 25000 / 200000 = 87.5. That box is landscape, so
                    // height becomes 50 / (1 - 75000/200000) = 80.
                    case 22: {
                        AdjustSet adjustSet = readShapeParams(pg);
                        float adj0 = adjustSet == null ? 25000f : adjustSet.getAdjustValue(0).floatValue();
                        resultWidth = currentX;
                        if (adj0 <= 0f) {
                            resultHeight = currentY;
                            break;
                        }
                        TextLayoutResult ls = layout.getResult();
                        boolean isVertical = ls.isVertical();
                        boolean isRtl = ls.isRtl();
                        if (viewWidth < viewHeight) {
                            resultHeight = currentY * 4f;
                            if (adj0 < 50000f * resultHeight / resultWidth) {
                                if (isVertical && isRtl) {
                                    resultHeight = viewHeight;
                                } else {
                                    resultHeight = currentY + 3f * resultWidth * adj0 / 200000f;
                                }
                            }
                            if (resultWidth > resultHeight) {
                                if (adj0 < 50000f) {
                                    if (isVertical && isRtl) {
                                        resultHeight = viewHeight;
                                    } else {
                                        resultHeight = currentY / (1f - adj0 * 3f / 200000f);
                                    }
                                }
                                assert (resultWidth > resultHeight);
                            }
                            break;
                        }
                        resultHeight = currentY * 4f;
                        if (adj0 < 50000f) {
                            if (isVertical && isRtl) {
                                resultHeight = viewHeight;
                            } else {
                                resultHeight = currentY / (1f - 3f * adj0 / 200000f);
                            }
                        }
                        if (resultWidth < resultHeight) {
                            if (adj0 < 50000f * resultHeight / resultWidth) {
                                if (isVertical && isRtl) {
                                    resultHeight = viewHeight;
                                } else {
                                    resultHeight = adj0 * (3f * resultWidth) / 200000f + currentY;
                                }
                            }
                            assert (resultWidth < resultHeight);
                        }
                        break;
                    }
                    // Width and height are scaled by constants divided by the two adjust values,
                    // with defaults 105146 and 110557; for example, currentX 100 gives 100 /
                    // 105146 × 170130.16 ≈ 161.8.
                    case 56: {
                        AdjustSet adjustSet = readShapeParams(pg);
                        float adj0 = adjustSet == null ? 105146f : adjustSet.getAdjustValue(0).floatValue();
                        float adj1 = adjustSet == null ? 110557f : adjustSet.getAdjustValue(1).floatValue();
                        resultWidth = currentX / adj0 * 170130.16f;
                        resultHeight = currentY / adj1 * 144721.36f;
                        break;
                    }
                    // Asymmetric fit with no horizontal inset and a vertical inset of adj0 /
                    // 100000, after clamping to 0..50000 (default 16667 gives 0.16667).
                    case 65: {
                        AdjustSet adjustSet = readShapeParams(pg);
                        float adj0 = adjustSet == null ? 16667f : adjustSet.getAdjustValue(0).floatValue();
                        if (adj0 < 0f) {
                            adj0 = 0f;
                        } else if (adj0 > 50000f) {
                            adj0 = 50000f;
                        }
                        applyAsymmetricFit(layout, 0f, adj0 / 100000f);
                        break;
                    }
                    // Same computation as preset type 13: shifted fit with ratios -adj0/10^10 and
                    // adj0/10^5, and adj1 as the weighted term.
                    case 66: {
                        AdjustSet adjustSet = readShapeParams(pg);
                        float adj0 = adjustSet == null ? 50000f : adjustSet.getAdjustValue(0).floatValue();
                        float adj1 = adjustSet == null ? 50000f : adjustSet.getAdjustValue(1).floatValue();
                        if (adj0 < 0f) {
                            adj0 = 0f;
                        } else if (adj0 > 100000f) {
                            adj0 = 100000f;
                        }
                        applyShiftedFit(layout, -adj0 / 100000d / 100000d, adj0 / 100000f, adj1, 100000f);
                        break;
                    }
                    // Limited fit with width ratio adj0/10^5 and height ratio -adj0/10^10; the
                    // default 50000 gives 0.5 and -5e-6. adj1 is the bounded term.
                    case 67:
                    case 188: {
                        AdjustSet adjustSet = readShapeParams(pg);
                        float adj0 = adjustSet == null ? 50000f : adjustSet.getAdjustValue(0).floatValue();
                        float adj1 = adjustSet == null ? 50000f : adjustSet.getAdjustValue(1).floatValue();
                        if (adj0 < 0f) {
                            adj0 = 0f;
                        } else if (adj0 > 100000f) {
                            adj0 = 100000f;
                        }
                        applyLimitedFit(layout, adj0 / 100000f, -adj0 / 100000d / 100000d, adj1, 100000f);
                        break;
                    }
                    // Same computation as preset types 67 and 188.
                    case 68: {
                        AdjustSet adjustSet = readShapeParams(pg);
                        float adj0 = adjustSet == null ? 50000f : adjustSet.getAdjustValue(0).floatValue();
                        float adj1 = adjustSet == null ? 50000f : adjustSet.getAdjustValue(1).floatValue();
                        if (adj0 < 0f) {
                            adj0 = 0f;
                        } else if (adj0 > 100000f) {
                            adj0 = 100000f;
                        }
                        applyLimitedFit(layout, adj0 / 100000f, -adj0 / 100000d / 100000d, adj1, 100000f);
                        break;
                    }
                    // Like preset type 13, but the negative width ratio is doubled: the default
                    // gives -1e-5.
                    case 69: {
                        AdjustSet adjustSet = readShapeParams(pg);
                        float adj0 = adjustSet == null ? 50000f : adjustSet.getAdjustValue(0).floatValue();
                        float adj1 = adjustSet == null ? 50000f : adjustSet.getAdjustValue(1).floatValue();
                        if (adj0 < 0f) {
                            adj0 = 0f;
                        } else if (adj0 > 100000f) {
                            adj0 = 100000f;
                        }
                        applyShiftedFit(layout, -adj0 * 2d / 100000d / 100000d, adj0 / 100000f, adj1, 100000f);
                        break;
                    }
                    // Like preset type 68, but the negative height ratio is doubled: the default
                    // gives -1e-5.
                    case 70: {
                        AdjustSet adjustSet = readShapeParams(pg);
                        float adj0 = adjustSet == null ? 50000f : adjustSet.getAdjustValue(0).floatValue();
                        float adj1 = adjustSet == null ? 50000f : adjustSet.getAdjustValue(1).floatValue();
                        if (adj0 < 0f) {
                            adj0 = 0f;
                        } else if (adj0 > 100000f) {
                            adj0 = 100000f;
                        }
                        applyLimitedFit(layout, adj0 / 100000f, -adj0 * 2d / 100000d / 100000d, adj1, 100000f);
                        break;
                    }
                    // Fixed per-axis scale factors. Vertical text keeps one axis pinned to the
                    // view, as applyScaleFactors decides.
                    case 73:
                        applyScaleFactors(layout, 4.18605f, 3.15789f);
                        break;
                    case 74:
                        applyScaleFactors(layout, 1.5f, 2.4f);
                        break;
                    // Clamps to 0..50000 (default 12500) and uses adj0 / 50000 as the symmetric
                    // inset; the default gives 0.25, and 50000 gives 1, which returns the view
                    // size.
                    case 84: {
                        AdjustSet adjustSet = readShapeParams(pg);
                        float adj0 = adjustSet == null ? 12500f : adjustSet.getAdjustValue(0).floatValue();
                        if (adj0 < 0f) {
                            adj0 = 0f;
                        } else if (adj0 > 50000f) {
                            adj0 = 50000f;
                        }
                        applySymmetricFit(layout, adj0 / 50000f);
                        break;
                    }
                    // Adjusted fit with width ratio 0.7071068, the first adjust value as y
                    // (default 8333), and 50000 as its cap.
                    case 85: {
                        AdjustSet adjustSet = readShapeParams(pg);
                        applyAdjustedFit(layout, 0.7071068f, -1.4142136000000002e-05,
                                adjustSet == null ? 8333f : adjustSet.getAdjustValue(0).floatValue(), 50000f);
                        break;
                    }
                    case 86: {
                        AdjustSet adjustSet = readShapeParams(pg);
                        applyAdjustedFit(layout, 0.7071068f, -1.4142136000000002e-05,
                                adjustSet == null ? 8333f : adjustSet.getAdjustValue(0).floatValue(), 50000f);
                        break;
                    }
                    // adj1 is clamped to 0..100000 and folded to its distance from the nearer end,
                    // then halved to form the cap. adj1 30000 gives 15000, and adj1 80000 gives
                    // (100000 - 80000) × 0.5 = 10000.
                    case 87: {
                        AdjustSet adjustSet = readShapeParams(pg);
                        float adj0 = adjustSet == null ? 8333f : adjustSet.getAdjustValue(0).floatValue();
                        float adj1 = adjustSet == null ? 50000f : adjustSet.getAdjustValue(1).floatValue();
                        if (adj1 < 0f) {
                            adj1 = 0f;
                        } else if (adj1 > 100000f) {
                            adj1 = 100000f;
                        }
                        applyAdjustedFit(layout, 0.3535534f, -1.4142136000000002e-05, adj0,
                                (!(adj1 < 50000f) ? 100000f - adj1 : adj1) * 0.5f);
                        break;
                    }
                    case 88: {
                        AdjustSet adjustSet = readShapeParams(pg);
                        float adj0 = adjustSet == null ? 8333f : adjustSet.getAdjustValue(0).floatValue();
                        float adj1 = adjustSet == null ? 50000f : adjustSet.getAdjustValue(1).floatValue();
                        if (adj1 < 0f) {
                            adj1 = 0f;
                        } else if (adj1 > 100000f) {
                            adj1 = 100000f;
                        }
                        applyAdjustedFit(layout, 0.3535534f, -1.4142136000000002e-05, adj0,
                                (!(adj1 < 50000f) ? 100000f - adj1 : adj1) * 0.5f);
                        break;
                    }
                    // Weighted fit with width ratio -adj0/10^10, height ratio adj0/10^5, a fixed x
                    // term of -0.15625, adj1 as y, and a cap of 84375. The default 50000 gives
                    // ratios of -5e-6 and 0.5.
                    case 93: {
                        AdjustSet adjustSet = readShapeParams(pg);
                        float adj0 = adjustSet == null ? 50000f : adjustSet.getAdjustValue(0).floatValue();
                        float adj1 = adjustSet == null ? 50000f : adjustSet.getAdjustValue(1).floatValue();
                        if (adj0 < 0f) {
                            adj0 = 0f;
                        } else if (adj0 > 100000f) {
                            adj0 = 100000f;
                        }
                        applyWeightedFit(layout, -adj0 / 100000f / 100000f, adj0 / 100000f, -0.15625f, adj1, 84375f);
                        break;
                    }
                    // Weighted fit whose width ratio is -adj0 / 5×10^9 (default -1e-5), with
                    // height ratio adj0/10^5, no x term and a cap of 100000.
                    case 94: {
                        AdjustSet adjustSet = readShapeParams(pg);
                        float adj0 = adjustSet == null ? 50000f : adjustSet.getAdjustValue(0).floatValue();
                        float adj1 = adjustSet == null ? 50000f : adjustSet.getAdjustValue(1).floatValue();
                        if (adj0 < 0f) {
                            adj0 = 0f;
                        } else if (adj0 > 100000f) {
                            adj0 = 100000f;
                        }
                        applyWeightedFit(layout, -adj0 / 100000d / 50000d, adj0 / 100000f, 0f, adj1, 100000f);
                        break;
                    }
                    // Preset types 111 through 133 use fixed per-axis multipliers; for example,
                    // currentX 90 here gives 150 while the height stays at currentY.
                    case 111:
                        resultWidth = currentX * 5f / 3f;
                        resultHeight = currentY;
                        break;
                    case 112:
                        resultWidth = currentX * 4f / 3f;
                        resultHeight = currentY;
                        break;
                    case 113:
                        resultWidth = currentX * 8f / 7f;
                        resultHeight = currentY * 8f / 7f;
                        break;
                    case 114:
                        resultWidth = currentX;
                        // Only the height grows, by 21600 / 17322 ≈ 1.247; currentY 100 gives
                        // about 124.7.
                        resultHeight = currentY * 21600f / 17322f;
                        break;
                    case 115:
                        resultWidth = currentX * 21600f / 18595f;
                        resultHeight = currentY * 21600f / 17107f;
                        break;
                    case 116:
                        resultWidth = currentX * 21600f / 19510f;
                        resultHeight = currentY * 21600f / 15274f;
                        break;
                    case 117:
                    case 119:
                        resultWidth = currentX * 5f / 3f;
                        resultHeight = currentY;
                        break;
                    case 118:
                        resultWidth = currentX;
                        resultHeight = currentY * 5f / 4f;
                        break;
                    case 132:
                        resultWidth = currentX;
                        resultHeight = currentY * 2f;
                        break;
                    case 133:
                        resultWidth = currentX * 2f;
                        resultHeight = currentY;
                        break;
                    // Fixed symmetric inset fraction for both axes.
                    case 176:
                        applySymmetricFit(layout, 0.09763f);
                        break;
                    // Clamps to 12500..46875 (default 25000). The upper clamp keeps 50000 - adj0
                    // at 3125 or more, so the scale stays at or below about 16 × 1.414 ≈ 22.6. The
                    // default gives 50000/25000 × 32768/23170 ≈ 2.83 on both axes.
                    case 183: {
                        AdjustSet adjustSet = readShapeParams(pg);
                        float adj0 = adjustSet == null ? 25000f : adjustSet.getAdjustValue(0).floatValue();
                        if (adj0 < 12500f) {
                            adj0 = 12500f;
                        } else if (adj0 > 46875f) {
                            adj0 = 46875f;
                        }
                        float tempScale = 50000f / (50000f - adj0) * 32768f / 23170f;
                        applyScaleFactors(layout, tempScale, tempScale);
                        break;
                    }
                    // Clamps to 0..87500 (default 50000). The width factor is 100000/adj0 ×
                    // 32768/23170, giving 2.83 by default. The height factor is 1/√(1 - hole²),
                    // where hole = 1 - 50000 × 0.2929077 / 100000 ≈ 0.8536, giving about 1.92.
                    case 184: {
                        AdjustSet adjustSet = readShapeParams(pg);
                        float adj0 = adjustSet == null ? 50000f : adjustSet.getAdjustValue(0).floatValue();
                        if (adj0 < 0f) {
                            adj0 = 0f;
                        } else if (adj0 > 87500f) {
                            adj0 = 87500f;
                        }
                        float hole = 1f - adj0 * 0.2929077f / 100000f;
                        applyScaleFactors(layout, 100000f / adj0 * 32768f / 23170f, (float) (1.0d / Math.sqrt(1f - hole * hole)));
                        break;
                    }
                    // Clamps to 0..50000 (default 16667) and uses adj0 / 50000 × 0.29289 as the
                    // symmetric inset; the default gives about 0.0976.
                    case 185: {
                        AdjustSet adjustSet = readShapeParams(pg);
                        float adj0 = adjustSet == null ? 16667f : adjustSet.getAdjustValue(0).floatValue();
                        if (adj0 < 0f) {
                            adj0 = 0f;
                        } else if (adj0 > 50000f) {
                            adj0 = 50000f;
                        }
                        applySymmetricFit(layout, adj0 / 50000f * 0.29289f);
                        break;
                    }
                    // Clamps to 0..25000 (default 8333). adjX = 1.29289 × adj0 / 50000 ≈ 0.2155
                    // and adjY = adj0 × 1.58578 / 100000 ≈ 0.1321 by default.
                    case 186: {
                        AdjustSet adjustSet = readShapeParams(pg);
                        float adj0 = adjustSet == null ? 8333f : adjustSet.getAdjustValue(0).floatValue();
                        if (adj0 < 0f) {
                            adj0 = 0f;
                        } else if (adj0 > 25000f) {
                            adj0 = 25000f;
                        }
                        applyAsymmetricFit(layout, 1.29289f * adj0 / 50000f, adj0 * 1.58578f / 100000f);
                        break;
                    }
                    // Fixed, nearly equal scale factors for both axes.
                    case 225:
                        applyScaleFactors(layout, 1.5308292f, 1.5346359f);
                        break;
                    // Both adjust values are clamped to 0..100000. A cheap estimate is tried
                    // first, and if its orientation contradicts the view's, the text is laid out
                    // again in a sub-rectangle of the unscaled view to measure the extent it
                    // really needs.
                    case 226: {
                        AdjustSet adjustSet = readShapeParams(pg);
                        float adj0 = adjustSet == null ? 50000f : adjustSet.getAdjustValue(0).floatValue();
                        float adj1 = adjustSet == null ? 50000f : adjustSet.getAdjustValue(1).floatValue();
                        if (adj0 < 0f) {
                            adj0 = 0f;
                        } else if (adj0 > 100000f) {
                            adj0 = 100000f;
                        }
                        if (adj1 < 0f) {
                            adj1 = 0f;
                        } else if (adj1 > 100000f) {
                            adj1 = 100000f;
                        }
                        // TextLayouter works in unscaled units, so the view size is divided back
                        // by the scale, and measured extents are multiplied by it again.
                        float unscaledHeight = viewHeight / scaleY;
                        float unscaledWidth = viewWidth / scaleX;
                        // Portrait or square view: width grows by 100000 / adj1, and re-layout
                        // happens only if that makes the box landscape.
                        if (viewHeight >= viewWidth) {
                            resultWidth = currentX * 100000f / adj1;
                            resultHeight = currentY;
                            if (resultWidth > resultHeight) {
                                TextLayoutResult ls = layout.getResult();
                                boolean isRtl = ls.isRtl();
                                RectF rect = new RectF();
                                float span;
                                if (isRtl) {
                                    span = unscaledHeight;
                                } else {
                                    span = unscaledWidth - 0.5f;
                                }
                                rect.set(0f, (1f - adj0 / 100000f) * span, isRtl ? 0.5f + unscaledHeight : unscaledWidth, span);
                                // Rotation is zeroed so the measurement uses the unrotated frame.
                                // The saved value is put back before the branch ends.
                                int ls_rotation = ls.getRotation();
                                ls.setRotation(0);
                                TextLayouter animTextCreator = new TextLayouter();
                                TextLayout2 drawable = animTextCreator.createDrawable(rect, ls);
                                float recalculatedWidth;
                                float recalculatedHeight;
                                if (isRtl) {
                                    float textWidth = drawable.getBounds().width() + ls.getLeftInset() + ls.getRightInset();
                                    recalculatedWidth = scaleX * textWidth;
                                    recalculatedHeight = viewHeight;
                                    // When the measured right-to-left width does not exceed the
                                    // view height, it is raised to at least the layout rectangle's
                                    // width.
                                    if (recalculatedWidth <= recalculatedHeight) {
                                        recalculatedWidth = Math.max(recalculatedWidth, rect.width() * scaleX);
                                    }
                                } else {
                                    recalculatedWidth = viewWidth;
                                    recalculatedHeight = (drawable.getBounds().height() + ls.getTopInset() + ls.getBottomInset()) * scaleY * 100000f / adj0;
                                }
                                // The recalculated size is accepted only while it stays landscape.
                                // Otherwise the result falls back to the view size, which gives
                                // zero growth.
                                if (recalculatedWidth > recalculatedHeight) {
                                    resultWidth = recalculatedWidth;
                                    resultHeight = recalculatedHeight;
                                } else {
                                    resultWidth = viewWidth;
                                    resultHeight = viewHeight;
                                }
                                ls.setRotation(ls_rotation);
                            }
                            break;
                        }
                        // Landscape view: height grows by 100000 / adj0, and re-layout happens
                        // only if that makes the box portrait or square.
                        resultWidth = currentX;
                        resultHeight = currentY * 100000f / adj0;
                        if (resultWidth <= resultHeight) {
                            TextLayoutResult ls = layout.getResult();
                            boolean isRtl = ls.isRtl();
                            RectF rect = new RectF();
                            rect.set(0f, 0f, (isRtl ? unscaledHeight - 0.5f : unscaledWidth) * adj1 / 100000f, isRtl ? unscaledHeight : 0.5f + unscaledWidth);
                            int ls_rotation = ls.getRotation();
                            ls.setRotation(0);
                            TextLayouter animTextCreator = new TextLayouter();
                            TextLayout2 drawable = animTextCreator.createDrawable(rect, ls);
                            float recalculatedWidth;
                            float recalculatedHeight;
                            if (isRtl) {
                                recalculatedWidth = (drawable.getBounds().width() + ls.getLeftInset() + ls.getRightInset()) * scaleX * 100000f / adj1;
                                recalculatedHeight = viewHeight;
                            } else {
                                recalculatedWidth = viewWidth;
                                recalculatedHeight = (drawable.getBounds().height() + ls.getTopInset() + ls.getBottomInset()) * scaleY;
                                // When the measured height is below the view width, it is raised
                                // to at least the layout rectangle's scaled height.
                                if (recalculatedWidth > recalculatedHeight) {
                                    recalculatedHeight = Math.max(recalculatedHeight, rect.height() * scaleY);
                                }
                            }
                            // The recalculated size is accepted only while it stays portrait or
                            // square. Otherwise the result falls back to the view size.
                            if (recalculatedWidth <= recalculatedHeight) {
                                resultWidth = recalculatedWidth;
                                resultHeight = recalculatedHeight;
                            } else {
                                resultWidth = viewWidth;
                                resultHeight = viewHeight;
                            }
                            ls.setRotation(ls_rotation);
                        }
                        break;
                    }
                    // Width is divided by a fixed constant, and height is scaled by 170130.16
                    // divided by the first adjust value (default 105146).
                    case 228: {
                        AdjustSet adjustSet = readShapeParams(pg);
                        float arrowHeight = adjustSet == null ? 105146f : adjustSet.getAdjustValue(0).floatValue();
                        resultWidth = currentX / 0.809017f;
                        resultHeight = currentY / arrowHeight * 170130.16f;
                        break;
                    }
                    // Clamps to 0..100000 (default 50000). The ratio adj5/200000 + 0.5 therefore
                    // lies in 0.5..1, and the default 0.75 turns currentX 75 into 100.
                    case 229: {
                        AdjustSet adjustSet = readShapeParams(pg);
                        float adj5 = adjustSet == null ? 50000f : adjustSet.getAdjustValue(0).floatValue();
                        if (adj5 < 0f) {
                            adj5 = 0f;
                        } else if (adj5 > 100000f) {
                            adj5 = 100000f;
                        }
                        float ratio = adj5 / 200000f + 0.5f;
                        resultWidth = currentX / ratio;
                        resultHeight = currentY / ratio;
                        break;
                    }
                    // Both axes are divided by the same constant; currentX 100 gives about 136.6.
                    case 230:
                        resultWidth = currentX / 0.732037f;
                        resultHeight = currentY / 0.732037f;
                        break;
                    // With the defaults 102572 and 105210, width grows by 100000/102572 ×
                    // 100000/78183 ≈ 1.247 and height by 1 / (1 - 0.3961) ≈ 1.656.
                    case 235: {
                        AdjustSet adjustSet = readShapeParams(pg);
                        float adj0 = adjustSet == null ? 102572f : adjustSet.getAdjustValue(0).floatValue();
                        float adj1 = adjustSet == null ? 105210f : adjustSet.getAdjustValue(1).floatValue();
                        resultWidth = currentX * 100000f / adj0 * 100000f / 78183f;
                        resultHeight = currentY / (1f - adj1 * 0.37651f / 100000f);
                        break;
                    }
                    // Horizontal-only inset of adj0 × 29289 / 10^10; the default 16667 gives about
                    // 0.0488, with no vertical inset.
                    case 250: {
                        AdjustSet adjustSet = readShapeParams(pg);
                        float adj0 = adjustSet == null ? 16667f : adjustSet.getAdjustValue(0).floatValue();
                        if (adj0 < 0f) {
                            adj0 = 0f;
                        } else if (adj0 > 50000f) {
                            adj0 = 50000f;
                        }
                        applyAsymmetricFit(layout, adj0 * 29289f / 100000f / 100000f, 0f);
                        break;
                    }
                    // Both adjust values are clamped to 0..50000, and the larger one sets a shared
                    // inset. The defaults 16667 and 0 give 16667 × 2 / 10^5 × 0.29289 ≈ 0.0976.
                    case 251: {
                        AdjustSet adjustSet = readShapeParams(pg);
                        float adj0 = adjustSet == null ? 16667f : adjustSet.getAdjustValue(0).floatValue();
                        float adj1 = adjustSet == null ? 0f : adjustSet.getAdjustValue(1).floatValue();
                        if (adj0 < 0f) {
                            adj0 = 0f;
                        } else if (adj0 > 50000f) {
                            adj0 = 50000f;
                        }
                        if (adj1 < 0f) {
                            adj1 = 0f;
                        } else if (adj1 > 50000f) {
                            adj1 = 50000f;
                        }
                        float scale = (!(adj0 > adj1) ? adj1 : adj0) * 2f / 100000f * 29289f / 100000f;
                        applyAsymmetricFit(layout, scale, scale);
                        break;
                    }
                    // The larger adjust value sets the horizontal inset and their sum sets the
                    // vertical inset. The defaults give about 0.0976 and 0.0488.
                    case 252: {
                        AdjustSet adjustSet = readShapeParams(pg);
                        float adj0 = adjustSet == null ? 16667f : adjustSet.getAdjustValue(0).floatValue();
                        float adj1 = adjustSet == null ? 0f : adjustSet.getAdjustValue(1).floatValue();
                        if (adj0 < 0f) {
                            adj0 = 0f;
                        } else if (adj0 > 50000f) {
                            adj0 = 50000f;
                        }
                        if (adj1 < 0f) {
                            adj1 = 0f;
                        } else if (adj1 > 50000f) {
                            adj1 = 50000f;
                        }
                        applyAsymmetricFit(layout, (adj0 > adj1 ? adj0 : adj1) * 2f / 100000f * 29289f / 100000f,
                                (adj0 + adj1) / 100000f * 29289f / 100000f);
                        break;
                    }
                    // Clamps to 0..50000 and uses adj0 / 200000 on both axes; the default 16667
                    // gives about 0.0833.
                    case 253: {
                        AdjustSet adjustSet = readShapeParams(pg);
                        float adj0 = adjustSet == null ? 16667f : adjustSet.getAdjustValue(0).floatValue();
                        if (adj0 < 0f) {
                            adj0 = 0f;
                        } else if (adj0 > 50000f) {
                            adj0 = 50000f;
                        }
                        float scale = adj0 / 200000f;
                        applyAsymmetricFit(layout, scale, scale);
                        break;
                    }
                    // The larger of the two clamped values over 100000 sets a shared inset. The
                    // defaults 0 and 16667 give 0.16667.
                    case 254: {
                        AdjustSet adjustSet = readShapeParams(pg);
                        float adj0 = adjustSet == null ? 0f : adjustSet.getAdjustValue(0).floatValue();
                        float adj1 = adjustSet == null ? 16667f : adjustSet.getAdjustValue(1).floatValue();
                        if (adj0 < 0f) {
                            adj0 = 0f;
                        } else if (adj0 > 50000f) {
                            adj0 = 50000f;
                        }
                        if (adj1 < 0f) {
                            adj1 = 0f;
                        } else if (adj1 > 50000f) {
                            adj1 = 50000f;
                        }
                        float scale = (!(adj0 > adj1) ? adj1 : adj0) / 100000f;
                        applyAsymmetricFit(layout, scale, scale);
                        break;
                    }
                    // The horizontal inset is max/100000 and the vertical inset is sum/200000. The
                    // defaults 16667 and 0 give 0.16667 and 0.0833.
                    case 255: {
                        AdjustSet adjustSet = readShapeParams(pg);
                        float adj0 = adjustSet == null ? 16667f : adjustSet.getAdjustValue(0).floatValue();
                        float adj1 = adjustSet == null ? 0f : adjustSet.getAdjustValue(1).floatValue();
                        if (adj0 < 0f) {
                            adj0 = 0f;
                        } else if (adj0 > 50000f) {
                            adj0 = 50000f;
                        }
                        if (adj1 < 0f) {
                            adj1 = 0f;
                        } else if (adj1 > 50000f) {
                            adj1 = 50000f;
                        }
                        applyAsymmetricFit(layout, (adj0 > adj1 ? adj0 : adj1) / 100000f, (adj0 + adj1) / 200000f);
                        break;
                    }
                    // scale = adj0 × 29289 / 10^10 ≈ 0.0488 by default. The horizontal inset adds
                    // adj1/200000 ≈ 0.0833, giving about 0.132, while the vertical inset is scale
                    // alone.
                    case 256: {
                        AdjustSet adjustSet = readShapeParams(pg);
                        float adj0 = adjustSet == null ? 16667f : adjustSet.getAdjustValue(0).floatValue();
                        float adj1 = adjustSet == null ? 16667f : adjustSet.getAdjustValue(1).floatValue();
                        if (adj0 < 0f) {
                            adj0 = 0f;
                        } else if (adj0 > 50000f) {
                            adj0 = 50000f;
                        }
                        if (adj1 < 0f) {
                            adj1 = 0f;
                        } else if (adj1 > 50000f) {
                            adj1 = 50000f;
                        }
                        float scale = adj0 * 29289f / 100000f / 100000f;
                        applyAsymmetricFit(layout, adj1 / 200000f + scale, scale);
                        break;
                    }
                    // Clamps to 0..50000 (default 12500) and uses adj0 / 50000 as the symmetric
                    // inset, which is 0.25 by default.
                    case 264: {
                        AdjustSet adjustSet = readShapeParams(pg);
                        float adj0 = adjustSet == null ? 12500f : adjustSet.getAdjustValue(0).floatValue();
                        if (adj0 < 0f) {
                            adj0 = 0f;
                        } else if (adj0 > 50000f) {
                            adj0 = 50000f;
                        }
                        applySymmetricFit(layout, adj0 / 50000f);
                        break;
                    }
                    // Unlisted preset types keep the default result set before the switch.
                    default:
                        break;
                }
                // Growth is the target minus the view size and becomes negative when the fit is
                // smaller than the view. The int cast drops the fractional part.
                deltaX = (int) (resultWidth - viewWidth);
                deltaY = (int) (resultHeight - viewHeight);
            }
        }
    }

    /**
     * Keeps the height bounded by a linear term in y, capped at maxAdj. Horizontal text sets both
     * axes; vertical right-to-left text pins the height to the view; other vertical text pins the
     * width to the view. Example with a portrait view, currentX 100, currentY 200, width ratio
     * 0.5, height ratio -5e-6, y 50000 and maxAdj 100000: width = 200 and height = 200 - 200 ×
     * 50000 × (-5e-6) = 250. Since 50000 < 250/200 × 100000 and the box stays portrait, no
     * fallback runs.
     */
    private void applyBoundedFit(TextLayout2 layout, double currentWidthRatio, double currentHeightRatio, float y, float maxAdj) {
        TextLayoutResult ls = layout.getResult();
        boolean isVertical = ls.isVertical();
        boolean isRtl = ls.isRtl();
        // No adjustment: only the width ratio applies. A ratio of 0.5 turns currentX 100 into 200.
        if (y <= 0f) {
            if (!isVertical) {
                resultWidth = (float) (currentX / currentWidthRatio);
                resultHeight = currentY;
            } else if (isRtl) {
                resultWidth = (float) (currentX / currentWidthRatio);
                resultHeight = viewHeight;
            } else {
                resultWidth = viewWidth;
                resultHeight = currentY;
            }
        } else if (viewWidth < viewHeight) {
            if (!isVertical) {
                resultWidth = (float) (currentX / currentWidthRatio);
                // Every caller in this class passes a height ratio of zero or below, so
                // subtracting width × y × ratio grows the height.
                resultHeight = currentY - (float) (resultWidth * y * currentHeightRatio);
                // Once y reaches the box's aspect times maxAdj, the linear form is replaced by a
                // division using the cap itself.
                if (y >= resultHeight / resultWidth * maxAdj) {
                    resultHeight = currentY / ((float) (maxAdj * currentHeightRatio) + 1f);
                }
            } else if (isRtl) {
                resultWidth = (float) (currentX / currentWidthRatio);
                resultHeight = viewHeight;
            } else {
                resultWidth = viewWidth;
                resultHeight = currentY - (float) (resultWidth * y * currentHeightRatio);
                if (y >= resultHeight / resultWidth * maxAdj) {
                    resultHeight = currentY / ((float) (maxAdj * currentHeightRatio) + 1f);
                }
            }
            // Portrait view with a landscape result: the height is recomputed by dividing with y
            // capped at maxAdj.
            if (resultWidth > resultHeight) {
                if (!isVertical) {
                    resultWidth = (float) (currentX / currentWidthRatio);
                    float limitedY = y > maxAdj ? maxAdj : y;
                    resultHeight = currentY / ((float) (limitedY * currentHeightRatio) + 1f);
                } else if (isRtl) {
                    resultWidth = (float) (currentX / currentWidthRatio);
                    resultHeight = viewHeight;
                } else {
                    resultWidth = viewWidth;
                    float limitedY = y > maxAdj ? maxAdj : y;
                    resultHeight = currentY / ((float) (limitedY * currentHeightRatio) + 1f);
                }
                assert (resultWidth > resultHeight);
            }
        } else {
            // Landscape or square view: the capped division form comes first, and the linear form
            // is the fallback when the result turns portrait.
            if (!isVertical) {
                resultWidth = (float) (currentX / currentWidthRatio);
                float limitedY = y > maxAdj ? maxAdj : y;
                resultHeight = currentY / ((float) (limitedY * currentHeightRatio) + 1f);
            } else if (isRtl) {
                resultWidth = (float) (currentX / currentWidthRatio);
                resultHeight = viewHeight;
            } else {
                resultWidth = viewWidth;
                float limitedY = y > maxAdj ? maxAdj : y;
                resultHeight = currentY / ((float) (limitedY * currentHeightRatio) + 1f);
            }
            if (resultWidth < resultHeight) {
                if (!isVertical) {
                    resultWidth = (float) (currentX / currentWidthRatio);
                    resultHeight = currentY - (float) (resultWidth * y * currentHeightRatio);
                    if (y >= resultHeight / resultWidth * maxAdj) {
                        resultHeight = currentY / ((float) (maxAdj * currentHeightRatio) + 1f);
                    }
                } else if (isRtl) {
                    resultWidth = (float) (currentX / currentWidthRatio);
                    resultHeight = viewHeight;
                } else {
                    resultWidth = viewWidth;
                    resultHeight = currentY - (float) (resultWidth * y * currentHeightRatio);
                    if (y >= resultHeight / resultWidth * maxAdj) {
                        resultHeight = currentY / ((float) (maxAdj * currentHeightRatio) + 1f);
                    }
                }
                assert (resultWidth < resultHeight);
            }
        }
    }

    /**
     * Variant of the bounded fit that grows the width instead. Height is currentY divided by the
     * height ratio; width is currentX divided by (1 + min(y, wN) × widthRatio + x), or the linear
     * form currentX - h·y·widthRatio - h·x. Example for preset type 15 in a portrait view, with
     * currentX 100 and currentY 200: h = 200 and w = 100 / (1 - 50000 × 5e-6) ≈ 133.3. The box
     * stays portrait, so no fallback runs.
     */
    private void applyWeightedFit(TextLayout2 layout, double currentWidthRatio, double currentHeightRatio, float x, float y, float wN) {
        TextLayoutResult ls = layout.getResult();
        boolean isVertical = ls.isVertical();
        boolean isRtl = ls.isRtl();
        // With no y and no x term, only the height ratio applies.
        if (y <= 0f && x == 0f) {
            if (!isVertical) {
                resultWidth = currentX;
                resultHeight = (float) (currentY / currentHeightRatio);
            } else if (isRtl) {
                resultWidth = currentX;
                resultHeight = viewHeight;
            } else {
                resultWidth = viewWidth;
                resultHeight = (float) (currentY / currentHeightRatio);
            }
        } else if (viewWidth < viewHeight) {
            if (!isVertical) {
                resultHeight = (float) (currentY / currentHeightRatio);
                // Taking the smaller of y and wN keeps the denominator from shrinking past its
                // limit when y is large.
                float maxY = y > wN ? wN : y;
                resultWidth = (float) (currentX / (1d + maxY * currentWidthRatio + x));
            } else if (isRtl) {
                float maxY = y > wN ? wN : y;
                resultWidth = (float) (currentX / (1d + maxY * currentWidthRatio + x));
                resultHeight = viewHeight;
            } else {
                resultWidth = viewWidth;
                resultHeight = (float) (currentY / currentHeightRatio);
            }
            if (resultWidth > resultHeight) {
                if (!isVertical) {
                    resultHeight = (float) (currentY / currentHeightRatio);
                    // In the linear form, x is multiplied by the height, whereas in the divided
                    // form above it is added to the denominator unscaled.
                    resultWidth = (float) (currentX - resultHeight * y * currentWidthRatio - resultHeight * x);
                    // When y reaches the box's aspect times wN, wN replaces y, and the x term is
                    // taken off before dividing.
                    if (y >= resultWidth / resultHeight * wN) {
                        resultWidth = (float) ((currentX - resultHeight * x) / (1d + wN * currentWidthRatio));
                    }
                } else if (isRtl) {
                    resultHeight = viewHeight;
                    resultWidth = (float) (currentX - resultHeight * y * currentWidthRatio - resultHeight * x);
                    if (y >= resultWidth / resultHeight * wN) {
                        resultWidth = (float) ((currentX - resultHeight * x) / (1d + wN * currentWidthRatio));
                    }
                } else {
                    resultWidth = viewWidth;
                    resultHeight = (float) (currentY / currentHeightRatio);
                }
                assert (resultWidth > resultHeight);
            }
        } else {
            // Landscape or square view: the linear form comes first, and the divided form is the
            // fallback when the result turns portrait.
            if (!isVertical) {
                resultHeight = (float) (currentY / currentHeightRatio);
                resultWidth = (float) (currentX - resultHeight * y * currentWidthRatio - resultHeight * x);
                if (y >= resultWidth / resultHeight * wN) {
                    resultWidth = (float) ((currentX - resultHeight * x) / (1d + wN * currentWidthRatio));
                }
            } else if (isRtl) {
                resultHeight = viewHeight;
                resultWidth = (float) (currentX - resultHeight * y * currentWidthRatio - resultHeight * x);
                if (y >= resultWidth / resultHeight * wN) {
                    resultWidth = (float) ((currentX - resultHeight * x) / (1d + wN * currentWidthRatio));
                }
            } else {
                resultWidth = viewWidth;
                resultHeight = (float) (currentY / currentHeightRatio);
            }
            if (resultWidth < resultHeight) {
                if (!isVertical) {
                    resultHeight = (float) (currentY / currentHeightRatio);
                    float maxY = y > wN ? wN : y;
                    resultWidth = (float) (currentX / (1d + maxY * currentWidthRatio + x));
                } else if (isRtl) {
                    float maxY = y > wN ? wN : y;
                    resultWidth = (float) (currentX / (1d + maxY * currentWidthRatio + x));
                    resultHeight = viewHeight;
                } else {
                    resultWidth = viewWidth;
                    resultHeight = (float) (currentY / currentHeightRatio);
                }
                assert (resultWidth < resultHeight);
            }
        }
    }

    /**
     * A ratio of 1 or more would make 1 - ratio zero or negative in applyAsymmetricFit, so the box
     * is kept at the view size instead, giving zero growth.
     */
    private void applySymmetricFit(TextLayout2 layout, float LiRatio) {
        if (LiRatio >= 1f) {
            resultWidth = viewWidth;
            resultHeight = viewHeight;
        } else {
            applyAsymmetricFit(layout, LiRatio, LiRatio);
        }
    }

    /**
     * Forwards to applyBoundedFit with widthRatio, a constant height ratio, adjY as the bounded
     * term and maxAdj as its cap.
     */
    private void applyAdjustedFit(TextLayout2 layoutDrawer, float widthRatio, double adjX, float adjY, float maxAdj) {
        applyBoundedFit(layoutDrawer, widthRatio, -1.4142136000000002e-05, adjY, maxAdj);
    }

    /**
     * Treats adjX and adjY as inset fractions. One axis is grown by dividing by 1 - fraction, and
     * the other grows by its fraction of the first result. Example for a portrait view with
     * currentX 100, currentY 200 and both fractions 0.2: width = 125 and height = 200 + 0.2 × 125
     * = 225. The box stays portrait, so the landscape form is not tried.
     */
    private void applyAsymmetricFit(TextLayout2 layout, float adjX, float adjY) {
        TextLayoutResult ls = layout.getResult();
        boolean isVertical = ls.isVertical();
        boolean isRtl = ls.isRtl();
        if (viewWidth < viewHeight) {
            resultWidth = currentX / (1f - adjX);
            resultHeight = currentY + (adjY * resultWidth);
            // Vertical right-to-left text keeps the view height. Other vertical text keeps the
            // view width, and its height is recomputed from that width.
            if (isVertical) {
                if (isRtl) {
                    resultHeight = viewHeight;
                } else {
                    resultWidth = viewWidth;
                    resultHeight = currentY + (adjY * resultWidth);
                }
            }
            if (resultWidth > resultHeight) {
                resultHeight = currentY / (1f - adjY);
                resultWidth = currentX + (adjX * resultHeight);
                if (isVertical) {
                    if (isRtl) {
                        resultHeight = viewHeight;
                        resultWidth = currentX + (adjX * resultHeight);
                    } else {
                        resultWidth = viewWidth;
                    }
                }
                assert (resultWidth > resultHeight);
            }
        } else {
            // For a landscape or square view the height is solved first; 0.2 turns currentY 100
            // into 125, and the width becomes currentX + 0.2 × 125.
            resultHeight = currentY / (1f - adjY);
            resultWidth = currentX + (adjX * resultHeight);
            if (isVertical) {
                if (isRtl) {
                    resultHeight = viewHeight;
                    resultWidth = currentX + (adjX * resultHeight);
                } else {
                    resultWidth = viewWidth;
                }
            }
            if (resultWidth < resultHeight) {
                resultWidth = currentX / (1f - adjX);
                resultHeight = currentY + (adjY * resultWidth);
                if (isVertical) {
                    if (isRtl) {
                        resultHeight = viewHeight;
                    } else {
                        resultWidth = viewWidth;
                        resultHeight = currentY + (adjY * resultWidth);
                    }
                }
                assert (resultWidth < resultHeight);
            }
        }
    }

    /**
     * An adjust value at or below zero gives a flat 1.2 growth. Otherwise the branch starts from
     * the view size, grows by 1.2 / (1 - adj/100000) or uses a closed form that keeps the text's
     * aspect, and switches forms when the orientation flips. Example: currentX 100, currentY 200
     * and adj 25000 in a portrait view give 160 by 320.
     */
    private void applyPresetFit(TextLayout2 layoutDrawer, ShapePreset pg) {
        AdjustSet adjustSet = readShapeParams(pg);
        float adjXValue = adjustSet == null ? 25000f : adjustSet.getAdjustValue(0).floatValue();
        if (adjXValue <= 0f) {
            resultWidth = currentX * 6f / 5f;
            resultHeight = currentY * 6f / 5f;
        } else {
            TextLayoutResult ls = layoutDrawer.getResult();
            boolean isVertical = ls.isVertical();
            boolean isRtl = ls.isRtl();
            if (viewWidth < viewHeight) {
                resultWidth = viewWidth;
                resultHeight = viewHeight;
                // Only adjust values below 100000 are used here, which keeps 1 - adj/100000
                // positive.
                if (adjXValue < 100000f) {
                    if (!isVertical) {
                        resultWidth = currentX * 6f / 5f / (1f - adjXValue / 100000f);
                        resultHeight = currentY * 6f / 5f / (1f - adjXValue / 100000f);
                    } else if (isRtl) {
                        resultWidth = currentX * 6f / 5f / (1f - adjXValue / 100000f);
                    } else {
                        resultHeight = currentY * 6f / 5f / (1f - adjXValue / 100000f);
                    }
                }
                if (resultWidth > resultHeight) {
                    if (!isVertical) {
                        // Closed form that keeps currentY / currentX as the aspect. With currentX
                        // 200, currentY 100 and adj 25000 it gives -4.8e9 / (2.5e6 - 2e7) ≈ 274.3
                        // wide and about 137.1 high.
                        resultWidth = currentX * -120000f * currentX / (adjXValue * currentY - currentX * 100000f);
                        resultHeight = resultWidth * currentY / currentX;
                    } else if (isRtl) {
                        resultWidth = currentX * -120000f * currentX / (adjXValue * currentY - currentX * 100000f);
                    } else {
                        resultHeight = resultWidth * currentY / currentX;
                    }
                    assert (resultWidth > resultHeight);
                }
            } else {
                resultWidth = viewWidth;
                resultHeight = viewHeight;
                // For a landscape view, the closed form applies only while adj is below 100000
                // times the view's width-to-height ratio.
                if (adjXValue < resultWidth * 100000f / resultHeight) {
                    if (!isVertical) {
                        resultWidth = currentX * -120000f * currentX / (currentY * adjXValue - currentX * 100000f);
                        resultHeight = resultWidth * currentY / currentX;
                    } else if (isRtl) {
                        resultWidth = currentX * -120000f * currentX / (currentY * adjXValue - currentX * 100000f);
                    } else {
                        resultHeight = resultWidth * currentY / currentX;
                    }
                }
                if (resultWidth < resultHeight) {
                    if (!isVertical) {
                        resultWidth = currentX * 6f / 5f / (1f - adjXValue / 100000f);
                        resultHeight = currentY * 6f / 5f / (1f - adjXValue / 100000f);
                    } else if (isRtl) {
                        resultWidth = currentX * 6f / 5f / (1f - adjXValue / 100000f);
                    } else {
                        resultHeight = currentY * 6f / 5f / (1f - adjXValue / 100000f);
                    }
                    assert (resultWidth < resultHeight);
                }
            }
        }
    }

    /**
     * Used only by preset type 8, which calls it only when its adjust value is not at or below
     * zero, so the divisions by adjY have a nonzero divisor. Horizontal text starts at 3 ×
     * currentX by 1.5 × currentY and solves a quadratic when adjY is below width × 50000 / height.
     * With currentX 100, currentY 50 and adjY 25000, the root is √(6.25e8 × 2500 + 5.625e9 × 10^4)
     * ≈ 7.60e6. That gives width ≈ 16.67 + 101.38 = 118.05 and height ≈ 304.1 + 50 - 300 = 54.1.
     */
    private void applyCenteredFit(boolean isVertical, boolean isRtl, float adjY) {
        if (!isVertical) {
            resultWidth = currentX * 3f;
            resultHeight = currentY * 3f / 2f;
            if (adjY < resultWidth * 50000f / resultHeight) {
                double root = Math.sqrt(adjY * adjY * currentY * currentY + 5.625E09 * currentX * currentX);
                resultWidth = (float) (currentY * adjY / 75000f + root / 75000d);
                resultHeight = (float) (root / adjY + (currentY - currentX * 75000f / adjY));
            }
        } else if (isRtl) {
            resultHeight = viewHeight;
            resultWidth = currentX * 3f;
            if (adjY < resultWidth * 50000f / resultHeight) {
                // Vertical right-to-left text keeps the view height and grows the width linearly
                // in adjY.
                resultWidth = currentX + adjY * 2f / 3f * resultHeight / 50000f;
            }
        } else {
            resultWidth = viewWidth;
            resultHeight = currentY * 3f / 2f;
            if (adjY < resultWidth * 50000f / resultHeight) {
                float discriminant = 562500f * resultWidth * resultWidth - 15f * adjY * currentY * resultWidth;
                // A discriminant at or below zero is replaced by zero so that Math.sqrt never
                // yields NaN.
                double root = discriminant <= 0f ? 0d : Math.sqrt(discriminant);
                resultHeight = (float) ((750f * resultWidth - root) * 100d / adjY);
            }
        }
    }

    /**
     * Returns null when the preset has no adjustments, and each caller then uses its own default.
     * Otherwise it collects the preset's guides and evaluates them against the current viewWidth
     * and viewHeight, so setViewSize must have run for the adjust values to reflect this view.
     */
    private AdjustSet readShapeParams(ShapePreset pg) {
        AdjustSet as = null;
        if (pg.hasAdjustments()) {
            ShapePreset.AdjustBuilder avcl = pg.getAdjustBuilder();
            ArrayList<Guide> guideList = new ArrayList<Guide>();
            avcl.fill(guideList);
            as = new AdjustCalculator().calculate(guideList, viewWidth, viewHeight).result;
        }
        return as;
    }

    /**
     * Forwards to applyBoundedFit with a cap of 100000 for the bounded term.
     */
    private void applyLimitedFit(TextLayout2 layout, double currentWidthRatio, double currentHeightRatio, float y, float maxAdj) {
        applyBoundedFit(layout, currentWidthRatio, currentHeightRatio, y, 100000f);
    }

    /**
     * Multiplies the current size by fixed factors. Vertical right-to-left text keeps the view
     * height, and other vertical text keeps the view width, so only one factor applies to vertical
     * text.
     */
    private void applyScaleFactors(TextLayout2 layout, float scaleFactorX, float scaleFactorY) {
        TextLayoutResult ls = layout.getResult();
        boolean isVertical = ls.isVertical();
        boolean isRtl = ls.isRtl();
        if (!isVertical) {
            resultWidth = (currentX * scaleFactorX);
            resultHeight = (currentY * scaleFactorY);
        } else if (isRtl) {
            resultHeight = viewHeight;
            resultWidth = (currentX * scaleFactorX);
        } else {
            resultWidth = viewWidth;
            resultHeight = (currentY * scaleFactorY);
        }
    }

    /**
     * An adjust value at or below zero gives a flat 1.2 growth. Otherwise a piecewise factor is
     * built: adj above 25000 gives capped×3/25000 + 1 (4..7), otherwise adj×2/25000 + 2 (2..4).
     * Each axis is divided by 1 - factor × 0.083333, so adj 25000 gives factor 4 and a 1.5 growth,
     * and adj 50000 gives factor 7 and about 2.4. A closed form keeping the text's aspect is used
     * when the orientation flips.
     */
    private void applyRatioFit(TextLayout2 layoutDrawer, ShapePreset pg) {
        // Stays at 50000 unless the landscape fallback finds an adjust value at or below 50000.
        // Only that fallback reads it.
        float cappedAdj = 50000f;
        AdjustSet adjustSet = readShapeParams(pg);
        float adjXValue = adjustSet == null ? 25000f : adjustSet.getAdjustValue(0).floatValue();
        TextLayoutResult ls = layoutDrawer.getResult();
        boolean isVertical = ls.isVertical();
        boolean isRtl = ls.isRtl();
        if (adjXValue <= 0f) {
            if (!isVertical) {
                resultWidth = currentX * 1.2f;
                resultHeight = currentY * 1.2f;
            } else if (isRtl) {
                resultHeight = viewHeight;
                resultWidth = currentX * 1.2f;
            } else {
                resultWidth = viewWidth;
                resultHeight = currentY * 1.2f;
            }
        } else if (viewWidth < viewHeight) {
            float limitedAdj;
            if (adjXValue > 50000f) {
                limitedAdj = 50000f;
            } else {
                limitedAdj = adjXValue;
            }
            float factor;
            if (adjXValue > 25000f) {
                factor = limitedAdj * 3f / 25000f + 1f;
            } else {
                factor = limitedAdj * 2f / 25000f + 2f;
            }
            if (!isVertical) {
                resultWidth = currentX / (1f - 0.083333336f * factor);
                resultHeight = currentY / (1f - factor * 0.083333336f);
            } else if (isRtl) {
                resultWidth = currentX / (1f - factor * 0.083333336f);
                resultHeight = viewHeight;
            } else {
                resultWidth = viewWidth;
                resultHeight = currentY / (1f - factor * 0.083333336f);
            }
            if (resultWidth > resultHeight) {
                // Adjust values are capped at currentX × 50000 / currentY, and the closed form
                // used depends on whether adj exceeds half that cap.
                float adjLimit = currentX * 50000f / currentY;
                float boundedAdj;
                if (adjXValue > adjLimit) {
                    boundedAdj = adjLimit;
                } else {
                    boundedAdj = adjXValue;
                }
                if (adjXValue > adjLimit * 0.5f) {
                    if (!isVertical) {
                        resultWidth = -300000f * currentX * currentX / (boundedAdj * 3f * currentY - 275000f * currentX);
                        resultHeight = resultWidth / currentX * currentY;
                    } else if (isRtl) {
                        resultWidth = -300000f * currentX * currentX / (boundedAdj * 3f * currentY - 275000f * currentX);
                        resultHeight = viewHeight;
                    } else {
                        resultWidth = viewWidth;
                        resultHeight = resultWidth / currentX * currentY;
                    }
                } else if (!isVertical) {
                    // Example: currentX 200, currentY 100 and adj 25000 give a cap of 100000.
                    // Since 25000 does not exceed half of it, width = -6e9 / (2.5e6 - 2.5e7) ≈
                    // 266.7 and height ≈ 133.3.
                    resultWidth = -150000f * currentX * currentX / (boundedAdj * currentY - 125000f * currentX);
                    resultHeight = resultWidth / currentX * currentY;
                } else if (isRtl) {
                    resultWidth = -150000f * currentX * currentX / (boundedAdj * currentY - 125000f * currentX);
                    resultHeight = viewHeight;
                } else {
                    resultWidth = viewWidth;
                    resultHeight = resultWidth / currentX * currentY;
                }
                assert (resultWidth > resultHeight);
            }
        } else {
            float adjLimit = currentX * 50000f / currentY;
            float boundedAdj;
            if (adjXValue > adjLimit) {
                boundedAdj = adjLimit;
            } else {
                boundedAdj = adjXValue;
            }
            if (adjXValue > adjLimit * 0.5f) {
                if (!isVertical) {
                    resultWidth = -300000f * currentX * currentX / (boundedAdj * 3f * currentY - 275000f * currentX);
                    resultHeight = resultWidth / currentX * currentY;
                } else if (isRtl) {
                    resultWidth = -300000f * currentX * currentX / (boundedAdj * 3f * currentY - 275000f * currentX);
                    resultHeight = viewHeight;
                } else {
                    resultWidth = viewWidth;
                    resultHeight = resultWidth / currentX * currentY;
                }
            } else if (!isVertical) {
                resultWidth = -150000f * currentX * currentX / (boundedAdj * currentY - 125000f * currentX);
                resultHeight = resultWidth / currentX * currentY;
            } else if (isRtl) {
                resultWidth = -150000f * currentX * currentX / (boundedAdj * currentY - 125000f * currentX);
                resultHeight = viewHeight;
            } else {
                resultWidth = viewWidth;
                resultHeight = resultWidth / currentX * currentY;
            }
            if (resultWidth < resultHeight) {
                if (!(adjXValue > 50000f)) {
                    cappedAdj = adjXValue;
                }
                float factor;
                if (adjXValue > 25000f) {
                    factor = cappedAdj * 3f / 25000f + 1f;
                } else {
                    factor = 2f + cappedAdj * 2f / 25000f;
                }
                if (!isVertical) {
                    resultWidth = currentX / (1f - 0.083333336f * factor);
                    resultHeight = currentY / (1f - factor * 0.083333336f);
                } else if (isRtl) {
                    resultWidth = currentX / (1f - factor * 0.083333336f);
                    resultHeight = viewHeight;
                } else {
                    resultWidth = viewWidth;
                    resultHeight = currentY / (1f - factor * 0.083333336f);
                }
                assert (resultWidth < resultHeight);
            }
        }
    }

    /**
     * Caps adjY at 50000, which keeps the width divisor at or above 1/3. With adjY 25000, width
     * grows by 1 / (1 - 0.3333) = 1.5 and height by 1 / (1 - 0.1667) = 1.2, and vertical text pins
     * one axis to the view.
     */
    private void applyOffsetFit(boolean isVertical, boolean isRtl, float adjY) {
        adjY = (adjY > 50000f) ? 50000f : adjY;
        if (!isVertical) {
            resultWidth = currentX / (1f - 2f * adjY / 3f / 50000f);
            resultHeight = currentY / (1f - adjY / 3f / 50000f);
        } else if (isRtl) {
            resultHeight = viewHeight;
            resultWidth = currentX / (1f - 2f * adjY / 3f / 50000f);
        } else {
            resultWidth = viewWidth;
            resultHeight = currentY / (1f - adjY / 3f / 50000f);
        }
    }

    /**
     * Forwards to applyWeightedFit with no x term and a cap of 100000 for y.
     */
    private void applyShiftedFit(TextLayout2 layout, double currentWidthRatio, double currentHeightRatio, float y, float maxAdj) {
        applyWeightedFit(layout, currentWidthRatio, currentHeightRatio, 0f, y, 100000f);
    }

    /**
     * Clamps the adjust value to 0..50000 (default 25000) and derives adjX = 1 - adj/50000, which
     * is 0.5 by default. It then follows the same estimate-then-re-layout pattern as preset type
     * 226, but with a rectangle inset by adj/100000 of the span on both sides.
     */
    private void applyInsetFit(TextLayout2 layout, ShapePreset pg) {
        AdjustSet adjustSet = readShapeParams(pg);
        float adjXValue = adjustSet == null ? 25000f : adjustSet.getAdjustValue(0).floatValue();
        if (adjXValue < 0f) {
            adjXValue = 0f;
        } else if (adjXValue > 50000f) {
            // Values above 50000 become 49999 rather than 50000, so adjX stays at 0.00002 instead
            // of reaching zero in the divisions below.
            adjXValue = 49999f;
        }
        float adjX = 1f - adjXValue / 50000f;
        float unscaledHeight = viewHeight / scaleY;
        float unscaledWidth = viewWidth / scaleX;
        if (viewHeight >= viewWidth) {
            resultWidth = currentX / adjX;
            resultHeight = currentY;
            if (resultWidth > resultHeight) {
                TextLayoutResult ls = layout.getResult();
                boolean isRtl = ls.isRtl();
                RectF rect = new RectF();
                float span;
                if (isRtl) {
                    span = unscaledHeight;
                } else {
                    span = unscaledWidth - 0.5f;
                }
                // The layout rectangle spans from adj/100000 to 1 - adj/100000 of the vertical
                // span; adj 25000 keeps the middle half.
                rect.set(0f, span * adjXValue / 100000f, isRtl ? unscaledHeight + 0.5f : unscaledWidth, (1f - adjXValue / 100000f) * span);
                int ls_rotation = ls.getRotation();
                // Rotation is cleared for the measurement and restored once the result is chosen.
                ls.setRotation(0);

                TextLayouter animTextCreator = new TextLayouter();
                TextLayout2 drawable = animTextCreator.createDrawable(rect, ls);

                float recalculatedWidth;
                float recalculatedHeight;
                if (isRtl) {
                    float textWidth = drawable.getBounds().width() + ls.getLeftInset() + ls.getRightInset();
                    recalculatedWidth = scaleX * textWidth;
                    recalculatedHeight = viewHeight;
                    if (recalculatedWidth <= recalculatedHeight) {
                        recalculatedWidth = Math.max(recalculatedWidth, rect.width() * scaleX);
                    }
                } else {
                    recalculatedWidth = viewWidth;
                    recalculatedHeight = (drawable.getBounds().height() + ls.getTopInset() + ls.getBottomInset()) * scaleY / adjX;
                }

                // The re-laid-out size is kept only while it stays landscape. Otherwise the view
                // size is used, which gives zero growth.
                if (recalculatedWidth > recalculatedHeight) {
                    resultWidth = recalculatedWidth;
                    resultHeight = recalculatedHeight;
                } else {
                    resultWidth = viewWidth;
                    resultHeight = viewHeight;
                }
                ls.setRotation(ls_rotation);
            }
        } else {
            resultWidth = currentX;
            resultHeight = currentY / adjX;
            if (resultWidth <= resultHeight) {
                TextLayoutResult ls = layout.getResult();
                boolean isRtl = ls.isRtl();
                RectF rect = new RectF();
                float rectBottom = isRtl ? unscaledHeight : unscaledWidth + 0.5f;
                float span = isRtl ? unscaledHeight - 0.5f : unscaledWidth;
                // Landscape view: the rectangle is inset horizontally by the same fraction of the
                // span.
                rect.set(span * adjXValue / 100000f, 0f, (1f - adjXValue / 100000f) * span, rectBottom);
                int ls_rotation = ls.getRotation();
                ls.setRotation(0);

                TextLayouter animTextCreator = new TextLayouter();
                TextLayout2 drawable = animTextCreator.createDrawable(rect, ls);

                float recalculatedWidth;
                float recalculatedHeight;
                if (isRtl) {
                    recalculatedWidth = (drawable.getBounds().width() + ls.getLeftInset() + ls.getRightInset()) * scaleX / adjX;
                    recalculatedHeight = viewHeight;
                } else {
                    recalculatedWidth = viewWidth;
                    recalculatedHeight = (drawable.getBounds().height() + ls.getTopInset() + ls.getBottomInset()) * scaleY;
                    if (recalculatedWidth > recalculatedHeight) {
                        recalculatedHeight = Math.max(recalculatedHeight, rect.height() * scaleY);
                    }
                }
                // The re-laid-out size is kept only while it stays portrait or square. Otherwise
                // the view size is used.
                if (recalculatedWidth <= recalculatedHeight) {
                    resultWidth = recalculatedWidth;
                    resultHeight = recalculatedHeight;
                } else {
                    resultWidth = viewWidth;
                    resultHeight = viewHeight;
                }
                ls.setRotation(ls_rotation);
            }
        }
    }

    /**
     * Stores the scaled view size. The adjust guides and every fit read it, so it should be set
     * before applyOffsets; while it is still zero on both axes, the fits take their landscape
     * branches.
     */
    public final void setViewSize(float left, float top, float right, float bottom) {
        this.viewWidth = (right - left) * scaleX;
        this.viewHeight = (bottom - top) * scaleY;
    }

    /**
     * Stores the scaled start size, which applyTransform adds to the text span to form currentX
     * and currentY.
     */
    public final void setStartSize(float left, float top, float right, float bottom) {
        this.startX = (right - left) * scaleX;
        this.startY = (bottom - top) * scaleY;
    }

    @Override
    public final void applyOffsets(TextLayout2 layout, float left, float top, float right, float bottom) {
        TextLayoutResult ls = layout.getResult();
        NodeAttributes element = null;
        // isInstance returns false for a null item, so a missing item also leads to the early
        // return.
        if (NodeAttributes.class.isInstance(ls.getItemHolder().getItem()))
            element = (NodeAttributes) ls.getItemHolder().getItem();

        if (element == null)
            return;

        boolean isRtl = ls.isRtl();
        // Right-to-left text passes its bounds with axes swapped, so the width fit measures the
        // vertical span.
        if (isRtl) {
            applyTransform(element, layout, top, left, bottom, right);
        } else {
            applyTransform(element, layout, left, top, right, bottom);
        }
        int dl = 0;
        int dtop = 0;
        int dr = 0;
        // The bottom inset defaults to the full vertical growth; for right-to-left text it keeps
        // that value because only the horizontal insets are redistributed.
        int dbottom = deltaY;
        int alignment;
        // Wrap mode 0 follows the layout's alignment; any other wrap mode uses alignment 1, which
        // splits the growth evenly.
        if (element.getBodyPr().getWrapMode() == 0) {
            alignment = ls.getAlignment();
        } else {
            alignment = 1;
        }
        if (isRtl) {
            int dx = deltaX;
            switch (alignment) {
                // Right-to-left: alignment 0 puts all growth on the left as a negative offset, 1
                // splits it, and 2 puts it on the right. With dx 9 and alignment 1, dl = -9/2 = -4
                // and dr = 4, so integer division drops the odd pixel.
                case 0:
                    dl = -dx;
                    break;
                case 1:
                    dl = -dx / 2;
                    dr = dx / 2;
                    break;
                case 2:
                    dr = dx;
                    break;
                default:
                    break;
            }
        } else {
            // Horizontal text always grows to the right; the vertical growth is distributed by
            // alignment.
            dr = deltaX;
            int dy = deltaY;
            switch (alignment) {
                case 0:
                    break;
                case 1:
                    // Centered: dy 9 gives dtop -4 and dbottom 4, dropping the odd pixel.
                    dtop = -dy / 2;
                    dbottom = dy / 2;
                    break;
                case 2:
                    // Alignment 2 shifts the whole vertical growth upward, and any unknown
                    // alignment drops the vertical growth entirely.
                    dtop = -dy;
                    dbottom = 0;
                    break;
                default:
                    dbottom = 0;
                    break;
            }
        }
        // The bitwise OR is zero only when all four insets are zero, so setInsets is skipped when
        // there is nothing to apply.
        if ((dl | dtop | dr | dbottom) != 0) {
            element.setInsets(dl, dtop, dr, dbottom);
        }
    }

}
