package unnamed;

/** Follows the upload of a file for share play. */
public interface UploadListener {
    void onUploadStart();

    void setFileSize(long size);

    void setDuration(int duration);

    void onUploadSkipped();

    void onError();
}
