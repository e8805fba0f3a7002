/*
 * Checks that PageController saves a document's page view to a file and restores it onto a fresh
 * layout. The test builds two pages, the second holding a footnote node, and adds a line pointing
 * at that page and a numbered section. updatePage then writes everything to view.xml. isLoaded
 * reads the file back for whichever Document2 was set last. restoreView copies the saved pages and
 * sections only when the new layout's first page starts at the same cp. The controller is a shared
 * instance, so each test ends by disposing it.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.norvavio.moffice.writer.view.editor.EditorView;

@RunWith(RobolectricTestRunner.class)
public class ViewStateTest {
    private static NodeBase node(int cp) {
        // A bare node carrying only its character position, which the save writes and the restore
        // compares and reads back.
        NodeBase node = new NodeBase();
        node.cp = cp;
        return node;
    }

    private static PageEntry page(Document2 doc, LayoutNode node, float height) {
        PageEntry entry = new PageEntry();
        entry.node = node;
        entry.setHeight(height);
        // Each new page goes in before the tail of the layout's page list.
        doc.layout.pages.insertBefore(entry, doc.layout.pages.listIter().getTail());
        return entry;
    }

    private static Document2 document() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "notes.txt");
        // Every call rewrites the same notes.txt, so all three documents open the same text, whose
        // first line, Title line, is what getFirstLineText reports.
        Files.write(file.toPath(), "Title line\nmore".getBytes(StandardCharsets.UTF_8));
        return new Document2(new Document(file.getPath()));
    }

    @After
    public void tearDown() {
        // Every test reaches PageController through getInstance, so dispose must clear it before
        // the next test.
        PageController.dispose();
    }

    @Test
    public void aPageViewIsSavedWithItsPagesAndNotesAndRestoredOntoTheLayoutItMatches() throws Exception {
        Document2 saved = document();
        saved.view = new EditorView(RuntimeEnvironment.getApplication(), null);
        page(saved, node(0), 800);
        GroupNode row = new GroupNode();
        row.cp = 40;
        row.children.add(node(40));
        row.children.add(node(45));
        FootnoteNode notes = new FootnoteNode();
        notes.base = row;
        notes.footNoteRefCp = 12;
        notes.footNoteState = node(3);
        // The footnote page's base is a group at cp 40 with children at 40 and 45. The base, the
        // state node at 3 and the reference cps 12 and 20 must all survive the round trip.
        notes.footNoteRefCps.addAll(Arrays.asList(12, 20));
        PageEntry second = page(saved, notes, 700);
        Line line = new Line();
        line.pageRef = second;
        saved.lines.add(line);
        SectionEntry numbered = new SectionEntry();
        numbered.pageIndex = 1;
        numbered.pageNumStarted = true;
        numbered.pageNumStart = 5;
        saved.layout.sections.add(new SectionEntry());
        // The second section restarts page numbering at 5 from page index 1, while the first keeps
        // the defaults.
        saved.layout.sections.add(numbered);
        File state = new File(RuntimeEnvironment.getApplication().getFilesDir(), "view.xml");
        PageController.getInstance().setDocument(saved);
        // The document must be set before updatePage, which writes the view state to the given
        // path.
        PageController.getInstance().updatePage(state.getPath(), new Section(null), 0, 0);

        // A layout whose first page agrees takes the saved pages and sections after it.
        Document2 opened = document();
        // Its first page starts at cp 0, as the saved first page did.
        page(opened, node(0), 800);
        PageController.getInstance().setDocument(opened);
        assertTrue(PageController.getInstance().isLoaded(state.getPath()));
        // isLoaded filled these getters from the saved file.
        assertEquals(3, PageController.getInstance().getVersion());
        assertEquals(0, PageController.getInstance().getViewMode());
        assertEquals(2, PageController.getInstance().getPageIndex());
        assertEquals("Title line", PageController.getInstance().getFirstLineText());
        assertTrue(PageController.getInstance().restoreView());
        // After the restore the layout holds both pages: its own first page and the saved footnote
        // page.
        assertEquals(2, opened.layout.pages.items.size());
        FootnoteNode restored = (FootnoteNode) opened.layout.pages.items.get(1).node;
        assertEquals(Arrays.asList(12, 20), restored.getFootNoteRefCps());
        assertEquals(3, restored.getFootNoteState().getCp());
        assertEquals(45, ((GroupNode) restored.base).children.items.get(1).getCp());
        assertEquals(2, opened.layout.sections.size());
        assertEquals(5, opened.layout.sections.items.get(1).pageNumStart);

        // One whose first page starts elsewhere is not restored.
        Document2 other = document();
        // cp 7 differs from the saved first page's 0, so the file still loads but restoreView
        // refuses it.
        page(other, node(7), 800);
        PageController.getInstance().setDocument(other);
        assertTrue(PageController.getInstance().isLoaded(state.getPath()));
        assertFalse(PageController.getInstance().restoreView());

        // A missing or unreadable file loads nothing.
        assertFalse(PageController.getInstance().isLoaded(new File(state.getParent(), "none.xml").getPath()));
    }
}
