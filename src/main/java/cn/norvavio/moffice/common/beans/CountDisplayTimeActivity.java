package cn.norvavio.moffice.common.beans;

import android.app.Activity;
import android.content.pm.PackageManager;

import unnamed.PermissionHelper;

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

    /** Hands the user's answers to the callers of PermissionHelper that wait for them. */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            PermissionHelper.onResult(permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.mPauseTime = System.currentTimeMillis();
    }
}
