package unnamed;

/**
 * 当文件的原始路径发生改变时，调用该监听器
 */
public interface OnFilePathChangedListener {
    /**
     * 当文件的原始路径发生改变时
     */
    void onFilePathChanged(String newPath);
}
