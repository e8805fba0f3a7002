package unnamed;

/**
 * One template: its id, app (1 writer, 2 spreadsheet, 3 presentation), name, download and
 * thumbnail addresses, and once downloaded its file and thumbnail file. The blank item has neither
 * a file nor an address: it stands for a new blank document.
 */
public final class TemplateItem {
    public int id;
    public int appId;
    public String subject;
    public String url;
    public String thumbUrl;
    public String filePath;
    public String prePath;

    public boolean isNavigationRequired() {
        return filePath == null && url == null;
    }
}
