package unnamed;

/** Whether the window's grid is being played (projected) to a TV just now. */
public final class TvState {
    private static boolean playing;

    public static void setPlaying(boolean playing) {
        TvState.playing = playing;
    }

}
