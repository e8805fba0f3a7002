package cn.norvavio.moffice.main.framework.pad.fragment;

import android.app.Fragment;
import android.os.Bundle;

import unnamed.HomeNavigator;

/**
 * A page of the pad home, known to the home by its tag. It notes when it was last resumed and
 * paused, and takes the actions that the home hands to the page in front.
 */
public abstract class AbsFragment extends Fragment {
    protected long mResumeTime;
    protected long mPauseTime;

    public abstract String getFragmentTag();

    /** An action sent to the home's page in front, such as AC_START_ROAMING_SERVICE. */
    public void handleAction(Bundle bundle) {
    }

    /** Asks for the service that the page needs when it comes to the front; none by default. */
    protected void requestServiceStart() {
    }

    protected final void sendAction(String action) {
        HomeNavigator.sendAction(action);
    }

    @Override
    public void onResume() {
        super.onResume();
        mResumeTime = System.currentTimeMillis();
        requestServiceStart();
    }

    @Override
    public void onPause() {
        super.onPause();
        mPauseTime = System.currentTimeMillis();
    }
}
