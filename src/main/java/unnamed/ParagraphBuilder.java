/*
 * Turns a document section's paragraph sources into a ParagraphList ready for layout.
 * buildParagraphs first sets the list's margins, wrapping and spacing from the section properties,
 * then for each source calls buildLine, which cuts the text into runs and styles each run through
 * applyRunProperties. Each paragraph's own properties then fill a LineMetrics with an alignment
 * code, indents, spacing and a NumberingFormat. For automatic numbering, applyNumbering reads the
 * NumberingState list built so far to continue counting from earlier items, so states must be
 * appended in paragraph order and the current one must be last when it runs.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

/**
 * Static helpers only; no state is kept between calls.
 */
public final class ParagraphBuilder {
    /**
     * Converts a spacing spec into a value, where percent wins over points. Percent becomes a
     * fraction (150 gives 1.5). Points scale with the largest font size among the first run and
     * the remaining runs. When neither is positive the result is 0. A missing first run counts as
     * size 0.
     */
    static double resolveSpacing(ParagraphProperties.SpacingSpec spacing, TextParagraph paragraph) {
        double result = 0.0D;
        if (spacing.percent > 0.0D) {
            result = spacing.percent / 100.0D;
        } else if (spacing.points > 0.0D) {
            double points = spacing.points;
            // The first run is checked on its own because buildLine moves it out of runs into
            // firstRun, so runs holds only the remaining runs.
            float maxSize = paragraph.firstRun != null ? paragraph.firstRun.fontSize : 0.0F;

            for (int i = 0; i < paragraph.runs.size(); ++i) {
                maxSize = Math.max(maxSize, paragraph.runs.get(i).fontSize);
            }
            // The factor is the float 1.2 widened to double, so it is slightly above 1.2; for
            // example points 1.0 with a largest size of 18 gives about 21.6.
            result = maxSize * points * 1.2000000476837158;
        }

        return result;
    }

    /**
     * Builds every paragraph in the order of section.paragraphs, adds each one's height to the
     * layout, fills its metrics and numbering, and attaches the whole list to the layout at the
     * end. The order matters because numbering looks back over earlier paragraphs.
     */
    public static ParagraphList buildParagraphs(DocumentSection section, ViewNode2 viewNode, DocumentOptions options, ThemeContext theme) {
        ParagraphList layout = new ParagraphList();
        // A no-op callback: accept returns true for any height and isDone returns true at once, so
        // the callback never holds back content.
        layout.setCallback(new LayoutCallback() {
            @Override
            public Object getState() {
                return null;
            }

            @Override
            public void measure(RectF bounds) {

            }

            @Override
            public boolean accept(float height, boolean glyphOverlap) {
                return true;
            }

            @Override
            public void reset() {
            }

            @Override
            public boolean isDone() {
                return true;
            }
        });
        layout.setColumns(1);
        SectionProperties sectionProps = section.sectionProperties;
        // Without section properties, margins, wrapping and spacing keep whatever a new
        // ParagraphList holds.
        if (sectionProps != null && layout != null) {
            // Text direction code 3 turns wrapping off; any other code leaves wrapping as it is.
            if (sectionProps.hasTextDirection() && sectionProps.getTextDirection() == 3) {
                layout.setWrapText(false);
            }

            // Default margins are set first, then each side the section defines overrides its
            // default. Left and right go through toPxX, top and bottom through toPxY.
            float margin = DisplayUtils.getInstance().toPxX(91440.0F);
            layout.setLeftMargin(margin);
            layout.setRightMargin(margin);
            float topMarginVal = DisplayUtils.getInstance().toPxY(45720.0F);
            layout.setTopMargin(topMarginVal);
            layout.setBottomMargin(topMarginVal);
            float sectionMargin;
            if (sectionProps.hasLeftMargin()) {
                sectionMargin = sectionProps.leftMargin();
                layout.setLeftMargin(DisplayUtils.getInstance().toPxX(sectionMargin));
            }

            if (sectionProps.hasRightMargin()) {
                sectionMargin = sectionProps.rightMargin();
                layout.setRightMargin(DisplayUtils.getInstance().toPxX(sectionMargin));
            }

            if (sectionProps.hasTopMargin()) {
                sectionMargin = sectionProps.topMargin();
                layout.setTopMargin(DisplayUtils.getInstance().toPxY(sectionMargin));
            }

            if (sectionProps.hasBottomMargin()) {
                sectionMargin = sectionProps.bottomMargin();
                layout.setBottomMargin(DisplayUtils.getInstance().toPxY(sectionMargin));
            }

            // Unlike the margins, these four values are passed on with no pixel conversion.
            if (sectionProps.hasFirstLineIndent()) {
                layout.setFirstLineIndent(sectionProps.firstLineIndent());
            }

            if (sectionProps.hasLineSpacing()) {
                layout.setLineSpacing(sectionProps.lineSpacing());
            }

            if (sectionProps.hasPadding()) {
                layout.setPadding(sectionProps.padding());
            }

            if (sectionProps.hasGap()) {
                layout.setGap(sectionProps.gap());
            }
        }

        List<ParagraphSource> sources = section.paragraphs;
        int paragraphCount = sources.size();
        List<TextParagraph> paragraphs = new ArrayList<>(paragraphCount);
        DocumentDefaults defaults = section.defaults;
        // One NumberingState per paragraph, at the same index as the paragraph.
        List<NumberingState> numberingStates = new ArrayList<>(paragraphCount);

        for (int i = 0; i < paragraphCount; ++i) {
            ParagraphSource source = sources.get(i);
            // buildLine also adds this paragraph's text length to the layout.
            TextParagraph paragraph = buildLine(
                    viewNode, source, options, theme, defaults, layout);
            layout.addHeight(paragraph.getHeight());

            // The state is appended before applyNumbering runs, since that method takes the last
            // state in the list as the current paragraph.
            NumberingState state = new NumberingState();
            state.index = i;
            numberingStates.add(state);

            LineMetrics metrics = new LineMetrics();
            ParagraphProperties props = source.properties;

            // With no properties, the state keeps level 0 and type -1, so for non-negative levels
            // a later numbered item stops counting when it reaches this paragraph.
            if (props != null) {
                state.level = props.getLevel();

                // Format codes 0 to 4 become alignment values 1, 2, 3, 5 and 7; every other code
                // gives 0. For example code 3 becomes 5.
                int formatCode = ParagraphProperties.formatMap().get(props.getNumberFormatKey());
                short bulletCode = 0;

                switch (formatCode) {
                    case 0:
                        bulletCode = 1;
                        break;
                    case 1:
                        bulletCode = 2;
                        break;
                    case 2:
                        bulletCode = 3;
                        break;
                    case 3:
                        bulletCode = 5;
                        break;
                    case 4:
                        bulletCode = 7;
                        break;
                    default:
                        bulletCode = 0;
                }

                metrics.alignment = bulletCode;
                float leftIndent = props.getLeftIndent();
                // Indents are converted to horizontal pixels and narrowed to short.
                metrics.marginLeft = (short) DisplayUtils.getInstance().toPxX(leftIndent);
                float hangingIndent = props.getHangingIndent();
                metrics.indent = (short) DisplayUtils.getInstance().toPxX(hangingIndent);
                if (props.getSpacingBefore() != null) {
                    // Spacing before and after is measured against this paragraph's runs, so in
                    // points mode a larger font gives more space.
                    metrics.spaceBefore = resolveSpacing(props.getSpacingBefore(), paragraph);
                }

                if (props.getSpacingAfter() != null) {
                    metrics.spaceAfter = resolveSpacing(props.getSpacingAfter(), paragraph);
                }

                // Here points win over percent, the reverse of resolveSpacing. Percent is stored
                // as a fraction, so 120 gives 1.2, and the other field is cleared.
                ParagraphProperties.SpacingSpec spacing = props.getSpacing();
                if (spacing != null) {
                    if (spacing.points > 0.0D) {
                        metrics.lineSpacingPercent = 0.0;
                        metrics.lineSpacingPoints = spacing.points;
                        // When the section's first-line indent code is 1, its value is subtracted
                        // from the point spacing, for example 12 points less a value of 2 gives
                        // 10.
                        if (sectionProps != null && sectionProps.hasFirstLineIndent() && sectionProps.firstLineIndent() == 1) {
                            metrics.lineSpacingPoints -= (double) sectionProps.firstLineIndentValue();
                        }
                    } else if (spacing.percent > 0.0) {
                        metrics.lineSpacingPoints = 0.0;
                        metrics.lineSpacingPercent = spacing.percent / 100.0D;
                    }
                }

                // Read after this paragraph's height and text length were added to the layout.
                metrics.offset = layout.getOffset();
                // True for text of 0 or 1 characters. buildLine turns empty text into "\r", so an
                // empty paragraph counts here, and such lines are not counted by applyNumbering.
                state.singleCharLine = paragraph.text.length() <= 1;
                NumberingFormat numbering = new NumberingFormat();
                // Checked in priority order: non-empty bullet text gives 1, then a bullet image
                // gives -1, a numbering spec gives 2, and a noBullet flag gives -1. With none of
                // these it stays -1.
                int numType = -1;
                if (props.getBulletText() != null && props.getBulletText().length() > 0) {
                    numType = 1;
                } else if (props.getBulletImage() != null) {
                    numType = -1;
                } else if (props.getNumbering() != null) {
                    numType = 2;
                } else if (props.getBulletFlags() != null && props.getBulletFlags().noBullet) {
                    numType = -1;
                }

                numbering.setType(numType);

                // Bullet styling runs only for types 1 and 2; applyNumbering fills in the bullet
                // text first.
                if (-1 != numType) {
                    applyNumbering(numbering, props, numberingStates);
                    numbering.setBold(false);
                    // A bold flag wins; otherwise a bullet font sets a fixed font name and clears
                    // bold.
                    if (props.getBulletFlags() != null && props.getBulletFlags().bold) {
                        numbering.setBold(true);
                    } else if (props.getBulletFont() != null) {
                        props.getBulletFont();
                        numbering.setFontName("Times New Roman");
                        numbering.setBold(false);
                    }

                    numbering.setItalic(false);
                    ParagraphProperties.BulletFlags bulletFlags = props.getBulletFlags();
                    int sp;
                    // Italic, indent and size are exclusive: only the first branch that matches
                    // applies, so an italic bullet gets no indent or size here. Size is in
                    // hundredths, so 2400 becomes 24 before scaleValue.
                    if (bulletFlags != null && bulletFlags.italic) {
                        numbering.setItalic(true);
                    } else if (props.getIndent() > 0.0F) {
                        numbering.setIndent((int) props.getIndent());
                        numbering.setItalic(false);
                    } else if (props.getBulletSize() > 0) {
                        sp = props.getBulletSize();
                        if (sp == 0) {
                            sp = 1800;
                        }

                        float sz = (float) sp;
                        numbering.setSize(DisplayUtils.getInstance().scaleValue(sz / 100.0F));
                        numbering.setItalic(false);
                    }

                    // Underline is set apart from the chain above.
                    numbering.setUnderline(false);
                    bulletFlags = props.getBulletFlags();
                    if (bulletFlags != null && bulletFlags.underline) {
                        numbering.setUnderline(true);
                    }

                    numbering.setVisible(true);
                }

                // The numbering object is attached even when its type is -1.
                metrics.numbering = numbering;
            }

            TextRun firstRun = paragraph.firstRun;
            // For visible bullets of types other than 3, the color, font and size are taken from
            // the first run where the numbering's flags ask for it.
            if (firstRun != null && metrics.numbering.getType() != -1 && metrics.numbering.getType() != 3) {
                if (metrics.numbering.hasColor()) {
                    metrics.numbering.setColor(firstRun.color);
                }

                if (metrics.numbering.inheritsFont()) {
                    metrics.numbering.setFontName(firstRun.fontName);
                }

                if (metrics.numbering.inheritsSize()) {
                    metrics.numbering.setSize(firstRun.fontSize);
                }
            }

            // update runs after every setting has been made.
            metrics.numbering.update();
            // hasBullet is set for each paragraph, whatever its numbering type.
            paragraph.hasBullet = true;
            paragraph.firstRun = firstRun;
            paragraph.metrics = metrics;
            // start is the first run's start, or 0 when the paragraph has no runs.
            paragraph.metrics.start = firstRun != null ? firstRun.start : 0;
            paragraphs.add(paragraph);
        }

        // The list is attached only after every paragraph is complete.
        layout.setParagraphs(paragraphs);
        return layout;
    }

    /**
     * Walks the source's run spans and styles each non-empty one, then adds a one-character run
     * for the paragraph mark when mark properties exist. The first run is moved out of runs into
     * firstRun, so callers must look at both.
     */
    static TextParagraph buildLine(ViewNode2 viewNode, ParagraphSource source, DocumentOptions options, ThemeContext theme, DocumentDefaults defaults, ParagraphList layout) {
        TextParagraph paragraph = new TextParagraph();
        paragraph.runs = new ArrayList<>();
        RunIterator iterator = new RunIterator(source);

        RunIterator.RunSpan span;
        for (span = iterator.next(); span != null; span = iterator.next()) {
            TextRun run = new TextRun();
            run.start = span.start;
            run.end = span.end;
            // Spans with start not below end are dropped and get no run.
            if (run.start < run.end) {
                RunProperties props = null;
                // The span mode picks which property set styles the run: 0 direct, 1 character, 2
                // paragraph. Any other mode leaves props null.
                if (span.source.mode == 0) {
                    props = span.source.direct.properties;
                } else if (span.source.mode == 1) {
                    props = span.source.character.properties;
                } else if (span.source.mode == 2) {
                    props = span.source.paragraph.properties;
                }

                applyRunProperties(viewNode, run, props, options, theme, defaults);
                paragraph.runs.add(run);
            }
        }

        if (iterator.text != null) {
            // The length is added before any "\r" is appended, so the counted length leaves out
            // the mark.
            layout.addTextLength(iterator.text.length());
        }

        // The mark run covers the one character after the text: "abc" gives a run from 3 to 4 and
        // text "abc\r".
        if (source.markRunProperties != null && iterator.text != null) {
            TextRun run = new TextRun();
            run.start = iterator.text.length();
            run.end = run.start + 1;
            applyRunProperties(viewNode, run, source.markRunProperties, options, theme, defaults);
            paragraph.runs.add(run);
            iterator.text += "\r";
        }

        // Empty text gets a "\r" so the paragraph has one character; this happens only when no
        // mark run was added above.
        if (iterator.text != null && iterator.text.length() == 0) {
            iterator.text += "\r";
        }

        // The first run is split off; with no runs, firstRun stays unset.
        if (paragraph.runs.size() > 0) {
            paragraph.firstRun = paragraph.runs.get(0);
            paragraph.runs.remove(0);
        }

        paragraph.text = iterator.text;
        return paragraph;
    }

    /**
     * Fills a run's style from props: color, alpha, size, underline, strike, outline, fill,
     * effects, bold, italic, vertical alignment, emphasis and direction. props is read directly at
     * its first use, so callers pass a non-null value.
     */
    private static void applyRunProperties(ViewNode2 viewNode, TextRun run, RunProperties props, DocumentOptions options, ThemeContext theme, DocumentDefaults defaults) {
        FontRef font = props.font;

        // The font name is set to a fixed value whatever props.font holds.
        run.fontName = "Times New Roman";
        DefaultRunProperties runDefaults = defaults.runDefaults;
        FillBase fill = props.fill;
        int color;
        // Color order: no fill is transparent, a solid fill is resolved with the theme, a missing
        // fill takes the default run color when one exists, and anything else is black.
        if (fill instanceof NoFill) {
            color = Color.TRANSPARENT;
        } else if (fill instanceof SolidFill2) {
            color = ColorResolver2.resolveColor(((SolidFill2)fill).color, theme);
        } else if (fill == null && runDefaults != null) {
            ItemList def = runDefaults.color;
            if (def != null) {
                color = ColorResolver2.resolveColor(def, theme);
            } else {
                color = Color.BLACK;
            }
        } else {
            color = Color.BLACK;
        }

        run.color = color;
        FillBase fillRef = props.fill;
        if ( fillRef instanceof SolidFill2) {
            // Alpha is set only for solid fills, as a fraction: alpha 255 gives 1.0 and 51 gives
            // 0.2.
            run.alpha = Color.alpha(run.color) / 255.0F;
        }

        // Size 0 means unset and falls back to 18. Other values are in hundredths, for example
        // 2400 gives 24 and 1050 gives 10.5.
        if (props.size == 0) {
            run.fontSize = 18.0F;
        } else {
            run.fontSize = props.size / 100.0F;
        }

        if (props == null) {
            run.underline = 0;
        } else {
            // Each underline style maps to a code; dbl gives 2. Unlisted values keep the run's
            // current underline.
            switch (props.underline) {
                case none:
                    run.underline = 0;
                    break;
                case sng:
                    run.underline = 1;
                    break;
                case words:
                    run.underline = 3;
                    break;
                case heavy:
                    run.underline = 4;
                    break;
                case dotted:
                    run.underline = 5;
                    break;
                case dash:
                    run.underline = 6;
                    break;
                case dotDash:
                    run.underline = 7;
                    break;
                case dotDotDash:
                    run.underline = 8;
                    break;
                case wavy:
                    run.underline = 9;
                    break;
                case wavyHeavy:
                    run.underline = 10;
                    break;
                case dottedHeavy:
                    run.underline = 11;
                    break;
                case dashHeavy:
                    run.underline = 12;
                    break;
                case dotDashHeavy:
                    run.underline = 13;
                    break;
                case dotDotDashHeavy:
                    run.underline = 14;
                    break;
                case dashLong:
                    run.underline = 15;
                    break;
                case dashLongHeavy:
                    run.underline = 16;
                    break;
                case wavyDbl:
                    run.underline = 17;
                    break;
                case dbl:
                    run.underline = 2;
                    break;
                default:
                    break;
            }
        }

        // Strike codes: 100 for none, 101 for single, 102 for double.
        run.strike = 100;
        if (props != null) {
            switch (props.strike) {
                case noStrike:
                    run.strike = 100;
                    break;
                case sngStrike:
                    run.strike = 101;
                    break;
                case dblStrike:
                    run.strike = 102;
                    break;
                default:
                    run.strike = 100;
            }
        }

        OutlineInfo outline = props.outline;
        LineFormat2 outlineStyle;
        int outlineColor;
        // An outline is built only when it has a fill whose type is not 0. Width falls back to
        // 9525 when 0, and a non-solid fill gives black.
        if (null != outline && null != outline.fill && outline.fill.getFillType() != 0) {
            outlineStyle = new LineFormat2();
            float width = 9525.0F;
            if (outline.width != 0) {
                width = (float)outline.width;
            }

            byte dashStyle = outline.dashStyle;
            int joinStyle = outline.joinStyle;
            FillBase fillNode = outline.fill;
            if (fillNode != null && fillNode instanceof SolidFill2) {
                outlineColor = ColorResolver2.resolveColor(((SolidFill2)fillNode).color, theme);
            } else {
                outlineColor = Color.BLACK;
            }

            // Opacity is one minus the alpha fraction, so a fully opaque color (alpha 255) gives
            // 0.
            float opacity = 1.0F - (float) Color.alpha(outlineColor) / 255.0F;
            outlineStyle.set(outlineColor, opacity, width, dashStyle, joinStyle);
            run.outline = outlineStyle;
        }

        // Fill type 0 gives NONE, 2 a gradient and 3 an image; types 1, 4 and others leave the new
        // FillInfo as constructed. With no fill but run defaults present, a color fill using the
        // run's color is made instead.
        if (fillRef != null) {
            run.fill = new FillInfo();
            int gradStopColor;
            switch (fillRef.getFillType()) {
                case 0:
                    run.fill.type = FillInfo.FillType.NONE;
                    break;
                case 1:
                case 4:
                default:
                    break;
                case 2:
                    GradFill gradient = (GradFill)fillRef;
                    if (gradient.stops != null) {
                        // Angle is 0 unless the rotation gives one, and its value is cut to an
                        // int.
                        int angle = 0;
                        if (gradient.rotation != null && gradient.rotation.angle != null) {
                            angle = (int)gradient.rotation.angle.getValue();
                        }

                        List<GradStop> stops = gradient.stops;
                        int[] colors = new int[stops.size()];
                        float[] alphas = new float[stops.size()];
                        float[] positions = new float[stops.size()];
                        int j = stops.size();

                        // Each stop gives a color resolved with the theme, its alpha as 0 to 255
                        // (not divided), and its position.
                        for(gradStopColor = 0; gradStopColor < j; ++gradStopColor) {
                            GradStop p = stops.get(gradStopColor);
                            int colorValue = ColorResolver2.resolveColor(p.color, theme);
                            alphas[gradStopColor] = Color.alpha(colorValue);
                            colors[gradStopColor] = colorValue;
                            positions[gradStopColor] = (float) p.position;
                        }

                        // Linear by default; path type 0 is circle, 1 rect, 2 shape, and any other
                        // path type stays linear.
                        GradientFill.Kind kind = GradientFill.Kind.LINEAR;
                        GradFill.Path path = gradient.path;
                        if (path != null) {
                            switch (path.pathType) {
                                case 0:
                                    kind = GradientFill.Kind.CIRCLE;
                                    break;
                                case 1:
                                    kind = GradientFill.Kind.RECT;
                                    break;
                                case 2:
                                    kind = GradientFill.Kind.SHAPE;
                            }
                        }

                        GradientFill fillGradient = new GradientFill(kind, angle, colors, alphas, positions);
                        // A non-linear kind is set only when path is non-null, so reading path
                        // here is covered.
                        if (kind != GradientFill.Kind.LINEAR) {
                            RectBox fillRect = path.fillRect;
                            if (fillRect != null) {
                                fillGradient.setFillRect((float) fillRect.left, (float)fillRect.top, (float)fillRect.right, (float)fillRect.bottom);
                            }
                        }

                        RectBox tileRect = gradient.tileRect;
                        if (tileRect != null) {
                            fillGradient.setTileRect((float) tileRect.left, (float)tileRect.top, (float)tileRect.right, (float)tileRect.bottom);
                        }

                        run.fill.setGradient(fillGradient);
                    }
                    break;
                case 3:

                    // The resource key joins the node's attribute 954 with the image id, so 5 and
                    // "abc" give "5abc". An embed id is preferred over a link id.
                    int fileTypeCode = (Integer) viewNode.getAttributeValue(954);
                    BlipRef blip = ((BlipFill)fillRef).getBlip();
                    String imgId = blip.getEmbedId();
                    String linkId = blip.getLinkId();
                    ResourceStore store = options.settings.getStore();
                    byte[] data = null;
                    if (imgId != null && imgId.length() > 0) {
                        data = store.loadResource(fileTypeCode + imgId);
                    } else if (linkId != null && linkId.length() > 0) {
                        data = store.loadResource(fileTypeCode + linkId);
                    }

                    // When nothing loads, the fill keeps the type FillInfo was created with.
                    if (data != null) {
                        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                        EffectList blipEffects = blip.getBlipEffects();
                        // Image alpha is 1.0 unless the image's effects carry an alpha amount.
                        double alpha = 1.0;
                        if (blipEffects != null && blipEffects.alpha != null) {
                            alpha = blipEffects.alpha.amount;
                        }

                        run.fill.type = FillInfo.FillType.BLIPFILL;
                        run.fill.setBitmap(bitmap, alpha, 1);
                    }
            }
        } else if (defaults.runDefaults != null) {
            FillInfo fillInfo = new FillInfo();
            fillInfo.type = FillInfo.FillType.COLORFILL;
            fillInfo.color = run.color;
            run.fill = fillInfo;
        }

        EffectProperties effectFill = props.effectFill;
        // Effects apply only for effect type 0 with an effect list. An outer shadow wins over an
        // inner one; zero fields keep the defaults.
        if (effectFill != null && effectFill.type == 0 && effectFill.effects != null) {
            int shadowColor = 0;
            float alpha = 1.0F;
            float blur = 0.0F;
            float distance = 0.0F;
            float direction = 0.0F;

            EffectList effects = effectFill.effects;
            OuterShadow outerShadow = effects.outerShadow;
            GradientFillEffect innerShadow = effects.innerShadow;
            EffectOverlay overlay = effects.overlay;
            if (outerShadow != null) {
                ItemList ref = outerShadow.color;
                if (ref != null) {
                    shadowColor = ColorResolver2.resolveColor(ref, theme);
                    alpha = Color.alpha(shadowColor) / 255.0F;
                }

                blur = outerShadow.blur != 0 ? outerShadow.blur : blur;
                distance = outerShadow.radius != 0 ? outerShadow.radius : distance;
                // Direction is divided by 60000, so 5400000 gives 90.
                direction = outerShadow.direction != 0 ? outerShadow.direction / 60000.0F : direction;
                TextStyle3 outerShadowStyle = new TextStyle3();
                outerShadowStyle.setSolid(shadowColor, alpha, blur, distance, direction);
                run.shadow = outerShadowStyle;
            } else if (innerShadow != null) {
                ItemList ref = innerShadow.color;
                if (ref != null) {
                    shadowColor = ColorResolver2.resolveColor(ref, theme);
                    alpha = Color.alpha(shadowColor) / 255.0F;
                }

                blur = innerShadow.blur != 0 ? innerShadow.blur : blur;
                distance = innerShadow.distance != 0 ? innerShadow.distance : distance;
                direction = innerShadow.direction != 0 ? innerShadow.direction / 60000.0F : direction;
                TextStyle3 innerShadowStyle = new TextStyle3();
                float cx = (float) innerShadow.angleX;
                float cy = (float) innerShadow.angleY;
                // The inner shadow's angles are divided by 60000 in the same way as its direction.
                innerShadowStyle.setGradient(shadowColor, alpha, blur, distance, direction, (float)innerShadow.scaleX, (float)innerShadow.scaleY, cx / 60000.0F, cy / 60000.0F, innerShadow.flag);
                run.shadow = innerShadowStyle;
            }

            GlowInfo glow = effects.glow;
            // Glow needs a positive radius; its color is set only when one is given.
            if (glow != null && glow.radius > 0) {
                run.glow = new GlowEffect();
                run.glow.radius = glow.radius;
                ItemList ref = glow.color;
                if (ref != null) {
                    shadowColor = ColorResolver2.resolveColor(ref, theme);
                    run.glow.setColor(shadowColor, Color.alpha(shadowColor));
                }
            }

            GradientEffect reflection = effects.reflection;
            // Reflection values are copied field by field into a new GradientStops.
            if (reflection != null) {
                int type = reflection.type;
                double x = reflection.left;
                double y = reflection.top;
                double w = reflection.right;
                double h = reflection.bottom;
                int reflectionBlur = reflection.blur;
                int dist = reflection.direction;
                double cx = reflection.scaleX;
                double cy = reflection.scaleY;
                int dir = reflection.flag;
                boolean rot = reflection.rotate;
                run.reflection = new GradientStops();
                run.reflection.set(type, x, y, w, h, reflectionBlur, dist, cx, cy, dir, rot);
            }
        }

        run.bold = props.bold;
        run.italic = props.italic;
        run.verticalAlign = (byte) props.verticalAlign.getVal();
        run.emphasisMark = props.emphasisMark;
        // A positive direction marks the run right-to-left, a negative one left-to-right; zero
        // leaves both flags unchanged.
        if (props.direction > 0.0F) {
            run.ltr = false;
            run.rtl = true;
        } else if (props.direction < 0.0F) {
            run.ltr = true;
            run.rtl = false;
        }

    }

    /**
     * Sets the bullet text: type 1 copies the property's bullet text, type 2 computes the item
     * number and formats it. Other types and null arguments leave numbering unchanged. The last
     * entry of states must be the current paragraph.
     */
    static void applyNumbering(NumberingFormat numbering, ParagraphProperties props, List<NumberingState> states) {
        if (numbering != null && props != null) {
            int type = numbering.getType();
            String bulletText;
            if (1 == type) {
                numbering.setType(1);
                bulletText = props.getBulletText();
                numbering.setBulletText(bulletText);
            } else if (2 == type) {
                ParagraphProperties.NumberingSpec spec = props.getNumbering();
                int startNumber = 0;
                int autoNumType = 0;
                if (spec != null) {
                    startNumber = spec.startNumber;
                    // Without a spec, the start number and format code both stay 0.
                    autoNumType = ParagraphProperties.FORMAT_CODES.get(spec.type).intValue();
                }

                int i = states.size() - 1;
                NumberingState currentState = states.get(i);
                currentState.startNumber = startNumber;
                int level = currentState.level;
                currentState.type = autoNumType;
                int num = startNumber;

                // Continue counting over earlier items of the same level and format
                int j;
                // Deeper levels are skipped, a shallower level stops the walk, and a same-level
                // item with another format or start number stops it too. Each matching earlier
                // item adds one unless it is single-character. Levels 0, 1, 1, 0 with start 1 give
                // 2 for the last item.
                for(j = i - 1; j >= 0; --j) {
                    NumberingState prevState = states.get(j);
                    if (prevState.level != level) {
                        if (prevState.level < level) {
                            break;
                        }
                    } else {
                        if (prevState.type != autoNumType || startNumber != prevState.startNumber) {
                            break;
                        }

                        if (!prevState.singleCharLine) {
                            ++num;
                        }
                    }
                }

                new NumberFormatter();
                // The bullet character is kept for any format code not in the switch.
                String text = String.valueOf('\u2022');

                j = num;
                NumberWriter numberWriter = new NumberWriter();
                // Each code picks a NumberWriter style and punctuation: with j = 4, code 2 gives
                // "4)", code 3 gives "4." and code 12 gives "(4)". Codes 19 and 20 use circled
                // numbers.
                switch(autoNumType) {
                    case 0:
                        text = numberWriter.format(j, 4) + ".";
                        break;
                    case 1:
                        text = numberWriter.format(j, 3) + ".";
                        break;
                    case 2:
                        text = j + ")";
                        break;
                    case 3:
                        text = j + ".";
                        break;
                    case 4:
                        text = "(" + numberWriter.format(j, 2) + ")";
                        break;
                    case 5:
                        text = numberWriter.format(j, 2) + ")";
                        break;
                    case 6:
                        text = numberWriter.format(j, 2) + ".";
                        break;
                    case 7:
                        text = numberWriter.format(j, 1) + ".";
                        break;
                    case 8:
                        text = "(" + numberWriter.format(j, 4) + ")";
                        break;
                    case 9:
                        text = numberWriter.format(j, 4) + ")";
                        break;
                    case 10:
                        text = "(" + numberWriter.format(j, 3) + ")";
                        break;
                    case 11:
                        text = numberWriter.format(j, 3) + ")";
                        break;
                    case 12:
                        text = "(" + j + ")";
                        break;
                    case 13:
                        text = String.valueOf(j);
                        break;
                    case 14:
                        text = "(" + numberWriter.format(j, 1) + ")";
                        break;
                    case 15:
                        text = numberWriter.format(j, 1) + ")";
                        break;
                    case 16:
                        text = numberWriter.format(j, 11);
                        break;
                    case 17:
                        text = numberWriter.format(j, 11) + ".";
                        break;
                    case 18:
                        text = numberWriter.format(j, 28);
                        break;
                    case 19:
                        numberWriter.format(j, 28);
                        text = NumberFormatter.formatCircled(j, NumberFormatter.Style.WHITE_CIRCLE_NUM);
                        break;
                    case 20:
                        numberWriter.format(j, 28);
                        text = NumberFormatter.formatCircled(j, NumberFormatter.Style.BLACK_CIRCLE_NUM);
                        break;
                    case 21:
                        text = numberWriter.format(j, 11);
                        break;
                    case 22:
                        text = numberWriter.format(j, 11) + ".";
                        break;
                    case 23:
                        text = "-" + numberWriter.format(j, 46);
                        break;
                    case 24:
                        text = "-" + numberWriter.format(j, 48);
                        break;
                    case 25:
                        text = "-" + numberWriter.format(j, 47);
                        break;
                    case 26:
                        text = numberWriter.format(j, 17);
                        break;
                    case 27:
                        text = numberWriter.format(j, 17) + ".";
                        break;
                    case 28:
                        text = numberWriter.format(j, 14);
                        break;
                    case 29:
                        text = numberWriter.format(j, 14) + ".";
                        break;
                    case 30:
                        text = numberWriter.format(j, 53) + ".";
                        break;
                    case 31:
                        text = numberWriter.format(j, 53) + ")";
                        break;
                    case 32:
                        text = "(" + numberWriter.format(j, 53) + ")";
                        break;
                    case 33:
                        text = numberWriter.format(j, 54) + ".";
                        break;
                    case 34:
                        text = numberWriter.format(j, 54) + ")";
                        break;
                    case 35:
                        text = "(" + numberWriter.format(j, 54) + ")";
                        break;
                    case 36:
                        text = numberWriter.format(j, 50) + ".";
                        break;
                    case 37:
                        text = numberWriter.format(j, 51) + ".";
                        break;
                    case 38:
                        text = numberWriter.format(j, 17) + ".";
                        break;
                    case 39:
                        text = numberWriter.format(j, 51) + ")";
                        break;
                    case 40:
                        text = numberWriter.format(j, 49) + ".";
                }

                numbering.setBulletText(text);
                // The type is set to 2 again after the text is set.
                numbering.setType(2);
            }
        }
    }

    /**
     * Per-paragraph record read by applyNumbering: list level, format code, start number, and
     * whether the text had at most one character. Only numbered paragraphs get a type other than
     * -1.
     */
    static final class NumberingState {
        int index;
        int startNumber,
                type,
                level;
        boolean singleCharLine;

        NumberingState() {
            index = 0;
            startNumber = 0;
            type = -1;
            level = 0;
            singleCharLine = false;
        }
    }
}
