package unnamed;

/**
 * 社交广告
 */
public interface SocialAd {
    /**
     * 展示页面
     * @param adInfo 打开文件信息
     */
    void show(FileOpenInfo adInfo);
}
