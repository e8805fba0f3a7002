package unnamed;

public final class PageController {
    static PageController instance = null;
    private Document2 document = null;
    private ViewStateLoader loader = null;

    private PageController() {
        this.loader = new ViewStateLoader();
    }

    /**
     * Created on first use; after dispose() the next call builds a fresh controller with a new
     * loader.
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
            // Clearing the document and loader before dropping the instance releases the
            // loader's resources now.
            pageController.document = null;
            if(pageController.loader != null) {
                pageController.loader.dispose();
                pageController.loader = null;
            }

            instance = null;
        }

    }

    /**
     * This document is passed to the loader by updatePage and isLoaded.
     */
    public final void setDocument(Document2 document2) {
        this.document = document2;
    }

    public final void updatePage(String path, Section section, int startCp, float captureFrom) {
        if(this.loader != null) {
            this.loader.writeView(this.document, path, section, startCp, captureFrom);
        }

    }

    public final int getViewMode() {
        return this.loader.getViewMode();
    }

    public final float getCurScroll() {
        return this.loader.getCurScroll();
    }

    public final String getFirstLineText() {
        return this.loader.getFirstLineText();
    }

    public final boolean restoreView() {
        return this.loader.restoreView();
    }

    public final int getFirstLineStartCp() {
        return this.loader.getFirstLineStartCp();
    }

    public final int getPageIndex() {
        return this.loader.getCurPageIndex();
    }

    public final int getVersion() {
        return this.loader.getVersion();
    }

    public final boolean isLoaded(String path) {
        // Reports false once the loader has been released.
        return this.loader == null?false:this.loader.loadFile(this.document, path);
    }
}
