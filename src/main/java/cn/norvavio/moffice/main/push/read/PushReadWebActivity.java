package cn.norvavio.moffice.main.push.read;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.norvavio.moffice.main.framework.BaseTitleActivity;
import cn.norvavio.moffice.main.push.common.PushBean;

import unnamed.PushWebPanel;
import unnamed.ReadPushStore;
import unnamed.RootView;

/**
 * Shows a read page in the push web panel: the page of a read push (its bean under
 * ReadPushStore.READ_PUSH_KEY) or a link given as "netUrl"; "hastitle" false hides the title bar.
 */
public class PushReadWebActivity extends BaseTitleActivity {
    private PushWebPanel panel;

    @Override
    protected RootView createRootView() {
        panel = new PushWebPanel(this);
        panel.detachMainView();
        return panel;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Intent intent = getIntent();
        PushBean bean = (PushBean) intent.getSerializableExtra(ReadPushStore.READ_PUSH_KEY);
        if (!intent.getBooleanExtra("hastitle", true)) {
            getTitleBarLayout().setVisibility(View.GONE);
        }
        panel.loadUrl(bean != null ? bean.remark.netUrl : intent.getStringExtra("netUrl"));
    }

    @Override
    public void onBackPressed() {
        if (!panel.goBackIfPossible()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        panel.clear();
        panel.detachMainView();
        super.onDestroy();
    }
}
