package unnamed;

import java.util.ArrayList;

/**
 * How a sheet's pages are set up: the paper (see PaperSizes), orientation, scale (a percentage, or
 * fitting the sheet to a number of pages across and down, 0 for any), margins in pixels at 96 per
 * inch, and the header and footer codes (see HeaderFooterChecker). A listener hears of its changes.
 */
public class PageSetup {
    public interface Listener {
    }

    public int paperSizeIndex = 9;
    public boolean portrait = true;
    public boolean useScalePercent = true;
    public int scalePercent = 100;
    public int fitWidthPages;
    public int fitHeightPages;
    public float leftMargin = DisplayMetricsHelper.toPixels(0.7f);
    public float topMargin = DisplayMetricsHelper.toPixels(0.75f);
    public float rightMargin = DisplayMetricsHelper.toPixels(0.7f);
    public float bottomMargin = DisplayMetricsHelper.toPixels(0.75f);
    public String header = "";
    public String footer = "";
    public final ArrayList<CellRange> printAreas = new ArrayList<CellRange>();

    public void copyFrom(PageSetup other) {
        paperSizeIndex = other.paperSizeIndex;
        portrait = other.portrait;
        useScalePercent = other.useScalePercent;
        scalePercent = other.scalePercent;
        fitWidthPages = other.fitWidthPages;
        fitHeightPages = other.fitHeightPages;
        leftMargin = other.leftMargin;
        topMargin = other.topMargin;
        rightMargin = other.rightMargin;
        bottomMargin = other.bottomMargin;
        header = other.header;
        footer = other.footer;
        printAreas.clear();
        for (CellRange area : other.printAreas) {
            printAreas.add(new CellRange(area));
        }
    }

    /**
     * Gives the sheet this setup, on a save (saveSettings) as on taking a change back; its pages
     * are then counted with it.
     */
    public void applyTo(Worksheet sheet, boolean saveSettings) {
        sheet.getPageSetup().copyFrom(this);
    }
}
