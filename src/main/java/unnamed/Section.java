package unnamed;

/**
 * The layout settings of one section of a document: the view it is laid out for, its page,
 * margins and insets, text direction and text width. SectionFactory fills it from a SectionSource.
 */
public class Section {
    final ParentSection parent;
    int layoutMode;
    float viewWidth;
    float viewHeight;
    boolean flowEnabled;
    boolean fitToWidth;
    int alignment;
    float edgePadding;
    float insetLeft;
    float insetRight;
    float insetTop;
    float insetBottom;
    float frameGap;
    float headerOffset;
    float footerOffset;
    float scaledFontSize;
    float leftMargin;
    float rightMargin;
    float pageWidth;
    float maxIndent;
    float baseFontSize;
    boolean horizontal;
    boolean leftToRight;
    int gridSize;
    Object styleSheet;
    float defaultTabStop;
    int lineNumbering;
    float headerHeight;
    float footerHeight;
    float gutter;
    float textWidth;
    boolean flagA;
    boolean flagB;
    boolean flagC;

    public Section(ParentSection parent) {
        this.parent = parent;
    }

    public void setLayoutMode(int mode) { layoutMode = mode; }

    public int getViewMode() { return layoutMode; }

    public void setViewWidth(float width) { viewWidth = width; }

    public void setViewHeight(float height) { viewHeight = height; }

    public void setFlowEnabled(boolean enabled) { flowEnabled = enabled; }

    public void setFitToWidth(boolean fit) { fitToWidth = fit; }

    public void setAlignment(int alignment) { this.alignment = alignment; }

    public void setEdgePadding(float padding) { edgePadding = padding; }

    public void setInsetLeft(float inset) { insetLeft = inset; }

    public void setInsetRight(float inset) { insetRight = inset; }

    public void setInsetTop(float inset) { insetTop = inset; }

    public void setInsetBottom(float inset) { insetBottom = inset; }

    public void setFrameGap(float gap) { frameGap = gap; }

    public void setHeaderOffset(float offset) { headerOffset = offset; }

    public void setFooterOffset(float offset) { footerOffset = offset; }

    public void setScaledFontSize(float size) { scaledFontSize = size; }

    public void setLeftMargin(float margin) { leftMargin = margin; }

    public float getLeftMargin() { return leftMargin; }

    public void setRightMargin(float margin) { rightMargin = margin; }

    public float getRightMargin() { return rightMargin; }

    public void setPageWidth(float width) { pageWidth = width; }

    public float getPageWidth() { return pageWidth; }

    public void setMaxIndent(float indent) { maxIndent = indent; }

    public void setBaseFontSize(float size) { baseFontSize = size; }

    public void setHorizontal(boolean horizontal) { this.horizontal = horizontal; }

    public void setLeftToRight(boolean leftToRight) { this.leftToRight = leftToRight; }

    public void setGridSize(int size) { gridSize = size; }

    public void setStyleSheet(Object styleSheet) { this.styleSheet = styleSheet; }

    public void setDefaultTabStop(float tabStop) { defaultTabStop = tabStop; }

    public void setLineNumbering(int numbering) { lineNumbering = numbering; }

    public void setHeaderHeight(float height) { headerHeight = height; }

    public void setFooterHeight(float height) { footerHeight = height; }

    public void setGutter(float gutter) { this.gutter = gutter; }

    public void setTextWidth(float width) { textWidth = width; }

    /** Side marks (kinds 2, 17, 18) are chunked onto the main pieces under their own kind. */
    public boolean isFlagA() { return flagA; }

    /** Kind 5 runs are chunked onto the main pieces rather than kept as one side piece. */
    public boolean isFlagB() { return flagB; }

    /** Kind 4 runs are chunked onto the main pieces rather than kept as one side piece. */
    public boolean isFlagC() { return flagC; }

    // The section as its layout (LayoutController) reads it: its mode, style sheet and painter,
    // the parent it is embedded in, and the view's scroll and height.
    Painter painter;
    float scrollTop;
    boolean composing;

    public int getLayoutMode() { return layoutMode; }

    public Object getStyleSheet() { return styleSheet; }

    public Painter getPainter() { return painter; }

    public void setPainter(Painter painter) { this.painter = painter; }

    public boolean isEmbedded() { return parent != null; }

    public ParentSection getParent() { return parent; }

    public float getScrollTop() { return scrollTop; }

    public void setScrollTop(float top) { scrollTop = top; }

    public float getVisibleHeight() { return viewHeight; }

    /** The view's lines are laid out again as it scrolls, unless text is being composed. */
    public boolean isRelayoutEnabled() { return !composing; }

    public boolean isComposing() { return composing; }

    public boolean isColumnMode() { return layoutMode == 1; }
}
