/*
 * Writes page layout nodes like its parent and adds footnote and endnote sub-states as nested
 * elements. writeNode always asks the parent to leave the element open, appends footNoteState and
 * endNoteState children, and closes the element itself only when writeEnd is set. While a note's
 * sub-tree is written, cpMapper is swapped to a story mapper (factory 1 for footnotes, 4 for
 * endnotes) and then restored. The footnote reference list is converted after that restore, in
 * document space.
 */
package unnamed;

import java.util.ArrayList;

public final class FootnoteStateWriter extends PageLayoutWriter {
    public FootnoteStateWriter(Document2 doc, Section section) {
        super(doc, section);
    }

   @Override
   protected final void writeNode(LayoutNode node, ArrayList<String> attrs, String name, boolean writeEnd) {
      // Passing false keeps this element open so the note elements can nest inside it before it is
      // closed.
      super.writeNode(node, attrs, name, false);
      if (-1 != node.getFootNoteRefCp()) {
         int footNoteRefCp = node.getFootNoteRefCp();
            ArrayList<String> attribute = new ArrayList();
            int cp = this.cpMapper.mapOffset(footNoteRefCp);
            attribute.add("refCP");
            attribute.add(Integer.toString(cp));
         CpMapper baseMapper = this.cpMapper;
         this.cpMapper = this.settings.getStoryCpMapperFactory(1).build();
         this.writeNode(node.getFootNoteState(), attribute, "footNoteState", false);
         this.cpMapper = baseMapper;
         attribute.clear();
         this.xml.startElement("footNoteRefs", attribute);
         ArrayList<Integer> refCps = node.getFootNoteRefCps();
         int len = refCps.size();

         for(int i = 0; i < len; ++i) {
            cp = refCps.get(i);
            this.xml.startElement("refCP", attribute);
            this.xml.writeText(Integer.toString(this.cpMapper.mapOffset(cp)));
            this.xml.endElement("refCP");
         }

         this.xml.endElement("footNoteRefs");
         this.xml.endElement("footNoteState");
      }

      if (-1 != node.getEndNoteRefCp()) {
         int endNoteRefCp = node.getEndNoteRefCp();
            ArrayList<String> attribute = new ArrayList();
            int cp = this.cpMapper.mapOffset(endNoteRefCp);
            attribute.add("refCP");
            attribute.add(Integer.toString(cp));
         CpMapper baseMapper = this.cpMapper;
         this.cpMapper = this.settings.getStoryCpMapperFactory(4).build();
         // Passing true lets the recursive call close endNoteState itself, whereas footNoteState
         // is closed explicitly after its footNoteRefs child has been written.
         this.writeNode(node.getEndNoteState(), attribute, "endNoteState", true);
         this.cpMapper = baseMapper;
      }

      if (writeEnd) {
         this.xml.endElement(name);
      }

   }
}
