/*
 * Gives a share provider the document's dirty flag, its context and file path, and an outlet for
 * slide-change events.
 */
package unnamed;

import android.content.Context;

/** 分享服务需要的上下文、文件等数据 */
public interface AdShareHost {

    boolean isDocDirty();

    Context getContext();

    String getFilePath();

    void dispatchEvent(SlideChangeEvent event);

}
