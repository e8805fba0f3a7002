package unnamed;

import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.List;

import cn.norvavio.moffice.writer.view.editor.EditorView;

/**
 * Base of the writers of a document's view state: the subclass writes the document element of
 * its view mode into an XML file that ViewStateLoader reads back.
 */
public abstract class ViewStateWriter extends ViewStateBase {
    /** Writes elements whose attributes are flat name/value pairs. */
    protected static final class Xml {
        private final Writer out;

        Xml(Writer out) {
            this.out = out;
        }

        private void open(String name, List<String> attrs) {
            try {
                out.write('<');
                out.write(name);
                for (int i = 0; i + 1 < attrs.size(); i += 2) {
                    out.write(' ');
                    out.write(attrs.get(i));
                    out.write("=\"");
                    out.write(escape(attrs.get(i + 1)));
                    out.write('"');
                }
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }

        private void put(String s) {
            try {
                out.write(s);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }

        public void startElement(String name, List<String> attrs) {
            open(name, attrs);
            put(">");
        }

        public void emptyElement(String name, List<String> attrs) {
            open(name, attrs);
            put("/>");
        }

        public void endElement(String name) {
            put("</" + name + ">");
        }

        public void writeText(String text) {
            put(escape(text));
        }

        private static String escape(String s) {
            return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
        }
    }

    protected final Document2 document;
    protected final Section section;
    protected final EditorView view;
    protected final DocumentState2 settings;
    protected CpMapper cpMapper;
    protected Xml xml;

    public ViewStateWriter(Document2 doc, Section section) {
        this.document = doc;
        this.section = section;
        this.view = doc.view;
        this.settings = doc.documentState;
        this.cpMapper = settings.getCpMapperFactory().build();
    }

    protected abstract void writeDocument() throws Exception;

    /** Writes the view state to path; a failure leaves no state to restore. */
    public final void write(String path, int startCp, float captureFrom) {
        try {
            Writer out = new OutputStreamWriter(new FileOutputStream(path), StandardCharsets.UTF_8);
            try {
                xml = new Xml(out);
                writeDocument();
            } finally {
                out.close();
            }
        } catch (Exception e) {
            new java.io.File(path).delete();
        }
    }

    /** The first line whose bottom is below scroll, else the last line, or null with no lines. */
    protected final Line findLine(float scroll) {
        FloatRect box = new FloatRect();
        Line found = null;
        for (Line line : document.lines) {
            found = line;
            line.fillBox(box);
            if (box.bottom > scroll) {
                break;
            }
        }
        return found;
    }

    /** The first line the view shows. */
    protected final Line findLine(Section sec) {
        return findLine(view.getScroll());
    }

    protected static int findFirstCp(Line line, Section sec) {
        return line == null ? 0 : Math.max(0, line.getStartPosition());
    }

    /** The text from cp to the end of its paragraph. */
    protected final String getFirstLineText(int cp) {
        String text = document.getText().toString();
        int start = Math.min(cp, text.length());
        int end = text.indexOf('\n', start);
        return text.substring(start, end < 0 ? text.length() : end);
    }
}
