package unnamed;

/** One place of a thumbnail strip: the slide index it shows and whether a touch made it active. */
public final class SlideThumbItem {
    private final int index;
    private boolean active;

    public SlideThumbItem(int index, boolean active) {
        this.index = index;
        this.active = active;
    }

    public int getIndex() {
        return this.index;
    }

    public boolean isActive() {
        return this.active;
    }

    public void markActive() {
        this.active = true;
    }
}
