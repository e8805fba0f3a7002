/*
 * Holds the current tool, color, width and writing mode. A PenStyleStore remembers one color and
 * width for pen-type tools and another for the highlighter. Registered listeners are notified each
 * time the tool is set.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class PenSettings {
    // 0x1004 writing, 0x1002 highlighter, 0x2000 eraser, 0x1001 pen, 0x1000 other tools
    private int toolType;
    private String toolName;
    int color;
    float width;
    boolean writingMode;
    private boolean enabled;
    private PenStyleStore styleSettings;
    List<ToolChangeListener> changeListeners;
    private StylusChecker stylusChecker;

    public interface ToolChangeListener {
        void onToolChanged(String toolName);
    }

    public interface StylusChecker {
        boolean isStylusActive();
    }

    /**
     * Starts on the writing tool with opaque black, width 0.75 and writing mode on.
     */
    public PenSettings(StylusChecker stylusChecker) {
        this.toolType = 4100;
        this.toolName = "TIP_WRITING";
        this.color = 0xFF000000;
        this.width = 0.75f;
        this.writingMode = true;
        this.enabled = true;
        this.styleSettings = new PenStyleStore();
        this.changeListeners = new ArrayList<>();
        this.stylusChecker = stylusChecker;
    }

    public final String getToolName() {
        return this.toolName;
    }

    public final int getColor() {
        return this.color;
    }

    public final float getWidth() {
        return this.width;
    }

    public final boolean isHighlighter() {
        return this.toolType == 0x1002;
    }

    /**
     * A highlighter width goes to the highlighter slot; every other tool, the eraser included,
     * writes the pen slot.
     */
    public final void setWidth(float width) {
        this.width = width;
        if (this.toolType == 0x1002) {
            this.styleSettings.highlighterWidth = width;
        } else {
            this.styleSettings.penWidth = width;
        }
    }

    /**
     * toolType must change before setColor and setWidth run, since both route by it. For example,
     * switching to TIP_HIGHLIGHTER loads the highlighter's remembered color and width, while the
     * eraser and unknown tools keep the current ones. Writing mode is on only for the writing tool
     * when no stylus is active.
     */
    public final void setToolName(String toolName) {
        this.toolName = toolName;
        this.toolType = toolName.equals("TIP_WRITING") ? 0x1004 : (toolName.equals("TIP_HIGHLIGHTER") ? 0x1002 : (toolName.equals("TIP_ERASER") ? 0x2000 : (toolName.equals("TIP_PEN") ? 0x1001 : 0x1000)));
        if ((!this.stylusChecker.isStylusActive()) && this.toolType == 0x1004) {
            this.writingMode = true;
        } else {
            this.writingMode = false;
        }
        this.styleSettings.toolName = this.toolName;
        if (this.toolType == 0x001004 || this.toolType == 0x001001) {
            setColor(this.styleSettings.penColor);
            setWidth(this.styleSettings.penWidth);
        } else if (this.toolType == 0x001002) {
            setColor(this.styleSettings.highlighterColor);
            setWidth(this.styleSettings.highlighterWidth);
        }
        String name = this.toolName;
        // The size is read once, so a listener added during this loop is not called this time.
        for (int i = 0, size = this.changeListeners.size(); i < size; i++) {
            this.changeListeners.get(i).onToolChanged(name);
        }
    }

    public final void setColor(int color) {
        this.color = color;
        if (this.toolType == 0x001002) {
            this.styleSettings.highlighterColor = color;
        } else {
            this.styleSettings.penColor = color;
        }
    }
}
