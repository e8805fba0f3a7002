/*
 * Shows the starred roaming files on a pad layout, using the same wiring as the roaming file list
 * but through a StarManager. onCreate builds the manager. onCreateView adds a RoamingFileListener
 * to AccountManager and registers a StarListAdapter as the manager's event registrar;
 * onDestroyView removes the listener and unregisters all adapter events. Resuming or unhiding
 * triggers a refresh gated by isRoamingActive. When the account is logged out or roaming is off,
 * that check also stops the roaming service and closes the star fragment.
 */
package cn.norvavio.moffice.main.cloud.roaming.pad.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.norvavio.moffice.main.framework.pad.fragment.AbsFragment;

import unnamed.RoamingFileListener;
import unnamed.AccountManager;
import unnamed.StarManager;
import unnamed.StarListAdapter;
import unnamed.RoamingTagUtil;
import unnamed.HomeNavigator;

public class PadRoamingStarFragment extends AbsFragment {
    private StarManager starManager;
    /**
     * Passes refresh, progress and file-change events to the star list. It reads starManager only
     * when a callback fires, which depends on onCreate having run.
     */
    private RoamingFileListener roamingListener = new RoamingFileListener(
            getClass().getSimpleName()) {
        @Override
        protected final void onRefreshRequested() {
            PadRoamingStarFragment.this.starManager.refresh(true, true, false);
        }

        @Override
        protected final void onProgressChanged(String fileId, String name, int progress, int status) {
            PadRoamingStarFragment.this.starManager.getListView().updateProgress(fileId, name, progress, status);
        }

        @Override
        public final void onFileChanged(String fileId, String oldValue, String newValue) {
            PadRoamingStarFragment.this.starManager.getListView().updateFile(fileId, oldValue, newValue);
        }
    };

    @Override
    public final String getFragmentTag() {
        return ".RoamingStarFragment";
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The manager must exist before onCreateView and the listener callbacks use it.
        this.starManager = new StarManager(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View contentView = this.starManager.getListView().getContentView();
        AccountManager.addListener(this.roamingListener);
        // The event registrar is created lazily on first use
        if (this.starManager.eventRegistrar == null) {
            // The adapter is created once, kept on the manager as its registrar, and registered
            // again on every view creation.
            this.starManager.eventRegistrar = new StarListAdapter(this.starManager);
        }
        this.starManager.eventRegistrar.regist();
        return contentView;
    }

    @Override
    public void onDestroy() {
        this.starManager.getListView().getAdapter().release();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AccountManager.removeListener(this.roamingListener);
        if (this.starManager.eventRegistrar != null) {
            // Events are removed through a static call, guarded only by a registrar having been
            // created.
            StarListAdapter.unregisterAll();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only unhiding refreshes; hiding does nothing in this fragment.
        if (!hidden && isRoamingActive()) {
            this.starManager.refresh(true, true, false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isRoamingActive()) {
            this.starManager.refresh(true, true, false);
        }
    }

    /**
     * When the fragment is not visible, this returns true without checking the account, so the
     * caller's refresh still runs. When the fragment is visible but the user is logged out or
     * roaming is off, it sends the stop-service action, closes the fragment tagged ".star" and
     * returns false, so the caller skips the refresh.
     */
    private boolean isRoamingActive() {
        if (!isVisible()) {
            return true;
        }
        if (AccountManager.isLoggedIn() && AccountManager.isRoamingEnabled()) {
            return true;
        }
        HomeNavigator.sendAction("AC_STOP_ROAMING_SERVICE");
        RoamingTagUtil.closeFragment(".star");
        return false;
    }
}
