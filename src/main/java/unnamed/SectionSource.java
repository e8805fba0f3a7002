package unnamed;

/**
 * The document part a section is laid out from, with its colour preferences and the view and page
 * settings that its section is made with: layout mode (0 continuous, 2 and 3 framed pages), view
 * size, text direction (0 horizontal left to right, 2 horizontal right to left, 3 vertical right
 * to left, else vertical left to right), page width, margins and header and footer heights.
 */
public class SectionSource {
    private final SectionPrefs prefs = new SectionPrefs();
    int layoutMode;
    float viewWidth;
    float viewHeight;
    boolean flowEnabled;
    boolean fitToWidth;
    int alignment;
    PageMargins margins;
    int frameStyle;
    float baseFontSize;
    float leftMargin;
    float rightMargin;
    float pageWidth;
    int textDirection;
    Object styleSheet;
    float defaultTabStop;
    int lineNumbering;
    float headerHeight;
    float footerHeight;
    float gutter;
    float textWidthRatio = 1.0f;

    public int getLayoutMode() { return layoutMode; }

    public float getViewWidth() { return viewWidth; }

    public float getViewHeight() { return viewHeight; }

    public boolean isFlowEnabled() { return flowEnabled; }

    public boolean isFitToWidth() { return fitToWidth; }

    public int getAlignment() { return alignment; }

    public PageMargins getMargins() { return margins; }

    public int getFrameStyle() { return frameStyle; }

    public float getBaseFontSize() { return baseFontSize; }

    public float getLeftMargin() { return leftMargin; }

    public float getRightMargin() { return rightMargin; }

    public float getPageWidth() { return pageWidth; }

    public int getTextDirection() { return textDirection; }

    public Object getStyleSheet() { return styleSheet; }

    public float getDefaultTabStop() { return defaultTabStop; }

    public int getLineNumbering() { return lineNumbering; }

    public float getHeaderHeight() { return headerHeight; }

    public float getFooterHeight() { return footerHeight; }

    public float getGutter() { return gutter; }

    public float getTextWidthRatio() { return textWidthRatio; }

    /** The zoom that the view shows the section at. */
    public float getZoom() {
        return 1f;
    }

    /** The view's pixels for a pixel of the document at zoom 1. */
    public float getPixelScale() {
        return getZoom();
    }

    public SectionPrefs getPrefs() {
        return prefs;
    }

    /** How closely the phone view sets its lines: close, middle or loose. */
    public enum Spacing {
        CLOSE, MIDDLE, LO0SE
    }

    /** The document engine's environment the section is read in. */
    private final DocumentEnvironment environment = new DocumentEnvironment();

    public DocumentEnvironment getEnvironment() {
        return environment;
    }
}
