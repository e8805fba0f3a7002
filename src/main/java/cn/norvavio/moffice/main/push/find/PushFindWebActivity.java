/*
 * Hosts a FindPageView as its root view, loads the intent's URL into it after the base onCreate,
 * routes Back through the page's own history and clears the view on destroy.
 */
package cn.norvavio.moffice.main.push.find;

import android.os.Bundle;
import android.text.TextUtils;

import cn.norvavio.moffice.main.framework.BaseTitleActivity;

import unnamed.FindPageView;
import unnamed.PushExtras;
import unnamed.RootView;

/**
 * Shows a find (discover) page in the find web view: the page at PushExtras.EXTRA_URL, titled by
 * PushExtras.EXTRA_TITLE when given.
 */
public class PushFindWebActivity extends BaseTitleActivity {
    private FindPageView findView;

    @Override
    protected RootView createRootView() {
        findView = new FindPageView(this);
        findView.detachMainView();
        return findView;
    }

    @Override
    public void onCreate(Bundle bundle) {
        // findView must already be set by createRootView once this call returns, since the lines
        // below use it.
        super.onCreate(bundle);
        String title = getIntent().getStringExtra(PushExtras.EXTRA_TITLE);
        if (!TextUtils.isEmpty(title)) {
            getTitleBar().setTitleText(title);
        }
        findView.loadUrl(getIntent().getStringExtra(PushExtras.EXTRA_URL));
    }

    @Override
    public void onBackPressed() {
        // goBack returning false means there is no earlier page, so Back closes the activity.
        if (!findView.goBack()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        findView.clear();
        findView.detachMainView();
        super.onDestroy();
    }
}
