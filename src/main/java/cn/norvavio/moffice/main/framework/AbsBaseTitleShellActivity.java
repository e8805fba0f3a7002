/*
 * Hosts a pluggable IBaseActivity inside a title-bar activity. getActivityImpl supplies the
 * implementation during onCreate, createRootView takes the content view from it, and each
 * lifecycle callback is forwarded to it. Most callbacks run the superclass first and then the
 * implementation. onDestroy reverses that order, so the implementation tears down before the
 * activity does.
 */
package cn.norvavio.moffice.main.framework;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import unnamed.RootView;

public abstract class AbsBaseTitleShellActivity extends BaseTitleActivity {
    protected IBaseActivity mActivityImpl;

    @Override
    protected RootView createRootView() {
        // Returns null when getActivityImpl supplied no implementation.
        return mActivityImpl == null ? null : mActivityImpl.createRootView();
    }

    public abstract IBaseActivity getActivityImpl();

    @Override
    public void onActivityResult(int requestCode, int resultcode, Intent intent) {
        super.onActivityResult(requestCode, resultcode, intent);
        if(mActivityImpl != null) {
            mActivityImpl.onActivityResult(requestCode, resultcode, intent);
        }
    }

    @Override
    public void onBackPressed() {
        // Back is handled only by the implementation and the superclass is not called, so with no
        // implementation a back press does nothing; IBaseActivity's default finishes the host.
        if(mActivityImpl != null) {
            mActivityImpl.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        if(mActivityImpl != null) {
            mActivityImpl.onConfigurationChanged(configuration);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The implementation must exist before the base class builds the view
        mActivityImpl = this.getActivityImpl();
        super.onCreate(bundle);
        if(mActivityImpl != null) {
            mActivityImpl.onCreate(bundle);
        }
        else {
            // Without an implementation the activity closes itself right after creation.
            finish();
        }
    }

    @Override
    public void onDestroy() {
        if(mActivityImpl != null) {
            mActivityImpl.onDestroy();
        }

        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        if(mActivityImpl != null) {
            mActivityImpl.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(mActivityImpl != null) {
            mActivityImpl.onResume();
        }
    }
}
