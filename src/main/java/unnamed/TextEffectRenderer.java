/*
 * Renders styled text as stacked layers. For each paragraph it keeps a plain layout and, where
 * needed, glow, outline, shadow (fill, outline and glow copies) and texture layouts. Most of these
 * are built from a copy of the paragraph text in which every run gets either an effect span or a
 * transparent colour span. The build methods fill these per-paragraph lists, and
 * buildShadowLayouts also appends per-run shadow geometry that drawParagraphEffects reads later
 * through a running index. drawLayers draws a range of paragraphs, hiding text outside the range
 * with temporary transparent spans, and paints shadows, reflections, glow, plain, outline, texture
 * and backgrounds in that order.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.LeadingMarginSpan;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Instances hold state between calls. Each list field must be assigned a list before its build
 * method appends to it. The build methods must run before drawLayers reads the lists.
 */
public final class TextEffectRenderer {
  /**
   * Re-lays out each modified text copy using the width, alignment, paint and spacing multiplier
   * of the layout it was copied from.
   */
  private TextLayoutBuilder layoutBuilder = new TextLayoutBuilder();
  /**
   * Per-paragraph layouts, index-aligned with paragraphs. After a build whose list sizes match,
   * plainLayouts has a layout for every paragraph. blurLayouts and outlineLayouts hold null for
   * paragraphs without glow or outline.
   */
  List<Layout> plainLayouts = null;
  List<Layout> blurLayouts = null;
  List<Layout> outlineLayouts = null;
  /**
   * Per-run shadow data, appended by buildShadowLayouts in run order across all shadowed
   * paragraphs: scale (x, y), skew as tangents, direction in degrees, distance in pixels and a
   * TextStyle3.Anchor ordinal. drawParagraphEffects reads them with one running index.
   */
  List<PointF> shadowOffsets = null;
  List<PointF> shadowSkews = null;
  List<Float> shadowAngles = null;
  List<Float> shadowDistances = null;
  List<Integer> shadowAnchors = null;
  /**
   * Shadow copies per paragraph: fill, outline and glow versions that are drawn together at the
   * shadow offset. For a paragraph without a shadow, all three entries are null together.
   */
  List<Layout> fillLayouts = null;
  List<Layout> outlineFillLayouts = null;
  List<Layout> blurFillLayouts = null;
  List<Layout> textureLayouts = null;
  /**
   * Read by drawLayers and every draw helper. Its indices must line up with those of the layout
   * lists.
   */
  List<TextParagraph> paragraphs = null;
  /**
   * drawLayers reads keys 2 (outline list), 3 (glow list), 5 (the three shadow lists) and 6
   * (texture list) to choose which lists get hiding spans. It unboxes each lookup, so every one of
   * those keys needs an entry.
   */
  Map<Byte, Boolean> layerFlags = null;
  /**
   * Counts how many times the texture bitmap was stepped down in size. The drawing scale is 4
   * minus this, so values 0 to 3 give scales 4 down to 1. It is passed on to TextEffectSpan after
   * the bitmap is made.
   */
  private int textureScale = 0;
  /**
   * Scratch layouts for the current paragraph, built by buildPrimaryLayout and
   * buildSecondaryLayout. drawShadowLayers draws them into the texture bitmap and then sets both
   * to null.
   */
  private Layout primaryLayout = null;
  private Layout secondaryLayout = null;

  /**
   * Draws the shadow copies of one paragraph, slice by slice, where a slice is the part of one run
   * lying on one line. Runs with a reflection also get mirrored copies. The main copies use the
   * shadow layouts' own texts; extra copies use fresh SpannableStringBuilder copies. Returns the
   * advanced effect index so the next paragraph continues reading the per-run shadow lists where
   * this one stopped.
   */
  private int drawParagraphEffects(Canvas canvas, int paraIndex, List<Layout> layouts, int effectIdx) {
    TextParagraph paragraph = paragraphs.get(paraIndex);
    List<Spannable> fillSpannables = new ArrayList<>();
    List<Layout> fillLayoutList = new ArrayList<>();
    Layout fillLayout = fillLayouts.get(paraIndex);
    fillSpannables.add((Spannable) fillLayout.getText());
    fillLayoutList.add(fillLayout);
    Layout outlineFillLayout = outlineFillLayouts.get(paraIndex);
    fillSpannables.add((Spannable) outlineFillLayout.getText());
    fillLayoutList.add(outlineFillLayout);
    Layout blurFillLayout = blurFillLayouts.get(paraIndex);
    fillSpannables.add((Spannable) blurFillLayout.getText());
    fillLayoutList.add(blurFillLayout);
    List<Spannable> editableTexts = new ArrayList<>();
    SpannableStringBuilder editCenterText = new SpannableStringBuilder(fillLayouts.get(paraIndex).getText());
    editableTexts.add(editCenterText);
    SpannableStringBuilder editRightText = new SpannableStringBuilder(outlineFillLayouts.get(paraIndex).getText());
    editableTexts.add(editRightText);
    SpannableStringBuilder editLeftText = new SpannableStringBuilder(blurFillLayouts.get(paraIndex).getText());
    editableTexts.add(editLeftText);
    // Both transparent spans are reused for every slice. Setting a span that is already attached
    // to a Spannable moves it, so each text carries at most one range of each span.
    ForegroundColorSpan clearLine = new ForegroundColorSpan(Color.TRANSPARENT);
    ForegroundColorSpan clearEnd = new ForegroundColorSpan(Color.TRANSPARENT);
    // Line breaks and the paragraph length come from the layout list passed in by drawLayers. The
    // same offsets are then applied to the shadow texts, so those texts need at least this length.
    Layout excludeLayout = layouts.get(paraIndex);
    int runIdx = 0;
    int numRuns = paragraph.runs.size();
    int paraLen = excludeLayout.getText().length();
    TextRun next = paragraph.firstRun;

    // Walks lines and runs together. Each inner pass handles the part of run next that lies on the
    // current line. If the run ends on or before the line end, the walk moves to the next run;
    // otherwise it moves to the next line and keeps the same run. Example: line [0,10) and run
    // [5,15) give slice [5,10), then line [10,20) gives [10,15), and the run advances. The walk
    // stops when next is null or the run ends beyond the text length.
    for (int lineIdx = 0; lineIdx < excludeLayout.getLineCount(); lineIdx++) {
      int lineStart = excludeLayout.getLineStart(lineIdx);
      int lineEnd = excludeLayout.getLineEnd(lineIdx);
      for (; (next != null && next.end <= paraLen); lineEnd = excludeLayout.getLineEnd(lineIdx)) {
        int textRunStart = next.start;
        int textRunEnd = next.end;
        int effectiveStart = Math.max(lineStart, textRunStart);
        int effectiveEnd = Math.min(lineEnd, textRunEnd);
        if (next.hasShadow()) {
          // Hides everything before and after the slice on all six texts, so the copies drawn
          // below show only the slice.
          if (effectiveStart > 0) {
            applyStyleRange(fillSpannables, 0, effectiveStart, clearLine);
            applyStyleRange(editableTexts, 0, effectiveStart, clearLine);
          }
          if (effectiveEnd < paraLen) {
            applyStyleRange(fillSpannables, effectiveEnd, paraLen, clearEnd);
            applyStyleRange(editableTexts, effectiveEnd, paraLen, clearEnd);
          }

          PointF shadowScale = shadowOffsets.get(effectIdx);
          PointF shadowSkew = shadowSkews.get(effectIdx);

          // The anchor box is as wide as the line and 1.18 times its top-to-baseline height.
          // Example: top 0, baseline 30, left 10, right 110 gives a box of 100 by 35.4.
          float lineHeight = excludeLayout.getLineBaseline(lineIdx) - excludeLayout.getLineTop(lineIdx);
          RectF anchorBounds = new RectF(0, 0,
              excludeLayout.getLineRight(lineIdx) - excludeLayout.getLineLeft(lineIdx),
              lineHeight * 1.18f);

          PointF anchorOffset;
          // Picks the point in the anchor box about which the shadow is scaled and skewed; anchors
          // not listed use the top-left corner. The point is then shifted by the line's left edge
          // and top. Example: CTR on the box above gives (50, 17.7), which becomes x 60 and y 17.7
          // on the canvas.
          switch (TextStyle3.Anchor.values()[shadowAnchors.get(effectIdx)]) {
            case CTR:
              anchorOffset = new PointF(anchorBounds.width() / 2f, anchorBounds.height() / 2f);
              break;
            case L:
              anchorOffset = new PointF(0, anchorBounds.height() / 2f);
              break;
            case R:
              anchorOffset = new PointF(anchorBounds.width(), anchorBounds.height() / 2f);
              break;
            case T:
              anchorOffset = new PointF(anchorBounds.width() / 2f, 0);
              break;
            case TR:
              anchorOffset = new PointF(anchorBounds.width(), 0);
              break;
            case B:
              anchorOffset = new PointF(anchorBounds.width() / 2f, anchorBounds.height());
              break;
            case BL:
              anchorOffset = new PointF(0, anchorBounds.height());
              break;
            case BR:
              anchorOffset = new PointF(anchorBounds.width(), anchorBounds.height());
              break;
            default:
              anchorOffset = new PointF(0, 0);
              break;
          }
          anchorOffset.x += excludeLayout.getLineLeft(lineIdx);
          float baseX = 0 + anchorOffset.x;
          float baseY = excludeLayout.getLineTop(lineIdx) + anchorOffset.y;
          float shadowDistance = shadowDistances.get(effectIdx);
          float shadowAngle = shadowAngles.get(effectIdx);
          // The shadow offset grows with font size through a piecewise linear factor of
          // fontSize/10. Example: fontSize 120 gives 12, which falls in the middle branch:
          // 0.0836*12 + 0.3611 ≈ 1.364. A 10 px shadow at 0° then becomes offsetX ≈ 13.64 and
          // offsetY 0.
          float trans = next.fontSize;
          float relPosition = trans / 10f;
          float scaleFactor = 1.0f;

          if (relPosition <= 5) {
            scaleFactor = 0.1243f * relPosition + 0.1394f;
          } else if (relPosition > 5 && relPosition <= 15) {
            scaleFactor = 0.0836f * relPosition + 0.3611f;
          } else if (relPosition > 15) {
            scaleFactor = 0.0652f * relPosition + 0.6435f;
          }
          // Angles are measured from the positive x axis. Canvas y grows downward, so 90° moves
          // the shadow down.
          float offsetX = (float) (shadowDistance * Math.cos(Math.toRadians(shadowAngle))) * scaleFactor;
          float offsetY = (float) (shadowDistance * Math.sin(Math.toRadians(shadowAngle))) * scaleFactor;

          int effectType = next.shadow.type;
          // Shadow types 13, 17 and 18 get an extra copy, drawn before the main copy and scaled
          // and skewed about the anchor point. Type 13 is placed at twice the offset; types 17 and
          // 18 at the negated offset.
          boolean hasBefore = (effectType == 13 || effectType == 17 || effectType == 18);

          if (hasBefore) {
            // The save/restore pair keeps this copy's transform from affecting the main copy drawn
            // next.
            canvas.save();
            canvas.translate(baseX, baseY);
            if (effectType == 13) {
              canvas.translate(offsetX * 2f, offsetY * 2f);
            } else {
              canvas.translate(-offsetX, -offsetY);
            }
            canvas.scale(shadowScale.x, shadowScale.y);
            canvas.skew(shadowSkew.x, shadowSkew.y);
            canvas.translate(-baseX, -baseY);
            // Draws glow, fill, then outline, so the outline copy ends up on top. Each call
            // returns early when the run lacks that layer's property.
            drawEffectSegment(next, Layer.BLUR, editLeftText, blurFillLayout,
                effectiveStart, effectiveEnd, canvas, paragraph);

            drawEffectSegment(next, Layer.FILL, editCenterText, fillLayout,
                effectiveStart, effectiveEnd, canvas, paragraph);

            drawEffectSegment(next, Layer.OUTLINE, editRightText, outlineFillLayout,
                effectiveStart, effectiveEnd, canvas, paragraph);
            canvas.restore();
          }

          // The main copy draws all three shadow layouts at the anchor point plus the offset. The
          // hiding spans set above limit it to the current slice. The layouts are drawn in fill,
          // outline, glow order, so the glow layout is drawn last.
          drawSkewedLayouts(canvas,
              new PointF(baseX, baseY),
              new PointF(offsetX, offsetY),
              shadowScale,
              shadowSkew,
              fillLayoutList);

          // Reflections mirror the slice vertically. After the flip, translating by minus
          // (baseline + lineHeight) and then minus the extrude height puts the mirror image under
          // the line, pushed further down by that height. Example: lineHeight 36 and reflection
          // distance 5 give 36/18*5 = 10 units, which DisplayUtils converts to pixels.
          if (next.hasReflection()) {
            Matrix flip = new Matrix();
            flip.preScale(1.0f, -1.0f);
            float extrudeDepth = next.reflection.distance;
            float extrudedHeightScale = lineHeight / 18f * extrudeDepth;
            float extrudedHeightPx = DisplayUtils.getInstance().toPixels(extrudedHeightScale);
            GradientSpan extrudedGradient = new GradientSpan(next.reflection, lineHeight);

            if (hasBefore) {
              canvas.save();
              canvas.concat(flip);
              canvas.translate(0, -(layouts.get(paraIndex).getLineBaseline(lineIdx) + lineHeight));
              canvas.translate(0, -extrudedHeightPx);
              canvas.translate(anchorOffset.x, anchorOffset.y);
              if (effectType == 13) {
                canvas.translate(offsetX * 2, offsetY * 2);
              } else {
                canvas.translate(-offsetX, -offsetY);
              }
              canvas.scale(shadowScale.x, shadowScale.y);
              canvas.skew(shadowSkew.x, shadowSkew.y);
              canvas.translate(-anchorOffset.x, -anchorOffset.y);
              // The gradient span stays on the editable copies only for these three draws. It is
              // removed right after, so later slices start from copies without it.
              applyStyleRange(editableTexts, effectiveStart, effectiveEnd, extrudedGradient);
              drawEffectRange(next, Layer.BLUR, editLeftText, blurFillLayout,
                  effectiveStart, effectiveEnd, lineStart, lineEnd, canvas, paragraph);
              drawEffectRange(next, Layer.FILL, editCenterText, fillLayout,
                  effectiveStart, effectiveEnd, lineStart, lineEnd, canvas, paragraph);
              drawEffectRange(next, Layer.OUTLINE, editRightText, outlineFillLayout,
                  effectiveStart, effectiveEnd, lineStart, lineEnd, canvas, paragraph);
              removeStyleFromAll(editableTexts, extrudedGradient);
              canvas.restore();
            }

            // Main reflected copy at the plain offset. drawRangeLayouts lays out only the current
            // line's text, and the gradient is attached only to the slice.
            canvas.save();
            canvas.concat(flip);
            canvas.translate(0, -(layouts.get(paraIndex).getLineBaseline(lineIdx) + lineHeight));
            canvas.translate(0, -extrudedHeightPx);
            canvas.translate(anchorOffset.x, anchorOffset.y);
            canvas.translate(offsetX, offsetY);
            canvas.scale(shadowScale.x, shadowScale.y);
            canvas.skew(shadowSkew.x, shadowSkew.y);
            canvas.translate(-anchorOffset.x, -anchorOffset.y);
            applyStyleRange(fillSpannables, effectiveStart, effectiveEnd, extrudedGradient);
            drawRangeLayouts(canvas, fillLayoutList, effectiveStart, effectiveEnd, lineStart, lineEnd, paragraph);
            removeStyleFromAll(fillSpannables, extrudedGradient);
            canvas.restore();
          }

          // Removed under the same conditions under which the spans were set above, so each text
          // is left as it was before the slice.
          if (effectiveStart > 0) {
            removeStyleFromAll(fillSpannables, clearLine);
            removeStyleFromAll(editableTexts, clearLine);
          }
          if (effectiveEnd < paraLen) {
            removeStyleFromAll(fillSpannables, clearEnd);
            removeStyleFromAll(editableTexts, clearEnd);
          }
        }

        // effectIdx advances once per finished run. This matches the one entry per run that
        // buildShadowLayouts appends for a shadowed paragraph; runs without a shadow get neutral
        // entries there.
        if (textRunEnd <= lineEnd) {
          next = runIdx < numRuns ? paragraph.runs.get(runIdx) : null;
          runIdx++;
          effectIdx++;
        } else {
          lineIdx++;
          lineStart = excludeLayout.getLineStart(lineIdx);
          lineEnd = excludeLayout.getLineEnd(lineIdx);
        }
      }
    }
    return effectIdx;
  }

  /**
   * Measures the rightmost line edge and the height of fillLayout, allocates a bitmap up to 4
   * times that size, and draws fillLayout and the shadow layers into it at the same scale. Returns
   * null when every allocation attempt fails; a zero-size request fails every time. primaryLayout
   * must be set first, because drawShadowLayers draws it.
   */
  private Bitmap renderTextureBitmap(TextParagraph paragraph, Layout fillLayout) {
    Bitmap bitmap;
    float maxLineWidth = 0f;
    float totalHeight = 0f;
    if (fillLayout != null) {
      for (int i = 0; i < fillLayout.getLineCount(); i++) {
        float lineRight = fillLayout.getLineRight(i);
        if (lineRight > maxLineWidth) {
          maxLineWidth = lineRight;
        }
      }
      totalHeight = fillLayout.getHeight();
    }
    Canvas tempCanvas = new Canvas();
    // Reset before allocating, so each paragraph starts again at scale 4.
    textureScale = 0;
    bitmap = createScaledBitmap(maxLineWidth, totalHeight);
    if (bitmap == null) {
      bitmap = null;
    } else {
      tempCanvas.setBitmap(bitmap);
      // This save is balanced by the restore at the end of drawShadowLayers, which keeps drawing
      // at the same scale.
      tempCanvas.save();
      int scaleFactor = 4 - textureScale;
      tempCanvas.scale(scaleFactor, scaleFactor);
      fillLayout.draw(tempCanvas);
      drawShadowLayers(paragraph, tempCanvas);
    }
    return bitmap;
  }
  /**
   * Hides offsets [0, start) of one paragraph by attaching the transparent span directly to its
   * layout's text, which must be a Spannable. A null list or null entry is skipped.
   */
  private static void applyLeadingSpan(int paraIndex, int start, ForegroundColorSpan clear, List<Layout> layouts) {
    if (layouts != null && layouts.get(paraIndex) != null) {
      Spannable s = (Spannable) layouts.get(paraIndex).getText();
      s.setSpan(clear, 0, start, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
    }
  }

  /**
   * Detaches the span that applyLeadingSpan attached, under the same null checks.
   */
  private static void removeLeadingSpan(int paraIndex, ForegroundColorSpan clear, List<Layout> layouts) {
    if (layouts != null && layouts.get(paraIndex) != null) {
      Spannable s = (Spannable) layouts.get(paraIndex).getText();
      s.removeSpan(clear);
    }
  }
  /**
   * Draws the reflection of each reflected run in one paragraph, using copies of whichever of its
   * glow, plain, outline and texture texts exist. Each copy is laid out per line and limited to
   * the run slice. The whole pass runs on a vertically flipped canvas between one save and
   * restore. Each slice's translations are undone explicitly right after it.
   */
  private void drawExtrudedLines(Canvas canvas, int paraIndex, List<Layout> layouts) {
    TextParagraph paragraph = paragraphs.get(paraIndex);
    List<Spannable> spannables = new ArrayList<>();
    if (blurLayouts != null && blurLayouts.size() > paraIndex && blurLayouts.get(paraIndex) != null) {
      Layout blurLayout = blurLayouts.get(paraIndex);
      SpannableStringBuilder copy = new SpannableStringBuilder(blurLayout.getText());
      spannables.add(copy);
    }
    Layout plainLayout = plainLayouts.get(paraIndex);
    SpannableStringBuilder copy = new SpannableStringBuilder(plainLayout.getText());
    spannables.add(copy);
    if (outlineLayouts != null && outlineLayouts.size() > paraIndex && outlineLayouts.get(paraIndex) != null) {
      Layout outlineLayout = outlineLayouts.get(paraIndex);
      SpannableStringBuilder outlineCopy = new SpannableStringBuilder(outlineLayout.getText());
      spannables.add(outlineCopy);
    }
    if (textureLayouts != null && textureLayouts.size() > paraIndex && textureLayouts.get(paraIndex) != null) {
      Layout textureLayout = textureLayouts.get(paraIndex);
      SpannableStringBuilder textureCopy = new SpannableStringBuilder(textureLayout.getText());
      spannables.add(textureCopy);
    }
    int runIdx = 0;
    int numRuns = paragraph.runs.size();
    // Unlike drawParagraphEffects, the run walk is bounded by the paragraph's own text length.
    int paraLen = paragraph.text.length();
    TextRun next = paragraph.firstRun;
    Layout paraLayout = layouts.get(paraIndex);
    canvas.save();
    Matrix flip = new Matrix();
    flip.preScale(1.0f, -1.0f);
    canvas.concat(flip);
    boolean indentApplied = false;
    ForegroundColorSpan clearLine = new ForegroundColorSpan(Color.TRANSPARENT);
    ForegroundColorSpan clearEnd = new ForegroundColorSpan(Color.TRANSPARENT);

    for (int lineIdx = 0; lineIdx < paraLayout.getLineCount(); lineIdx++) {
      int lineStart = paraLayout.getLineStart(lineIdx);
      int lineEnd = paraLayout.getLineEnd(lineIdx);
      for (; (next != null && next.end <= paraLen); lineEnd = paraLayout.getLineEnd(lineIdx)) {
        // When the walk first reaches the second line, shifts the canvas by the rest-line margin
        // minus the first-line margin of the first LeadingMarginSpan.Standard found (0 when none).
        // The shift lasts until the final restore, so it applies to all later lines.
        if (lineIdx == 1 && !indentApplied) {
          indentApplied = true;
          Spannable spannable = (Spannable) paraLayout.getText();
          LeadingMarginSpan.Standard[] spans = spannable.getSpans(0, paraLayout.getText().length(), LeadingMarginSpan.Standard.class);
          int leadingFirst = 0;
          int leadingRest = 0;
          if (spans.length > 0) {
            LeadingMarginSpan.Standard span = spans[0];
            leadingFirst = span.getLeadingMargin(true);
            leadingRest = span.getLeadingMargin(false);
          }
          int indentDiff = leadingRest - leadingFirst;
          canvas.translate(indentDiff, 0);
        }
        int textRunStart = next.start;
        int textRunEnd = next.end;
        int effectiveStart = Math.max(lineStart, textRunStart);
        int effectiveEnd = Math.min(lineEnd, textRunEnd);
        if (next.hasReflection()) {
          float lineHeight = paraLayout.getLineBaseline(lineIdx) - paraLayout.getLineTop(lineIdx);
          GradientSpan extrudedGradient = new GradientSpan(next.reflection, lineHeight);

          // Same mirror placement as in drawParagraphEffects. Both translations are reversed after
          // the copies are drawn, so lines do not accumulate offsets.
          canvas.translate(0, -(layouts.get(paraIndex).getLineBaseline(lineIdx) + lineHeight));
          float extrudeDepth = next.reflection.distance;
          float extrudedHeightScale = lineHeight / 18f * extrudeDepth;
          extrudedHeightScale = DisplayUtils.getInstance().toPixels(extrudedHeightScale);
          canvas.translate(0, -extrudedHeightScale);

          // For each copy: attach the gradient to the slice, lay out only the line substring, and
          // hide the parts outside the slice using offsets relative to lineStart. Example: line
          // [20,40) and slice [25,32) hide [0,5) and [12,20) of the sub layout.
          for (int s = 0; s < spannables.size(); s++) {
            Spannable spannable = spannables.get(s);
            spannable.setSpan(extrudedGradient, effectiveStart, effectiveEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            CharSequence sub = spannable.subSequence(lineStart, lineEnd);
            Layout subLayout = layoutBuilder.layoutText(
                sub,
                paragraph,
                paraLayout.getWidth(),
                paraLayout.getAlignment(),
                paraLayout.getPaint(),
                paraLayout.getSpacingMultiplier()
            );
            if (effectiveStart > lineStart) {
              ((Spannable) subLayout.getText()).setSpan(clearLine, 0, effectiveStart - lineStart, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            if (effectiveEnd < lineEnd) {
              ((Spannable) subLayout.getText()).setSpan(clearEnd, effectiveEnd - lineStart, lineEnd - lineStart, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            subLayout.draw(canvas);
            if (effectiveStart > lineStart) {
              ((Spannable) subLayout.getText()).removeSpan(clearLine);
            }
            if (effectiveEnd < lineEnd) {
              ((Spannable) subLayout.getText()).removeSpan(clearEnd);
            }
            spannable.removeSpan(extrudedGradient);
          }

          canvas.translate(0, extrudedHeightScale);
          canvas.translate(0, layouts.get(paraIndex).getLineBaseline(lineIdx) + lineHeight);
        }

        if (textRunEnd <= lineEnd) {
          next = runIdx < numRuns ? paragraph.runs.get(runIdx) : null;
          runIdx++;
        } else {
          lineIdx++;
          lineStart = paraLayout.getLineStart(lineIdx);
          lineEnd = paraLayout.getLineEnd(lineIdx);
        }
      }
    }
    canvas.restore();
  }

  /**
   * Moves to basePt plus the offset, scales and skews there, then moves back by basePt. Scale and
   * skew therefore act about basePt while the whole copy shifts by the offset. Each layout is
   * drawn in list order within one save/restore.
   */
  private static void drawSkewedLayouts(Canvas canvas, PointF basePt, PointF shadowOffset, PointF scale, PointF skew, List<Layout> layouts) {
    canvas.save();
    canvas.translate(basePt.x, basePt.y);
    canvas.translate(shadowOffset.x, shadowOffset.y);
    canvas.scale(scale.x, scale.y);
    canvas.skew(skew.x, skew.y);
    canvas.translate(-basePt.x, -basePt.y);
    for (int i = 0; i < layouts.size(); i++) {
      Layout layout = layouts.get(i);
      layout.draw(canvas);
    }
    canvas.restore();
  }

  /**
   * For each layout, lays out only the line [lineStart, lineEnd) and hides the parts before and
   * after the slice with offsets relative to lineStart. It draws at the current canvas origin,
   * which the caller has already placed.
   */
  private void drawRangeLayouts(Canvas canvas, List<Layout> layouts,
      int effectiveStart, int effectiveEnd, int lineStart, int lineEnd, TextParagraph paragraph) {
    ForegroundColorSpan clearLine = new ForegroundColorSpan(Color.TRANSPARENT);
    ForegroundColorSpan clearEnd = new ForegroundColorSpan(Color.TRANSPARENT);
    for (int i = 0; i < layouts.size(); i++) {
      Layout paraLayout = layouts.get(i);
      CharSequence sub = paraLayout.getText().subSequence(lineStart, lineEnd);
      Layout subLayout = layoutBuilder.layoutText(
          sub,
          paragraph,
          paraLayout.getWidth(),
          paraLayout.getAlignment(),
          paraLayout.getPaint(),
          paraLayout.getSpacingMultiplier()
      );
      if (effectiveStart > lineStart) {
        ((Spannable) subLayout.getText()).setSpan(clearLine, 0, effectiveStart - lineStart, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
      }
      if (effectiveEnd < lineEnd) {
        ((Spannable) subLayout.getText()).setSpan(clearEnd, effectiveEnd - lineStart, lineEnd - lineStart, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
      }
      subLayout.draw(canvas);
      if (effectiveStart > lineStart) {
        ((Spannable) subLayout.getText()).removeSpan(clearLine);
      }
      if (effectiveEnd < lineEnd) {
        ((Spannable) subLayout.getText()).removeSpan(clearEnd);
      }
    }
  }

  /**
   * Attaches the same span object to every target. removeStyleFromAll detaches it with that same
   * object.
   */
  private static void applyStyleRange(List<Spannable> targets, int start, int end, CharacterStyle style) {
    for (int i = 0; i < targets.size(); i++) {
      targets.get(i).setSpan(style, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
    }
  }

  private static void removeStyleFromAll(List<Spannable> targets, CharacterStyle style) {
    for (int i = 0; i < targets.size(); i++) {
      targets.get(i).removeSpan(style);
    }
  }

  /**
   * Draws one layer of a reflected shadow slice. The colour is the run's shadow colour with its
   * alpha scaled by the layer's factor (fill coverage, outline alpha or glow alpha), then
   * lightened. It first removes fill and foreground colour spans overlapping the slice from the
   * copy; these stay removed. It then sets the colour on the slice, lays out only the line
   * substring and draws it. Returns without drawing when the run lacks the layer's property.
   */
  private void drawEffectRange(TextRun run, Layer layer, Spannable spannable, Layout layout, int effectiveStart, int effectiveEnd,
                               int lineStart, int lineEnd, Canvas canvas, TextParagraph paragraph) {
    int resultColor = 0;
    int baseColor = run.shadow.color;
    int baseAlpha = Color.alpha(baseColor);
    if (layer == Layer.FILL) {
      if (!run.hasFill()) return;
      float alpha = getFillCoverage(run);
      int newAlpha = (int) (baseAlpha * alpha);
      resultColor = withAlpha(baseColor, newAlpha);
    } else if (layer == Layer.OUTLINE) {
      if (!run.hasOutline()) return;
      float alpha = getOutlineWidth(run);
      int newAlpha = (int) (baseAlpha * alpha);
      resultColor = withAlpha(baseColor, newAlpha);
    } else if (layer == Layer.BLUR) {
      if (!run.hasGlow()) return;
      float alpha = run.glow.alpha;
      int newAlpha = (int) (baseAlpha * alpha);
      resultColor = withAlpha(baseColor, newAlpha);
    }

    FillColorSpan[] oldFillSpans = spannable.getSpans(effectiveStart, effectiveEnd, FillColorSpan.class);
    for (int i = 0; i < oldFillSpans.length; i++) {
      spannable.removeSpan(oldFillSpans[i]);
    }
    ForegroundColorSpan[] oldForegroundSpans = spannable.getSpans(effectiveStart, effectiveEnd, ForegroundColorSpan.class);
    for (int i = 0; i < oldForegroundSpans.length; i++) {
      spannable.removeSpan(oldForegroundSpans[i]);
    }
    int highlightAlpha = 102;
    // Lightens each RGB channel by 102, capped at 255, and keeps the alpha. Example: (200, 50, 0)
    // becomes (255, 152, 102).
    int redHighlight = Math.min(255, Color.red(resultColor) + highlightAlpha);
    int greenHighlight = Math.min(255, Color.green(resultColor) + highlightAlpha);
    int blueHighlight = Math.min(255, Color.blue(resultColor) + highlightAlpha);
    int semiTransparentHighlightColor = Color.argb(Color.alpha(resultColor), redHighlight, greenHighlight, blueHighlight);
    ForegroundColorSpan highlightSpan = new ForegroundColorSpan(semiTransparentHighlightColor);
    spannable.setSpan(highlightSpan, effectiveStart, effectiveEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
    CharSequence subTextBold = spannable.subSequence(lineStart, lineEnd);
    Layout boldLayout = layoutBuilder.layoutText(subTextBold, paragraph,
        layout.getWidth(), layout.getAlignment(), layout.getPaint(), layout.getSpacingMultiplier());
    ForegroundColorSpan clearLineColorSpan = new ForegroundColorSpan(Color.TRANSPARENT);
    ForegroundColorSpan clearEndColorSpan = new ForegroundColorSpan(Color.TRANSPARENT);
    // The hiding spans go on the text of the passed layout, with offsets relative to lineStart,
    // and are removed after the draw.
    if (effectiveStart > lineStart) {
      ((Spannable) layout.getText()).setSpan(clearLineColorSpan, 0, effectiveStart - lineStart, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
    }
    if (effectiveEnd < lineEnd) {
      ((Spannable) layout.getText()).setSpan(clearEndColorSpan, effectiveEnd - lineStart, lineEnd - lineStart, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
    }
    boldLayout.draw(canvas);
    if (effectiveStart > lineStart) {
      ((Spannable) layout.getText()).removeSpan(clearLineColorSpan);
    }
    if (effectiveEnd < lineEnd) {
      ((Spannable) layout.getText()).removeSpan(clearEndColorSpan);
    }
    spannable.removeSpan(highlightSpan);
  }

  /**
   * Same colouring as drawEffectRange, but lays out the whole spannable rather than one line. The
   * only hiding is what the caller has already attached. Only the added colour span is removed
   * afterwards.
   */
  private void drawEffectSegment(TextRun next, Layer layer, Spannable spannable, Layout layout, int effectiveStart, int effectiveEnd, Canvas canvas, TextParagraph textParagraph) {
    int resultColor0 = 0;
    int baseColor = next.shadow.color;
    int baseAlpha = Color.alpha(baseColor);

    if (layer == Layer.FILL) {
      if (!next.hasFill()) return;
      float alpha = getFillCoverage(next);
      int newAlpha = (int) (baseAlpha * alpha);
      resultColor0 = withAlpha(baseColor, newAlpha);
    } else if (layer == Layer.OUTLINE) {
      if (!next.hasOutline()) return;
      float alpha = getOutlineWidth(next);
      int newAlpha = (int) (baseAlpha * alpha);
      resultColor0 = withAlpha(baseColor, newAlpha);
    } else if (layer == Layer.BLUR) {
      if (!next.hasGlow()) return;
      float alpha = next.glow.alpha;
      int newAlpha = (int) (baseAlpha * alpha);
      resultColor0 = withAlpha(baseColor, newAlpha);
    }

    int resultColor = resultColor0;
    int highlightAlpha = 102;
    int redHighlight = Math.min(255, Color.red(resultColor) + highlightAlpha);
    int greenHighlight = Math.min(255, Color.green(resultColor) + highlightAlpha);
    int blueHighlight = Math.min(255, Color.blue(resultColor) + highlightAlpha);
    int semiTransparentHighlightColor = Color.argb(Color.alpha(resultColor), redHighlight, greenHighlight, blueHighlight);
    ForegroundColorSpan highlightSpan = new ForegroundColorSpan(semiTransparentHighlightColor);
    spannable.setSpan(highlightSpan, effectiveStart, effectiveEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

    Layout boldLayout = layoutBuilder.layoutText(spannable, textParagraph,
        layout.getWidth(), layout.getAlignment(), layout.getPaint(), layout.getSpacingMultiplier());

    boldLayout.draw(canvas);
    spannable.removeSpan(highlightSpan);
  }

  /**
   * Draws primaryLayout and, if present, secondaryLayout into the texture bitmap once for each run
   * with a text effect. Each draw is offset opposite the run's shadow direction, and all text
   * outside the run is hidden. SRC_ATOP paints only where the bitmap already has pixels, so these
   * draws land on the glyphs drawn just before. Afterwards it restores the original transfer
   * modes, restores the canvas save made in renderTextureBitmap, and clears both scratch layouts.
   */
  private void drawShadowLayers(TextParagraph paragraph, Canvas bitmapCanvas) {
    Xfermode oldFillMode = null;
    Spannable secondarySpannable = null;
    if (secondaryLayout != null) {
      oldFillMode = secondaryLayout.getPaint().getXfermode();
      secondaryLayout.getPaint().setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
      secondarySpannable = (Spannable) secondaryLayout.getText();
    }
    Xfermode oldOutlineMode = primaryLayout.getPaint().getXfermode();
    primaryLayout.getPaint().setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
    Spannable primarySpannable = (Spannable) primaryLayout.getText();
    int len = primarySpannable.length();
    int idx = 0;
    int runs = paragraph.runs.size();
    TextRun next = paragraph.firstRun;
    ForegroundColorSpan clearLine = new ForegroundColorSpan(Color.TRANSPARENT);
    ForegroundColorSpan clearEnd = new ForegroundColorSpan(Color.TRANSPARENT);
    while ((next != null && next.end <= len)) {
      int textRunStart = next.start;
      int textRunEnd = next.end;
      PointF finalOffset = new PointF(0, 0);
      if (next.hasTextEffect()) {
        float shadowDistance = DisplayUtils.getInstance().toPixels(next.shadow.distance);
        float shadowAngle = next.shadow.direction;
        float trans = next.fontSize;
        // Turns the direction around by 180°. Example: 45 becomes 225.
        shadowAngle = (shadowAngle + 180) % 360;
        // The offset scales with fontSize/100. Example: 10 px at 225° with fontSize 200 gives
        // about (-14.14, -14.14).
        float offsetX = (float) (shadowDistance * Math.cos(Math.toRadians(shadowAngle))) * trans / 100f;
        float offsetY = (float) (shadowDistance * Math.sin(Math.toRadians(shadowAngle))) * trans / 100f;
        PointF translate = new PointF(offsetX, offsetY);
        ForegroundColorSpan clearLAllineColorSpan = clearLine;
        ForegroundColorSpan clearEndColorSpa = clearEnd;
        if (textRunStart > 0) {
          primarySpannable.setSpan(clearLAllineColorSpan, 0, textRunStart, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
          if (secondarySpannable != null) {
            secondarySpannable.setSpan(clearLAllineColorSpan, 0, textRunStart, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
          }
        }

        if (textRunEnd < len) {
          primarySpannable.setSpan(clearEndColorSpa, textRunEnd, len, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
          if (secondarySpannable != null) {
            secondarySpannable.setSpan(clearEndColorSpa, textRunEnd, len, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
          }
        }

        // The translation is undone after the draws, so each run is offset from the same origin.
        bitmapCanvas.translate(translate.x, translate.y);
        primaryLayout.draw(bitmapCanvas);
        if (secondaryLayout != null) {
          secondaryLayout.draw(bitmapCanvas);
        }
        bitmapCanvas.translate(-translate.x, -translate.y);

        if (textRunStart > 0) {
          primarySpannable.removeSpan(clearLAllineColorSpan);
          if (secondarySpannable != null) {
            secondarySpannable.removeSpan(clearLAllineColorSpan);
          }
        }
        if (textRunEnd < len) {
          primarySpannable.removeSpan(clearEndColorSpa);
          if (secondarySpannable != null) {
            secondarySpannable.removeSpan(clearEndColorSpa);
          }
        }
      }
      if (idx < runs) {
        next = paragraph.runs.get(idx);
      } else {
        next = null;
      }
      idx++;
    }
    primaryLayout.getPaint().setXfermode(oldOutlineMode);
    if (secondaryLayout != null) {
      secondaryLayout.getPaint().setXfermode(oldFillMode);
    }
    bitmapCanvas.restore();
    primaryLayout = null;
    secondaryLayout = null;
  }

  /**
   * Returns the alpha used to scale shadow colours for a run's fill. No fill or a colour fill uses
   * the run alpha, a picture fill uses its own alpha, a pattern fill uses 1, and other fill types
   * use 0. A gradient uses the first stop's alpha when all stops share it, and 1 otherwise or when
   * there are fewer than two stops. Example: {0.5, 0.5} gives 0.5; {0.5, 0.8} gives 1.
   */
  private static float getFillCoverage(TextRun next) {
    float alpha;
    if (next.fill == null) {
      alpha = next.alpha;
    } else {
      alpha = 0f;
      switch (next.fill.type) {
        case COLORFILL:
          alpha = next.alpha;
          break;
        case BLIPFILL:
          alpha = (float) next.fill.blipFill.alpha;
          break;
        case GRADFILL:
          float[] alphas = next.fill.gradientFill.gradientStops.alphas;
          if (alphas.length > 1) {
            for (int k = 1; k < alphas.length; k++) {
              alpha = alphas[0];
              if (alphas[k] != alphas[k - 1]) {
                alpha = 1.0f;
                break;
              }
            }
          } else {
            alpha = 1.0f;
          }
          break;
        case PATTERNFILL:
          alpha = 1.0f;
          break;
        default:
          break;
      }
    }
    return alpha;
  }

  /**
   * Takes the exclusive end index, so paraIndex - 1 is the last paragraph drawn. Hides offsets
   * from start to the end of that paragraph's text.
   */
  private static void applyTrailingSpan(int paraIndex, int start, ForegroundColorSpan clear, List<Layout> layouts) {
    if (layouts != null && layouts.get(paraIndex - 1) != null) {
      Spannable s = (Spannable) layouts.get(paraIndex - 1).getText();
      s.setSpan(clear, start, layouts.get(paraIndex - 1).getText().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
    }
  }

  private static void removeTrailingSpan(int paraIndex, ForegroundColorSpan clear, List<Layout> layouts) {
    if (layouts != null && layouts.get(paraIndex - 1) != null) {
      Spannable s = (Spannable) layouts.get(paraIndex - 1).getText();
      s.removeSpan(clear);
    }
  }

  /**
   * Builds primaryLayout from a copy of paragraph i's plain text. Runs with both a text effect and
   * a fill get an OutlineSpan from the outline width (0 without an outline), the shadow blur
   * radius, the flag true and the font size. All other runs become transparent. plainLayouts must
   * already hold index i.
   */
  private void buildPrimaryLayout(TextParagraph paragraph, int i) {
    Layout inputLayout = plainLayouts.get(i);
    Spannable primarySpannable = new SpannableStringBuilder(inputLayout.getText());
    int runs = paragraph.runs.size();
    int len = primarySpannable.length();
    TextRun next = paragraph.firstRun;
    int idx = 0;
    while (next != null && next.end <= len) {
      int textRunStart = next.start;
      int textRunEnd = next.end;
      CharacterStyle style;
      if (next.hasTextEffect() && next.hasFill()) {
        float outlineWidth = 0f;
        if (next.outline != null) {
          outlineWidth = next.outline.width;
        }
        style = new OutlineSpan(
            outlineWidth,
            next.shadow.blurRadius,
            true,
            next.fontSize
        );
      } else {
        style = new ForegroundColorSpan(Color.TRANSPARENT);
      }
      primarySpannable.setSpan(style, textRunStart, textRunEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
      if (idx < runs) {
        next = paragraph.runs.get(idx);
      } else {
        next = null;
      }
      idx++;
    }
    primaryLayout = layoutBuilder.layoutText(
        primarySpannable,
        paragraph,
        inputLayout.getWidth(),
        inputLayout.getAlignment(),
        inputLayout.getPaint(),
        inputLayout.getSpacingMultiplier()
    );
  }

  /**
   * Tries scale 4 - textureScale, with 0.1 extra on the width. If allocation throws
   * OutOfMemoryError or IllegalArgumentException, it steps the scale down and retries, making at
   * most four attempts. Example: width 100 and height 50 try 410x200, then 310x150, 210x100 and
   * 110x50. If the last attempt fails, it returns null.
   */
  private Bitmap createScaledBitmap(float maxLineWidth, float totalHeight) {
    Bitmap bitmap = null;
    try {
      int scaleFactor = 4 - textureScale;
      bitmap = Bitmap.createBitmap((int) Math.ceil((scaleFactor + 0.1) * maxLineWidth),
          (int) Math.ceil(scaleFactor * totalHeight),
          Bitmap.Config.ARGB_8888);
    } catch (OutOfMemoryError e) {
      if (textureScale != 3) {
        textureScale++;
        bitmap = createScaledBitmap(maxLineWidth, totalHeight);
      }
    } catch (IllegalArgumentException e) {
      if (textureScale != 3) {
        textureScale++;
        bitmap = createScaledBitmap(maxLineWidth, totalHeight);
      }
    }
    return bitmap;
  }

  /**
   * Chooses which run property allows a shadow-copy draw and which alpha scales its colour: glow
   * alpha, fill coverage or outline alpha.
   */
  enum Layer {
    BLUR,
    FILL,
    OUTLINE
  }

  /**
   * Used as an alpha multiplier. Returns the outline alpha for solid lines, 1 for gradient lines,
   * and 0 for other line types or when the run has no outline.
   */
  private static float getOutlineWidth(TextRun next) {
    float alpha = 0;
    if (next.outline != null) {
      switch (next.outline.type) {
        case SOLID_LINE:
          alpha = next.outline.alpha;
          break;
        case GRAD_LINE:
          alpha = 1.0f;
          break;
      }
    }
    return alpha;
  }

  /**
   * Builds secondaryLayout from a copy of paragraph i's outline text. Only runs that have a text
   * effect and an outline but no fill get an OutlineSpan, with the flag false; all others become
   * transparent. If the paragraph has no outline layout, secondaryLayout is null. outlineLayouts
   * must be built first.
   */
  private void buildSecondaryLayout(TextParagraph paragraph, int i) {
    if (outlineLayouts != null && outlineLayouts.get(i) != null) {
      Layout inputLayout = outlineLayouts.get(i);
      Spannable secondarySpannable = new SpannableStringBuilder(inputLayout.getText());
      int idx = 0;
      int runs = paragraph.runs.size();
      int len = secondarySpannable.length();
      TextRun next = paragraph.firstRun;
      while ((next != null && next.end <= len)) {
        int textRunStart = next.start;
        int textRunEnd = next.end;
        CharacterStyle style = (next.hasTextEffect() && !next.hasFill() && next.hasOutline()) ?
            new OutlineSpan(
                next.outline.width,
                next.shadow.blurRadius,
                false,
                next.fontSize
            ) :
            new ForegroundColorSpan(Color.TRANSPARENT);
        secondarySpannable.setSpan(style, textRunStart, textRunEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        if (idx < runs) {
          next = paragraph.runs.get(idx);
        } else {
          next = null;
        }
        idx++;
      }
      secondaryLayout = layoutBuilder.layoutText(
          secondarySpannable,
          paragraph,
          inputLayout.getWidth(),
          inputLayout.getAlignment(),
          inputLayout.getPaint(),
          inputLayout.getSpacingMultiplier()
      );
    } else {
      secondaryLayout = null;
    }
  }

  /**
   * Replaces the top byte with newAlpha, which is expected to be in 0 to 255. Example: 0x80FF0000
   * with newAlpha 64 gives 0x40FF0000.
   */
  private static int withAlpha(int resultColor, int newAlpha) {
    return (resultColor & 0x00FFFFFF) | (newAlpha << 24);
  }

  /**
   * Draws paragraphs from startPara up to, but not including, endPara. effectiveStart is an offset
   * in startPara and effectiveEnd an offset in paragraph endPara - 1. Text outside that range is
   * hidden with transparent spans during the draw, and the spans are removed at the end.
   */
  protected final void drawLayers(Canvas canvas, List<Layout> layoutToDraw,
                                  int startPara, int effectiveStart, int endPara, int effectiveEnd,
                                  List<PointF> paraOrigins, List<HighlightDrawer> backgroundRenderers,
                                  LineRectProvider rectLineProvider) {

    Spannable endSpan = (Spannable) layoutToDraw.get(endPara - 1).getText();

    ForegroundColorSpan clearLine = new ForegroundColorSpan(Color.TRANSPARENT);
    ForegroundColorSpan clearEnd = new ForegroundColorSpan(Color.TRANSPARENT);

    // Hiding is needed only when the range starts after offset 0 of the first paragraph. The plain
    // layouts are always hidden; other lists are hidden only when their flag is on.
    if (effectiveStart > 0) {
      applyLeadingSpan(startPara, effectiveStart, clearLine, plainLayouts);
      if (layerFlags.get((byte) 3)) {
        applyLeadingSpan(startPara, effectiveStart, clearLine, blurLayouts);
      }

      if (layerFlags.get((byte) 2)) {
        applyLeadingSpan(startPara, effectiveStart, clearLine, outlineLayouts);
      }
      if (layerFlags.get((byte) 5)) {
        applyLeadingSpan(startPara, effectiveStart, clearLine, fillLayouts);
        applyLeadingSpan(startPara, effectiveStart, clearLine, outlineFillLayouts);
        applyLeadingSpan(startPara, effectiveStart, clearLine, blurFillLayouts);
      }
      if (layerFlags.get((byte) 6)) {
        applyLeadingSpan(startPara, effectiveStart, clearLine, textureLayouts);
      }
    }
    // Trailing text is hidden only when the range stops before the end of the last paragraph's
    // text.
    if (effectiveEnd < endSpan.length()) {
      applyTrailingSpan(endPara, effectiveEnd, clearEnd, plainLayouts);
      if (layerFlags.get((byte) 3)) {
        applyTrailingSpan(endPara, effectiveEnd, clearEnd, blurLayouts);
      }

      if (layerFlags.get((byte) 2)) {
        applyTrailingSpan(endPara, effectiveEnd, clearEnd, outlineLayouts);
      }
      if (layerFlags.get((byte) 5)) {
        applyTrailingSpan(endPara, effectiveEnd, clearEnd, fillLayouts);
        applyTrailingSpan(endPara, effectiveEnd, clearEnd, outlineFillLayouts);
        applyTrailingSpan(endPara, effectiveEnd, clearEnd, blurFillLayouts);
      }
      if (layerFlags.get((byte) 6)) {
        applyTrailingSpan(endPara, effectiveEnd, clearEnd, textureLayouts);
      }
    }

    // The running index into the per-run shadow lists starts at their first entry and is carried
    // from one paragraph to the next.
    int effectIdx = 0;
    for (int p = startPara; p < endPara && p < layoutToDraw.size(); p++) {
      // Every layer of a paragraph is drawn relative to that paragraph's origin; the translation
      // is undone at the end of the loop body.
      canvas.translate(paraOrigins.get(p).x, paraOrigins.get(p).y);
      // Shadow copies are drawn only when all three shadow layouts exist for this paragraph, which
      // buildShadowLayouts guarantees together. The effect index then advances past this
      // paragraph's runs.
      if (fillLayouts != null && fillLayouts.get(p) != null &&
          blurFillLayouts != null && blurFillLayouts.get(p) != null &&
          outlineFillLayouts != null && outlineFillLayouts.get(p) != null) {
        effectIdx = drawParagraphEffects(canvas, p, layoutToDraw, effectIdx);
      }
      if (paragraphs.get(p).hasReflection()) {
        drawExtrudedLines(canvas, p, layoutToDraw);
      }
      // Layers drawn later cover earlier ones: glow, then plain text, outline, texture, and
      // finally the background drawer.
      if (blurLayouts != null && blurLayouts.get(p) != null) {
        blurLayouts.get(p).draw(canvas, null, null, 0);
      }
      plainLayouts.get(p).draw(canvas, null, null, 0);

      if (outlineLayouts != null && outlineLayouts.get(p) != null) {
        outlineLayouts.get(p).draw(canvas, null, null, 0);
      }
      if (textureLayouts != null && textureLayouts.get(p) != null) {
        textureLayouts.get(p).draw(canvas, null, null, 0);
      }
      // Asks the provider for the line rectangles of paragraph p within the drawn range and hands
      // them to that paragraph's drawer.
      if (backgroundRenderers != null && p < backgroundRenderers.size() && backgroundRenderers.get(p) != null) {
        List<RectF> lineRect = rectLineProvider.getLineRects(startPara, endPara, effectiveStart, effectiveEnd, p);
        backgroundRenderers.get(p).draw(canvas, lineRect);
      }
      canvas.translate(-paraOrigins.get(p).x, -paraOrigins.get(p).y);
    }
    if (effectiveStart > 0) {
      removeLeadingSpan(startPara, clearLine, plainLayouts);
      if (layerFlags.get((byte) 3)) {
        removeLeadingSpan(startPara, clearLine, blurLayouts);
      }
      if (layerFlags.get((byte) 2)) {
        removeLeadingSpan(startPara, clearLine, outlineLayouts);
      }
      if (layerFlags.get((byte) 5)) {
        removeLeadingSpan(startPara, clearLine, fillLayouts);
        removeLeadingSpan(startPara, clearLine, outlineFillLayouts);
        removeLeadingSpan(startPara, clearLine, blurFillLayouts);
      }
      if (layerFlags.get((byte) 6)) {
        removeLeadingSpan(startPara, clearLine, textureLayouts);
      }
    }

    if (effectiveEnd < endSpan.length()) {
      removeTrailingSpan(endPara, clearEnd, plainLayouts);
      if (layerFlags.get((byte) 3)) {
        removeTrailingSpan(endPara, clearEnd, blurLayouts);
      }
      if (layerFlags.get((byte) 2)) {
        removeTrailingSpan(endPara, clearEnd, outlineLayouts);
      }
      if (layerFlags.get((byte) 5)) {
        removeTrailingSpan(endPara, clearEnd, fillLayouts);
        removeTrailingSpan(endPara, clearEnd, outlineFillLayouts);
        removeTrailingSpan(endPara, clearEnd, blurFillLayouts);
      }
      if (layerFlags.get((byte) 6)) {
        removeTrailingSpan(endPara, clearEnd, textureLayouts);
      }
    }
  }

  /**
   * Builds plainLayouts. Paragraphs without a custom fill reuse their original layout unchanged.
   * Otherwise each run slice with a custom fill gets a FillColorSpan sized to its line, so a run
   * spanning several lines gets one span per line. The method returns without adding anything when
   * the two lists differ in size.
   */
  void buildPlainLayouts(List<TextParagraph> paragraphs, List<Layout> origLayouts) {
    if (paragraphs.size() != origLayouts.size()) {
      return;
    }

    for (int i = 0; i < origLayouts.size(); i++) {
      TextParagraph paragraph = paragraphs.get(i);
      if (!paragraph.hasCustomFill()) {
        plainLayouts.add(origLayouts.get(i));
        continue;
      }
      Layout paraLayout = origLayouts.get(i);
      Spannable spannable = new SpannableStringBuilder(paraLayout.getText());
      int idx = 0;
      int indent = paragraph.runs.size();
      int len = spannable.length();
      TextRun next = paragraph.firstRun;
      for (int lineIdx = 0; lineIdx < paraLayout.getLineCount(); lineIdx++) {
        int lineStart = paraLayout.getLineStart(lineIdx);
        int lineEnd = paraLayout.getLineEnd(lineIdx);
        for (; (next != null && next.end <= len); lineEnd = paraLayout.getLineEnd(lineIdx)) {
          int start = next.start;
          int end = next.end;
          int effectiveStart = Math.max(lineStart, start);
          int effectiveEnd = Math.min(lineEnd, end);
          if (next.hasCustomFill()) {
            float lineTop = paraLayout.getLineTop(lineIdx);
            float lineBaseline = paraLayout.getLineBaseline(lineIdx);
            float lineHeight = lineBaseline - lineTop;
            float lineWidth = paraLayout.getLineWidth(lineIdx);
            // The fill area is 1.18 times the line's top-to-baseline height, the line's width and
            // its top, matching the shadow anchor box height.
            FillColorSpan colorSpan = new FillColorSpan(next.fill, lineHeight * 1.18f, lineWidth, lineTop);
            spannable.setSpan(colorSpan, effectiveStart, effectiveEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
          }
          if (end <= lineEnd) {
            next = idx < indent ? paragraph.runs.get(idx) : null;
            idx++;
          } else {
            lineIdx++;
            lineStart = paraLayout.getLineStart(lineIdx);
            lineEnd = paraLayout.getLineEnd(lineIdx);
          }
        }
      }
      Layout toAdd = layoutBuilder.layoutText(spannable, paragraph,
          paraLayout.getWidth(), paraLayout.getAlignment(), paraLayout.getPaint(), paraLayout.getSpacingMultiplier());
      plainLayouts.add(toAdd);
    }
  }

  /**
   * Builds blurLayouts. A paragraph without glow gets null. Otherwise each run gets a GlowSpan
   * with its glow radius and colour, or is made transparent when it has no glow.
   */
  void buildBlurLayouts(List<TextParagraph> paragraphs, List<Layout> origLayouts) {
    if (paragraphs.size() != origLayouts.size()) {
      return;
    }

    for (int i = 0; i < origLayouts.size(); i++) {
      TextParagraph paragraph = paragraphs.get(i);
      if (!paragraph.hasGlow()) {
        blurLayouts.add(null);
        continue;
      }
      Layout paraLayout = origLayouts.get(i);
      Spannable spannable = new SpannableStringBuilder(paraLayout.getText());

      int indent = paragraph.runs.size();
      int len = spannable.length();
      TextRun next = paragraph.firstRun;
      int idx = 0;
      while ((next != null && next.end <= len)) {
        int start = next.start;
        int end = next.end;
        if (next.hasGlow()) {
          GlowSpan glowSpan = new GlowSpan(next.glow.radius, next.glow.color);
          spannable.setSpan(glowSpan, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        } else {
          // Hide text in this range using transparent color
          ForegroundColorSpan clearSpan = new ForegroundColorSpan(Color.TRANSPARENT);
          spannable.setSpan(clearSpan, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        if (idx < indent) {
          next = paragraph.runs.get(idx);
        } else {
          next = null;
        }
        idx++;
      }
      Layout toAdd = layoutBuilder.layoutText(spannable, paragraph,
          paraLayout.getWidth(), paraLayout.getAlignment(), paraLayout.getPaint(), paraLayout.getSpacingMultiplier());
      blurLayouts.add(toAdd);
    }
  }

  /**
   * Builds outlineLayouts. A paragraph without an outline gets null. Otherwise each run slice gets
   * a StrokeSpan sized to its line, or is made transparent when the run has no outline.
   */
  void buildOutlineLayouts(List<TextParagraph> paragraphs, List<Layout> origLayouts) {
    if (paragraphs.size() != origLayouts.size()) {
      return;
    }
    for (int i = 0; i < origLayouts.size(); i++) {
      TextParagraph paragraph = paragraphs.get(i);
      if (!paragraph.hasOutline()) {
        outlineLayouts.add(null);
        continue;
      }
      Layout paraLayout = origLayouts.get(i);
      Spannable spannable = new SpannableStringBuilder(paraLayout.getText());

      int idx = 0;
      int indent = paragraph.runs.size();
      int len = spannable.length();
      TextRun next = paragraph.firstRun;

      for (int lineIdx = 0; lineIdx < paraLayout.getLineCount(); lineIdx++) {
        int lineStart = paraLayout.getLineStart(lineIdx);
        int lineEnd = paraLayout.getLineEnd(lineIdx);
        for (; (next != null && next.end <= len); lineEnd = paraLayout.getLineEnd(lineIdx)) {
          int start = next.start;
          int end = next.end;
          int effectiveStart = Math.max(lineStart, start);
          int effectiveEnd = Math.min(lineEnd, end);
          CharacterStyle strokeSpan;
          if (next.hasOutline()) {
            float lineTop = paraLayout.getLineTop(lineIdx);
            float lineBaseline = paraLayout.getLineBaseline(lineIdx);
            float lineHeight = lineBaseline - lineTop;
            float lineWidth = paraLayout.getLineWidth(lineIdx);

            strokeSpan = new StrokeSpan(next.outline, lineWidth, lineHeight * 1.18f, lineTop);
          } else {
            strokeSpan = new ForegroundColorSpan(Color.TRANSPARENT);
          }
          spannable.setSpan(
              strokeSpan,
              effectiveStart,
              effectiveEnd,
              Spannable.SPAN_EXCLUSIVE_INCLUSIVE
          );
          if (end <= lineEnd) {
            next = idx < indent ? paragraph.runs.get(idx) : null;
            idx++;
          } else {
            lineIdx++;
            lineStart = paraLayout.getLineStart(lineIdx);
            lineEnd = paraLayout.getLineEnd(lineIdx);
          }
        }
      }
      Layout toAdd = layoutBuilder.layoutText(spannable, paragraph,
          paraLayout.getWidth(), paraLayout.getAlignment(), paraLayout.getPaint(), paraLayout.getSpacingMultiplier());
      outlineLayouts.add(toAdd);
    }
  }

  /**
   * Builds the three shadow copies of each shadowed paragraph and appends per-run shadow data:
   * scale, skew tangents, direction, distance in pixels and anchor. Unshadowed paragraphs get
   * three nulls and no per-run entries, which keeps the running index in drawParagraphEffects
   * aligned.
   */
  void buildShadowLayouts(List<TextParagraph> paragraphs, List<Layout> origLayouts) {
    if (paragraphs.size() != origLayouts.size()) {
      return;
    }
    for (int i = 0; i < origLayouts.size(); i++) {
      TextParagraph paragraph = paragraphs.get(i);
      if (!paragraph.hasShadow()) {
        fillLayouts.add(null);
        outlineFillLayouts.add(null);
        blurFillLayouts.add(null);
        continue;
      }
      Layout paraLayout = origLayouts.get(i);
      Spannable fillText = new SpannableStringBuilder(paraLayout.getText());
      Spannable outlineText = new SpannableStringBuilder(paraLayout.getText());
      Spannable blurText = new SpannableStringBuilder(paraLayout.getText());
      // outlineStyle is declared outside the loop and is given a new value for every run.
      CharacterStyle outlineStyle = null;

      int idx = 0;
      int indent = paragraph.runs.size();
      int len = fillText.length();
      TextRun next = paragraph.firstRun;

      while (next != null && next.end <= len) {
        int start = next.start;
        int end = next.end;
        CharacterStyle outerInnerShadowStyle;
        CharacterStyle blurStyle;
        if (next.hasShadow()) {
          TextStyle3 style = next.shadow;
          int baseColor = style.color;
          int baseAlpha = Color.alpha(baseColor);

          // The shadow colour's alpha is scaled by the fill coverage. Example: alpha 200 with
          // coverage 0.5 gives 100.
          float distColorAlpha = getFillCoverage(next);
          int newAlpha = (int) (baseAlpha * distColorAlpha);
          int distColor = withAlpha(baseColor, newAlpha);

          // Same breakpoints as in drawParagraphEffects, but with smaller constants, used to scale
          // the blur radius. Example: fontSize 120 gives 0.0836*12 + 0.23 ≈ 1.233, so a blur
          // radius of 4 becomes about 4.93.
          float relPosition = next.fontSize / 10f;
          float scaleFactor;

          if (relPosition <= 5) {
            scaleFactor = 0.1243f * relPosition + 0.0394f;
          } else if (relPosition > 5 && relPosition <= 15) {
            scaleFactor = 0.0836f * relPosition + 0.23f;
          } else if (relPosition > 15) {
            scaleFactor = 0.0652f * relPosition + 0.5035f;
          } else {
            scaleFactor = 1.0f;
          }
          // A vertical scale below 1 sets the compression flag passed to ShadowSpan and
          // StrokeSpan.
          boolean compression = style.scaleY < 1.0f;
          outerInnerShadowStyle = new ShadowSpan(distColor,
              style.blurRadius * scaleFactor, 0, next.hasFill(), compression);
          shadowOffsets.add(new PointF(style.scaleX, style.scaleY));
          // Canvas.skew takes tangents, so skew angles in degrees are converted. Example: 45°
          // becomes 1.
          float skewX = (float) Math.tan(Math.toRadians(style.skewX));
          float skewY = (float) Math.tan(Math.toRadians(style.skewY));
          shadowSkews.add(new PointF(skewX, skewY));
          shadowAngles.add(style.direction);
          float distance = DisplayUtils.getInstance().toPixels(style.distance);
          shadowDistances.add(distance);
          shadowAnchors.add(style.alignment);
          if (next.hasOutline()) {
            float outlineAlpha = getOutlineWidth(next);
            newAlpha = (int) (baseAlpha * outlineAlpha);
            int outlineColor = withAlpha(baseColor, newAlpha);
            outlineStyle = new StrokeSpan(style.blurRadius * scaleFactor, outlineColor, next.outline, compression);
          } else {
            outlineStyle = new ForegroundColorSpan(Color.TRANSPARENT);
          }
          if (next.hasGlow()) {
            float blurAlpha = next.glow.alpha;
            newAlpha = (int) (baseAlpha * blurAlpha);
            int blurColor = withAlpha(baseColor, newAlpha);
            blurStyle = new GlowSpan(next.glow.radius, blurColor);
          } else {
            blurStyle = new ForegroundColorSpan(Color.TRANSPARENT);
          }
        } else {
          outerInnerShadowStyle = new ForegroundColorSpan(Color.TRANSPARENT);
          outlineStyle = new ForegroundColorSpan(Color.TRANSPARENT);
          blurStyle = new ForegroundColorSpan(Color.TRANSPARENT);
          // Neutral entries keep one entry per run: unit scale, no skew, zero angle and distance,
          // and anchor B.
          shadowOffsets.add(new PointF(1.0f, 1.0f));
          shadowSkews.add(new PointF(0.0f, 0.0f));
          shadowAngles.add(0f);
          shadowDistances.add(0f);
          shadowAnchors.add(TextStyle3.Anchor.B.ordinal());
        }
        fillText.setSpan(outerInnerShadowStyle, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        outlineText.setSpan(outlineStyle, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        blurText.setSpan(blurStyle, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        if (idx < indent) {
          next = paragraph.runs.get(idx);
        } else {
          next = null;
        }
        idx++;
      }

      Layout fillLayout = layoutBuilder.layoutText(fillText, paragraph,
          paraLayout.getWidth(), paraLayout.getAlignment(), paraLayout.getPaint(), paraLayout.getSpacingMultiplier());
      Layout outlineLayout = layoutBuilder.layoutText(outlineText, paragraph,
          paraLayout.getWidth(), paraLayout.getAlignment(), paraLayout.getPaint(), paraLayout.getSpacingMultiplier());
      Layout blurLayout = layoutBuilder.layoutText(blurText, paragraph,
          paraLayout.getWidth(), paraLayout.getAlignment(), paraLayout.getPaint(), paraLayout.getSpacingMultiplier());
      fillLayouts.add(fillLayout);
      outlineFillLayouts.add(outlineLayout);
      blurFillLayouts.add(blurLayout);
    }
  }

  /**
   * Builds textureLayouts. For each paragraph with a text effect it lays out a ShadowSpan version
   * of the text, builds the scratch layouts, and renders the texture bitmap. It then lays out a
   * final copy in which effect runs carry a TextEffectSpan. Paragraphs without a text effect get
   * null.
   */
  void buildTextureLayouts(List<TextParagraph> paragraphs, List<Layout> origLayouts) {
    if (paragraphs.size() != origLayouts.size()) {
      return;
    }

    for (int i = 0; i < origLayouts.size(); i++) {
      TextParagraph paragraph = paragraphs.get(i);

      if (!paragraph.hasTextEffect()) {
        textureLayouts.add(null);
        continue;
      }

      Layout paraLayout = origLayouts.get(i);
      Spannable InitTextureSpan = new SpannableStringBuilder(paraLayout.getText());
      int indent = paragraph.runs.size();
      int len = InitTextureSpan.length();
      TextRun next = paragraph.firstRun;
      int idx = 0;

      while ((next != null && next.end <= len)) {
        int start = next.start;
        int end = next.end;
        CharacterStyle TextureSpan;
        if (next.hasTextEffect()) {
          float outlineWidth = 0f;
          if (next.outline != null) {
            outlineWidth = next.outline.width;
          }
          TextureSpan = new ShadowSpan((next.shadow.color), 0f, outlineWidth, next.hasFill(), false);
        } else {
          TextureSpan = new ForegroundColorSpan(Color.TRANSPARENT);
        }
        InitTextureSpan.setSpan(TextureSpan, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        if (idx < indent) {
          next = paragraph.runs.get(idx);
        } else {
          next = null;
        }
        idx++;
      }
      Layout InitTextureLayout = layoutBuilder.layoutText(InitTextureSpan, paragraph,
          paraLayout.getWidth(), paraLayout.getAlignment(), paraLayout.getPaint(), paraLayout.getSpacingMultiplier());
      // Order matters: renderTextureBitmap reads the scratch layouts that these two calls build,
      // and clears them when it draws.
      buildPrimaryLayout(paragraph, i);
      buildSecondaryLayout(paragraph, i);
      Bitmap bitmap = renderTextureBitmap(paragraph, InitTextureLayout);
      Layout textureLayout;
      // Without a bitmap the final copy starts from the plain layout text, so plainLayouts must be
      // built first; with a bitmap it starts from the original text.
      if (bitmap == null) {
        textureLayout = plainLayouts.get(i);
      } else {
        textureLayout = paraLayout;
      }
      Spannable textureSpan = new SpannableStringBuilder(textureLayout.getText());
      int textureRuns = paragraph.runs.size();
      int textureLen = textureSpan.length();
      TextRun textureNext = paragraph.firstRun;
      int textureIdx = 0;
      CharacterStyle textureStyle = null;
      while (textureNext != null && textureNext.end <= textureLen) {
        int textRunStart = textureNext.start;
        int textRunEnd = textureNext.end;
        float outlineWidth = 0f;
        // Runs without an outline use width 0 and opaque black.
        int outlineColor = 0xFF000000;
        if (textureNext.hasOutline()) {
          outlineWidth = textureNext.outline.width;
          outlineColor = textureNext.outline.color;
        }
        // With a bitmap, effect runs get a TextEffectSpan holding the bitmap and the scale step it
        // was drawn at. Without one, they get a TextEffectSpan made from the outline width,
        // outline colour and fill flag.
        if (textureNext.hasTextEffect() && bitmap != null) {
          textureStyle = new TextEffectSpan(bitmap, textureScale, outlineWidth);
        } else if (textureNext.hasTextEffect() && bitmap == null) {
          textureStyle = new TextEffectSpan(outlineWidth, outlineColor, textureNext.hasFill());
        } else {
          textureStyle = new ForegroundColorSpan(Color.TRANSPARENT);
        }
        textureSpan.setSpan(textureStyle, textRunStart, textRunEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        if (textureIdx < textureRuns) {
          textureNext = paragraph.runs.get(textureIdx);
        } else {
          textureNext = null;
        }
        textureIdx++;
      }
      textureLayout = layoutBuilder.layoutText(
          textureSpan,
          paragraph,
          textureLayout.getWidth(),
          textureLayout.getAlignment(),
          textureLayout.getPaint(),
          textureLayout.getSpacingMultiplier());
      textureLayouts.add(textureLayout);
    }
  }
}
