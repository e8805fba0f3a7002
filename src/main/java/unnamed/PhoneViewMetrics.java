package unnamed;

/**
 * The page of the writer's phone view, which reflows the text to the screen: its size, margins
 * and paddings, the line spacing and space before paragraphs for each spacing choice, the web
 * view's margins and the size of the comment balloon buttons.
 */
public interface PhoneViewMetrics {
    float getAdjustedHeight();

    float getBalloonButtonHeight();

    float getBalloonButtonWidth();

    float getDefaultCharHeight();

    float getLineSpacing(SectionSource.Spacing spacing);

    float getMarginBottom();

    float getMarginLeft();

    float getMarginRight();

    float getMarginTop();

    float getPageHeight();

    float getPageWidth();

    float getPaddingBottom();

    float getPaddingLeft();

    float getPaddingRight();

    float getPaddingTop();

    float getSpaceBefore(SectionSource.Spacing spacing);

    int getWebViewMargin();

    int getWebViewMarginBottom();

    void setPageSize(int width, int height, float scale);
}
