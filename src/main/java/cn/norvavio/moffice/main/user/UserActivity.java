package cn.norvavio.moffice.main.user;

import cn.norvavio.moffice.main.framework.BaseTitleActivity;

import unnamed.RootView;
import unnamed.SettingsActions;
import unnamed.SettingsPanel;

/**
 * The "Me" page: the settings panel, with the account and its roaming while signed in.
 */
public class UserActivity extends BaseTitleActivity {
    private SettingsPanel panel;

    @Override
    protected RootView createRootView() {
        panel = new SettingsPanel(this, new SettingsActions() {
            @Override
            public void logout() {
                panel.refresh();
            }
        });
        return panel;
    }

    @Override
    public void onResume() {
        super.onResume();
        panel.refresh();
    }
}
