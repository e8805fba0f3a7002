package cn.norvavio.moffice.main.local.filebrowser;

import cn.norvavio.moffice.main.framework.BaseActivity;

import unnamed.RootView;

/**
 * The folder browser; its page is shown by the home, which this screen hands over to.
 */
public class BrowserFoldersActivity extends BaseActivity {
    @Override
    protected RootView createRootView() {
        return null;
    }

    /** Drops the views built for the old screen mode. */
    public void resetView() {
        mRootView = null;
    }
}
