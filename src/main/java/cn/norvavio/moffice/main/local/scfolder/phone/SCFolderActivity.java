package cn.norvavio.moffice.main.local.scfolder.phone;

import cn.norvavio.moffice.main.framework.BaseActivity;

import unnamed.RootView;

/**
 * The shortcut folders on a phone; their page is shown by the home, which this screen hands over
 * to.
 */
public class SCFolderActivity extends BaseActivity {
    @Override
    protected RootView createRootView() {
        return null;
    }
}
