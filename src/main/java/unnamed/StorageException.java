package unnamed;

/** Opening a document failed because the device has no room left for its working files. */
public class StorageException extends RuntimeException {
    public StorageException(String message) {
        super(message);
    }
}
