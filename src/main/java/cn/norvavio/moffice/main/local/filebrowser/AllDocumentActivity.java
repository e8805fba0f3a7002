package cn.norvavio.moffice.main.local.filebrowser;

import cn.norvavio.moffice.main.framework.BaseActivity;

import unnamed.RootView;

/**
 * The list of all documents; its page is shown by the home, which this screen hands over to.
 */
public class AllDocumentActivity extends BaseActivity {
    @Override
    protected RootView createRootView() {
        return null;
    }
}
