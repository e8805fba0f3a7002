package unnamed;

import cn.norvavio.moffice.main.common.ServerParamsUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The server's config of the template shop's web package (server params "templateshop", extras
 * version, url and expireTime: from then on a downloaded version is used), and the download of a
 * package: a zip unpacked into its version's folder, recorded in the shop's cache info.
 */
public final class TemplateConfigStore {
    /** One web package that the server offers. */
    public static final class TemplateConfigEntry {
        public int version;
        public String url;
        public long expireTime;
    }

    public static TemplateCacheInfo readCacheInfo(String cacheDir) {
        Object info = ObjectStore.readObject(cacheDir);
        return info instanceof TemplateCacheInfo ? (TemplateCacheInfo) info : null;
    }

    /** The entry that the server's params give for name; null when they are missing or off. */
    public static TemplateConfigEntry getConfigEntry(String name) {
        ServerParamsUtil.Params params = ServerParamsUtil.getParams(name);
        if (params == null || params.result != 0 || !"on".equals(params.status)) {
            return null;
        }
        TemplateConfigEntry entry = new TemplateConfigEntry();
        for (ServerParamsUtil.Extras extras : params.extras) {
            if ("version".equals(extras.key)) {
                entry.version = ServerParamsUtil.parseInt(extras.value);
            } else if ("url".equals(extras.key)) {
                entry.url = extras.value;
            } else if ("expireTime".equals(extras.key)) {
                entry.expireTime = ServerParamsUtil.parseDateTime(extras.value);
            }
        }
        return entry;
    }

    /** Downloads the package in the background; a failed download leaves the cache info as it was. */
    public static void downloadTemplate(final int version, final String url, final String cacheDir, final String versionDir) {
        BackgroundExecutor2.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try (ZipInputStream zip = new ZipInputStream(NetworkUtil.openStream(url, null))) {
                    unzip(zip, new File(versionDir));
                } catch (IOException e) {
                    return;
                }
                TemplateCacheInfo info = readCacheInfo(cacheDir);
                if (info == null) {
                    info = new TemplateCacheInfo();
                }
                info.downloadedVersion = version;
                ObjectStore.writeObject(info, cacheDir);
            }
        });
    }

    private static void unzip(ZipInputStream zip, File dir) throws IOException {
        for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
            File file = new File(dir, entry.getName());
            if (entry.getName().contains("..")) {
                continue;
            }
            if (entry.isDirectory()) {
                file.mkdirs();
                continue;
            }
            file.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                FileMimeTypes.copy(zip, out);
            }
        }
    }
}
