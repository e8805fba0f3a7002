/*
 * Extends page-layout restoring so a saved layout node can carry footnote and endnote sub-states.
 * The parent reader first builds the ordinary node. If a footNoteState or endNoteState child is
 * present, that node is wrapped in a FootnoteNode. Each sub-state is read with cpMapper
 * temporarily swapped for a story-specific mapper, so offsets inside the note story are converted
 * in that story's space. The document mapper is put back after each sub-state.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class FootnoteLayoutRestorer extends PageLayoutRestorer {
    public FootnoteLayoutRestorer(Document2 doc, XmlNode state) {
        super(doc, state);
    }

    @Override
    protected final LayoutNode readNode(XmlNode node) {
        LayoutNode baseNode = super.readNode(node);
        LayoutNode result = baseNode;
        XmlNode footNoteState = node.getChild("footNoteState");
        XmlNode endNoteState = node.getChild("endNoteState");
        // Without either child the base node is returned unchanged, so ordinary pages read exactly
        // as in the parent class.
        if (footNoteState != null || endNoteState != null) {
            FootnoteNode fNode = this.nodeFactory.newFootnoteNode();
            result = fNode;
            fNode.base = baseNode;
            int cp;
            CpMapper baseMapper;
            if (footNoteState != null) {
                cp = this.readInt("refCP", footNoteState);
                fNode.footNoteRefCp = this.cpMapper.toIndex(cp);
                baseMapper = this.cpMapper;
                this.cpMapper = this.settings.getStoryCpMapperFactory(1).build();
                fNode.footNoteState = this.readNode(footNoteState);
                ArrayList<Integer> outCps = fNode.footNoteRefCps;
                // The footNoteRefs list is fetched while the story mapper is still set, but its
                // refCP texts are converted only after the document mapper is restored, so
                // reference positions land in document space.
                List<XmlNode> inCps = footNoteState.getChild("footNoteRefs").getChildren("refCP");
                this.cpMapper = baseMapper;

                for (int i = 0; i < inCps.size(); ++i) {
                    XmlNode child = inCps.get(i);
                    int fileCp = Integer.parseInt(child.getText());
                    outCps.add(this.cpMapper.toIndex(fileCp));
                }
            }

            if (endNoteState != null) {
                cp = this.readInt("refCP", endNoteState);
                fNode.endNoteRefCp = this.cpMapper.toIndex(cp);
                baseMapper = this.cpMapper;
                this.cpMapper = this.settings.getStoryCpMapperFactory(4).build();
                fNode.endNoteState = this.readNode(endNoteState);
                this.cpMapper = baseMapper;
            }
        }

        return result;
    }
}
