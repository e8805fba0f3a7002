package cn.norvavio.moffice.main.local.home;

import android.view.View;
import android.widget.TextView;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.main.framework.BaseActivity;

import unnamed.RootView;

/**
 * The home on a phone.
 */
public class HomeActivity extends BaseActivity {
    @Override
    protected RootView createRootView() {
        final TextView title = new TextView(this);
        title.setText(R.string.app_name);
        return new RootView() {
            @Override
            public View getMainView() {
                return title;
            }

            @Override
            public String getViewTitle() {
                return getString(R.string.app_name);
            }
        };
    }
}
