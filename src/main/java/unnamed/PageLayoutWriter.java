/*
 * Serializes the page-layout view. writeDocument emits a document element carrying the scroll
 * position, the first visible line and the current page, then writes one empty section element per
 * layout section, followed by one page element per layout page. Each page's layout node tree is
 * written recursively by writeNode, converting every cp through cpMapper. Subclasses override
 * writeNode to append extra children inside each element.
 */
package unnamed;

import java.util.ArrayList;

public class PageLayoutWriter extends ViewStateWriter {
    private static final String TAG = null;

    public PageLayoutWriter(Document2 doc, Section section) {
        super(doc, section);
    }

    private void writePages() {
        PageList layoutPages = this.document.layout.pages;
        EntryList.ListEntryIterator<PageEntry> iterator = layoutPages.listIter();

        while (!iterator.isLast()) {
            PageEntry entry = iterator.next();
            ArrayList<String> attrs = new ArrayList<>();
            attrs.add("pos");
            // pos is the page top computed by the page list; PageLayoutRestorer reads only height
            // back from page elements.
            attrs.add(Float.toString(layoutPages.getPageTop(entry)));
            attrs.add("height");
            attrs.add(Float.toString(entry.height()));
            this.writeNode(entry.node, attrs, "page", true);
        }

        iterator.recycle();
    }

    private void writeSections() {
        ArrayList<String> attrs = new ArrayList<>();
        PendingSet.RecycleIterator<SectionEntry> ite = this.document.layout.sections.iterator();

        SectionEntry entry;
        while ((entry = ite.nextOrNull()) != null) {
            // A single attrs list serves every section and is cleared after each element, so
            // attributes never carry over to the next one.
            attrs.add("pageIndex");
            attrs.add(Integer.toString(entry.pageIndex));
            if (entry.pageNumStarted) {
                attrs.add("pageNumStart");
                attrs.add(Integer.toString(entry.pageNumStart));
            }

            attrs.add("msonfc");
            attrs.add(Integer.toString(entry.msonfc));
            this.xml.emptyElement("section", attrs);
            attrs.clear();
        }

        ite.recycle();
    }

    /**
     * A leaf node (no cells and no merge cell) gets an optional rsOffset and becomes an empty
     * element when writeEnd is set, or an open start element otherwise. A node with children opens
     * the element and writes its merge cell or each cell recursively with a cleared attrs list. It
     * closes the element only when writeEnd is set. A zero or negative rsOffset is omitted, so
     * that node reads back as a plain node.
     */
    protected void writeNode(LayoutNode node, ArrayList<String> attrs, String name, boolean writeEnd) {
        attrs.add("cp");
        attrs.add(Integer.toString(this.cpMapper.mapOffset(node.getCp())));
        PendingSet.RecycleIterator<LayoutNode> iterator = node.getCells();
        LayoutNode firstMergeCell = node.getFirstMergeCell();
        if (iterator == null && firstMergeCell == null) {
            int rsOffset = node.getRsOffset();
            if (rsOffset > 0) {
                attrs.add("rsOffset");
                attrs.add(Integer.toString(rsOffset));
            }

            if (writeEnd) {
                this.xml.emptyElement(name, attrs);
            } else {
                this.xml.startElement(name, attrs);
            }
        } else {
            this.xml.startElement(name, attrs);
            attrs.clear();
            // A merge cell takes precedence and the cells are not walked; the iterator is still
            // recycled below whenever one was obtained.
            if (firstMergeCell != null) {
                this.writeNode(firstMergeCell, attrs, "firstMergeCell", true);
            } else {
                while (!iterator.isDone()) {
                    this.writeNode(iterator.next(), attrs, "cell", true);
                    attrs.clear();
                }
            }

            if (iterator != null) {
                iterator.recycle();
            }

            if (writeEnd) {
                this.xml.endElement(name);
            }
        }

    }

   @Override
   protected final void writeDocument() {
      ArrayList<String> attrs = new ArrayList();
      attrs.add("v");
      attrs.add(Integer.toString(3));
      attrs.add("view");
      attrs.add("page");
      float curScroll = this.view.getScroll();
      attrs.add("curScroll");
      attrs.add(Float.toString(curScroll));
      Line firstLine = findLine(section);
      int startCp = findFirstCp(firstLine, this.section);
      attrs.add("firstLineStartCP");
      attrs.add(Integer.toString(startCp));
      int curPageIndex = this.document.layout.pages.indexOf(firstLine.pageRef);
      attrs.add("curPageIndex");
      attrs.add(Integer.toString(curPageIndex));
      String firstLineText = this.getFirstLineText(startCp);
      attrs.add("firstLineText");
      attrs.add(firstLineText);
      this.xml.startElement("document", attrs);
      this.writeSections();
      this.writePages();
      this.xml.endElement("document");
   }
}
