/*
 * The caller's side of the save-as dialog: it supplies the source path and learns the outcome.
 */
package unnamed;

public interface SaveAsListener {
    /**
     * 通知用户取消了操作
     */
    public void onCancel();

    /**
     * 通知用户保持成功
     */
    public void onSaved();

    /**
     * 保存文件路径，根据当前保存文件的后缀来过滤文件类型
     */
    public String getFilePath();
}
