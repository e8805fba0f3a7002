/*
 * Writes the web view state as one empty document element with version 3, view web, and the start
 * cp and text of a line. The scroll passed to findLine is fixed at 0, so the recorded line is the
 * one found at scroll position zero.
 */
package unnamed;

import java.util.ArrayList;

public final class WebViewWriter extends ViewStateWriter {
    public WebViewWriter(Document2 doc, Section section) {
        super(doc, section);
    }

    @Override
    protected final void writeDocument() throws Exception {
        ArrayList<String> attrs = new ArrayList();
        attrs.add("v");
        attrs.add(Integer.toString(3));
        attrs.add("view");
        attrs.add("web");
        float curScroll = 0;
        Line curLine = this.findLine(curScroll);
        int cp = findFirstCp(curLine, this.section);
        attrs.add("firstLineStartCP");
        attrs.add(Integer.toString(cp));
        String firstLineText = this.getFirstLineText(cp);
        attrs.add("firstLineText");
        attrs.add(firstLineText);
        this.xml.emptyElement("document", attrs);
    }
}
