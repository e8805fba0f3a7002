package cn.norvavio.moffice.main.push.common;

import java.io.Serializable;

/**
 * One item from the push server: a file to download (url) with its version and its display rules
 * in remark. serverType tells which server's list (cn or en) it came from.
 */
public final class PushBean implements Serializable {
    public String name;
    public int version;
    public String url;
    public String serverType;
    /** Start of the display window in seconds, used when remark gives none. */
    public long effected;
    public RemarkBean remark;

    /**
     * Display rules: show limits, time window ("yyyy-MM-dd HH:mm"), icon and target device; for
     * pages and recommended apps also their texts, image, web address and app package (activity).
     */
    public static final class RemarkBean implements Serializable {
        public int splashCount;
        public int countperday;
        public String effected;
        public String expired;
        public String iconUrl;
        public String device;
        public int id;
        public String title;
        public String headline;
        public String content;
        public String item;
        public String imageUrl;
        public String imageUrlMd5;
        public String netUrl;
        public String activity;
        public String severUpdateTime;
        /** How netUrl opens ("browser" or "webview") and whether its page may open apps or download. */
        public String jump;
        public String jumpType;
        public int allow_jump_to_app;
        public int allow_download;
    }

    /** Two beans are the same item when name, version and url agree. */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof PushBean)) {
            return false;
        }
        PushBean other = (PushBean) o;
        return version == other.version && same(name, other.name) && same(url, other.url);
    }

    @Override
    public int hashCode() {
        return (name == null ? 0 : name.hashCode()) * 31 + version;
    }

    private static boolean same(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
