/*
 * Shows the roaming file list on a pad layout and keeps it current through the fragment lifecycle.
 * A RoamingManager built in onCreate owns the list view and the event registrar. onCreateView adds
 * a RoamingFileListener to AccountManager and registers document events, and onDestroyView undoes
 * both. The listener passes refresh requests, progress and file changes to the manager's list
 * view. On resume, or when unhidden, the list is either fully reloaded or refreshed depending on
 * the RoamingPrefs reload flag, but only while the fragment is visible, a user is logged in and
 * roaming is enabled.
 */
package cn.norvavio.moffice.main.cloud.roaming.pad.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.norvavio.moffice.main.framework.pad.fragment.AbsFragment;

import unnamed.Analytics;
import unnamed.RoamingFileListener;
import unnamed.AccountManager;
import unnamed.RoamingManager;
import unnamed.RoamingPrefs;
import unnamed.RoamingDocEventRegistrar;
import unnamed.BackgroundExecutor2;
import unnamed.EventType;

public class PadRoamingFilesFragment extends AbsFragment {
    private RoamingManager roamingManager;
    /**
     * The anonymous listener reads roamingManager only when a callback fires, so it depends on
     * onCreate having built the manager. It is attached to AccountManager only between
     * onCreateView and onDestroyView.
     */
    private RoamingFileListener roamingListener = new RoamingFileListener(
            getClass().getSimpleName()) {
        @Override
        protected final void onRefreshRequested() {
            roamingManager.refresh(true, true, false);
        }

        @Override
        protected final void onProgressChanged(String fileId, String name, int progress, int status) {
            roamingManager.getListView().updateProgress(fileId, name, progress, status);
        }

        @Override
        public final void onFileChanged(String fileId, String oldValue, String newValue) {
            roamingManager.getListView().updateFile(fileId, oldValue, newValue);
        }
    };

    /**
     * Returns true only when all three checks pass. When it is false, resume and unhide skip both
     * reload and refresh.
     */
    private boolean isRoamingActive() {
        return isVisible() && AccountManager.isLoggedIn() && AccountManager.isRoamingEnabled();
    }

    @Override
    public final String getFragmentTag() {
        return ".RoamingFragment";
    }

    @Override
    protected final void requestServiceStart() {
        sendAction("AC_START_ROAMING_SERVICE");
    }

    @Override
    public final void handleAction(Bundle bundle) {
        // Records are loaded only for the start-service action and only while the list holds no
        // records, so a populated list is not loaded again. A null bundle or any other action type
        // does nothing.
        if (bundle != null && "AC_START_ROAMING_SERVICE".equals(bundle.getString("ACTION_TYPE"))
                && this.roamingManager.getListView().getRecordCount() == 0) {
            this.roamingManager.getListView().loadRecords(false);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The manager must exist before onCreateView and the listener callbacks run, because both
        // dereference it without a null check.
        this.roamingManager = new RoamingManager(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View contentView = this.roamingManager.getListView().getContentView();
        // The listener is added with the view and removed in onDestroyView, so its lifetime
        // follows the view rather than the fragment.
        AccountManager.addListener(this.roamingListener);
        // The event registrar is created lazily on first use
        if (this.roamingManager.eventRegistrar == null) {
            this.roamingManager.eventRegistrar = new RoamingDocEventRegistrar(this.roamingManager);
        }
        // regist runs on every view creation and reuses the registrar built the first time.
        this.roamingManager.eventRegistrar.regist();
        return contentView;
    }

    @Override
    public void onDestroy() {
        // The adapter is released only when the fragment itself is destroyed, after onDestroyView
        // has already detached the listener.
        this.roamingManager.getListView().getAdapter().release();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AccountManager.removeListener(this.roamingListener);
        // The three event types are unregistered only when a registrar exists, which is the case
        // once onCreateView has run.
        if (this.roamingManager.eventRegistrar != null) {
            BackgroundExecutor2.getInstance().unregister(EventType.qing_roamingdoc_list_crud);
            BackgroundExecutor2.getInstance().unregister(EventType.qing_roamingdoc_list_refresh_first);
            BackgroundExecutor2.getInstance().unregister(EventType.qing_roaming_file_list_refresh_all);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding only notifies the list. Unhiding refreshes only when no full reload is pending; a
        // pending reload flag is left set here, so the next onResume can perform the reload.
        if (hidden) {
            this.roamingManager.getListView().onHidden();
        } else if (isRoamingActive()) {
            if (!RoamingPrefs.needsReload()) {
                this.roamingManager.refresh(true, true, false);
            }
            this.roamingManager.onShown();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Logs the visible time only when the pause stamp inherited from AbsFragment is later than
        // the resume stamp. For example, resume 1000 and pause 4500 log "3500".
        if (this.mPauseTime > this.mResumeTime) {
            Analytics.logEvent("time_public_roaming", String.valueOf(this.mPauseTime - this.mResumeTime));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isRoamingActive()) {
            this.roamingManager.onShown();
            // The flag is cleared before reloading, so only one resume does the full reload. That
            // path switches the list into full-reload mode and calls loadRecords(true). Otherwise
            // full-reload mode is turned off and an incremental refresh runs.
            if (RoamingPrefs.needsReload()) {
                RoamingPrefs.setNeedsReload(false);
                this.roamingManager.getListView().setFullReload(true);
                this.roamingManager.getListView().loadRecords(true);
            } else {
                this.roamingManager.getListView().setFullReload(false);
                this.roamingManager.refresh(true, true, false);
            }
        }
    }
}
