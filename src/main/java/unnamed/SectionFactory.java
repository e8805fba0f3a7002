/*
 * Builds a Section under a parent and copies layout settings from a SectionSource into it, scaling
 * edge padding and the scaled font size by zoom. createSection only constructs the section and
 * calls applySource, which can also refresh an existing section; it sets mode, view size, insets
 * chosen by mode, fonts, text direction, style sheet and finally the text width.
 */
package unnamed;

import cn.norvavio.core.runtime.Platform;

public final class SectionFactory {
    public static Section createSection(SectionSource source, ParentSection parent, float zoom) {

        Section section = new Section(parent);

        applySource(section, source, zoom);

        return section;
    }


    /**
     * Text width is set last because it reads the page width and margins written earlier on the
     * section. For example, page width 600, margins of 72 on each side and ratio 1 give 600 - 72 -
     * 72 - 5.4 - 5.4 = 445.2.
     */
    public static void applySource(Section section, SectionSource source, float zoom) {
        int mode = source.getLayoutMode();
        section.setLayoutMode(mode);
        section.setViewWidth(source.getViewWidth());
        section.setViewHeight(source.getViewHeight());
        section.setFlowEnabled(source.isFlowEnabled());
        section.setFitToWidth(source.isFitToWidth());
        section.setAlignment(source.getAlignment());
        // Edge padding is 15 density-independent pixels divided by base scale times zoom. For
        // example, density 2 and scale 1.5 give 20.
        float scale = Units.pixelsPerUnit * zoom;
        section.setEdgePadding(Platform.getDisplayInfo().density * 15.0F / scale);

        PageMargins margin = source.getMargins();
        if (margin != null) {
            // Modes 2 and 3 take the frame insets plus frame gap and header and footer offsets for
            // the source's frame style; other modes take only the four plain insets. Null margins
            // leave all insets as they were.
            if (2 == mode
                    || 3 == mode) {
                section.setInsetLeft(margin.getFrameLeft());
                section.setInsetRight(margin.getFrameRight());
                section.setInsetTop(margin.getFrameTop());
                section.setInsetBottom(margin.getFrameBottom());
                section.setFrameGap(margin.getFrameGap());
                section.setHeaderOffset(margin.getHeaderOffset(source.getFrameStyle()));
                section.setFooterOffset(margin.getFooterOffset(source.getFrameStyle()));
            } else {
                section.setInsetLeft(margin.getLeft());
                section.setInsetRight(margin.getRight());
                section.setInsetTop(margin.getTop());
                section.setInsetBottom(margin.getBottom());
            }
        }

        // When zoom is zero, the scaled font size is left unset.
        if (0 != zoom) {
            // For example, base font size 12 at zoom 2 gives 6.
            section.setScaledFontSize(source.getBaseFontSize() / zoom);
        }

        section.setLeftMargin(source.getLeftMargin());
        section.setRightMargin(source.getRightMargin());
        section.setPageWidth(source.getPageWidth());
        // Four times the base font size, so 12 gives 48.
        section.setMaxIndent(source.getBaseFontSize() * 4);
        section.setBaseFontSize(source.getBaseFontSize());

        // Direction 0 is horizontal left-to-right, 2 horizontal right-to-left, 3 vertical
        // right-to-left, and any other value, 1 included, vertical left-to-right.
        switch (source.getTextDirection()) {
            case 0:
                section.setHorizontal(true);
                section.setLeftToRight(true);
                break;
            case 2:
                section.setHorizontal(true);
                section.setLeftToRight(false);
                break;
            case 3:
                section.setHorizontal(false);
                section.setLeftToRight(false);
                break;
            default:
                section.setHorizontal(false);
                section.setLeftToRight(true);
                break;
        }

        section.setGridSize(4);

        section.setStyleSheet(source.getStyleSheet());

        section.setDefaultTabStop(source.getDefaultTabStop());

        section.setLineNumbering(source.getLineNumbering());

        section.setHeaderHeight(source.getHeaderHeight());
        section.setFooterHeight(source.getFooterHeight());
        section.setGutter(source.getGutter());
        section.setTextWidth(
                source.getTextWidthRatio() * (section.getPageWidth()
                        - section.getLeftMargin() - section.getRightMargin()
                        - 5.4F
                        - 5.4F));
    }
}
