package unnamed;

import java.io.File;

/**
 * One recommended app as the recommend screen lists it: its package and texts from the pushed bean,
 * and its download state, progress (percent) and files (package, partial package).
 */
public final class RecommendItem {
    public String mPackageName;
    public String headline;
    public String itemText;
    public String imageUrl;
    public String iconUrl;
    public String serverType;
    public String netUrl;
    public RecommendState state = RecommendState.DownloadBtn;
    public int progress;
    public File apkFile;
    public File tmpFile;
}
