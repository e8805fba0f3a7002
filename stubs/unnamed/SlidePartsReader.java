// Stand-in for the presentation engine's reading of slides into the app's slide model (the engine
// that reads office files is not rebuilt): from a .pptx/.ppsx package it reads the slide size
// (ppt/presentation.xml), and for each slide, its layout and the layout's master, the shapes that
// have their own place (p:sp with a:off and a:ext) with their solid fill and outline (their own, or
// the colour of their style's fill and line references), their ids, whether they are placeholders, and the
// background of the slide, else of its layout, else of its master. Colours are RGB, system or
// theme colours (the master's theme, tx1/bg1/tx2/bg2 as dk1/lt1/dk2/lt2), without their
// modifiers; a gradient fill reads as its first colour. A shape's text is read into its text body:
// the body's insets, anchor, wrap and direction, each paragraph's level, alignment, margin,
// indent and bullet (a character or an automatic number), and its runs' text, size, weight, slant
// and colour. A part's transition (p:transition) is read as its effect, direction or orientation,
// and speed or duration. A shape's preset geometry (a:prstGeom) is read as its preset type, by the
// preset names of ShapeXmlWriter, with its adjust guides (a:avLst). Of a part's animations
// (p:timing), the click-triggered entrance effects are read: each a click step that shows its
// shape by its id (p:spTgt spid), fading it in for a fade effect. Pictures, effects, other
// animations, custom geometry, groups and everything else are not read.
package unnamed;

import java.io.IOException;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipFile;

public final class SlidePartsReader {
    private static final int EMU_PER_POINT = 12700;
    private static final Pattern SLIDE_SIZE = Pattern.compile("<p:sldSz\\b[^>]*?\\bcx=\"(\\d+)\"[^>]*?\\bcy=\"(\\d+)\"");
    private static final Pattern SHAPE = Pattern.compile("<p:sp>.*?</p:sp>|<p:sp\\s.*?</p:sp>", Pattern.DOTALL);
    private static final Pattern OFFSET = Pattern.compile("<a:off\\b[^>]*?\\bx=\"(-?\\d+)\"[^>]*?\\by=\"(-?\\d+)\"");
    private static final Pattern EXTENT = Pattern.compile("<a:ext\\b[^>]*?\\bcx=\"(\\d+)\"[^>]*?\\bcy=\"(\\d+)\"");
    private static final Pattern SHAPE_PROPERTIES = Pattern.compile("<p:spPr\\b.*?</p:spPr>", Pattern.DOTALL);
    private static final Pattern LINE = Pattern.compile("<a:ln\\b([^>]*?)(?:/>|>(.*?)</a:ln>)", Pattern.DOTALL);
    private static final Pattern EFFECTS = Pattern.compile("<a:effectLst>.*?</a:effectLst>", Pattern.DOTALL);
    private static final Pattern LINE_WIDTH = Pattern.compile("\\bw=\"(\\d+)\"");
    private static final Pattern FILL_REF = Pattern.compile("<a:fillRef\\b[^>]*?\\bidx=\"(\\d+)\"[^>]*>(.*?)</a:fillRef>", Pattern.DOTALL);
    private static final Pattern LINE_REF = Pattern.compile("<a:lnRef\\b[^>]*?\\bidx=\"(\\d+)\"[^>]*>(.*?)</a:lnRef>", Pattern.DOTALL);
    private static final Pattern BACKGROUND = Pattern.compile("<p:bg>.*?</p:bg>", Pattern.DOTALL);
    private static final Pattern COLOUR = Pattern.compile(
            "<a:(noFill)\\b|<a:srgbClr\\b[^>]*?\\bval=\"([0-9A-Fa-f]{6})\"|<a:sysClr\\b[^>]*?\\blastClr=\"([0-9A-Fa-f]{6})\"|<a:schemeClr\\b[^>]*?\\bval=\"(\\w+)\"");
    private static final Pattern SCHEME_COLOUR = Pattern.compile("<a:(dk1|lt1|dk2|lt2|accent\\d|hlink|folHlink)>(.*?)</a:\\1>", Pattern.DOTALL);
    private static final Pattern LAYOUT = Pattern.compile("Target=\"\\.\\./slideLayouts/(slideLayout\\d+\\.xml)\"");
    private static final Pattern MASTER = Pattern.compile("Target=\"\\.\\./slideMasters/(slideMaster\\d+\\.xml)\"");
    private static final Pattern SHAPE_ID = Pattern.compile("<p:cNvPr\\b[^>]*?\\bid=\"(\\d+)\"");
    private static final Pattern TEXT_BODY = Pattern.compile("<p:txBody>(.*?)</p:txBody>", Pattern.DOTALL);
    private static final Pattern BODY_PROPERTIES = Pattern.compile("<a:bodyPr\\b([^>]*)");
    private static final Pattern PARAGRAPH = Pattern.compile("<a:p>(.*?)</a:p>|<a:p/>", Pattern.DOTALL);
    private static final Pattern PARAGRAPH_PROPERTIES = Pattern.compile("<a:pPr\\b([^>]*?)(?:/>|>(.*?)</a:pPr>)", Pattern.DOTALL);
    private static final Pattern RUN = Pattern.compile("<a:r>(.*?)</a:r>", Pattern.DOTALL);
    private static final Pattern RUN_PROPERTIES = Pattern.compile("<a:rPr\\b([^>]*?)(?:/>|>(.*?)</a:rPr>)", Pattern.DOTALL);
    private static final Pattern RUN_TEXT = Pattern.compile("<a:t>([^<]*)</a:t>");
    private static final Pattern BULLET_CHAR = Pattern.compile("<a:buChar\\b[^>]*?\\bchar=\"([^\"]*)\"");
    private static final Pattern AUTO_NUMBER = Pattern.compile("<a:buAutoNum\\b[^>]*?\\btype=\"(\\w+)\"(?:[^>]*?\\bstartAt=\"(\\d+)\")?");
    private static final String[] NUMBER_SCHEMES = {"arabicPeriod", "arabicParenR", "arabicParenBoth", "romanLcPeriod",
            "romanUcPeriod", "alphaLcPeriod", "alphaUcPeriod", "alphaLcParenR", "alphaUcParenR"};
    private static final Pattern TRANSITION = Pattern.compile("<p:transition\\b([^>]*?)(?:/>|>\\s*(?:<p:(\\w+)\\b([^>]*))?)");
    /** The effect types of the transition elements, as the slide's transition numbers them. */
    private static final String[] EFFECTS_BY_TYPE = {"cut", "random", "blinds", "checker", "cover", "dissolve", "fade", "pull",
            "randomBar", "strips", "wipe", "zoom", "", "split", "", "", "", "diamond", "plus", "wedge", "push", "comb",
            "newsflash", "", "", "", "wheel", "circle"};
    private static final String[] DIRECTIONS = {"l", "u", "r", "d", "lu", "ru", "ld", "rd"};
    private static final Pattern PRESET = Pattern.compile("<a:prstGeom\\b[^>]*?\\bprst=\"(\\w+)\"[^>]*?(?:/>|>(.*?)</a:prstGeom>)", Pattern.DOTALL);
    private static final Pattern GUIDE = Pattern.compile("<a:gd\\b[^>]*?\\bname=\"(\\w+)\"[^>]*?\\bfmla=\"([^\"]*)\"");
    private static final Pattern EFFECT = Pattern.compile("(?=<p:cTn\\b[^>]*?\\bpresetClass=)");
    private static final Pattern EFFECT_TARGET = Pattern.compile("<p:spTgt\\b[^>]*?\\bspid=\"(\\d+)\"");
    private static final Pattern EFFECT_DURATION = Pattern.compile("<p:cTn\\b[^>]*?\\bdur=\"(\\d+)\"");
    private static final Pattern THEME = Pattern.compile("Target=\"\\.\\./theme/(theme\\d+\\.xml)\"");

    private final ZipFile zip;
    private final HashMap<String, SlideLayout> layouts = new HashMap<>();
    private final HashMap<String, Footer> masters = new HashMap<>();
    private final HashMap<Page, Fill> backgrounds = new HashMap<>();
    private final HashMap<Page, HashMap<String, Integer>> schemes = new HashMap<>();
    /** The theme colours of the master being read. */
    private HashMap<String, Integer> scheme = new HashMap<>();

    private SlidePartsReader(ZipFile zip) {
        this.zip = zip;
    }

    /** The show of the package's slides, given as each slide's XML and its relationships' XML. */
    public static SlideShow read(ZipFile zip, String[] slides, String[] rels) throws IOException {
        int count = slides.length;
        int width = 720;
        int height = 540;
        Matcher size = SLIDE_SIZE.matcher(SlideShowReader.text(zip, "ppt/presentation.xml"));
        if (size.find()) {
            width = Integer.parseInt(size.group(1)) / EMU_PER_POINT;
            height = Integer.parseInt(size.group(2)) / EMU_PER_POINT;
        }
        SlidePartsReader reader = new SlidePartsReader(zip);
        PageSnapshot[] pages = new PageSnapshot[count];
        for (int i = 0; i < count; i++) {
            PageSnapshot page = new PageSnapshot();
            page.size = new Size(width, height);
            Matcher layout = LAYOUT.matcher(rels[i]);
            if (layout.find()) {
                page.layout = reader.layout(layout.group(1));
            }
            page.pageInfo.fill = reader.readPart(slides[i], page);
            for (Page part = page.layout; page.pageInfo.fill == null && part != null;
                    part = part instanceof SlideLayout ? ((SlideLayout) part).master : null) {
                page.pageInfo.fill = reader.backgrounds.get(part);
            }
            pages[i] = page;
        }
        return new SlideShow(pages, width, height);
    }

    private SlideLayout layout(String name) throws IOException {
        SlideLayout layout = layouts.get(name);
        if (layout == null) {
            layout = new SlideLayout();
            Matcher master = MASTER.matcher(SlideShowReader.text(zip, "ppt/slideLayouts/_rels/" + name + ".rels"));
            if (master.find()) {
                layout.master = masters.get(master.group(1));
                if (layout.master == null) {
                    layout.master = new Footer();
                    scheme = new HashMap<>();
                    Matcher theme = THEME.matcher(SlideShowReader.text(zip, "ppt/slideMasters/_rels/" + master.group(1) + ".rels"));
                    Matcher colour = SCHEME_COLOUR.matcher(theme.find() ? SlideShowReader.text(zip, "ppt/theme/" + theme.group(1)) : "");
                    while (colour.find()) {
                        Integer rgb = colour(colour.group(2));
                        if (rgb != null) {
                            scheme.put(colour.group(1), rgb);
                        }
                    }
                    schemes.put(layout.master, scheme);
                    backgrounds.put(layout.master, readPart(SlideShowReader.text(zip, "ppt/slideMasters/" + master.group(1)), layout.master));
                    masters.put(master.group(1), layout.master);
                }
                scheme = schemes.get(layout.master);
            }
            schemes.put(layout, scheme);
            backgrounds.put(layout, readPart(SlideShowReader.text(zip, "ppt/slideLayouts/" + name), layout));
            layouts.put(name, layout);
        }
        scheme = schemes.get(layout);
        return layout;
    }

    /** Reads the shapes of the part's XML into the page and gives its own background, or null. */
    private Fill readPart(String xml, Page page) {
        Matcher shape = SHAPE.matcher(xml);
        while (shape.find()) {
            readShape(shape.group(), page);
        }
        Matcher transition = TRANSITION.matcher(xml);
        if (transition.find()) {
            page.transition = transition(transition.group(1), transition.group(2), transition.group(3));
        }
        page.animation = animation(xml, page);
        Matcher background = BACKGROUND.matcher(xml);
        return background.find() ? solid(colour(background.group())) : null;
    }

    private static AnimationContext transition(String attributes, String effect, String options) {
        AnimationContext transition = new AnimationContext();
        transition.empty = false;
        String speed = attribute(attributes, "spd");
        String duration = attribute(attributes, "p14:dur");
        transition.duration = duration != null ? Long.parseLong(duration)
                : "slow".equals(speed) ? 1000 : "med".equals(speed) ? 750 : 500;
        transition.effectType = effect == null ? -1 : java.util.Arrays.asList(EFFECTS_BY_TYPE).indexOf(effect);
        if (effect != null && transition.effectType < 0) {
            transition.effectType = 6;
        }
        options = options == null ? "" : options;
        String dir = attribute(options, "dir");
        int side = java.util.Arrays.asList(DIRECTIONS).indexOf(dir);
        if (dir == null) {
            // The format's defaults: "lu" for strips, "l" for the other effects that move toward a side.
            side = "strips".equals(effect) ? 4 : java.util.Arrays.asList("push", "wipe", "cover", "pull").indexOf(effect) >= 0 ? 0 : -1;
        }
        if (side >= 0) {
            // An effect moves toward dir: the new slide comes from the opposite side (or corner).
            side = side < 4 ? (side + 2) % 4 : 11 - side;
        }
        AnimationContext.Options o = transition.options;
        o.hasDirection = dir != null;
        o.direction = side >= 0 ? side : "vert".equals(dir) || "in".equals(dir) ? 1 : 0;
        o.orientation = "vert".equals(attribute(options, "orient")) ? 1 : 0;
        o.throughBlack = "1".equals(attribute(options, "thruBlk"));
        String spokes = attribute(options, "spokes");
        o.spokes = spokes != null ? Integer.parseInt(spokes) : 1;
        return transition;
    }

    /**
     * The part's click-triggered entrance effects (p:timing): each a click step that shows its
     * shape (p:spTgt spid) when it read that shape, fading it in for a fade, over its behaviours'
     * longest duration; null for none.
     */
    private static AnimationGroup animation(String xml, Page page) {
        java.util.HashSet<Integer> shapes = new java.util.HashSet<>();
        for (NodeAttributes shape : page.getContainer().children) {
            shapes.add(shape.id);
        }
        int timing = xml.indexOf("<p:timing");
        String[] effects = timing < 0 ? new String[0] : EFFECT.split(xml.substring(timing));
        AnimationGroup group = null;
        for (int i = 1; i < effects.length; i++) {
            String attributes = effects[i].substring(0, effects[i].indexOf('>'));
            Matcher target = EFFECT_TARGET.matcher(effects[i]);
            if (!"entr".equals(attribute(attributes, "presetClass")) || !"clickEffect".equals(attribute(attributes, "nodeType"))
                    || !target.find() || !shapes.contains(Integer.parseInt(target.group(1)))) {
                continue;
            }
            Action step = new Action(1, 1, new ActionQueue(-1));
            long duration = 1;
            Matcher behaviour = EFFECT_DURATION.matcher(effects[i].substring(attributes.length()));
            while (behaviour.find()) {
                duration = Math.max(duration, Long.parseLong(behaviour.group(1)));
            }
            step.setDuration(duration);
            PropertyAnimations.VisibilityAnimator show = new PropertyAnimations.VisibilityAnimator(null, 0, 1);
            show.keyframes.add(new AnimatorBase.Keyframe(0, "visible", null));
            show.targetId = Integer.parseInt(target.group(1));
            step.add(show);
            if (effects[i].contains("filter=\"fade\"")) {
                PropertyAnimations.PropertyAnimator fade = new PropertyAnimations.PropertyAnimator(1, null, 0, 1);
                fade.mode = 1;
                fade.keyframes.add(new AnimatorBase.Keyframe(0, 0f, null));
                fade.keyframes.add(new AnimatorBase.Keyframe(1, 1f, null));
                fade.targetId = show.targetId;
                step.add(fade);
            }
            if (group == null) {
                group = new AnimationGroup(0, 0, new ActionQueue(-1));
            }
            group.children.add(step);
        }
        return group;
    }

    private void readShape(String sp, Page page) {
        Matcher offset = OFFSET.matcher(sp);
        Matcher extent = EXTENT.matcher(sp);
        if (!offset.find() || !extent.find()) {
            return;
        }
        NodeAttributes element = new NodeAttributes(3);
        element.geometry = new Geometry(Integer.parseInt(offset.group(1)) / EMU_PER_POINT,
                Integer.parseInt(offset.group(2)) / EMU_PER_POINT,
                Integer.parseInt(extent.group(1)) / EMU_PER_POINT,
                Integer.parseInt(extent.group(2)) / EMU_PER_POINT);
        element.placeholder = sp.contains("<p:ph");
        Matcher properties = SHAPE_PROPERTIES.matcher(sp);
        String spPr = properties.find() ? properties.group() : "";
        Matcher preset = PRESET.matcher(spPr);
        if (preset.find() && ShapeXmlWriter.presetGeometryNames.indexOf(preset.group(1)) > 0) {
            ShapePreset geometry = new ShapePreset(ShapeXmlWriter.presetGeometryNames.indexOf(preset.group(1)));
            Matcher guide = GUIDE.matcher(preset.group(2) != null ? preset.group(2) : "");
            while (guide.find()) {
                geometry.adjustments.add(new Guide(guide.group(1), guide.group(2)));
            }
            element.shapeSpec.shape.geometry = geometry;
        }
        Matcher line = LINE.matcher(spPr);
        String ln = line.find() ? line.group() : null;
        String lnAttributes = ln != null ? line.group(1) : "";
        ShapeStyle style = new ShapeStyle();
        Integer fill = colour(EFFECTS.matcher(line.replaceAll("")).replaceAll(""));
        Matcher fillRef = FILL_REF.matcher(sp);
        if (fill == null && !spPr.contains("<a:noFill") && fillRef.find() && !fillRef.group(1).equals("0")) {
            fill = colour(fillRef.group(2));
        }
        style.fill = solid(fill);
        Integer stroke = ln != null ? colour(ln) : null;
        Matcher lineRef = LINE_REF.matcher(sp);
        if (stroke == null && (ln == null || !ln.contains("<a:noFill")) && lineRef.find() && !lineRef.group(1).equals("0")) {
            stroke = colour(lineRef.group(2));
        }
        if (stroke != null) {
            Matcher width = LINE_WIDTH.matcher(lnAttributes);
            style.line = new LineStyle(width.find() ? Integer.parseInt(width.group(1)) / (float) EMU_PER_POINT : 0.75f, 1f);
            style.line.color = stroke;
        }
        element.getRawProperties().setObject(850, style);
        element.propsId = ShapePropsPool.register(style);
        element.page = page;
        Matcher id = SHAPE_ID.matcher(sp);
        element.id = id.find() ? Integer.parseInt(id.group(1)) : 0;
        Matcher text = TEXT_BODY.matcher(sp);
        if (text.find()) {
            element.textFrame = new ShapeTextFrame(readText(text.group(1)));
            element.type = 1;
        }
        page.getContainer().children.add(element);
    }

    private static String attribute(String attributes, String name) {
        Matcher value = Pattern.compile("\\b" + name + "=\"([^\"]*)\"").matcher(attributes);
        return value.find() ? value.group(1) : null;
    }

    private static String unescape(String text) {
        return text.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'").replace("&amp;", "&");
    }

    /** A text body: its properties, and each paragraph ending with its mark, with its runs at their offsets. */
    private ShapeTextBody readText(String xml) {
        ShapeTextBody body = new ShapeTextBody();
        Matcher bodyPr = BODY_PROPERTIES.matcher(xml);
        if (bodyPr.find()) {
            String attributes = bodyPr.group(1);
            BodyProperties properties = new BodyProperties();
            String value;
            if ((value = attribute(attributes, "lIns")) != null) properties.leftInset = Float.parseFloat(value);
            if ((value = attribute(attributes, "tIns")) != null) properties.topInset = Float.parseFloat(value);
            if ((value = attribute(attributes, "rIns")) != null) properties.rightInset = Float.parseFloat(value);
            if ((value = attribute(attributes, "bIns")) != null) properties.bottomInset = Float.parseFloat(value);
            if ((value = attribute(attributes, "anchor")) != null) properties.anchor = value.equals("ctr") ? 1 : value.equals("b") ? 2 : 0;
            if ((value = attribute(attributes, "wrap")) != null) properties.wrapMode = value.equals("none") ? 0 : 1;
            if ((value = attribute(attributes, "vert")) != null) properties.verticalType = value.equals("horz") ? 0 : value.equals("wordArtVert") ? 3 : 1;
            body.bodyProperties = properties;
        }
        Matcher paragraph = PARAGRAPH.matcher(xml);
        while (paragraph.find()) {
            String p = paragraph.group(1) != null ? paragraph.group(1) : "";
            TextParagraph read = new TextParagraph();
            Bullet bullet = new Bullet();
            Matcher pPr = PARAGRAPH_PROPERTIES.matcher(p);
            if (pPr.find()) {
                String attributes = pPr.group(1);
                String inner = pPr.group(2) != null ? pPr.group(2) : "";
                String value;
                if ((value = attribute(attributes, "lvl")) != null) bullet.level = Integer.parseInt(value);
                if ((value = attribute(attributes, "algn")) != null) {
                    bullet.alignment = value.equals("ctr") ? 1 : value.equals("r") ? 2 : value.equals("just") ? 3 : value.equals("dist") ? 4 : 0;
                }
                if ((value = attribute(attributes, "marL")) != null) bullet.marginLeft = Float.parseFloat(value);
                if ((value = attribute(attributes, "indent")) != null) bullet.indent = Float.parseFloat(value);
                Matcher character = BULLET_CHAR.matcher(inner);
                Matcher number = AUTO_NUMBER.matcher(inner);
                if (inner.contains("<a:buNone")) {
                    bullet.bulletType = -1;
                } else if (character.find()) {
                    bullet.bulletType = 2;
                    bullet.bulletChar = unescape(character.group(1));
                } else if (number.find()) {
                    bullet.bulletType = 1;
                    bullet.scheme = Math.max(0, java.util.Arrays.asList(NUMBER_SCHEMES).indexOf(number.group(1)));
                    bullet.startAt = number.group(2) != null ? Integer.parseInt(number.group(2)) : 1;
                }
            }
            StringBuilder text = new StringBuilder();
            Matcher run = RUN.matcher(p);
            while (run.find()) {
                Matcher t = RUN_TEXT.matcher(run.group(1));
                String runText = t.find() ? unescape(t.group(1)) : "";
                TextRun style = new TextRun();
                Matcher rPr = RUN_PROPERTIES.matcher(run.group(1));
                if (rPr.find()) {
                    String value;
                    if ((value = attribute(rPr.group(1), "sz")) != null) style.fontSize = Integer.parseInt(value) / 100f;
                    style.bold = "1".equals(attribute(rPr.group(1), "b"));
                    style.italic = "1".equals(attribute(rPr.group(1), "i"));
                    Integer colour = rPr.group(2) != null ? colour(rPr.group(2)) : null;
                    if (colour != null) style.color = colour;
                }
                style.start = text.length();
                text.append(runText);
                style.end = text.length();
                read.runs.add(style);
            }
            read.text = text + "\r";
            body.paragraphs.add(read);
            body.paragraphProperties.add(bullet);
        }
        return body;
    }

    /** The first colour in the XML as opaque ARGB; null for none or no fill. */
    private Integer colour(String xml) {
        Matcher colour = COLOUR.matcher(xml);
        if (!colour.find() || colour.group(1) != null) {
            return null;
        }
        String rgb = colour.group(2) != null ? colour.group(2) : colour.group(3);
        if (rgb != null) {
            return 0xFF000000 | Integer.parseInt(rgb, 16);
        }
        String name = colour.group(4);
        name = name.equals("tx1") ? "dk1" : name.equals("bg1") ? "lt1" : name.equals("tx2") ? "dk2" : name.equals("bg2") ? "lt2" : name;
        return scheme.get(name);
    }

    private static Fill solid(Integer colour) {
        if (colour == null) {
            return null;
        }
        Fill fill = new Fill();
        fill.fillType = 1;
        fill.color = colour;
        return fill;
    }
}
