/*
 * Turns one drawing shape into a DrawingML shape-properties element (xdr:spPr) through a
 * DrawingXmlWriter. writeShapeProperties, the only public method, writes in a fixed order: the
 * transform, then preset or custom geometry, then fill, outline, shadow effect, and finally an
 * optional 3D scene and extrusion. Private helpers write each fill kind, line ends and colours,
 * each closing every element it opens. The static name lists, filled once in the static
 * initializer, map legacy shape type numbers, or a few preset names, to preset geometry names. Two
 * calls change their inputs: gradient output edits the fill's stop positions through setPosition,
 * and shape type 100 is stored back on the shape as 0.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no instance state. Every method is static and takes the writer first, so output goes
 * straight to whatever element the caller has open.
 */
public final class ShapeXmlWriter
{
    // Preset geometry names indexed by legacy shape type
    public static List<String> presetGeometryNames;
    // Preset geometries that have no legacy shape type and are kept by name
    public static List<String> extraPresetNames;
    
    static {
        // The lists are filled when the class loads, before any write method can run. The code
        // shown only reads them afterwards.
        ShapeXmlWriter.presetGeometryNames = new ArrayList<String>();
        ShapeXmlWriter.extraPresetNames = new ArrayList<String>();
        // A name's position in this array is its legacy shape type number, so index 1 gives rect
        // and index 3 gives ellipse. Empty strings hold the places of types with no name here,
        // which keeps every later name at its number. Several types, including the last four,
        // share the name rect.
        final String[] presetNames = { "", "rect", "roundRect", "ellipse", "diamond", "triangle", "rtTriangle", "parallelogram",
                "trapezoid", "hexagon", "octagon", "plus", "star5", "rightArrow", "thickArrow", "homePlate", "cube",
                "balloon", "", "arc", "line", "plaque", "can", "donut", "", "", "", "", "", "", "", "",
                "straightConnector1", "bentConnector2", "bentConnector3", "bentConnector4", "bentConnector5",
                "curvedConnector2", "curvedConnector3", "curvedConnector4", "curvedConnector5", "callout1", "callout2",
                "callout3", "accentCallout1", "accentCallout2", "accentCallout3", "borderCallout1", "borderCallout2",
                "borderCallout3", "accentBorderCallout1", "accentBorderCallout2", "accentBorderCallout3", "ribbon",
                "ribbon2", "chevron", "pentagon", "noSmoking", "star8", "star16", "star32", "wedgeRectCallout",
                "wedgeRoundRectCallout", "wedgeEllipseCallout", "wave", "foldedCorner", "leftArrow", "downArrow",
                "upArrow", "leftRightArrow", "upDownArrow", "irregularSeal1", "irregularSeal2", "lightningBolt",
                "heart", "rect", "quadArrow", "leftArrowCallout", "rightArrowCallout", "upArrowCallout",
                "downArrowCallout", "leftRightArrowCallout", "upDownArrowCallout", "quadArrowCallout", "bevel",
                "leftBracket", "rightBracket", "leftBrace", "rightBrace", "leftUpArrow", "bentUpArrow", "bentArrow",
                "star24", "stripedRightArrow", "notchedRightArrow", "blockArc", "smileyFace", "verticalScroll",
                "horizontalScroll", "circularArrow", "", "uturnArrow", "curvedRightArrow", "curvedLeftArrow",
                "curvedUpArrow", "curvedDownArrow", "cloudCallout", "ellipseRibbon", "ellipseRibbon2",
                "flowChartProcess", "flowChartDecision", "flowChartInputOutput", "flowChartPredefinedProcess",
                "flowChartInternalStorage", "flowChartDocument", "flowChartMultidocument", "flowChartTerminator",
                "flowChartPreparation", "flowChartManualInput", "flowChartManualOperation", "flowChartConnector",
                "flowChartPunchedCard", "flowChartPunchedTape", "flowChartSummingJunction", "flowChartOr",
                "flowChartCollate", "flowChartSort", "flowChartExtract", "flowChartMerge", "flowChartOfflineStorage",
                "flowChartOnlineStorage", "flowChartMagneticTape", "flowChartMagneticDisk", "flowChartMagneticDrum",
                "flowChartDisplay", "flowChartDelay", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
                "flowChartAlternateProcess", "flowChartOffpageConnector", "callout1", "accentCallout1",
                "borderCallout1", "accentBorderCallout1", "leftRightUpArrow", "sun", "moon", "bracketPair", "bracePair",
                "star4", "doubleWave", "actionButtonBlank", "actionButtonHome", "actionButtonHelp",
                "actionButtonInformation", "actionButtonForwardNext", "actionButtonBackPrevious", "actionButtonEnd",
                "actionButtonBeginning", "actionButtonReturn", "actionButtonDocument", "actionButtonSound",
                "actionButtonMovie", "rect", "rect", "rect", "rect" };
        // These names are matched by value with indexOf, never by position, because they have no
        // legacy type number.
        final String[] extraNames = { "snip1Rect", "snip2SameRect", "snip2DiagRect", "snipRoundRect", "round1Rect", "round2SameRect",
                "round2DiagRect", "heptagon", "pie", "chord", "teardrop", "halfFrame", "corner", "diagStripe", "cloud",
                "mathPlus", "mathMinus", "mathMultiply", "mathDivide", "mathEqual", "mathNotEqual", "star6", "star7",
                "star10", "star12", "decagon", "dodecagon", "frame" };
        // Names are appended in array order, so list index equals array index, and
        // presetGeometryNames.get(type) returns the name for that type.
        for (final String name : presetNames) {
            ShapeXmlWriter.presetGeometryNames.add(name);
        }
        for (final String name : extraNames) {
            ShapeXmlWriter.extraPresetNames.add(name);
        }
    }
    
    /**
     * Writes the path-shade part of a gradient. The focus rectangle holds fractions of the shape
     * and is written in thousandths of a percent, as a 0 to 100000 range.
     */
    private static void writePathGradient(final DrawingXmlWriter drawingXmlWriter, final FloatRect focusRect, final String path) {
        drawingXmlWriter.startElement("a", "path");
        drawingXmlWriter.attribute("path", path);
        drawingXmlWriter.startElement("a", "fillToRect");
        drawingXmlWriter.intAttribute("l", (int)(focusRect.left * 100000.0f));
        drawingXmlWriter.intAttribute("t", (int)(focusRect.top * 100000.0f));
        // The right and bottom values are insets from the far edges, not coordinates. A focus
        // rectangle of (0.5, 0.5, 0.5, 0.5) gives l, t, r and b all equal to 50000, which is a
        // centre focus.
        drawingXmlWriter.intAttribute("r", (int)((1.0f - focusRect.right) * 100000.0f));
        drawingXmlWriter.intAttribute("b", (int)((1.0f - focusRect.bottom) * 100000.0f));
        drawingXmlWriter.endElement("a", "fillToRect");
        drawingXmlWriter.endElement("a", "path");
        drawingXmlWriter.startElement("a", "tileRect");
        drawingXmlWriter.endElement("a", "tileRect");
    }
    
    /**
     * Writes nothing at all, not even an empty blipFill, when the lookup has no image relationship
     * for this fill. The caller's fill slot is then left empty.
     */
    private static void writeBlipFill(final DrawingXmlWriter drawingXmlWriter, final BitmapFill bitmapFill, final RelationshipLookup relationshipLookup, final boolean rotateWithShape) {
        final String relationId = relationshipLookup.getImageRelationId(bitmapFill);
        if (relationId == null) {
            return;
        }
        drawingXmlWriter.startElement("a", "blipFill");
        // The rotWithShape attribute is written only to turn the behaviour off. When the shape
        // rotates its fill, the attribute is left out.
        if (!rotateWithShape) {
            drawingXmlWriter.intAttribute("rotWithShape", 0);
        }
        drawingXmlWriter.startElement("a", "blip");
        drawingXmlWriter.namespacedAttribute("xmlns", "r", "http://schemas.openxmlformats.org/officeDocument/2006/relationships");
        drawingXmlWriter.namespacedAttribute("r", "embed", relationId);
        // Opacity is expressed as a percentage times 1000. A transparency of 0.25 gives amt 75000.
        // A fully opaque image gives exactly 100000, and then no alphaModFix element is written.
        final int amount = (int)((1.0f - bitmapFill.getTransparency()) * 100000.0f);
        if (amount != 100000) {
            drawingXmlWriter.startElement("a", "alphaModFix");
            drawingXmlWriter.intAttribute("amt", amount);
            drawingXmlWriter.endElement("a", "alphaModFix");
        }
        drawingXmlWriter.endElement("a", "blip");
        drawingXmlWriter.startElement("a", "srcRect");
        drawingXmlWriter.endElement("a", "srcRect");
        // Fill type 2 is written as a tile. Every other fill type is written as a stretch into the
        // fill rectangle.
        if (bitmapFill.getFillType() == 2) {
            drawingXmlWriter.startElement("a", "tile");
            FloatRect tileRect = bitmapFill.getTileRect();
            if (tileRect == null) {
                // With no tile rectangle, the defaults are an offset of 0,0 and a scale of 100 in
                // each direction, which becomes sx and sy of 100000.
                tileRect = new FloatRect(0.0f, 0.0f, 100.0f, 100.0f);
            }
            // The tile offsets are points converted to EMUs at 12700 per point. The scales are
            // truncated to whole numbers before multiplying by 1000, so a right value of 100.7
            // gives sx 100000.
            drawingXmlWriter.intAttribute("tx", (int)(tileRect.left * 12700.0f));
            drawingXmlWriter.intAttribute("ty", (int)(tileRect.top * 12700.0f));
            drawingXmlWriter.intAttribute("sx", (int)tileRect.right * 1000);
            drawingXmlWriter.intAttribute("sy", (int)tileRect.bottom * 1000);
            // Flip and alignment come from the fill's attribute map under numeric keys. They fall
            // back to none and tl when a key is absent.
            drawingXmlWriter.attribute("flip", bitmapFill.attributes.getString(1114346, "none"));
            drawingXmlWriter.attribute("algn", bitmapFill.attributes.getString(1114328, "tl"));
            drawingXmlWriter.endElement("a", "tile");
        }
        else {
            drawingXmlWriter.startElement("a", "stretch");
            drawingXmlWriter.startElement("a", "fillRect");
            // The stretch reuses the tile rectangle as its fill insets. When there is none, all
            // four insets are zero, so the image fills the whole shape.
            FloatRect fillRect = bitmapFill.getTileRect();
            if (fillRect == null) {
                fillRect = new FloatRect(0.0f, 0.0f, 0.0f, 0.0f);
            }
            drawingXmlWriter.intAttribute("l", (int)fillRect.left * 1000);
            drawingXmlWriter.intAttribute("t", (int)fillRect.top * 1000);
            drawingXmlWriter.intAttribute("r", (int)fillRect.right * 1000);
            drawingXmlWriter.intAttribute("b", (int)fillRect.bottom * 1000);
            drawingXmlWriter.endElement("a", "fillRect");
            drawingXmlWriter.endElement("a", "stretch");
        }
        drawingXmlWriter.endElement("a", "blipFill");
    }
    
    /**
     * Stop positions here run from 0 to 10. Before writing, they may be reversed, halved and
     * mirrored according to the focus value. This edits the stops returned by getStops through
     * setPosition and add.
     */
    private static void writeGradientFill(final DrawingXmlWriter drawingXmlWriter, final GradientFill gradientFill, final boolean rotateWithShape) {
        drawingXmlWriter.startElement("a", "gradFill");
        if (!rotateWithShape) {
            drawingXmlWriter.intAttribute("rotWithShape", 0);
        }
        drawingXmlWriter.startElement("a", "gsLst");
        final ColorStopList stops = gradientFill.getStops();
        // A focus of 0 or -50 reverses the gradient: each position p becomes 10 - p, so a stop at
        // 2 moves to 8.
        if (gradientFill.getFocus() == 0.0f || gradientFill.getFocus() == -50.0f) {
            for (int i = 0; i < stops.size(); ++i) {
                stops.getStop(i).setPosition(10.0f - stops.getStop(i).getPosition());
            }
        }
        // A focus of 50 or -50 makes the gradient run out and back. Stops are squeezed into 0 to
        // 5, then mirrored into 5 to 10. A negative angle first reverses them once more, and for
        // focus -50 that cancels the earlier reversal.
        if (gradientFill.getFocus() == 50.0f || gradientFill.getFocus() == -50.0f) {
            if (gradientFill.getAngle() < 0.0f) {
                for (int j = 0; j < stops.size(); ++j) {
                    stops.getStop(j).setPosition(10.0f - stops.getStop(j).getPosition());
                }
            }
            for (int k = 0; k < stops.size(); ++k) {
                stops.getStop(k).setPosition(stops.getStop(k).getPosition() / 2.0f);
            }
            // Mirror every stop into the second half of the gradient
            for (int count = stops.size(), l = 0; l < count; ++l) {
                // The count is read once before the loop, so appended mirror stops are not
                // mirrored again. A stop exactly at 5 sits on the centre and gets no copy.
                // Example: stops at 0 and 10 halve to 0 and 5, and only 0 gains a mirror at 10,
                // giving positions 0, 50000 and 100000. Mirrors are appended after the originals,
                // so the list order is not sorted.
                if (stops.getStop(l).getPosition() != 5.0f) {
                    final GradientStop mirrored = new GradientStop();
                    mirrored.setColor(stops.getStop(l).getColor());
                    mirrored.setAlpha(stops.getStop(l).getAlpha());
                    mirrored.setPosition(10.0f - stops.getStop(l).getPosition());
                    stops.add(mirrored);
                }
            }
        }
        for (int index = 0; index < stops.size(); ++index) {
            final GradientStop stop = stops.getStop(index);
            // A 0 to 10 position becomes a 0 to 100000 DrawingML position, so 2.5 gives 25000.
            final int pos = (int)(stop.getPosition() * 10000.0f);
            final int color = stop.getColor();
            final float alpha = stop.getAlpha();
            drawingXmlWriter.startElement("a", "gs");
            drawingXmlWriter.intAttribute("pos", pos);
            writeColor(drawingXmlWriter, color, alpha);
            drawingXmlWriter.endElement("a", "gs");
        }
        drawingXmlWriter.endElement("a", "gsLst");
        final FloatRect focusRect = gradientFill.getFocusRect();
        // Turns the source angle into a DrawingML direction. A negative angle is first moved up by
        // 180. Example: 0 becomes 90, which is written as ang 5400000; 135 becomes 450 - 135 =
        // 315; and -45 becomes 135 and then 315.
        float angle = gradientFill.getAngle();
        if (angle < 0.0f) {
            angle += 180.0f;
        }
        if (angle > 90.0f) {
            angle = 450.0f - angle;
        }
        else {
            angle = 90.0f - angle;
        }
        // Fill types 4 and 7 write a linear shade, and 7 also sets scaled. Types 5 and 6 write a
        // rectangular or shape-following path shade. Any other type writes the stop list with no
        // shade element.
        switch (gradientFill.getFillType()) {
            case 4: {
                drawingXmlWriter.startElement("a", "lin");
                drawingXmlWriter.intAttribute("ang", (int)(angle * 60000.0f));
                drawingXmlWriter.endElement("a", "lin");
                break;
            }
            case 6: {
                writePathGradient(drawingXmlWriter, focusRect, "shape");
                break;
            }
            case 5: {
                writePathGradient(drawingXmlWriter, focusRect, "rect");
                break;
            }
            case 7: {
                drawingXmlWriter.startElement("a", "lin");
                drawingXmlWriter.intAttribute("ang", (int)(angle * 60000.0f));
                drawingXmlWriter.intAttribute("scaled", 1);
                drawingXmlWriter.endElement("a", "lin");
                break;
            }
        }
        drawingXmlWriter.endElement("a", "gradFill");
    }
    
    /**
     * Pattern indices are 1-based on the fill, while the lookup takes a 0-based index, so index 1
     * asks for pattern 0. An unknown pattern writes nothing.
     */
    private static void writePatternFill(final DrawingXmlWriter drawingXmlWriter, final TintFill tintFill, final RelationshipLookup relationshipLookup) {
        final String patternName = relationshipLookup.getPatternName(tintFill.getPatternIndex() - 1);
        if (patternName == null) {
            return;
        }
        drawingXmlWriter.startElement("a", "pattFill");
        drawingXmlWriter.attribute("prst", patternName);
        drawingXmlWriter.startElement("a", "fgClr");
        writeColor(drawingXmlWriter, tintFill.getColor(), tintFill.getTransparency());
        drawingXmlWriter.endElement("a", "fgClr");
        drawingXmlWriter.startElement("a", "bgClr");
        writeColor(drawingXmlWriter, tintFill.getBackgroundColor(), tintFill.getBackgroundTransparency());
        drawingXmlWriter.endElement("a", "bgClr");
        drawingXmlWriter.endElement("a", "pattFill");
    }
    
    /**
     * A null fill writes nothing, which keeps callers from needing their own check.
     */
    private static void writeSolidFill(final DrawingXmlWriter drawingXmlWriter, final SolidFill solidFill) {
        if (solidFill == null) {
            return;
        }
        drawingXmlWriter.startElement("a", "solidFill");
        writeColor(drawingXmlWriter, solidFill.getColor(), solidFill.getTransparency());
        drawingXmlWriter.endElement("a", "solidFill");
    }
    
    /**
     * Arrow type, width and length are codes that index the OoxmlEnumTables lists. The resulting
     * names are written as attributes of a headEnd or tailEnd element.
     */
    private static void writeLineEnd(final DrawingXmlWriter drawingXmlWriter, final ArrowHead paintShader, final String elementName) {
        drawingXmlWriter.startElement("a", elementName);
        drawingXmlWriter.attribute("type", OoxmlEnumTables.arrowTypes.get(paintShader.getType()));
        drawingXmlWriter.attribute("w", OoxmlEnumTables.arrowSizes.get(paintShader.getWidth()));
        drawingXmlWriter.attribute("len", OoxmlEnumTables.arrowSizes.get(paintShader.getLength()));
        drawingXmlWriter.endElement("a", elementName);
    }
    
    /**
     * Child elements are written in a fixed order: xfrm, geometry, fill, ln, effectLst, and then
     * scene3d with sp3d when 3D is enabled. Later parts never look back at earlier ones.
     */
    public static void writeShapeProperties(final DrawingXmlWriter drawingXmlWriter, final DrawingShape drawingShape, final RelationshipLookup relationshipLookup) {
        drawingXmlWriter.startElement("xdr", "spPr");
        drawingXmlWriter.startElement("a", "xfrm");
        // Rotation is written in 60000ths of a degree, so 30 degrees gives 1800000. It is left out
        // when the shape is not rotated.
        if (drawingShape.getRotation() != 0.0f) {
            drawingXmlWriter.intAttribute("rot", (int)(drawingShape.getRotation() * 60000.0f));
        }
        if (drawingShape.getFlip() != null) {
            final FlipState flip = drawingShape.getFlip();
            if (flip.isFlipHorizontal()) {
                drawingXmlWriter.intAttribute("flipH", 1);
            }
            if (flip.isFlipVertical()) {
                drawingXmlWriter.intAttribute("flipV", 1);
            }
        }
        // A ChildShapeBounds anchor gives integer bounds. Otherwise the float bounds are truncated
        // to long values. With neither, the offset and extent are written as zero.
        if (drawingShape.getAnchor() instanceof ChildShapeBounds) {
            final ChildShapeBounds childShapeBounds = (ChildShapeBounds)drawingShape.getAnchor();
            final float rotation = drawingShape.getRotation();
            long x = childShapeBounds.getLeft();
            long y = childShapeBounds.getTop();
            long width = childShapeBounds.getRight() - childShapeBounds.getLeft();
            long height = childShapeBounds.getBottom() - childShapeBounds.getTop();
            // Java's % keeps the sign of the dividend, so -90 becomes -90 and then 270 once 360 is
            // added.
            float normalized = rotation % 360.0f;
            if (normalized < 0.0f) {
                normalized += 360.0f;
            }
            // Near a quarter turn the box is exchanged around its centre
            if ((normalized != 135.0f && Math.abs(normalized - 90.0f) <= 45.0f) || (normalized != 315.0f && Math.abs(normalized - 270.0f) <= 45.0f)) {
                // The swap covers angles in [45, 135) and [225, 315). Example: a box at (0,0) that
                // is 400 wide and 100 high, rotated 90, becomes x = 0 + 200 - 50 = 150 and y = 0 +
                // 50 - 200 = -150, with width 100 and height 400. The halves use integer division,
                // so odd sizes lose half a unit.
                x = x + width / 2L - height / 2L;
                y = y + height / 2L - width / 2L;
                final long swap = width;
                width = height;
                height = swap;
            }
            drawingXmlWriter.startElement("a", "off");
            drawingXmlWriter.attribute("x", Long.toString(x));
            drawingXmlWriter.attribute("y", Long.toString(y));
            drawingXmlWriter.endElement("a", "off");
            drawingXmlWriter.startElement("a", "ext");
            drawingXmlWriter.attribute("cx", Long.toString(width));
            drawingXmlWriter.attribute("cy", Long.toString(height));
            drawingXmlWriter.endElement("a", "ext");
        }
        else if (drawingShape.getBounds() != null) {
            final FloatRect bounds = drawingShape.getBounds();
            drawingXmlWriter.startElement("a", "off");
            drawingXmlWriter.attribute("x", Long.toString((long)bounds.left));
            drawingXmlWriter.attribute("y", Long.toString((long)bounds.top));
            drawingXmlWriter.endElement("a", "off");
            drawingXmlWriter.startElement("a", "ext");
            drawingXmlWriter.attribute("cx", Long.toString((long)(bounds.right - bounds.left)));
            drawingXmlWriter.attribute("cy", Long.toString((long)(bounds.bottom - bounds.top)));
            drawingXmlWriter.endElement("a", "ext");
        }
        else {
            drawingXmlWriter.startElement("a", "off");
            drawingXmlWriter.intAttribute("x", 0);
            drawingXmlWriter.intAttribute("y", 0);
            drawingXmlWriter.endElement("a", "off");
            drawingXmlWriter.startElement("a", "ext");
            drawingXmlWriter.intAttribute("cx", 0);
            drawingXmlWriter.intAttribute("cy", 0);
            drawingXmlWriter.endElement("a", "ext");
        }
        drawingXmlWriter.endElement("a", "xfrm");
        // Type 100 is treated as 0 and stored back on the shape. After this call, the shape itself
        // reports type 0.
        int shapeType = drawingShape.getShapeType();
        if (shapeType == 100) {
            shapeType = 0;
            drawingShape.setShapeType(0);
        }
        // A preset geometry is written for a positive type, or for any type when the preset name
        // is one of the extra names. A positive type beyond the table, with no extra name, writes
        // no geometry element.
        if (shapeType > 0 || ShapeXmlWriter.extraPresetNames.indexOf(drawingShape.getPresetName()) != -1) {
            final int currentType = drawingShape.getShapeType();
            // The range check keeps get() inside the table. An extra name lets the branch run even
            // when the type is out of range.
            if ((currentType >= 0 && currentType < ShapeXmlWriter.presetGeometryNames.size()) || ShapeXmlWriter.extraPresetNames.indexOf(drawingShape.getPresetName()) != -1) {
                drawingXmlWriter.startElement("a", "prstGeom");
                String s;
                // Type 0 can reach this point only through the extra-name match, so the stored
                // preset name is written directly.
                if (currentType == 0) {
                    s = drawingShape.getPresetName();
                }
                else {
                    s = ShapeXmlWriter.presetGeometryNames.get(currentType == -1 ? 1 : currentType);
                }
                drawingXmlWriter.attribute("prst", s);
                drawingXmlWriter.startElement("a", "avLst");
                drawingXmlWriter.endElement("a", "avLst");
                drawingXmlWriter.endElement("a", "prstGeom");
            }
        }
        else if (drawingShape.getShapeType() == 0 && drawingShape.getCustomGeometry() != null) {
            drawingXmlWriter.startElement("a", "custGeom");
            drawingXmlWriter.startElement("a", "avLst");
            drawingXmlWriter.endElement("a", "avLst");
            final GlyphData customGeometry = drawingShape.getCustomGeometry();
            final int[] coordinates = customGeometry.getCodes();
            final PathPoint[] segments = customGeometry.getPathPoints();
            if (coordinates != null) {
                drawingXmlWriter.startElement("a", "gdLst");
                final FloatRect viewBox = customGeometry.getBounds();
                final int pathWidth = (int)viewBox.right;
                final int pathHeight = (int)viewBox.bottom;
                // One guide pair per segment end point, used as connection sites
                int guideCount = 0;
                for (int i = 0; i < segments.length; ++i) {
                    // Ops 64, 0 and 32 are the ones later written as moveTo, lnTo and cubicBezTo.
                    // For each, the last two operands of its own coordinate block are its end
                    // point, found from offset plus the op's operand size.
                    if (segments[i].op == 64 || segments[i].op == 0 || segments[i].op == 32) {
                        drawingXmlWriter.startElement("a", "gd");
                        drawingXmlWriter.attribute("name", "T" + guideCount++);
                        drawingXmlWriter.attribute("fmla", "*/ " + coordinates[segments[i].offset + OpcodeSizes.operandSize(segments[i].op) - 2] + " w " + pathWidth);
                        drawingXmlWriter.endElement("a", "gd");
                        drawingXmlWriter.startElement("a", "gd");
                        drawingXmlWriter.attribute("name", "T" + guideCount++);
                        drawingXmlWriter.attribute("fmla", "*/ " + coordinates[segments[i].offset + OpcodeSizes.operandSize(segments[i].op) - 1] + " h " + pathHeight);
                        drawingXmlWriter.endElement("a", "gd");
                    }
                }
                drawingXmlWriter.endElement("a", "gdLst");
                drawingXmlWriter.startElement("a", "ahLst");
                drawingXmlWriter.endElement("a", "ahLst");
                drawingXmlWriter.startElement("a", "cxnLst");
                // Guides come in x,y pairs, so each step of 2 makes one connection site from T(j)
                // and T(j+1).
                for (int j = 0; j < guideCount; j += 2) {
                    drawingXmlWriter.startElement("a", "cxn");
                    drawingXmlWriter.intAttribute("ang", 0);
                    drawingXmlWriter.startElement("a", "pos");
                    drawingXmlWriter.attribute("x", "T" + j);
                    drawingXmlWriter.attribute("y", "T" + (j + 1));
                    drawingXmlWriter.endElement("a", "pos");
                    drawingXmlWriter.endElement("a", "cxn");
                }
                drawingXmlWriter.endElement("a", "cxnLst");
                // The text rectangle covers the whole shape, with r and b taken from the shape's
                // built-in right and bottom guides.
                drawingXmlWriter.startElement("a", "rect");
                drawingXmlWriter.attribute("l", "0");
                drawingXmlWriter.attribute("t", "0");
                drawingXmlWriter.attribute("r", "r");
                drawingXmlWriter.attribute("b", "b");
                drawingXmlWriter.endElement("a", "rect");
                drawingXmlWriter.startElement("a", "pathLst");
                drawingXmlWriter.startElement("a", "path");
                boolean pathEnded = false;
                // Scans ahead to the first op 128 so that fill="none" (op 170) and stroke="false"
                // (op 171) are set on the first path's start tag, before its w and h attributes
                // and any child element.
                for (int k = 0; k < segments.length; ++k) {
                    switch (segments[k].op) {
                        case 128: {
                            pathEnded = true;
                            break;
                        }
                        case 170: {
                            drawingXmlWriter.attribute("fill", "none");
                            break;
                        }
                        case 171: {
                            drawingXmlWriter.attribute("stroke", "false");
                            break;
                        }
                    }
                    if (pathEnded) {
                        break;
                    }
                }
                drawingXmlWriter.intAttribute("w", pathWidth);
                drawingXmlWriter.intAttribute("h", pathHeight);
                // The running coordinate index ignores each segment's offset. It advances by 2 for
                // each move or line, 6 for each cubic and 8 for each arc, and stays put for ops
                // 96, 128, 170, 171 and any op not handled here. The guide pass above relies on
                // offsets matching this layout.
                int coordinate = 0;
                for (int segmentIndex = 0; segmentIndex < segments.length; ++segmentIndex) {
                    switch (segments[segmentIndex].op) {
                        case 64: {
                            drawingXmlWriter.startElement("a", "moveTo");
                            drawingXmlWriter.startElement("a", "pt");
                            drawingXmlWriter.intAttribute("x", coordinates[coordinate++]);
                            drawingXmlWriter.intAttribute("y", coordinates[coordinate++]);
                            drawingXmlWriter.endElement("a", "pt");
                            drawingXmlWriter.endElement("a", "moveTo");
                            continue;
                        }
                        case 0: {
                            drawingXmlWriter.startElement("a", "lnTo");
                            drawingXmlWriter.startElement("a", "pt");
                            drawingXmlWriter.intAttribute("x", coordinates[coordinate++]);
                            drawingXmlWriter.intAttribute("y", coordinates[coordinate++]);
                            drawingXmlWriter.endElement("a", "pt");
                            drawingXmlWriter.endElement("a", "lnTo");
                            continue;
                        }
                        case 32: {
                            drawingXmlWriter.startElement("a", "cubicBezTo");
                            drawingXmlWriter.startElement("a", "pt");
                            // The three control and end points sit in six consecutive values,
                            // which are read without moving the index. It is then advanced once,
                            // after the element.
                            drawingXmlWriter.intAttribute("x", coordinates[coordinate]);
                            drawingXmlWriter.intAttribute("y", coordinates[coordinate + 1]);
                            drawingXmlWriter.endElement("a", "pt");
                            drawingXmlWriter.startElement("a", "pt");
                            drawingXmlWriter.intAttribute("x", coordinates[coordinate + 2]);
                            drawingXmlWriter.intAttribute("y", coordinates[coordinate + 3]);
                            drawingXmlWriter.endElement("a", "pt");
                            drawingXmlWriter.startElement("a", "pt");
                            drawingXmlWriter.intAttribute("x", coordinates[coordinate + 4]);
                            drawingXmlWriter.intAttribute("y", coordinates[coordinate + 5]);
                            drawingXmlWriter.endElement("a", "pt");
                            drawingXmlWriter.endElement("a", "cubicBezTo");
                            coordinate += 6;
                            continue;
                        }
                        case 96: {
                            drawingXmlWriter.startElement("a", "close");
                            drawingXmlWriter.endElement("a", "close");
                            continue;
                        }
                        case 128: {
                            // Op 128 ends the current path. If more segments follow, a new path is
                            // opened right away and given the fill and stroke flags found up to
                            // the next 128.
                            drawingXmlWriter.endElement("a", "path");
                            if (segmentIndex + 1 < segments.length) {
                                pathEnded = false;
                                drawingXmlWriter.startElement("a", "path");
                                drawingXmlWriter.intAttribute("w", pathWidth);
                                drawingXmlWriter.intAttribute("h", pathHeight);
                                for (int next = segmentIndex + 1; next < segments.length; ++next) {
                                    switch (segments[next].op) {
                                        case 128: {
                                            pathEnded = true;
                                            break;
                                        }
                                        case 170: {
                                            drawingXmlWriter.attribute("fill", "none");
                                            break;
                                        }
                                        case 171: {
                                            drawingXmlWriter.attribute("stroke", "false");
                                            break;
                                        }
                                    }
                                    if (pathEnded) {
                                        break;
                                    }
                                }
                                continue;
                            }
                            continue;
                        }
                        case 165: {
                            drawingXmlWriter.startElement("a", "arcTo");
                            // Example: a box of (0,0,200,200) gives radii of 100 and a centre of
                            // (100,100). The start point (200,100) gives an angle of 0. The end
                            // point (100,0) gives dx 0 and dy 100, so 270. The sweep is 270,
                            // written as swAng 16200000.
                            final int left = coordinates[coordinate];
                            final int top = coordinates[coordinate + 1];
                            final int right = coordinates[coordinate + 2];
                            final int bottom = coordinates[coordinate + 3];
                            final int radiusX = (right - left) / 2;
                            final int radiusY = (bottom - top) / 2;
                            final int centerX = (left + right) / 2;
                            final int centerY = (top + bottom) / 2;
                            final float startAngle = pointAngle(coordinates[coordinate + 4] - centerX, centerY - coordinates[coordinate + 5]);
                            // The sweep is wrapped into (0, 360], so an end point at the start
                            // angle draws a full circle rather than nothing.
                            float sweep = pointAngle(coordinates[coordinate + 6] - centerX, centerY - coordinates[coordinate + 7]) - startAngle;
                            if (sweep <= 0.0f) {
                                sweep += 360.0f;
                            }
                            drawingXmlWriter.intAttribute("wR", radiusX);
                            drawingXmlWriter.intAttribute("hR", radiusY);
                            drawingXmlWriter.intAttribute("stAng", (int)(startAngle * 60000.0f));
                            drawingXmlWriter.intAttribute("swAng", (int)(sweep * 60000.0f));
                            drawingXmlWriter.endElement("a", "arcTo");
                            coordinate += 8;
                            continue;
                        }
                        case 163: {
                            drawingXmlWriter.startElement("a", "arcTo");
                            final int left = coordinates[coordinate];
                            final int top = coordinates[coordinate + 1];
                            final int right = coordinates[coordinate + 2];
                            final int bottom = coordinates[coordinate + 3];
                            final int radiusX = (right - left) / 2;
                            final int radiusY = (bottom - top) / 2;
                            final int centerX = (left + right) / 2;
                            final int centerY = (top + bottom) / 2;
                            final float startAngle = pointAngle(coordinates[coordinate + 4] - centerX, centerY - coordinates[coordinate + 5]);
                            // This op measures the sweep the other way round and writes it
                            // negated. With the same example as above, 0 - 270 wraps to 90, which
                            // is written as swAng -5400000.
                            float sweep = startAngle - pointAngle(coordinates[coordinate + 6] - centerX, centerY - coordinates[coordinate + 7]);
                            if (sweep <= 0.0f) {
                                sweep += 360.0f;
                            }
                            drawingXmlWriter.intAttribute("wR", radiusX);
                            drawingXmlWriter.intAttribute("hR", radiusY);
                            drawingXmlWriter.intAttribute("stAng", (int)(startAngle * 60000.0f));
                            drawingXmlWriter.intAttribute("swAng", (int)(-sweep * 60000.0f));
                            drawingXmlWriter.endElement("a", "arcTo");
                            coordinate += 8;
                            continue;
                        }
                    }
                }
                // After a final op 128 the path was already closed and no new one was opened. In
                // every other case, including an empty segment array, the path opened earlier is
                // still open and is closed here.
                if (segments.length <= 0 || segments[segments.length - 1].op != 128) {
                    drawingXmlWriter.endElement("a", "path");
                }
                drawingXmlWriter.endElement("a", "pathLst");
            }
            drawingXmlWriter.endElement("a", "custGeom");
        }
        // A null or invisible fill writes noFill. A fill subclass not listed below writes no fill
        // element at all.
        final FillPaint fill = drawingShape.getFill();
        if (fill == null || !fill.isVisible()) {
            drawingXmlWriter.startElement("a", "noFill");
            drawingXmlWriter.endElement("a", "noFill");
        }
        else if (fill instanceof SolidFill) {
            writeSolidFill(drawingXmlWriter, (SolidFill)fill);
        }
        else if (fill instanceof TintFill) {
            writePatternFill(drawingXmlWriter, (TintFill)fill, relationshipLookup);
        }
        else if (fill instanceof BitmapFill) {
            writeBlipFill(drawingXmlWriter, (BitmapFill)fill, relationshipLookup, drawingShape.isRotateWithShape());
        }
        else if (fill instanceof GradientFill) {
            writeGradientFill(drawingXmlWriter, (GradientFill)fill, drawingShape.isRotateWithShape());
        }
        final LineStyle line = drawingShape.getLineStyle();
        // The ln element is always written. An invisible or missing line gets a noFill child, so
        // no outline is drawn.
        drawingXmlWriter.startElement("a", "ln");
        if (line != null && line.isVisible()) {
            // Line width is in points and written in EMUs, so 1.5 points gives 19050.
            drawingXmlWriter.intAttribute("w", (int)(line.getWidth() * 12700.0f));
            final int capType = line.getCapType();
            drawingXmlWriter.attribute("cap", OoxmlEnumTables.lineCaps.get(capType));
            final int compoundType = line.getCompoundType();
            drawingXmlWriter.attribute("cmpd", OoxmlEnumTables.compoundTypes.get(compoundType));
            final FillPaint lineFill = line.getPattern();
            // A line without a pattern fill uses its own colour and transparency as a solid fill.
            if (lineFill == null) {
                drawingXmlWriter.startElement("a", "solidFill");
                writeColor(drawingXmlWriter, line.getColor(), line.getTransparency());
                drawingXmlWriter.endElement("a", "solidFill");
            }
            else if (lineFill instanceof SolidFill) {
                writeSolidFill(drawingXmlWriter, (SolidFill)lineFill);
            }
            else if (lineFill instanceof TintFill) {
                writePatternFill(drawingXmlWriter, (TintFill)lineFill, relationshipLookup);
            }
            else if (lineFill instanceof BitmapFill) {
                // Bitmap and gradient line fills always pass true for rotation, so their
                // rotWithShape attribute is never written.
                writeBlipFill(drawingXmlWriter, (BitmapFill)lineFill, relationshipLookup, true);
            }
            else if (lineFill instanceof GradientFill) {
                writeGradientFill(drawingXmlWriter, (GradientFill)lineFill, true);
            }
            final int dashType = line.getDashType();
            drawingXmlWriter.startElement("a", "prstDash");
            drawingXmlWriter.attribute("val", OoxmlEnumTables.dashTypes.get(dashType));
            drawingXmlWriter.endElement("a", "prstDash");
            final String[] joinNames = { "bevel", "miter", "round" };
            // The join code indexes bevel, miter and round in that order. A code of 3 or above
            // writes no join element.
            if (line.getJoinType() < joinNames.length) {
                drawingXmlWriter.startElement("a", joinNames[line.getJoinType()]);
                drawingXmlWriter.endElement("a", joinNames[line.getJoinType()]);
            }
            if (line.getPrimaryShape() != null) {
                writeLineEnd(drawingXmlWriter, line.getPrimaryShape(), "headEnd");
            }
            if (line.getSecondaryShape() != null) {
                writeLineEnd(drawingXmlWriter, line.getSecondaryShape(), "tailEnd");
            }
        }
        else {
            drawingXmlWriter.startElement("a", "noFill");
            drawingXmlWriter.endElement("a", "noFill");
        }
        drawingXmlWriter.endElement("a", "ln");
        drawingXmlWriter.startElement("a", "effectLst");
        final EffectStyle shadow = drawingShape.getShadow();
        if (shadow != null && shadow.isVisible()) {
            final float offsetX = shadow.getOffsetX();
            final float offsetY = shadow.getOffsetY();
            // The shadow offset becomes a distance and a direction. Example: an offset of (3, 4)
            // gives a distance of 5 and acos(0.6), about 53.13 degrees. That is written as dist
            // 63500 and dir about 3187800. An offset of (3, -4) is mirrored to about 306.87
            // degrees.
            final float distance = (float)Math.sqrt(offsetX * offsetX + offsetY * offsetY);
            float direction = (float)(Math.acos(offsetX / distance) * 180.0 / 3.141592653589793);
            if (offsetY < 0.0f) {
                direction = 360.0f - direction;
            }
            String presetShadow = null;
            // For anchor type 2, a vertical scale of exactly 1 or -1 together with a skew of the
            // listed magnitude selects a preset shadow. The sign of the skew chooses which of each
            // pair.
            if (shadow.getAnchorType() == 2) {
                final float scaleY = shadow.getScaleY();
                final float skew = shadow.getSkewX();
                final boolean diagonalSkew = Math.abs(Math.abs(skew) - 1.4141846f) < 1.0E-6f;
                if (scaleY == 1.0f && diagonalSkew) {
                    presetShadow = ((skew > 0.0f) ? "shdw11" : "shdw12");
                }
                else if (scaleY == -1.0f && diagonalSkew) {
                    presetShadow = ((skew > 0.0f) ? "shdw15" : "shdw16");
                }
            }
            // Anchor types 1 and 5 always map to a fixed preset. These checks come after the
            // type-2 check and do not depend on it.
            if (shadow.getAnchorType() == 1) {
                presetShadow = "shdw13";
            }
            else if (shadow.getAnchorType() == 5) {
                presetShadow = "shdw17";
            }
            if (presetShadow == null) {
                drawingXmlWriter.startElement("a", "outerShdw");
                drawingXmlWriter.attribute("dist", Long.toString((int)(distance * 12700.0f)));
                drawingXmlWriter.attribute("dir", Long.toString((long)(direction * 60000.0f)));
                // Scales are written only when they differ from 1. A scale of 0.5 gives 50000.
                if (shadow.getScaleX() != 1.0f) {
                    drawingXmlWriter.attribute("sx", Long.toString((long)(shadow.getScaleX() * 100000.0f)));
                }
                if (shadow.getScaleY() != 1.0f) {
                    drawingXmlWriter.attribute("sy", Long.toString((long)(shadow.getScaleY() * 100000.0f)));
                }
                // The skew factor is turned into an angle with atan, then written in 60000ths of a
                // degree. A factor of 1 is treated as no skew and left out.
                if (shadow.getSkewX() != 1.0f) {
                    final float skewAngle = (float)(Math.atan(shadow.getSkewX()) * 180.0 / 3.141592653589793);
                    drawingXmlWriter.attribute("kx", Long.toString((long)(skewAngle * 60000.0f)));
                }
                final float originX = shadow.getPivotX();
                final float originY = shadow.getPivotY();
                // The alignment is built from the signs of the pivot: t or b for y, then l or r
                // for x. A pivot of (-1, 1) gives bl, and (0, 0) gives ctr.
                String string = "";
                if (originY < 0.0f) {
                    string = "t";
                }
                else if (originY > 0.0f) {
                    string = "b";
                }
                if (originX < 0.0f) {
                    string += "l";
                }
                else if (originX > 0.0f) {
                    string += "r";
                }
                if ("".equals(string)) {
                    string = "ctr";
                }
                drawingXmlWriter.attribute("algn", string);
                drawingXmlWriter.intAttribute("rotWithShape", 0);
                writeColor(drawingXmlWriter, shadow.getShadowColor(), shadow.getAlpha());
                drawingXmlWriter.endElement("a", "outerShdw");
            }
            else {
                drawingXmlWriter.startElement("a", "prstShdw");
                drawingXmlWriter.attribute("dist", Long.toString((int)(distance * 12700.0f)));
                drawingXmlWriter.attribute("dir", Long.toString((long)(direction * 60000.0f)));
                drawingXmlWriter.attribute("prst", presetShadow);
                writeColor(drawingXmlWriter, shadow.getShadowColor(), shadow.getAlpha());
                drawingXmlWriter.endElement("a", "prstShdw");
            }
        }
        drawingXmlWriter.endElement("a", "effectLst");
        if (drawingShape.getThreeD() != null && drawingShape.getThreeD().isEnabled()) {
            final ThreeDProperties threeD = drawingShape.getThreeD();
            drawingXmlWriter.startElement("a", "scene3d");
            drawingXmlWriter.startElement("a", "camera");
            // The camera preset name is "legacy" followed by Oblique or Perspective, then a
            // vertical part, a horizontal part, or Front. Example: a viewpoint of (-1, -1) gives
            // legacyPerspectiveTopLeft.
            final StringBuffer sb = new StringBuffer();
            sb.append("legacy");
            if (threeD.isOblique()) {
                sb.append("Oblique");
            }
            else {
                sb.append("Perspective");
            }
            float viewpointX = threeD.getViewpointX();
            float viewpointY = threeD.getViewpointY();
            // Unless the Z viewpoint, scaled by 65536 and truncated, equals the listed value, the
            // X and Y viewpoints are replaced by -1, forcing a TopLeft camera.
            if ((int)(threeD.getViewpointZ() * 65536.0f) != 9000000) {
                viewpointX = -1.0f;
                viewpointY = -1.0f;
            }
            if (viewpointY < 0.0f) {
                sb.append("Top");
            }
            else if (viewpointY > 0.0f) {
                sb.append("Bottom");
            }
            if (viewpointX < 0.0f) {
                sb.append("Left");
            }
            else if (viewpointX > 0.0f) {
                sb.append("Right");
            }
            if (viewpointY == 0.0f && viewpointX == 0.0f) {
                sb.append("Front");
            }
            drawingXmlWriter.attribute("prst", sb.toString());
            drawingXmlWriter.startElement("a", "rot");
            // Latitude is the negated X rotation, wrapped into [0, 360). An X rotation of 10 gives
            // 350, written as 21000000. Longitude is wrapped the same way but not negated.
            float latitude = -threeD.getRotationX();
            if (latitude < 0.0f) {
                latitude += 360.0f;
            }
            drawingXmlWriter.intAttribute("lat", (int)(latitude * 60000.0f));
            float longitude = threeD.getRotationY();
            if (longitude < 0.0f) {
                longitude += 360.0f;
            }
            drawingXmlWriter.intAttribute("lon", (int)(longitude * 60000.0f));
            drawingXmlWriter.intAttribute("rev", 0);
            drawingXmlWriter.endElement("a", "rot");
            drawingXmlWriter.endElement("a", "camera");
            drawingXmlWriter.startElement("a", "lightRig");
            final float lightLevel = threeD.getLightLevel();
            final StringBuffer rigName = new StringBuffer();
            rigName.append("legacy");
            // Light level thresholds: above 0.3 is Flat, above 0.15 is Normal, and anything else,
            // including 0, is Harsh.
            if (lightLevel > 0.3) {
                rigName.append("Flat");
            }
            else if (lightLevel > 0.15) {
                rigName.append("Normal");
            }
            else {
                rigName.append("Harsh");
            }
            final float lightX = threeD.getLightX();
            final float lightY = threeD.getLightY();
            final float lightProduct = lightX * lightY;
            // The rig number depends on the light position. It is 2 when X and Y share a sign, 4
            // when the signs differ, 1 when both are zero, and 3 when exactly one is zero.
            // Example: level 0.2 with light (1, -1) gives legacyNormal4.
            int rigNumber = 3;
            if (lightProduct > 0.0f) {
                rigNumber = 2;
            }
            else if (lightProduct < 0.0f) {
                rigNumber = 4;
            }
            else if (lightX == 0.0f && lightY == 0.0f) {
                rigNumber = 1;
            }
            drawingXmlWriter.attribute("rig", rigName.append(rigNumber).toString());
            // The light direction defaults to t, which also covers any negative X. A positive X
            // gives b. With X at zero, the sign of Y picks r or l, and when both are zero it stays
            // t.
            String lightDirection = "t";
            if (lightX > 0.0f) {
                lightDirection = "b";
            }
            if (lightX == 0.0f) {
                if (lightY < 0.0f) {
                    lightDirection = "r";
                }
                if (lightY > 0.0f) {
                    lightDirection = "l";
                }
            }
            drawingXmlWriter.attribute("dir", lightDirection);
            drawingXmlWriter.endElement("a", "lightRig");
            drawingXmlWriter.endElement("a", "scene3d");
            drawingXmlWriter.startElement("a", "sp3d");
            // Extrusion depth is in points and written in EMUs, so a depth of 36 gives 457200.
            drawingXmlWriter.attribute("extrusionH", Long.toString((int)(threeD.getExtrusionDepth() * 12700.0f)));
            final float specularity = threeD.getSpecularity();
            final float diffusion = threeD.getDiffusion();
            // Render mode 1 gives wireframe. A specularity above 1 then overrides it: plastic when
            // diffusion is exactly 1, metal when diffusion is below 1.
            String material = "legacyMatte";
            if (threeD.getRenderMode() == 1) {
                material = "legacyWireframe";
            }
            if (specularity > 1.0f && diffusion == 1.0f) {
                material = "legacyPlastic";
            }
            else if (specularity > 1.0f && diffusion < 1.0f) {
                material = "legacyMetal";
            }
            drawingXmlWriter.attribute("prstMaterial", material);
            drawingXmlWriter.startElement("a", "bevelT");
            drawingXmlWriter.intAttribute("w", 13500);
            drawingXmlWriter.intAttribute("h", 13500);
            drawingXmlWriter.attribute("prst", "angle");
            drawingXmlWriter.endElement("a", "bevelT");
            drawingXmlWriter.startElement("a", "bevelB");
            drawingXmlWriter.intAttribute("w", 13500);
            drawingXmlWriter.intAttribute("h", 13500);
            drawingXmlWriter.attribute("prst", "angle");
            drawingXmlWriter.endElement("a", "bevelB");
            drawingXmlWriter.startElement("a", "extrusionClr");
            // A transparency of 0 makes the extrusion colour fully opaque, so no alpha child is
            // written.
            writeColor(drawingXmlWriter, threeD.getExtrusionColor(), 0.0f);
            drawingXmlWriter.endElement("a", "extrusionClr");
            drawingXmlWriter.endElement("a", "sp3d");
        }
        drawingXmlWriter.endElement("xdr", "spPr");
    }
    
    /**
     * Writes a colour into the element the caller has already opened. Its only output is a
     * possible srgbClr child.
     */
    private static void writeColor(final DrawingXmlWriter drawingXmlWriter, final int color, final float transparency) {
        final float opacity = 1.0f - transparency;
        // Output is skipped only when the colour equals the first theme colour of a fresh
        // ThemeDefaults and the opacity is zero. The caller's element is then left empty.
        if (color != new ThemeDefaults().themeColor1 || opacity != 0.0f) {
            drawingXmlWriter.startElement("a", "srgbClr");
            // The format pads to six hex digits. Longer output has its first two characters
            // dropped, keeping the low 24 bits. Example: 0x7fff8000 formats as "7fff8000" and is
            // written as "ff8000". A negative int also formats as eight unsigned digits.
            String s = String.format("%06x", color);
            if (s.length() > 6) {
                s = s.substring(2);
            }
            drawingXmlWriter.attribute("val", s);
            // Opacity is written as a percentage times 1000, so a transparency of 0.25 gives an
            // alpha of 75000. A fully opaque colour writes no alpha child.
            final float alpha = opacity * 100000.0f;
            if (100000.0f != alpha) {
                drawingXmlWriter.startElement("a", "alpha");
                drawingXmlWriter.intAttribute("val", (int)alpha);
                drawingXmlWriter.endElement("a", "alpha");
            }
            drawingXmlWriter.endElement("a", "srgbClr");
        }
    }
    
    // Clockwise angle in degrees of the vector (dx, dy), with dy pointing up
    private static float pointAngle(final int dx, final int dy) {
        float angle = 0.0f;
        // A zero dx avoids dividing by zero. A positive dy gives 270, and a zero or negative dy
        // gives 90.
        if (dx == 0) {
            angle = (float)((dy > 0) ? 270 : 90);
        }
        else {
            final double degrees = Math.atan(dy / (double)dx) * 180.0 / 3.141592653589793;
            // Each half-plane is adjusted separately, because atan alone only covers -90 to 90
            // degrees. Example: (1, 1) gives atan 45 and returns 315. (-1, 1) gives -45 and
            // returns 225. (1, -1) gives -45, so 405 mod 360 returns 45.
            angle = (float)((dx < 0) ? (180.0 - degrees) : ((360.0 - degrees) % 360.0));
        }
        return angle;
    }
}
