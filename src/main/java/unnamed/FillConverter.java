/*
 * Turns a parsed fill description into a drawable fill object by checking its runtime subtype:
 * solid, gradient, picture, pattern or no fill. Colors are resolved against the theme into packed
 * ARGB ints and split into an RGB value and a transparency. Picture and pattern fills store image
 * bytes and keep only an integer index. Whether that index comes from the document's own store or
 * the shared ResourceManager store depends on the document format. The class holds no state, so
 * each call depends only on its arguments and those stores.
 */
package unnamed;

import android.graphics.Color;

import java.util.List;

/**
 * Holds only the static convertFill, so it is never instantiated and keeps nothing between calls.
 */
public final class FillConverter {

    /**
     * Converts fill properties to a drawable fill.
     *
     * @param aFill      - the fill properties to convert, may be null;
     * @param controller - the document context that holds the pictures;
     * @param node       - the property holder that gives the slide number;
     * @param theme      - the theme colors used to resolve colors;
     * @return the converted fill, or null when there is none
     */
    public static ShapeElement2 convertFill(DrawingFillProperties aFill, DocumentOptions controller, ViewNode2 node, ThemeContext theme) {
        // A null fill returns at once, before any theme or store lookup, and callers treat null as
        // nothing to draw.
        if(aFill == null){
            return null;
        }

        // Stays null for NoFillProperties and for any subtype that none of the branches below
        // matches.
        ShapeElement2 result = null;
        if (aFill instanceof SolidFillProperties) {
            SolidFillProperties aSolidFill = (SolidFillProperties)aFill;

            // get solid color
            ItemList color = aSolidFill.color;
            // resolveColor returns a packed ARGB int, which the next two lines split into color
            // and transparency.
            int argb = ColorResolver2.resolveColor(color, theme);

            MarkerEnd tempSolid = new MarkerEnd();
            // The mask drops the alpha byte, so 0x80FF0000 is stored as 0xFF0000.
            tempSolid.setColor(argb & 0xFFFFFF);
            // Transparency is the inverse of alpha: alpha 255 gives 0.0 (opaque), and alpha 128
            // gives 1 - 128/255, about 0.498.
            tempSolid.setTransparency(1.0f - Color.alpha(argb) / 255.0f);
            result = tempSolid;
        }
        else if (aFill instanceof GradientFillProperties) {
            GradientFillProperties gsFill = (GradientFillProperties)aFill;
            ItemList2 stops = new ItemList2();
            // The loop dereferences gsFill.stops directly, so a gradient must carry a non-null
            // stop list, even if empty.
            for(GradientStopProperties gs :gsFill.stops) {
                ItemList color = gs.color;
                double pos = gs.position;
                int argb = ColorResolver2.resolveColor(color, theme);

                ColorLayer stop = new ColorLayer();
                // Unlike the solid branch, the stop keeps the full ARGB value, alpha byte
                // included.
                stop.setColor(argb);
                // Every stop gets alpha 0.0, so the transparencies read back from the first and
                // last stops below are 0.0.
                stop.setAlpha(0.0f);
                // The stop position is only narrowed to float; it is not rescaled.
                stop.setOffset((float) pos);
                stops.add(stop);
            }

            GroupElement gradient = new GroupElement( );
            result = gradient;
            // Stays 0 for a path shade or when neither shade is set; only a linear shade supplies
            // an angle.
            int angle = 0;
            if(gsFill.linearShade != null){
                // The scaled flag alone chooses between type 7 and type 4.
                gradient.setType(gsFill.linearShade.scaled ? 7 : 4);
                // The int cast truncates, so 45.9 degrees becomes 45.
                angle = (int) gsFill.linearShade.angle.getDegrees();
            }
            else if(gsFill.pathShade != null){
                int path = gsFill.pathShade.path;
                // Path codes 0, 1 and 2 each get their own type; any other code falls back to type
                // 4, the same type as an unscaled linear shade.
                if(path == 0){
                    gradient.setType(10);
                }
                else if(path == 1){
                    gradient.setType(11);
                }
                else if(path == 2){
                    gradient.setType(6);
                }
                else {
                    gradient.setType(4);
                }
                RelativeRect rect = gsFill.pathShade.fillToRect;
                RelativeRect tileRect = gsFill.tileRect;

                // The relative bounds go into the fill PaintStyle as floats, unchanged; the tile
                // rect is read only inside this path-shade branch.
                if (rect != null){
                    gradient.setFill(new PaintStyle((float) rect.left,
                            (float) rect.top, (float) rect.right, (float) rect.bottom));
                }
                if (tileRect != null){
                    gradient.setShadow(new PaintStyle((float) tileRect.left,
                            (float) tileRect.top, (float) tileRect.right, (float) tileRect.bottom));
                }
            }
            // With no stops the end colors are left unset, but the angle, the empty stop list and
            // the rotate flag below are still applied.
            if(stops.size() > 0) {
                // The list is sorted in place before the ends are read, so index 0 and the last
                // index are the ends of the sorted list.
                stops.sort();
                gradient.setFocus(100);

                // The first stop supplies the main color and the last the background color, while
                // the transparencies cross over: the last stop's alpha goes to the first
                // transparency and the first stop's alpha to the second.
                gradient.setColor(stops.get(0).getColor());
                gradient.setTransparency(stops.get(stops.size() - 1).getAlpha());

                gradient.setBackgroundColor(stops.get(stops.size() - 1).getColor());
                gradient.setSecondTransparency(stops.get(0).getAlpha());
            }
            gradient.setAngle(angle);
            gradient.setGradient(stops);
            gradient.setRotateWithShape(gsFill.rotateWithShape);
        }
        else if (aFill instanceof BlipFillProperties) {
            BlipFillProperties blipFill = (BlipFillProperties)aFill;
            // Stays -1 when no picture data or index is found, which selects a plain picture fill
            // below.
            int index = -1;

            // The attribute value is unboxed from Integer, so a node with no value for 954 throws
            // NullPointerException here.
            int slideNumber = (Integer)(node.getAttributeValue(954));

            /**
             * Convert the picture fill to picture data;
             */
            BlipInfo pictureInfo = blipFill.getBlip();
            // getBlip is dereferenced without a check, so a picture fill must carry blip info.
            String relId = pictureInfo.getEmbedId();
            String linkId = pictureInfo.getLinkId();

            /**
             * Store the index of the picture in the picture list
             */
            ResourceStore pictureMgr = controller.settings.getStore();
            // Keys are the slide number joined to the id as a string, so slide 3 with "rId2" looks
            // up "3rId2". Non-PPTX documents copy the bytes into the shared store (ResourceManager's), while
            // PPTX only looks up an existing index.
            if (DocumentOptions.DocumentFormat.PPTX != controller.format) {
                // Outside PPTX only the embed id forms the key; the link id is not consulted in
                // this branch.
                byte[] data = pictureMgr.loadResource(slideNumber + relId);
                if (data != null) {
                    // The bytes are appended to the shared store, and the position it returns
                    // becomes the index.
                    int pictureId = ResourceManager.getInstance().getStore().appendBytes(data,
                            ResourceType.PICTURE);
                    index = pictureId;
                }
            }
            else {
                // The embed id wins when it is non-empty; the link id is tried only when the embed
                // id is null or empty.
                if (relId != null && relId.length() > 0) {
                    // The resolved id is used as returned, so a negative result takes the plain
                    // branch at 143 just like a missing id.
                    int pictureId = pictureMgr.resolveResourceId(slideNumber + relId);
                    index = pictureId;
                }
                else {
                    if (linkId != null && linkId.length() > 0) {
                        int pictureId = pictureMgr.resolveResourceId(slideNumber + linkId);
                        index = pictureId;
                    }
                }
            }
            // only a picture that was found can carry crop and effects
            GradientStyle2 pictureFill = null;
            if(index >=0) {
                CroppedImageFill tempPictureFill = new CroppedImageFill(index);
                pictureFill = tempPictureFill;
                result = pictureFill;
            }
            else {
                // The plain picture fill still receives the negative index, since nothing was
                // found to point at.
                GradientStyle2 tempPictureFill = new GradientStyle2(index);
                pictureFill = tempPictureFill;
                result = pictureFill;
            }

            /**
             * get the clip part of the picture
             */
            RelativeRect fillRect = blipFill.getSourceRect();
            // Cropping is applied only to a CroppedImageFill, so a picture that was not found
            // ignores the source rect.
            if(fillRect != null) {
                if(result instanceof CroppedImageFill) {
                    CroppedImageFill tempPictureFill = (CroppedImageFill) result;
                    // The four source-rect edges are copied as floats without rescaling; left and
                    // right are set before top and bottom, but each setter takes its own edge.
                    tempPictureFill.setCropLeft((float) fillRect.left);
                    tempPictureFill.setCropRight((float) fillRect.right);

                    tempPictureFill.setCropTop((float) fillRect.top);
                    tempPictureFill.setCropBottom((float) fillRect.bottom);
                }
            }

            // This applies to both the cropped and the plain picture fill.
            pictureFill.setRotateWithShape(blipFill.isRotateWithShape());

            /**
             * get the tile of the picture
             */
            BlipFillProperties.Tile tile = blipFill.getTile();
            if(tile != null) {
                GradientStyle2 picFill = pictureFill;
                // A tile sets type 2, but a stretch rect handled below sets type 3 afterwards, so
                // when both are present type 3 is what remains.
                picFill.setType(2);
                if(tile.align != null) {
                    String align = tile.align;
                    int alignment = 0;
                    // The codes read a 3x3 grid row by row: tl 0, t 1, tr 2, l 3, ctr 4, r 5, bl
                    // 6, b 7, br 8.
                    if("tl".equals(align)) {
                        alignment = 0;
                    }
                    else if("t".equals(align)) {
                        alignment = 1;
                    }
                    else if("b".equals(align)) {
                        alignment = 7;
                    }
                    else if("bl".equals(align)) {
                        alignment = 6;
                    }
                    else if("br".equals(align)) {
                        alignment = 8;
                    }
                    else if("ctr".equals(align)) {
                        alignment = 4;
                    }
                    else if("l".equals(align)) {
                        alignment = 3;
                    }
                    else if("r".equals(align)) {
                        alignment = 5;
                    }
                    else if("tr".equals(align)) {
                        alignment = 2;
                    }

                    // An unrecognized align string leaves 0, the same code as "tl".
                    picFill.setStartAlpha(alignment);
                }
                if (tile.flip != null) {
                    String flip = tile.flip;
                    int flipNumber = 0;
                    // The flip codes combine as bits: x is 1, y is 16, and xy is 17 (1 + 16); any
                    // other string gives 0.
                    if ("x".equals(flip)) {
                        flipNumber = 1;
                    }
                    else if ("y".equals(flip)) {
                        flipNumber = 16;
                    }
                    else if ("xy".equals(flip)) {
                        flipNumber = 17;
                    }
                    picFill.setEndAlpha(flipNumber);
                }
                PaintStyle rect = new PaintStyle();
                // Offsets are converted to pixels through DisplayUtils, while the scale factors
                // are copied raw into right and bottom.
                rect.left = DisplayUtils.getInstance().toPxX(
                        tile.offsetX);
                rect.top =DisplayUtils.getInstance().toPxY(
                        tile.offsetY);
                rect.right = (float) tile.scaleX;
                rect.bottom = (float) tile.scaleY;
                picFill.setShadow(rect);
            }

            RelativeRect stretchRect = blipFill.getStretchRect();
            // The stretch rect is applied whether or not the picture was found, because
            // pictureFill is set on both branches.
            if(stretchRect != null) {
                pictureFill.setType(3);
                PaintStyle rect = new PaintStyle();
                rect.left = (float)stretchRect.left;
                rect.top = (float)stretchRect.top;
                rect.right = (float)stretchRect.right;
                rect.bottom = (float)stretchRect.bottom;
                pictureFill.setStroke(rect);
            }

            BlipEffects effectList = pictureInfo.getEffects();
            if(effectList != null) {
                // Duotone, alpha, color-change and grayscale effects are applied only to a found
                // picture; a plain picture fill ignores them.
                if(result instanceof  CroppedImageFill) {
                    CroppedImageFill tempPictureFill = (CroppedImageFill) result;
                    DuotoneEffect duotone = effectList.duotone;
                    if (duotone != null) {
                        // A missing color list or an empty list leaves 0, and only the first child
                        // color is resolved.
                        int clr1 = 0;
                        ColorList color1 = duotone.color1;
                        List<ItemList> children = null;
                        if (color1 != null) {
                            children = color1.colors;
                            if (children != null && children.size() > 0) {
                                ItemList colorSerialnumber = children.get(0);
                                clr1 = ColorResolver2.resolveColor(colorSerialnumber, theme);
                            }
                        }
                        int clr2 = 0;
                        ColorList color2 = duotone.color2;
                        children = null;
                        if (color2 != null) {
                            children = color2.colors;
                            if (children != null && children.size() > 0) {
                                ItemList colorSerialnumber = children.get(0);
                                clr2 = ColorResolver2.resolveColor(colorSerialnumber, theme);
                            }
                        }
                        tempPictureFill.setDuotoneColor1(clr1);
                        tempPictureFill.setDuotoneColor2(clr2);
                        tempPictureFill.setDuotone(true);
                    }

                    AlphaModFixEffect alpha = effectList.alphaModFix;
                    if (alpha != null) {
                        // The amount is subtracted from 1, so an amount of 0.75 gives transparency
                        // 0.25.
                        tempPictureFill.setTransparency(1.0f - alpha.amount);
                    }

                    ColorChangeEffect colorEffect = effectList.colorChange;
                    if (colorEffect != null) {
                        // This uses the same first-child-or-0 rule as duotone, for the from and to
                        // colors.
                        int clr1 = 0;
                        ColorList color1 = colorEffect.colorFrom;
                        List<ItemList> children = null;
                        if (color1 != null) {
                            children = color1.colors;
                            if (children != null && children.size() > 0) {
                                ItemList colorSerialnumber = children.get(0);
                                clr1 = ColorResolver2.resolveColor(colorSerialnumber, theme);
                            }
                        }
                        int clr2 = 0;
                        ColorList color2 = colorEffect.colorTo;
                        children = null;
                        if (color2 != null) {
                            children = color2.colors;
                            if (children != null && children.size() > 0) {
                                ItemList colorSerialnumber = children.get(0);
                                clr2 = ColorResolver2.resolveColor(colorSerialnumber, theme);
                            }
                        }
                        tempPictureFill.setColorChangeFrom(clr1);
                        tempPictureFill.setColorChangeTo(clr2);
                        tempPictureFill.setColorChange(true);
                    }

                    // The mere presence of a grayscale effect enables it; the effect has no fields
                    // to read.
                    if (effectList.grayscale != null) {
                        tempPictureFill.setGrayscale(true);
                    }
                }

                BlurEffect blur = effectList.blur;
                if(blur != null) {
                    // Blur is gated on a found picture just like the other effects, and its radius
                    // and grow are narrowed to float.
                    if(result instanceof CroppedImageFill) {
                        CroppedImageFill tempPictureFill = (CroppedImageFill) result;
                        // may not display effect here
                        tempPictureFill.setBlurRadius((float) blur.radius);
                        tempPictureFill.setBlurGrow((float) blur.grow);
                    }
                }
            }
        }
        else if (aFill instanceof PatternFillProperties) {
            PatternFillProperties aPatternFill = (PatternFillProperties)aFill;
            // The layer starts at -1 until the pattern image index is set at 349.
            ColorFill picFill = new ColorFill(-1);
            result = picFill;

            int argb = ColorResolver2.resolveColor(aPatternFill.foregroundColor, theme);
            // The foreground color fills the background-color slot, and its second transparency
            // receives the raw alpha of 0 to 255, not the inverted 0 to 1 fraction used at 338.
            picFill.setBackgroundColor(argb & 0xFFFFFF);
            picFill.setSecondTransparency(Color.alpha(argb));

            argb = ColorResolver2.resolveColor(aPatternFill.backgroundColor, theme);
            // The pattern's background color becomes the primary color, with the same
            // inverse-alpha transparency as a solid fill.
            picFill.setColor(argb & 0xFFFFFF);
            picFill.setTransparency(1.0f - Color.alpha(argb) / 255.0f);

            // The image bytes come from the preset name alone; colors do not change which image is
            // used.
            byte[] data = PatternImages.getImageData(aPatternFill.preset);
            int pictureId = -1;
            // PPTX adds the pattern image to the document's own picture manager, and other types
            // add it to the shared store (ResourceManager's).
            if (DocumentOptions.DocumentFormat.PPTX == controller.format) {
                // For PPTX the pattern image goes into the document's own store, while the picture
                // branch above sends non-PPTX bytes to the shared store.
                pictureId = controller.settings.getStore().appendBytes(data, ResourceType.PICTURE);
            } else {
                pictureId = ResourceManager.getInstance().getStore().appendBytes(data, ResourceType.PICTURE);
            }
            picFill.setLayer(pictureId);
        }
        else if (aFill instanceof NoFillProperties) {
            // no fill
        }

        // Returns whichever object the matching branch built, or null for no fill and unmatched
        // subtypes.
        return result;
    }
}
