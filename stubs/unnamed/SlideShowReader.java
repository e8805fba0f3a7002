// Stand-in for the presentation engine's file reading (the engine that reads office files into the
// app's document models is not rebuilt): from a .pptx/.ppsx package it counts the slides
// (ppt/slides/slideN.xml), reads each slide's first paragraph of text with its alignment, indent
// level, line spacing and bullet or numbering, the style of its table (if any), and each slide's speaker notes (the text of the notes slide that the
// slide's relationships name, without its field texts such as the slide number); a file it cannot
// read opens as a show of one blank slide.
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class SlideShowReader {
    private static final Pattern SLIDE = Pattern.compile("ppt/slides/slide(\\d+)\\.xml");
    private static final Pattern NOTES_TARGET = Pattern.compile("Target=\"\\.\\./notesSlides/(notesSlide\\d+\\.xml)\"");
    private static final Pattern FIELD = Pattern.compile("<a:fld\\b.*?</a:fld>", Pattern.DOTALL);
    private static final Pattern PARAGRAPH = Pattern.compile("<a:p>(.*?)</a:p>|<a:p .*?</a:p>", Pattern.DOTALL);
    private static final Pattern TEXT = Pattern.compile("<a:t>(.*?)</a:t>", Pattern.DOTALL);

    private SlideShowReader() {
    }

    /**
     * Opens the deck at path for its window: a non-empty .pptx/.ppsx/.potx file that is not a zip
     * package (a damaged file, or another format under that name) cannot be read.
     */
    public static SlideShow open(String path) throws IOException {
        String name = path.toLowerCase(java.util.Locale.ROOT);
        if (name.endsWith("x")) {
            try (java.io.FileInputStream in = new java.io.FileInputStream(path)) {
                int first = in.read();
                if (first != -1 && (first != 'P' || in.read() != 'K')) {
                    throw new FormatException(path + " is not a presentation package");
                }
            }
        }
        return read(path);
    }

    public static SlideShow read(String path) {
        try (ZipFile zip = new ZipFile(path)) {
            int count = 0;
            for (java.util.Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements();) {
                Matcher m = SLIDE.matcher(e.nextElement().getName());
                if (m.matches()) {
                    count = Math.max(count, Integer.parseInt(m.group(1)));
                }
            }
            if (count == 0) {
                return new SlideShow(1);
            }
            String[] slides = new String[count];
            String[] rels = new String[count];
            for (int i = 0; i < count; i++) {
                slides[i] = text(zip, "ppt/slides/slide" + (i + 1) + ".xml");
                rels[i] = text(zip, "ppt/slides/_rels/slide" + (i + 1) + ".xml.rels");
            }
            SlideShow show = SlidePartsReader.read(zip, slides, rels);
            for (int i = 0; i < count; i++) {
                show.getSlideAt(i).title = firstParagraph(slides[i]);
                show.getSlideAt(i).table = table(slides[i]);
                Matcher target = NOTES_TARGET.matcher(rels[i]);
                if (target.find()) {
                    show.getSlideAt(i).noteText = notes(text(zip, "ppt/notesSlides/" + target.group(1)));
                }
            }
            return show;
        } catch (IOException e) {
            return new SlideShow(1);
        }
    }

    /** The style of the slide's first table, or null when it has none. */
    private static TableData table(String xml) {
        Matcher table = Pattern.compile("<a:tbl>\\s*<a:tblPr[^>]*/>|<a:tbl>.*?</a:tblPr>", Pattern.DOTALL).matcher(xml);
        if (!table.find()) {
            return null;
        }
        String properties = table.group();
        Matcher style = Pattern.compile("<a:tableStyleId>([^<]*)</a:tableStyleId>").matcher(properties);
        return new TableData(style.find() ? style.group(1) : "", properties.contains("firstRow=\"1\""),
                properties.contains("bandRow=\"1\""));
    }

    /** The slide's first paragraph that has text, or null. */
    private static SlideParagraph firstParagraph(String xml) {
        Matcher paragraph = PARAGRAPH.matcher(xml);
        while (paragraph.find()) {
            String p = paragraph.group();
            StringBuilder line = new StringBuilder();
            Matcher text = TEXT.matcher(p);
            while (text.find()) {
                line.append(text.group(1));
            }
            if (line.length() == 0) {
                continue;
            }
            SlideParagraph read = new SlideParagraph(line.toString());
            Matcher m = Pattern.compile("algn=\"(\\w+)\"").matcher(p);
            read.alignment = !m.find() ? 0 : m.group(1).equals("ctr") ? 1 : m.group(1).equals("r") ? 2 : 0;
            m = Pattern.compile("lvl=\"(\\d+)\"").matcher(p);
            read.level = m.find() ? Integer.parseInt(m.group(1)) : 0;
            m = Pattern.compile("<a:lnSpc><a:spcPct val=\"(\\d+)\"").matcher(p);
            read.lineSpacing = m.find() ? Integer.parseInt(m.group(1)) / 100000.0 : 1.0;
            m = Pattern.compile("<a:buChar char=\"([^\"]+)\"").matcher(p);
            if (m.find()) {
                read.bulletType = ParagraphController.BulletType.Character;
                read.bulletChar = m.group(1);
            }
            m = Pattern.compile("<a:buAutoNum type=\"(\\w+)\"").matcher(p);
            if (m.find()) {
                for (ParagraphController.AutoNumber number : ParagraphController.autoNumbers) {
                    if (number.scheme.equals(m.group(1))) {
                        read.bulletType = ParagraphController.BulletType.Number;
                        read.autoNumberType = number.numberType;
                    }
                }
            }
            return read;
        }
        return null;
    }

    private static String notes(String xml) {
        StringBuilder notes = new StringBuilder();
        Matcher paragraph = PARAGRAPH.matcher(FIELD.matcher(xml).replaceAll(""));
        while (paragraph.find()) {
            StringBuilder line = new StringBuilder();
            Matcher text = TEXT.matcher(paragraph.group());
            while (text.find()) {
                line.append(text.group(1).replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&"));
            }
            if (line.length() > 0) {
                notes.append(notes.length() > 0 ? "\n" : "").append(line);
            }
        }
        return notes.toString();
    }

    static String text(ZipFile zip, String name) throws IOException {
        ZipEntry entry = zip.getEntry(name);
        if (entry == null) {
            return "";
        }
        try (InputStream in = zip.getInputStream(entry)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0;) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
