package unnamed;

/**
 * How a document is saved: on the device only, or through Qing, where the saved file also goes up
 * to the user's cloud.
 */
public enum SaveWay {
    local_save,
    qing_save
}
