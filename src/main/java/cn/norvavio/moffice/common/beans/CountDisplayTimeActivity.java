package cn.norvavio.moffice.common.beans;

import android.app.Activity;

/**
 * An activity that notes when it was last resumed and paused, so that subclasses can count how
 * long it was shown.
 */
public abstract class CountDisplayTimeActivity extends Activity {
    protected long mResumeTime;
    protected long mPauseTime;

    @Override
    protected void onResume() {
        super.onResume();
        this.mResumeTime = System.currentTimeMillis();
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.mPauseTime = System.currentTimeMillis();
    }
}
