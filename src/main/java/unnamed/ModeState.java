/*
 * Keeps the presentation window's view mode and the storage type that made a deck read-only in
 * static fields shared by the whole process. Each setter overwrites the one stored mode.
 */
package unnamed;

/** The mode that the presentation window started in, and why a deck opened only to read. */
public final class ModeState {
    /**
     * Null until one of the setters runs.
     */
    private static ShareConfig.ViewMode state;
    /**
     * Stays -1 until markReadOnly stores a storage type.
     */
    private static int readOnlyType = -1;

    public static boolean isEditable(int storageType) {
        return storageType == FileInspector.STORAGE_WRITABLE;
    }

    public static void markReadOnly(int storageType) {
        readOnlyType = storageType;
    }

    public static ShareConfig.ViewMode getState() {
        return state;
    }

    public static void setReadState() {
        state = ShareConfig.ViewMode.Read;
    }

    public static void setEditState() {
        state = ShareConfig.ViewMode.Edit;
    }

    public static void setPlayState() {
        state = ShareConfig.ViewMode.Play;
    }

    public static void setTvMeetingState() {
        state = ShareConfig.ViewMode.TvMeeting;
    }

    public static void setSharePlayHostState() {
        state = ShareConfig.ViewMode.SharePlayHost;
    }

    public static void setSharePlayClientState() {
        state = ShareConfig.ViewMode.SharePlayClient;
    }
}
