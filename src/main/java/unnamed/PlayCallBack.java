package unnamed;

/** The screen that plays a shared file: told to play it, or that it failed, stopped or was cancelled. */
public interface PlayCallBack {
    void onPlay(String filePath, String accessCode, String openPassword);

    void onPlayFailed();

    void onUploadRequired();

    void onStopEvent();

    void onCancel();
}
