/*
 * Delegate that supplies the content view and lifecycle handling for a shell activity, which
 * creates it and calls these hooks. The hooks do nothing by default and back finishes the host.
 * The remaining methods pass through to the host activity given to the constructor.
 */
package cn.norvavio.moffice.main.framework;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import cn.norvavio.moffice.main.common.viewcontrols.ViewTitleBar;

import unnamed.RootView;

public abstract class IBaseActivity {
    /**
     * These match Android's Activity.RESULT_CANCELED and RESULT_OK, for use with setResult.
     */
    public static final int RESULT_CANCELED = 0;
    public static final int RESULT_OK = -1;
    public BaseTitleActivity mActivity;

    public IBaseActivity(BaseTitleActivity titleActivity) {
        super();
        this.mActivity = titleActivity;
    }

    public abstract RootView createRootView();

    public void finish() {
        this.mActivity.finish();
    }

    public Intent getIntent() {
        return this.mActivity.getIntent();
    }

    public ViewTitleBar getTitleBar() {
        return this.mActivity.getTitleBar();
    }

    public void onActivityResult(int requestCode, int resultcode, Intent intent) {
    }

    public void onBackPressed() {
        this.mActivity.finish();
    }

    public void onConfigurationChanged(Configuration configuration) {
    }

    public void onCreate(Bundle bundle) {
    }

    public void onDestroy() {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void setResult(int resultcode, Intent intent) {
        this.mActivity.setResult(resultcode, intent);
    }
}
