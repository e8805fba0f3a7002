/*
 * Callbacks a share dialog reports to: path, name, WeChat targets, cancel.
 */
package unnamed;

public interface ShareActionListener {
    void onFilePathChosen(String path);

    void onFileNameChosen(String name);

    void onWechatFriendClick();

    void onWechatMomentsClick();

    void onCancelClick();
}
