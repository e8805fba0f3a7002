package cn.norvavio.moffice.main.local.appsetting.aboutsoft;

import cn.norvavio.moffice.main.framework.BaseActivity;

import unnamed.AboutPanel;
import unnamed.RootView;

/**
 * The "About" screen: it shows the about panel.
 */
public class AboutSoftwareActivity extends BaseActivity {
    @Override
    protected RootView createRootView() {
        return new AboutPanel(this);
    }
}
