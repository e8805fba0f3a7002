package unnamed;

import java.util.ArrayList;

/**
 * The page layout of a document: its pages in order and its sections, and the balloons (comments
 * and revisions) laid out beside its pages, in document units.
 */
public final class LayoutDocument {
    public final PageList pages = new PageList();
    public final PendingSet<SectionEntry> sections = new PendingSet<>();
    private final Document2 owner;
    private final SelectionState selectionState = new SelectionState();
    /** The balloons as the sidebar last laid them out. */
    final ArrayList<LayerRef> balloons = new ArrayList<LayerRef>();
    int activePage;
    /** The zoom that the balloons were laid out at. */
    float zoom = 1f;

    public LayoutDocument(Document2 owner) {
        this.owner = owner;
    }

    public Document2 getLayout() {
        return owner;
    }

    public TextDocument getTextDocument() {
        return owner.getSource().getTextDocument();
    }

    public SelectionState getSelectionState() {
        return selectionState;
    }

    /** Makes the page the one that its header, footer or notes are edited on. */
    public void setActivePage(int page) {
        activePage = page;
    }

    /** A collapsed comment shows its whole text again. */
    public void expand(LayerRef balloon) {
        balloon.collapsed = false;
    }

    /** The laid-out balloon of the story's item of the type, or null. */
    public BalloonHandle findHandle(ShapeGroup2 story, int type, int index, int layoutIndex, int subIndex) {
        for (LayerRef balloon : balloons) {
            if (balloon.story == story.getType() && balloon.getType() == type && balloon.getIndex() == index) {
                return new BalloonHandle(balloon, zoom);
            }
        }
        return null;
    }

    /** The laid-out balloon of the story that points at the position, or null. */
    public BalloonHandle getHandle(ShapeGroup2 story, int position) {
        TextDocument stories = getTextDocument();
        for (LayerRef balloon : balloons) {
            if (balloon.story == story.getType() && stories.getAnchor(balloon) == position) {
                return new BalloonHandle(balloon, zoom);
            }
        }
        return null;
    }

    /** The bounds of that balloon, in view pixels, or null. */
    public LayoutRect getBalloonRect(ShapeGroup2 story, int position) {
        BalloonHandle handle = getHandle(story, position);
        return handle == null ? null : handle.getBalloonBounds();
    }

    /** The shape of the document that is anchored at the position, or null. */
    public ShapeItem findShape(ShapeGroup2 story, int position) {
        for (Element shape : owner.getSource().getShapes()) {
            if (shape.anchor == position) {
                return new ShapeItem(shape);
            }
        }
        return null;
    }

    public BalloonHandle getHandle(LayerRef balloon) {
        return new BalloonHandle(balloon, zoom);
    }

    /** The balloons as last laid out. */
    public java.util.List<LayerRef> getBalloons() {
        return balloons;
    }

    /**
     * Lays the document's balloons out down a sidebar width pixels wide: each level with the
     * paragraph of the text it points at, below the one before it, as tall as its lines (a
     * collapsed comment's first line) and a row of buttons buttonHeight high.
     */
    public void layoutBalloons(DocumentView view, float zoom, float width, float lineHeight, float buttonHeight) {
        this.zoom = zoom;
        balloons.clear();
        TextDocument stories = getTextDocument();
        float scale = Units.toUnit(zoom);
        float margin = lineHeight / 2;
        float bottom = 0f;
        LayerRef page = new LayerRef();
        for (LayerRef balloon : stories.getBalloons()) {
            float anchorY = Units.toPixels(view.anchorPoint(Math.min(stories.getAnchor(balloon), view.getDocument().getText().length())).y);
            String text = stories.getBalloonText(balloon);
            int lines = balloon.collapsed ? 1 : text.split("\n", -1).length;
            float top = Math.max(anchorY, bottom + margin);
            float height = lines * lineHeight + buttonHeight;
            balloon.set(margin / scale, top / scale, (width - margin) / scale, (top + height) / scale);
            balloon.frame = new LayerRef();
            balloon.frame.set(0f, anchorY / scale, 0f, anchorY / scale);
            balloon.page = page;
            bottom = top + height;
            balloons.add(balloon);
        }
    }

    /** The balloon at a point of the sidebar, in pixels, or null. */
    public LayerRef balloonAt(float x, float y) {
        for (LayerRef balloon : balloons) {
            if (new BalloonHandle(balloon, zoom).getBalloonBounds().contains(x, y)) {
                return balloon;
            }
        }
        return null;
    }
}
