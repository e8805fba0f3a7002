/*
 * Builds the phone home from phone_home_layout: push tips, a more button, buttons to the open and
 * roaming screens, and a recent-documents list refilled from RecentFileStore on each resume.
 * Tapping a recent entry tries to open it. An entry that fails to open and is no longer in the
 * store is animated out of the list. Start-up work runs once, on the first window focus, and
 * onDestroy releases the exit helper, the push tips and the task scheduler.
 */
package cn.norvavio.moffice.main.local.home;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.cloud.history.datamodel.HistoryRecord;
import cn.norvavio.moffice.main.framework.BaseActivity;
import cn.norvavio.moffice.main.local.filebrowser.FileBrowserActivity;
import cn.norvavio.moffice.main.local.home.newui.common.animlistview.AnimListView;

import java.io.File;
import java.util.ArrayList;

import unnamed.AppStartup;
import unnamed.ExitHelper;
import unnamed.FileOpener;
import unnamed.FixedRootView;
import unnamed.HistoryAdAdapter;
import unnamed.HomeMorePopup;
import unnamed.HomePushTips;
import unnamed.RecentFileStore;
import unnamed.RoamingRecordActivity;
import unnamed.RootView;
import unnamed.TaskScheduler;

/**
 * The home on a phone: the recent documents (a tap opens one; one that is gone leaves the list),
 * the open and roaming pages, the "more" popup and the push tips; the start-up work runs when it first
 * shows, and back asks before the app closes.
 */
public class HomeActivity extends BaseActivity {
    private HomePushTips pushTips;
    /**
     * The click handler, the removal callback and onResume all share this adapter.
     */
    private HistoryAdAdapter recentAdapter;
    private View recentEmpty;
    /**
     * Set on the first gain of window focus, so the start-up work runs once per activity instance.
     */
    private boolean started;

    @Override
    protected RootView createRootView() {
        final View main = getLayoutInflater().inflate(R.layout.phone_home_layout, null);
        pushTips = new HomePushTips(this);
        ((ViewGroup) main.findViewById(R.id.phone_home_push_tips)).addView(pushTips.getView());
        main.findViewById(R.id.phone_home_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeMorePopup.show(HomeActivity.this, v, null);
            }
        });
        main.findViewById(R.id.phone_home_open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomeActivity.this, FileBrowserActivity.class));
            }
        });
        main.findViewById(R.id.phone_home_roaming).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomeActivity.this, RoamingRecordActivity.class));
            }
        });
        recentEmpty = main.findViewById(R.id.phone_home_recent_empty);
        final AnimListView recentList = (AnimListView) main.findViewById(R.id.phone_home_recent_list);
        recentAdapter = new HistoryAdAdapter(this);
        recentList.setAdapter(recentAdapter);
        recentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ad rows are left alone. Otherwise the file is opened, and if that fails but the
                // path is still in the recent store, the row also stays. Only a failed open of a
                // path the store no longer holds removes the row.
                final HistoryRecord record = recentAdapter.getItem(position);
                if (record.isAdItem || FileOpener.openFileWithTitle(HomeActivity.this, record.getPath(), null, false)
                        || RecentFileStore.getPaths().contains(record.getPath())) {
                    return;
                }
                // The adapter entry is dropped only after the collapse animation ends. The empty
                // view then shows if that was the last record.
                recentList.removeItem(position, new Runnable() {
                    @Override
                    public void run() {
                        recentAdapter.remove(record);
                        recentEmpty.setVisibility(recentAdapter.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                });
            }
        });
        return new FixedRootView(main, getString(R.string.app_name));
    }

    @Override
    public void onResume() {
        OfficeApp.prepare();
        super.onResume();
        // The list is rebuilt from the store on every resume. Each path becomes a record holding
        // the file's name and its last-modified milliseconds as a string. A file that no longer
        // exists gets "0", since File.lastModified returns 0 for it.
        ArrayList<HistoryRecord> records = new ArrayList<>();
        for (String path : RecentFileStore.getPaths()) {
            File file = new File(path);
            records.add(new HistoryRecord(path, file.getName(), String.valueOf(file.lastModified()), ""));
        }
        recentAdapter.updateRecords(records);
        recentEmpty.setVisibility(records.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Focus can come and go many times. The flag keeps the background start and the storage
        // and services setup to the first time focus is gained.
        if (hasFocus && !started) {
            started = true;
            AppStartup.startBackground();
            AppStartup.initStorageAndServices(this);
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not finish this activity itself; it only goes through ExitHelper.confirmExit,
        // with a callback that does nothing.
        ExitHelper.confirmExit(this, new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    @Override
    public void onDestroy() {
        // These releases run before the base class's onDestroy, while this activity's helpers
        // still exist.
        ExitHelper.release(this);
        pushTips.destroy();
        // The recent list's ad refresh callback no longer holds this window.
        TaskScheduler.getInstance().onDestroy();
        super.onDestroy();
    }
}
