package unnamed;

/** A document as a file: where it is. */
public interface DocumentFile {
    String getPath();
}
