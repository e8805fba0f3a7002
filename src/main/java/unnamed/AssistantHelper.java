package unnamed;

import android.content.Context;

import cn.norvavio.moffice.define.VersionManager;

/**
 * The assistant is a web page, so it is offered only where the build may use the network.
 */
public final class AssistantHelper {
    public static boolean isAssistantAvailable(Context context) {
        return !VersionManager.isNoNet();
    }
}
