/*
 * One file for DownloadQueue: its source URL, target path and a presence check.
 */
package unnamed;

public interface Downloadable {
    String getUrl();

    String getPath();

    boolean isDownloaded();
}
