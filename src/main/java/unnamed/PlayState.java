package unnamed;

/**
 * How the PDF reader plays its pages: 0 not playing, 1 by hand (manual play), 2 by itself (auto
 * play).
 */
public final class PlayState {
    public int playMode;

    public boolean isManualPlay() {
        return this.playMode == 1;
    }

    public boolean isAutoPlay() {
        return this.playMode == 2;
    }
}
