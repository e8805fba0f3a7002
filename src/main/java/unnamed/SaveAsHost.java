/*
 * Gives a save tab controlled access to the dialog around it: reading and setting the name field,
 * toggling controls, switching pages, and ending the dialog either as saved or as cancelled.
 */
package unnamed;

public interface SaveAsHost {

    public void hideKeyboard();

    public SaveTab getCurrentTab();

    public String getFilePath();

    public String getFileName();

    /**
     * 返回 文件名输入框内容 + "." + 原文件的扩展名
     */
    public String getFullName();

    public boolean hasFileName();

    public void finish();

    public void dismiss();

    public void setPathVisible(boolean visible);

    public void setSaveEnabled(boolean visible);

    /**
     * 切换 Tab
     */
    public void switchTab(String tag);

    /**
     * 设置文件名输入框内容，为空时保留当前内容，最多 80 个字符
     *
     * @param fileName 文档文件名，不带后缀
     */
    public void setFileName(String fileName);
}
