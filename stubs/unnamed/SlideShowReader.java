// Stand-in for the presentation engine's file reading (the engine that reads office files into the
// app's document models is not rebuilt): from a .pptx/.ppsx package it counts the slides
// (ppt/slides/slideN.xml) and reads each slide's speaker notes (the text of the notes slide that the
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
            SlideShow show = new SlideShow(count);
            for (int i = 0; i < count; i++) {
                String rels = text(zip, "ppt/slides/_rels/slide" + (i + 1) + ".xml.rels");
                Matcher target = NOTES_TARGET.matcher(rels);
                if (target.find()) {
                    show.getSlideAt(i).noteText = notes(text(zip, "ppt/notesSlides/" + target.group(1)));
                }
            }
            return show;
        } catch (IOException e) {
            return new SlideShow(1);
        }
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

    private static String text(ZipFile zip, String name) throws IOException {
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
