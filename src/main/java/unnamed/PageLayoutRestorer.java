/*
 * Rebuilds the page-layout view state from a parsed XML tree and merges it into the document's
 * live layout. restore reads every page and section child into pooled entries queued in pages and
 * sections. matchPages and matchSections then compare those queues, front to front, with what the
 * layout already holds. Entries that line up are released back to the node factory, and saved
 * entries left once the layout runs out are appended to it. A mismatch or any exception makes
 * restore return false.
 */
package unnamed;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class PageLayoutRestorer extends ViewStateRestorer {
      LinkedList<PageEntry> pages = new LinkedList();
      LinkedList<SectionEntry> sections = new LinkedList();

      public PageLayoutRestorer(Document2 doc, XmlNode state) {
         super(doc, state);
      }

      /**
       * Walks the layout's sections in step with the saved ones, and a differing pageIndex aborts
       * with false. If the saved queue empties first the result is true and nothing is appended.
       * Otherwise the leftover saved sections are added to the layout. Example: layout pageIndex
       * 0,3 and saved 0,3,7 releases two saved entries and adds the one for page 7.
       */
      private boolean matchSections() {
         PendingSet<SectionEntry> sectList = document.layout.sections;
          PendingSet.RecycleIterator<SectionEntry> ite = sectList.iterator();

         try {
            SectionEntry layoutEntry;
            while((layoutEntry = ite.nextOrNull()) != null) {
               if (this.sections.isEmpty()) {
                  return true;
               }

               SectionEntry stateEntry = this.sections.removeFirst();
               if (layoutEntry.pageIndex != stateEntry.pageIndex) {
                  return false;
               }

               this.nodeFactory.release(stateEntry);
            }
         } finally {
            // Recycling in finally gives the iterator back even on the early returns inside the
            // loop.
            ite.recycle();
         }

         while(!this.sections.isEmpty()) {
            sectList.add(this.sections.removeFirst());
         }

         return true;
      }

   /**
    * Uses the same matching as for sections, keyed on the cp of each page's root node. Leftover
    * saved pages are inserted before the iterator's tail entry, so they follow the existing pages
    * in file order.
    */
   private boolean matchPages() {
      EntryList.ListEntryIterator<PageEntry> ite = this.document.layout.pages.listIter();

      try {
         while(!ite.isLast()) {
            PageEntry layoutEntry = ite.next();
            if (this.pages.isEmpty()) {
               return true;
            }

            PageEntry stateEntry = this.pages.removeFirst();
            if (layoutEntry.node.getCp() != stateEntry.node.getCp()) {
               return false;
            }

            this.nodeFactory.release(stateEntry);
         }

         PageEntry tail = ite.getTail();

         while(!this.pages.isEmpty()) {
            this.document.layout.pages.insertBefore(this.pages.removeFirst(), tail);
         }

         return true;
      } finally {
         ite.recycle();
      }
   }

      /**
       * The node kind is chosen by what the element carries, checked in this order. An rsOffset
       * attribute gives an OffsetNode. A firstMergeCell child gives a MergeNode whose cell is read
       * recursively. One or more cell children give a GroupNode with each cell read recursively.
       * Anything else gives a plain NodeBase. Every kind stores the cp converted from the file
       * offset by the current cpMapper.
       */
      protected LayoutNode readNode(XmlNode node) {
         int cp = this.cpMapper.toIndex(this.readInt("cp", node));
         XmlAttr rsOffset = node.getAttr("rsOffset");
         XmlNode firstMergeCell = node.getChild("firstMergeCell");
         List<XmlNode> cells = node.getChildren("cell");
         NodeBase result;
         if (rsOffset != null) {
            OffsetNode oNode = this.nodeFactory.newOffsetNode();
            result = oNode;
            oNode.cp = cp;
            oNode.rsOffset = Integer.parseInt(rsOffset.getValue());
         } else if (firstMergeCell != null) {
            MergeNode mNode = this.nodeFactory.newMergeNode();
            result = mNode;
            mNode.cp = cp;
             mNode.firstCell = this.readNode(firstMergeCell);
         } else if (cells != null && !cells.isEmpty()) {
             GroupNode gNode = this.nodeFactory.newGroupNode();
             gNode.cp = cp;
             PendingSet<LayoutNode> outCells = gNode.children;
             int len = cells.size();

            for(int i = 0; i < len; ++i) {
               outCells.add(this.readNode(cells.get(i)));
            }

            result = gNode;
         } else {
             NodeBase bNode = this.nodeFactory.newNodeBase();
            result = bNode;
            bNode.cp = cp;
         }

         return result;
      }

      @Override
      public final boolean restore() {
         boolean result = true;

         try {
            Iterator<XmlNode> children = this.state.iterateChildren();
            while (children.hasNext()) {
               XmlNode node = children.next();
               String name = node.getName();
               if (name.equals("page")) {
                   PageEntry entry = this.nodeFactory.newPageEntry();
                  entry.node = this.readNode(node);
                  entry.setHeight(this.readFloat("height", node));
                  this.pages.add(entry);
               } else if (name.equals("section")) {
                  SectionEntry entry = this.nodeFactory.newSectionEntry();
                  entry.pageIndex = this.readInt("pageIndex", node);
                  XmlAttr pageNumStart = node.getAttr("pageNumStart");
                  if (pageNumStart != null) {
                     entry.pageNumStarted = true;
                     entry.pageNumStart = Integer.parseInt(pageNumStart.getValue());
                  }

                  entry.msonfc = this.readInt("msonfc", node, 0);
                  this.sections.add(entry);
               }
            }

            // matchSections runs only when matchPages succeeds, because && short-circuits.
            result = this.matchPages() && this.matchSections();
         } catch (Exception e) {
            e.printStackTrace();
            result = false;
         }

         return result;
      }
   }
