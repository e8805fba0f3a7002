package unnamed;

import java.text.Bidi;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class TextBody implements TextBoxAttributes {
  /** Display-scaled value of 1, the default base scale. */
  public static final float DEFAULT_SCALE = DisplayUtils.getInstance().scaleValue(1F);
  /** Display-scaled value of 2. */
  public static final float TWO_SCALE = DisplayUtils.getInstance().scaleValue(2F);
  private int scaleMode = -1;
  // padding
  private float paddingTop, paddingRight, paddingBottom, paddingLeft;
  // we auto-size by default, call disableAutoSize() to disable it
  private boolean autoSize = true;
  // autoFit
  private AutoFitter autoFitter;
  // number of layout passes done so far
  private int layoutPasses = 0;
  private int alignment = 0;
  // vertical text mode, decides the rotation angle
  private int verticalMode;
  // soft wrap?
  private boolean wordWrap = true;
  private Map<Byte, Boolean> bMap;
  // indent
  private int indent = 0;
  // clipped?
  private boolean clipped = false;
  // font scaling factor
  private float fontScale = 1.0f;
  // scale of text, used for auto-fitting
  private float scale = 1.0f;
  private boolean singleLine = false;
  private double angle = 0.0;
  private OutlineEffect background = null;
  private BackgroundEffect outline = null;
  private ArchConfig shadow = null;
  private boolean enabled = true;
  private int textLength = 0;
  private float baseScale = DEFAULT_SCALE;
  private int pageIndex = 0;

  private List<TextParagraph> runs = new java.util.ArrayList<TextParagraph>();
  private LayoutHost host;
  private LineIndex lineIndex = new LineIndex();

  private int splitByDelimiter(List<TextParagraph> paragraphs, int index, String delimiter) {
    int extraInsertedCount = 0;
    TextParagraph paragraph = paragraphs.get(index);
    String[] parts = paragraph.text.split(delimiter, -1);
    int partCount = parts.length;
    int insertIndex = index;
    if (partCount > 1) {
      paragraphs.remove(index);
      int i;
      for (i = 0; i < partCount - 1; i++) {
        parts[i] += "\r";
      }
      if (parts[i].isEmpty()) {
        parts[i] = "\r";
        TextRun newSpan = new TextRun(paragraph.createRunStyle());
        newSpan.start = paragraph.text.length();
        newSpan.end = newSpan.start + 1;
        paragraph.runs.add(newSpan);
      }
      paragraph.spanIndex = -1;
      for (i = 0; i < partCount; i++) {
        paragraphs.add(
            insertIndex++,
            copyRunForLine(paragraph, parts[i], 0 == i, partCount - 1 == i));
      }
    }
    if (insertIndex > index) {
      extraInsertedCount = insertIndex - index - 1;
    }
    return extraInsertedCount;
  }

  private TextParagraph copyRunForLine(
      TextParagraph sourceRun, String lineText, boolean isFirstLine, boolean isLastLine) {
    TextParagraph newLineRun = new TextParagraph(sourceRun);
    newLineRun.text = lineText;
    newLineRun.metrics = new LineMetrics(newLineRun.metrics);
    newLineRun.metrics.indentStyle = new IndentStyle(newLineRun.metrics.indentStyle);
    newLineRun.runs = new ArrayList<>();
    if (!isFirstLine) {
      newLineRun.metrics.firstLineIndex = 0;
      newLineRun.metrics.firstLineOffset = 0.0d;
      newLineRun.metrics.indentStyle.setLevel(-1);
    }
    if (!isLastLine) {
      newLineRun.metrics.trailingSpace = 0.0d;
    }
    TextRun currentSpan = sourceRun.currentRun();
    if (currentSpan == null) {
      throw new SpanDataException("Span data missed!!");
    }
    TextRun newSpan = new TextRun(currentSpan);
    newLineRun.firstRun = newSpan;
    int lineLength = lineText.length();
    if (newSpan.end <= lineLength) {
      currentSpan = sourceRun.nextRun();
      while (currentSpan != null) {
        if (newSpan.end >= lineLength) {
          break;
        }
        newSpan = new TextRun(currentSpan);
        newLineRun.runs.add(newSpan);
        if (newSpan.end > lineLength) {
          newSpan.end = lineLength;
          currentSpan.start = lineLength;
          break;
        }
        currentSpan = sourceRun.nextRun();
      }
    } else {
      newSpan.end = lineLength;
      currentSpan.start = lineLength;
    }
    shiftSpans(sourceRun, lineLength, sourceRun.spanIndex);
    return newLineRun;
  }

  private void trimTrailingSpace(TextParagraph run) {
    String displayText = run.displayText;
    int length = displayText.length();
    if (length > 0
        && (displayText.charAt(length - 1) != ' ' || (length >= 2 && ' ' == displayText.charAt(length - 2)))) {
      int lastNonSpace = length - 1;
      // control characters, spaces and the ideographic space (12288) count as trailing space
      while (lastNonSpace >= 0
          && (' ' >= displayText.charAt(lastNonSpace) || 12288 == displayText.charAt(lastNonSpace))) {
        lastNonSpace--;
      }
      String trimmedLine;
      int trimmedLength;
      if (lastNonSpace < 0) {
        trimmedLine = " ";
        trimmedLength = 1;
      } else {
        trimmedLength = lastNonSpace + 1;
        trimmedLine = displayText.substring(0, trimmedLength);
      }
      if (trimmedLength < length) {
        TextRun span = run.firstRun();
        while (span != null) {
          if (span.end > trimmedLength) {
            if (span.start < trimmedLength) {
              span.end = trimmedLength;
            } else {
              run.removeRun();
            }
          }
          span = run.nextRun();
        }
      }
      run.displayText = trimmedLine;
    }
  }

  private static void shiftSpans(TextParagraph paragraph, int shiftAmount, int spanIndex) {
    TextRun currentSpan;
    if (spanIndex < 0) {
      spanIndex = -1;
      currentSpan = paragraph.firstRun;
    } else {
      currentSpan = spanIndex < paragraph.runs.size() ? paragraph.runs.get(spanIndex)
          : null;
    }
    int index = spanIndex + 1;
    while (currentSpan != null) {
      if (currentSpan.start >= shiftAmount) {
        currentSpan.start -= shiftAmount;
        currentSpan.end -= shiftAmount;
      }
      int nextSpanIndex;
      if (index < paragraph.runs.size()) {
        nextSpanIndex = index + 1;
        currentSpan = paragraph.runs.get(index);
        index = nextSpanIndex;
      } else {
        nextSpanIndex = index;
        currentSpan = null;
        index = nextSpanIndex;
      }
    }
  }

  private static void mergeEqualSpans(TextParagraph paragraph) {
    TextRun currentSpan = paragraph.firstRun();
    TextRun nextSpan = paragraph.nextRun();
    while (currentSpan != null && nextSpan != null) {
      boolean shouldMerge = true;
      if (nextSpan == null
          || !currentSpan.fontName.equals(nextSpan.fontName)
          || currentSpan.fontSize != nextSpan.fontSize
          || currentSpan.kerning != nextSpan.kerning
          || currentSpan.color != nextSpan.color
          || currentSpan.highlight != nextSpan.highlight
          || currentSpan.underline != nextSpan.underline
          || currentSpan.bold != nextSpan.bold
          || currentSpan.italic != nextSpan.italic
          || currentSpan.strike != nextSpan.strike
          || currentSpan.superscript != nextSpan.superscript
          || currentSpan.subscript != nextSpan.subscript
          || currentSpan.capsMode != nextSpan.capsMode
          || currentSpan.capsMode != nextSpan.capsMode
          || currentSpan.spacing != nextSpan.spacing) {
        shouldMerge = false;
      } else if ((currentSpan.fill != null) || (nextSpan.fill != null)) {
        if (currentSpan.fill == null) {
          shouldMerge = false;
        } else {
          FillInfo currentFill = currentSpan.fill;
          FillInfo nextFill = nextSpan.fill;
          boolean nextFillExists = nextFill != null;
          boolean fillsMatch = nextFillExists;
          if (nextFillExists) {
            switch (currentFill.type) {
              case NONE:
              case COLORFILL:
                fillsMatch &= nextFill.type.equals(currentFill.type);
                break;
              case GRADFILL:
                fillsMatch &= nextFill.type.equals(FillInfo.FillType.GRADFILL);
                fillsMatch = fillsMatch
                    && ((currentFill.gradientFill == null && nextFill.gradientFill == null)
                        || (currentFill.gradientFill != null
                            && nextFill.gradientFill != null
                            && currentFill.gradientFill.definition.sameAs(nextFill.gradientFill.definition)));
                break;
              case BLIPFILL:
                fillsMatch &= nextFill.type.equals(FillInfo.FillType.BLIPFILL);
                fillsMatch = fillsMatch
                    && ((currentFill.blipFill == null && nextFill.blipFill == null)
                        || (currentFill.blipFill != null
                            && nextFill.blipFill != null
                            && currentFill.blipFill.relId.equals(nextFill.blipFill.relId)
                            && currentFill.blipFill.tile == nextFill.blipFill.tile
                            && currentFill.blipFill.stretch == nextFill.blipFill.stretch));
                break;
              case PATTERNFILL:
                fillsMatch &= nextFill.type.equals(FillInfo.FillType.PATTERNFILL);
                fillsMatch = fillsMatch
                    && ((currentFill.patternFill == null && nextFill.patternFill == null)
                        || (currentFill.patternFill != null
                            && nextFill.patternFill != null
                            && currentFill.patternFill.presetId == nextFill.patternFill.presetId
                            && currentFill.patternFill.bgColor == nextFill.patternFill.bgColor
                            && currentFill.patternFill.foregroundColor == nextFill.patternFill.foregroundColor));
                break;
              default:
                fillsMatch &= false;
                break;
            }
          }
          shouldMerge = fillsMatch;
        }
      }
      boolean outlineEquals = true;
      if (shouldMerge && (currentSpan.outline != null || nextSpan.outline != null)) {
        if (currentSpan.outline == null) {
          outlineEquals = false;
        } else {
          LineFormat2 currentOutline = currentSpan.outline;
          LineFormat2 nextOutline = nextSpan.outline;
          boolean nextOutlineExists = nextOutline != null;
          outlineEquals = nextOutlineExists;
          if (nextOutlineExists && currentOutline.type == nextOutline.type) {
            switch (currentOutline.type) {
              case NONE:
                outlineEquals = currentOutline.type == nextOutline.type;
                break;
              case SOLID_LINE:
                outlineEquals =
                    currentOutline.type == nextOutline.type;
                outlineEquals &=
                    currentOutline.width == nextOutline.width
                        && currentOutline.cap == nextOutline.cap
                        && currentOutline.compound == nextOutline.compound;
                outlineEquals &=
                    currentOutline.dash == nextOutline.dash
                        && currentOutline.join == nextOutline.join;
                break;
              case GRAD_LINE:
                outlineEquals &=
                    currentOutline.type == nextOutline.type
                        && currentOutline.width == nextOutline.width
                        && currentOutline.cap == nextOutline.cap
                        && currentOutline.compound == nextOutline.compound;
                outlineEquals = outlineEquals && currentOutline.gradient.sameAs(nextOutline.gradient);
                break;
              default:
                outlineEquals = false;
                break;
            }
          } else {
            outlineEquals = false;
          }
        }
        shouldMerge = outlineEquals;
      }
      boolean textStyleEquals = true;
      if (shouldMerge && (currentSpan.shadow != null || nextSpan.shadow != null)) {
        if (currentSpan.shadow == null) {
          textStyleEquals = false;
        } else {
          TextStyle3 textStyle = currentSpan.shadow;
          TextStyle3 nextTextStyle = nextSpan.shadow;
          boolean nextTextStyleExists = nextTextStyle != null;
          textStyleEquals = nextTextStyleExists;
          if (nextTextStyleExists) {
            textStyleEquals &=
                textStyle.type == nextTextStyle.type
                    && textStyle.offsetX == nextTextStyle.offsetX
                    && textStyle.offsetY == nextTextStyle.offsetY
                    && textStyle.blurRadius == nextTextStyle.blurRadius
                    && textStyle.sizeX == nextTextStyle.sizeX
                    && textStyle.sizeY == nextTextStyle.sizeY
                    && textStyle.alignPos == nextTextStyle.alignPos
                    && textStyle.rotate == nextTextStyle.rotate
                    && textStyle.skew == nextTextStyle.skew
                    && textStyle.flags == nextTextStyle.flags;
            textStyleEquals &=
                (textStyle.colorName == null && nextTextStyle.colorName == null)
                    || (textStyle.colorName != null
                        && textStyle.colorName.equals(nextTextStyle.colorName));
            textStyleEquals &= textStyle.visible == nextTextStyle.visible;
          }
        }
        shouldMerge = textStyleEquals;
      }
      boolean gradientEquals = true;
      if (shouldMerge && (currentSpan.reflection != null || nextSpan.reflection != null)) {
        if (currentSpan.reflection == null) {
          gradientEquals = false;
        } else {
          GradientStops gradient = currentSpan.reflection;
          GradientStops nextGradient = nextSpan.reflection;
          boolean nextGradientExists = nextGradient != null;
          gradientEquals = nextGradientExists;
          if (nextGradientExists) {
            gradientEquals &=
                gradient.shape == nextGradient.shape
                    && gradient.alpha == nextGradient.alpha
                    && gradient.rotation == nextGradient.rotation
                    && gradient.tileX == nextGradient.tileX
                    && gradient.tileY == nextGradient.tileY
                    && gradient.flipX == nextGradient.flipX
                    && gradient.flipY == nextGradient.flipY
                    && gradient.align == nextGradient.align
                    && gradient.fillMode == nextGradient.fillMode
                    && gradient.rotWithShape == nextGradient.rotWithShape
                    && gradient.dpi == nextGradient.dpi
                    && gradient.startPos == nextGradient.startPos
                    && gradient.endPos == nextGradient.endPos
                    && gradient.flags == nextGradient.flags
                    && gradient.visible == nextGradient.visible;
          }
        }
        shouldMerge = gradientEquals;
      }
      boolean hyperlinksEquals = true;
      if (shouldMerge && (currentSpan.hyperlink != null || nextSpan.hyperlink != null)) {
        if (currentSpan.hyperlink == null) {
          hyperlinksEquals = false;
        } else {
          HyperlinkRef firstLink = currentSpan.hyperlink;
          HyperlinkRef nextLink = nextSpan.hyperlink;
          boolean nextLinkExists = nextLink != null;
          hyperlinksEquals = nextLinkExists;
          if (nextLinkExists) {
            hyperlinksEquals &=
                firstLink.target == nextLink.target
                    && firstLink.tooltip == nextLink.tooltip
                    && firstLink.id == nextLink.id;
          }
        }
        shouldMerge = hyperlinksEquals;
      }
      if (shouldMerge) {
        currentSpan.end = nextSpan.end;
        paragraph.removeRun();
        nextSpan = paragraph.nextRun();
      } else {
        currentSpan = nextSpan;
        nextSpan = paragraph.nextRun();
      }
    }
  }

  private float getFitScale() {
    float fitScale;
    switch (scaleMode) {
      case 0:
      case 2:
        fitScale = 0.9F;
        break;
      default:
        fitScale = 0.25F;
        break;
    }
    return fitScale;
  }

  public static TextParagraph obtainRun() {
    return TextRuntime.runPool.acquire();
  }

  private boolean hasUnderline() {
    boolean underlineDetected = false;
    if (runs.size() != 0) {
      for (int i = 0; i < runs.size(); i++) {
        TextParagraph run = runs.get(i);
        if (run.hasUnderline()) {
          underlineDetected = true;
          break;
        }
      }
    }
    return underlineDetected;
  }

  private boolean hasItalic() {
    boolean italicDetected = false;
    if (runs.size() != 0) {
      for (int i = 0; i < runs.size(); i++) {
        TextParagraph run = runs.get(i);
        if (run.hasItalic()) {
          italicDetected = true;
          break;
        }
      }
    }
    return italicDetected;
  }

  private boolean hasBold() {
    boolean boldDetected = false;
    if (runs.size() != 0) {
      for (int i = 0; i < runs.size(); i++) {
        TextParagraph run = runs.get(i);
        if (run.hasBold()) {
          boldDetected = true;
          break;
        }
      }
    }
    return boldDetected;
  }

  private boolean hasHighlight() {
    boolean highlightDetected = false;
    if (runs.size() != 0) {
      for (int i = 0; i < runs.size(); i++) {
        TextParagraph run = runs.get(i);
        if (run.hasHighlight()) {
          highlightDetected = true;
          break;
        }
      }
    }
    return highlightDetected;
  }

  private boolean hasStrike() {
    boolean strikeDetected = false;
    if (runs.size() != 0) {
      for (int i = 0; i < runs.size(); i++) {
        TextParagraph run = runs.get(i);
        if (run.hasStrike()) {
          strikeDetected = true;
          break;
        }
      }
    }
    return strikeDetected;
  }

  private boolean hasShadow() {
    boolean shadowDetected = false;
    if (runs.size() != 0) {
      for (int i = 0; i < runs.size(); i++) {
        TextParagraph run = runs.get(i);
        if (run.hasShadow()) {
          shadowDetected = true;
          break;
        }
      }
    }
    return shadowDetected;
  }

  /**
   * Sets clipped.
   */
  public final void setClipped(boolean clipped) {
    this.clipped = clipped;
  }

  /**
   * Disables auto sizing.
   */
  public final void disableAutoSize(boolean disable) {
    autoSize = !disable;
  }

  /**
   * Sets wordwrap value.
   */
  public final void setWordWrap(boolean wordWrap) {
    this.wordWrap = wordWrap;
  }

  /**
   * Sets enabled.
   */
  public final void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  /**
   * @param host Sets host.
   */
  public final void setHost(LayoutHost host) {
    this.host = host;
  }

  /**
   * Sets the AutoFitter.
   */
  public final void setAutoFitter(AutoFitter autoFitter) {
    this.autoFitter = autoFitter;
  }

  /**
   * Performs deep copy.
   *
   * @param values text body to copy from.
   */
  public final void copyFrom(TextBody values) {
    int size = values.runs.size();
    for (int i = 0; i < size; i++) {
      TextParagraph run = new TextParagraph();
      run.copyFrom(values.runs.get(i));
      runs.add(i, run);
    }
    scaleMode = values.scaleMode;
    paddingTop = values.paddingTop;
    paddingRight = values.paddingRight;
    paddingBottom = values.paddingBottom;
    paddingLeft = values.paddingLeft;
    autoSize = values.autoSize;
    autoFitter = values.autoFitter;
    layoutPasses = values.layoutPasses;
    alignment = values.alignment;
    verticalMode = values.verticalMode;
    wordWrap = values.wordWrap;
    indent = values.indent;
    clipped = values.clipped;
    fontScale = values.fontScale;
    singleLine = values.singleLine;
    textLength = values.textLength;
    baseScale = values.baseScale;
    background = values.background;
    outline = values.outline;
    shadow = values.shadow;
  }

  /**
   * Sets indent.
   */
  public final void setIndent(int indent) {
    this.indent = indent;
  }

  /**
   * Sets scale mode.
   */
  public final void setScaleMode(int scaleMode) {
    this.scaleMode = scaleMode;
  }

  /**
   * Adds to the text length.
   */
  public final void addTextLength(int length) {
    textLength += length;
  }

  /**
   * @param alignment Sets alignment.
   */
  public final void setAlignment(int alignment) {
    this.alignment = alignment;
  }

  /**
   * @param verticalMode Sets vertical mode.
   */
  public final void setVerticalMode(int verticalMode) {
    this.verticalMode = verticalMode;
  }

  /**
   * @param pageIndex Sets page index.
   */
  public final void setPageIndex(int pageIndex) {
    this.pageIndex = pageIndex;
  }

  public final float applyScale(float proposedScale, float target) {
    float minimumScale = getFitScale();
    float adjustedScale = proposedScale;
    float previousScale = this.scale;
    if (scaleMode == 2
        || scaleMode == 0
        || layoutPasses == 99
        || target < 0.5F * minimumScale) {
      adjustedScale = minimumScale;
    }
    this.scale *= adjustedScale;
    if (this.scale < minimumScale) {
      this.scale = minimumScale;
      adjustedScale = minimumScale / previousScale;
    }
    return adjustedScale;
  }

  /**
   * @param runs Sets runs.
   */
  public final void setRuns(List<TextParagraph> runs) {
    this.runs = runs;
  }

  /**
   * Clears this text body.
   */
  public final void clear() {
    RunPool pool = TextRuntime.runPool;
    int size = runs.size();
    for (int i = 0; i < size; i++) {
      pool.release(runs.get(i));
    }
    runs.clear();
    lineIndex.clear();
    scaleMode = -1;
    paddingTop = 0.0F;
    paddingRight = 0.0F;
    paddingBottom = 0.0F;
    paddingLeft = 0.0F;
    autoSize = true;
    autoFitter = null;
    layoutPasses = 0;
    alignment = 0;
    verticalMode = 0;
    wordWrap = true;
    indent = 0;
    clipped = false;
    fontScale = 1.0F;
    scale = 1.0F;
    singleLine = false;
    angle = 0.0;
    background = null;
    outline = null;
    shadow = null;
    enabled = true;
    textLength = 0;
    baseScale = DEFAULT_SCALE;
    pageIndex = 0;
    host = null;
  }

  /**
   * @return True if rotated.
   */
  public final boolean isRotated() {
    switch (this.verticalMode) {
      case 1:
      case 2:
      case 3:
      case 4:
      case 6:
        return true;
      default:
        return false;
    }
  }

  /**
   * Sets angle.
   */
  public final void setAngle(double angle) {
    this.angle = angle;
  }

  /**
   * @return True if alignment is set to 1.
   */
  public final boolean isCentered() {
    return 1 == alignment;
  }

  /**
   * Gets angle of rotation.
   *
   * @return Angle of rotation.
   */
  public final int getRotationAngle() {
    switch (this.verticalMode) {
      case 1:
      case 3:
      case 4:
      case 6:
        return 90;
      case 2:
        return 270;
      default:
        return 0;
    }
  }

  /**
   * Returns true if needs scaling.
   */
  public final boolean needsScaling() {
    return (int) ((scale * 100) + 0.5F) > (int) ((getFitScale() * 100) + 0.5F);
  }

  /**
   * Applies autofit.
   */
  public final boolean applyAutoFit() {
    boolean result = false;
    if (autoFitter != null) {
      if (1 == alignment) {
        boolean autoFitSetting;
        boolean stretch;
        boolean scaleDiffersFromFontScale = ((int) ((fontScale * 1000) + 0.5F) != ((int) ((scale * 1000) + 0.5F)));
        if (!scaleDiffersFromFontScale
            && ((int) ((scale * 1000) + 0.5F) != 1000)) {
          autoFitSetting = autoFitter.shouldFit();
        } else {
          autoFitSetting = scaleDiffersFromFontScale;
        }
        if (!autoFitSetting) {
          autoFitter.reset();
        } else {
          stretch = !(0 == scaleMode || 2 == scaleMode);
          result = autoFitter.fit(scale, stretch);
        }
      }
    }
    return result;
  }

  /**
   * Gets wordwrap value.
   */
  public final boolean getWordWrap() {
    return wordWrap;
  }

  /**
   * Splits the runs into lines and prepares them for layout.
   */
  public final void layoutRuns() {
    lineIndex.clear();
    for (int ii = 0; ii < runs.size(); ii++) {
      lineIndex.lines.add(new LineEntry(1, ii));
    }
    int verticalTabSplits;
    for (int i = 0; i < runs.size(); i = i + verticalTabSplits + 1) {
      verticalTabSplits = splitByDelimiter(runs, i, "\u000B");
      lineIndex.addToLine(i, verticalTabSplits);
    }
    int newLineSplits;
    for (int i = 0; i < runs.size(); i = i + newLineSplits + 1) {
      newLineSplits = splitByDelimiter(runs, i, "\n");
      lineIndex.addToLine(i, newLineSplits);
    }
    int runCount = runs.size();
    for (int runIndex = 0; runIndex < runCount; runIndex++) {
      TextParagraph currentRun = runs.get(runIndex);
      currentRun.displayText = new String(currentRun.text);
      trimTrailingSpace(currentRun);
      mergeEqualSpans(currentRun);
      if (Bidi.requiresBidi(currentRun.text.toCharArray(), 0, currentRun.text.length())) {
        currentRun.bidi = new Bidi(currentRun.text, Bidi.DIRECTION_DEFAULT_LEFT_TO_RIGHT);
        if (!currentRun.bidi.baseIsLeftToRight()) {
          currentRun.metrics.rtl = true;
        }
      }
    }
  }

  /**
   * Returns true is fit mode is enabled.
   */
  public final boolean usesFitMode() {
    return 0 == scaleMode || 2 == scaleMode;
  }

  /**
   * Gets scale.
   */
  public final float getEffectiveScale() {
    return baseScale * scale;
  }

  /**
   * Returns true if enabled.
   */
  public final boolean isEnabled() {
    return enabled;
  }

  /**
   * @return Page index.
   */
  public final int getPageIndex() {
    return pageIndex;
  }

  /**
   * @return Host of this text body.
   */
  public final LayoutHost getHost() {
    return host;
  }

  /**
   * Returns line index.
   */
  public final LineIndex getLineIndex() {
    return lineIndex;
  }

  /**
   * Get autofitter.
   */
  public final AutoFitter getAutoFitter() {
    return autoFitter;
  }

  /**
   * Increment layout passes.
   */
  public final void incrementPasses() {
    layoutPasses++;
  }

  /**
   * Get number of layout passes.
   */
  public final int getLayoutPasses() {
    return layoutPasses;
  }

  /**
   * Returns true if more layouting can be done.
   */
  public final boolean canLayoutMore() {
    return layoutPasses < 100;
  }

  /**
   * Returns runs list.
   */
  public final List<TextParagraph> getRuns() {
    return runs;
  }

  /** The paragraphs, one a line once laid out. */
  @Override
  public final List<TextParagraph> getLines() {
    return runs;
  }

  /**
   * Gets scale mode.
   */
  public final int getScaleMode() {
    return scaleMode;
  }

  /**
   * Returns true if there are any runs with a text that's not null, "", "\r" or " ".
   */
  public final boolean isBlank() {
    int runsCount = runs.size();
    for (int i = 0; i < runsCount; i++) {
      String text = runs.get(i).text;
      if (text == null
          || 0 == text.length()
          || text.equals(" ")
          || text.equals("\r")) {
        continue;
      } else {
        return true;
      }
    }
    return false;
  }

  /**
   * Returns byte flags.
   */
  public final Map<Byte, Boolean> getByteFlags() {
    return bMap;
  }

  /**
   * Computes the map of style flags.
   *
   * @return true if any flag is true, false otherwise.
   */
  public final boolean computeFlags() {
    boolean value = false;
    bMap = new HashMap<Byte, Boolean>();
    boolean underline = hasUnderline();
    bMap.put((byte) 1, underline);
    value =
        value | underline;
    boolean strike = hasStrike();
    bMap.put((byte) 2, strike);
    value =
        value | strike;
    boolean shadow = hasShadow();
    bMap.put((byte) 3, shadow);
    value =
        value | shadow;
    boolean italic = hasItalic();
    bMap.put((byte) 4, italic);
    value =
        value | italic;
    boolean bold = hasBold();
    bMap.put((byte) 5, bold);
    value =
        value | bold;
    boolean highlight = hasHighlight();
    bMap.put((byte) 6, highlight);
    value =
        value | highlight;
    return value;
  }

  /**
   * @return Top padding.
   */
  public final float getPaddingTop() {
    return paddingTop;
  }

  /**
   * @return Right padding.
   */
  public final float getPaddingRight() {
    return paddingRight;
  }

  /**
   * @return Bottom padding.
   */
  public final float getPaddingBottom() {
    return paddingBottom;
  }

  /**
   * @return Left padding.
   */
  public final float getPaddingLeft() {
    return paddingLeft;
  }

  /**
   * @return True if auto sizing is not turned off.
   */
  public final boolean getAutoSize() {
    return autoSize;
  }

  /**
   * @return Alignment.
   */
  public final int getAlignment() {
    return alignment;
  }

  /**
   * @return Text length.
   */
  public final int getTextLength() {
    return textLength;
  }

  /**
   * Returns true if not just one empty run.
   */
  public final boolean hasText() {
    if (runs.size() == 0) {
      return false;
    } else if (runs.size() == 1) {
      final String text = runs.get(0).text;
      if (null == text || 0 == text.length() || text.equals("\r")) {
        return false;
      }
    }
    return true;
  }

  /**
   * Sets padding top.
   */
  public final void setPaddingTop(float padding) {
    this.paddingTop = padding;
  }

  /**
   * Sets padding right.
   */
  public final void setPaddingRight(float padding) {
    this.paddingRight = padding;
  }

  /**
   * Sets padding bottom.
   */
  public final void setPaddingBottom(float padding) {
    this.paddingBottom = padding;
  }

  /**
   * Sets padding left.
   */
  public final void setPaddingLeft(float padding) {
    this.paddingLeft = padding;
  }

  public final void setFontScale(float scale) {
    this.fontScale = scale;
  }

  /**
   * Returns true if runs list is empty or there is only one empty run.
   */
  public final boolean isEmpty() {
    return runs.size() == 0 || runs.size() == 1 && runs.get(0).text.length() == 0;
  }

  /**
   * @return Indent value.
   */
  public final int getIndent() {
    return indent;
  }

  /**
   * Returns clipped.
   */
  public final boolean isClipped() {
    return clipped;
  }

  /**
   * Sets base scale.
   */
  public final void setBaseScale(float scale) {
    if (this.baseScale == DEFAULT_SCALE) {
      this.baseScale = scale;
    } else if (scale < this.baseScale) {
      this.baseScale = scale;
    }
  }

  /**
   * Gets vertical mode.
   */
  public final int getVerticalMode() {
    return verticalMode;
  }

  /**
   * @return Angle
   */
  public final double getAngle() {
    return angle;
  }

  /**
   * Keeps the line entries of the runs.
   */
  public final class LineIndex {
    List<LineEntry> lines = new java.util.ArrayList<>();

    /**
     * @param runIndex Index of a run.
     * @return Index of the entry covering that run, or the last entry.
     */
    public final int findLineIndex(int runIndex) {
      int counter = 0;
      int i;
      for (i = 0; i < lines.size(); i++) {
        counter += lines.get(i).number;
        if (counter > runIndex || i == lines.size() - 1) {
          break;
        }
      }
      return i;
    }

    /**
     * @param lineNumber Index of line to return.
     * @return Line entry, containing starting run index and number of lines starting in that run
     *     lines.
     */
    public final LineEntry getLine(int lineNumber) {
      return lines.get(lineNumber);
    }

    /**
     * @param lineNumber Index of line to return.
     * @return Index of run that current line starts from.
     */
    public final int getLineStart(int lineNumber) {
      return lines.get(lineNumber).startIndex;
    }

    /**
     * Removes all entries.
     */
    public final void clear() {
      lines = new java.util.ArrayList<LineEntry>();
    }

    /**
     * @return Number of lines.
     */
    public final int getLineCount() {
      return lines.size();
    }

    /**
     * Adds lines to a defined run.
     *
     * @param run Index of run.
     * @param amount Amount of lines to add.
     */
    public final void addToLine(int run, int amount) {
      int index = findLineIndex(run);
      if (index < 0 || index >= lines.size()) {
        return;
      }
      lines.get(index).number += amount;
      for (int i = index + 1; i < lines.size(); i++) {
        lines.get(i).startIndex += amount;
      }
    }

    /**
     * Converts a character offset in a line into the run holding it and
     * the offset inside that run.
     *
     * @return { runIndex, charIndex }
     */
    public final int[] resolveOffset(int lineIndex, int charNumber) {
      int runIndex = lines.get(lineIndex).startIndex;
      int runEnd = runIndex + lines.get(lineIndex).number;
      int charIndex = 0;
      while (runIndex < runEnd) {
        TextParagraph cRun = runs.get(runIndex);
        charIndex += cRun.displayText.length();
        if (charIndex > charNumber || runEnd - 1 == runIndex) {
          charNumber -= charIndex - cRun.displayText.length();
          break;
        }
        runIndex++;
      }
      return new int[]{runIndex, charNumber};
    }
  }

  /**
   * Line entry contains starting run index and number of lines starting in that run.
   */
  public static final class LineEntry {
    public int number;
    public int startIndex;

    /**
     * Public constructor.
     */
    public LineEntry(int num, int start) {
      this.number = num;
      this.startIndex = start;
    }
  }

  /**
   * Thrown when span data is missing.
   */
  public static final class SpanDataException extends NullPointerException {

    public SpanDataException(String msg) {
      super(msg);
    }

    public SpanDataException() {
    }

  }

}
