/*
 * Passed by saveFile as the upload callback; it holds the event handler but never uses the
 * returned path.
 */
package unnamed;

final class SaveFileCallback implements AccountManager.Callback<String> {

    final SaveAsEventHandler handler;

    SaveFileCallback(SaveAsEventHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onResult(String localPath) {
        // 上传完成后无需处理
    }
}
