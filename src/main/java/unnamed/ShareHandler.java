/*
 * Single-method contract for sharing the file at a given path.
 */
package unnamed;

public interface ShareHandler {
    void shareFile(String filePath);
}
