package cn.norvavio.moffice.main.cloud.storage.model;

/**
 * A cloud storage provider as the app offers it: its key and its name.
 */
public final class CSConfig {
    public final String key;
    public final String name;

    public CSConfig(String key, String name) {
        this.key = key;
        this.name = name;
    }
}
