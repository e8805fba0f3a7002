// Stand-in for the presentation engine's reading of slides into the app's slide model (the engine
// that reads office files is not rebuilt): from a .pptx/.ppsx package it reads the slide size
// (ppt/presentation.xml), and for each slide, its layout and the layout's master, the shapes that
// have their own place (p:sp with a:off and a:ext) with their solid RGB fill and whether they are
// placeholders, and the slide's solid RGB background. Text, pictures, theme colours, groups and
// everything else are not read.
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
    private static final Pattern BACKGROUND = Pattern.compile("<p:bg>.*?</p:bg>", Pattern.DOTALL);
    private static final Pattern SOLID_RGB = Pattern.compile("<a:solidFill>\\s*<a:srgbClr\\b[^>]*?\\bval=\"([0-9A-Fa-f]{6})\"");
    private static final Pattern LAYOUT = Pattern.compile("Target=\"\\.\\./slideLayouts/(slideLayout\\d+\\.xml)\"");
    private static final Pattern MASTER = Pattern.compile("Target=\"\\.\\./slideMasters/(slideMaster\\d+\\.xml)\"");

    private SlidePartsReader() {
    }

    /** The show of the package's slides 1 to count. */
    public static SlideShow read(ZipFile zip, int count) throws IOException {
        int width = 720;
        int height = 540;
        Matcher size = SLIDE_SIZE.matcher(SlideShowReader.text(zip, "ppt/presentation.xml"));
        if (size.find()) {
            width = Integer.parseInt(size.group(1)) / EMU_PER_POINT;
            height = Integer.parseInt(size.group(2)) / EMU_PER_POINT;
        }
        HashMap<String, SlideLayout> layouts = new HashMap<>();
        HashMap<String, Footer> masters = new HashMap<>();
        PageSnapshot[] pages = new PageSnapshot[count];
        for (int i = 0; i < count; i++) {
            PageSnapshot page = new PageSnapshot();
            page.size = new Size(width, height);
            String xml = SlideShowReader.text(zip, "ppt/slides/slide" + (i + 1) + ".xml");
            readShapes(xml, page);
            Matcher background = BACKGROUND.matcher(xml);
            if (background.find()) {
                page.pageInfo.fill = solidFill(background.group());
            }
            Matcher layout = LAYOUT.matcher(SlideShowReader.text(zip, "ppt/slides/_rels/slide" + (i + 1) + ".xml.rels"));
            if (layout.find()) {
                page.layout = layout(zip, layout.group(1), layouts, masters);
            }
            pages[i] = page;
        }
        return new SlideShow(pages, width, height);
    }

    private static SlideLayout layout(ZipFile zip, String name, HashMap<String, SlideLayout> layouts,
            HashMap<String, Footer> masters) throws IOException {
        SlideLayout layout = layouts.get(name);
        if (layout == null) {
            layout = new SlideLayout();
            readShapes(SlideShowReader.text(zip, "ppt/slideLayouts/" + name), layout);
            Matcher master = MASTER.matcher(SlideShowReader.text(zip, "ppt/slideLayouts/_rels/" + name + ".rels"));
            if (master.find()) {
                layout.master = masters.get(master.group(1));
                if (layout.master == null) {
                    layout.master = new Footer();
                    readShapes(SlideShowReader.text(zip, "ppt/slideMasters/" + master.group(1)), layout.master);
                    masters.put(master.group(1), layout.master);
                }
            }
            layouts.put(name, layout);
        }
        return layout;
    }

    private static void readShapes(String xml, Page page) {
        Matcher shape = SHAPE.matcher(xml);
        while (shape.find()) {
            String sp = shape.group();
            Matcher offset = OFFSET.matcher(sp);
            Matcher extent = EXTENT.matcher(sp);
            if (!offset.find() || !extent.find()) {
                continue;
            }
            NodeAttributes element = new NodeAttributes(3);
            element.geometry = new Geometry(Integer.parseInt(offset.group(1)) / EMU_PER_POINT,
                    Integer.parseInt(offset.group(2)) / EMU_PER_POINT,
                    Integer.parseInt(extent.group(1)) / EMU_PER_POINT,
                    Integer.parseInt(extent.group(2)) / EMU_PER_POINT);
            element.placeholder = sp.contains("<p:ph");
            Matcher properties = SHAPE_PROPERTIES.matcher(sp);
            Fill fill = properties.find() ? solidFill(properties.group()) : null;
            if (fill != null) {
                ShapeStyle style = new ShapeStyle();
                style.fill = fill;
                element.getRawProperties().setObject(850, style);
            }
            page.getContainer().children.add(element);
        }
    }

    private static Fill solidFill(String xml) {
        Matcher rgb = SOLID_RGB.matcher(xml);
        if (!rgb.find()) {
            return null;
        }
        Fill fill = new Fill();
        fill.fillType = 1;
        fill.color = 0xFF000000 | Integer.parseInt(rgb.group(1), 16);
        return fill;
    }
}
