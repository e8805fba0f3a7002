package unnamed;

/**
 * Where a document's save stands: saved, uploading to the cloud, changed again while uploading,
 * changed after a failed upload, or the upload failed.
 */
public enum SaveState {
    NORMAL, UPLOADING, DERTY_UPLOADING, DERTY_ERROR, UPLOAD_ERROR
}
