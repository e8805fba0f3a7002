/*
 * Holds a file path that callers can both read and replace.
 */
package unnamed;

public interface FilePathHolder {
    String getFilePath();

    void setFilePath(String filePath);
}
