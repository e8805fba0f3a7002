package unnamed;

public final class PageController {
    static PageController instance = null;
    private Document2 document = null;
    private ViewStateLoader renderer = null;

    private PageController() {
        this.renderer = new ViewStateLoader();
    }

    /**
     * Created on first use; after dispose() the next call builds a fresh controller with a new
     * renderer.
     */
    public static PageController getInstance() {
        if(instance == null) {
            instance = new PageController();
        }

        return instance;
    }

    public static void dispose() {
        if(instance != null) {
            PageController pageController = instance;
            // Clearing the document and renderer before dropping the instance releases the
            // renderer's resources now.
            pageController.document = null;
            if(pageController.renderer != null) {
                pageController.renderer.dispose();
                pageController.renderer = null;
            }

            instance = null;
        }

    }

    /**
     * This document is passed to the renderer by updatePage and isLoaded.
     */
    public final void setDocument(Document2 document2) {
        this.document = document2;
    }

    public final void updatePage(String text, Section section, int index, float value) {
        if(this.renderer != null) {
            this.renderer.writeView(this.document, text, section, index, value);
        }

    }

    public final int getPageCount() {
        return this.renderer.getViewMode();
    }

    public final float getZoom() {
        return this.renderer.getCurScroll();
    }

    public final String getTitle() {
        return this.renderer.getFirstLineText();
    }

    public final boolean isRotated() {
        return this.renderer.restoreView();
    }

    public final int getRotation() {
        return this.renderer.getFirstLineStartCp();
    }

    public final int getPageIndex() {
        return this.renderer.getCurPageIndex();
    }

    public final int getVersion() {
        return this.renderer.getVersion();
    }

    public final boolean isLoaded(String path) {
        // Reports false once the renderer has been released.
        return this.renderer == null?false:this.renderer.loadFile(this.document, path);
    }
}
