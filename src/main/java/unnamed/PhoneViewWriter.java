/*
 * Writes the phone view state as a single empty document element. The element records version 3,
 * view phone, and the start cp and text of the line at the current phone scroll. No sections or
 * pages are written, so only the first-line attributes are recorded.
 */
package unnamed;

import java.util.ArrayList;

public final class PhoneViewWriter extends ViewStateWriter {
    public PhoneViewWriter(Document2 doc, Section section) {
        super(doc, section);
    }

    @Override
    protected final void writeDocument() throws Exception {
        ArrayList<String> attrs = new ArrayList();
        attrs.add("v");
        attrs.add(Integer.toString(3));
        attrs.add("view");
        attrs.add("phone");
        float curPhoneViewScroll = this.view.getPhoneScroll();
        Line curLine = findLine(curPhoneViewScroll);
        int cp = findFirstCp(curLine, this.section);
        attrs.add("firstLineStartCP");
        attrs.add(Integer.toString(cp));
        String firstLineText = this.getFirstLineText(cp);
        attrs.add("firstLineText");
        attrs.add(firstLineText);
        this.xml.emptyElement("document", attrs);
    }
}
