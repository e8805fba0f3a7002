package unnamed;

/**
 * The writer's projection as its share panel follows it: the TV it goes to, the upload's progress
 * listener, and its status (1 connecting, 3 failed, 4 projecting).
 */
public final class SharePanelState {
    public static final int CONNECTING = 1;
    public ShareSessionInfo projectConfig;
    public FileSizeFormatter transferTask;
    public int status;
}
