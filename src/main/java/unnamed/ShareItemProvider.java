package unnamed;

/**
 * 社交广告分享的元素，提供商
 */
public interface ShareItemProvider {
    /**
     * 分享项的数量
     *
     * @return 分享项数量
     */
    int getShareCount();

    /**
     * 获取某序号的分享项（从0开始递增）
     *
     * @param index 序号
     * @return 分享项
     */
    LauncherItem getShareItem(int index);

    /**
     * 获取构造更多元素
     */
    LauncherItem getMoreItem();

    /**
     * 设置一个文件路径监听器，文档路径改变时回调该监听器
     */
    void setFilePathListener(OnFilePathChangedListener listener);
}
