/*
 * Lists the apps from RecommendRepository's shared list, one row each with a name and an action
 * button whose label follows the item's RecommendState. The button installs a downloaded package
 * or starts the shared downloader with this activity as its listener. The downloader's callbacks
 * then repaint the list on the UI thread. The adapter reads the repository's list itself, so each
 * repaint shows every item's current state and progress.
 */
package cn.norvavio.moffice.main.local.appsetting.aboutsoft.apprecommend.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.R;
import cn.norvavio.moffice.main.framework.BaseTitleActivity;

import java.io.File;
import java.util.List;

import unnamed.FixedRootView;
import unnamed.RecommendDownloadListener;
import unnamed.RecommendItem;
import unnamed.RecommendRepository;
import unnamed.RecommendState;
import unnamed.RootView;

/**
 * The recommended apps: one row per app of the recommend list, whose button downloads, resumes or
 * installs its package as its state says.
 */
public class ApkRecommendActivity extends BaseTitleActivity implements RecommendDownloadListener {
    /**
     * This list is taken once, when the activity is built. The adapter indexes into this same
     * list, so its order is the row order.
     */
    private final List<RecommendItem> items = RecommendRepository.getInstance().getRecommendList();
    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public RecommendItem getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View row, ViewGroup parent) {
            // Rows are recycled: a reused row only has its text, label and click listener reset,
            // so anything else set on a row would carry over to the next item.
            if (row == null) {
                row = getLayoutInflater().inflate(R.layout.home_recommend_app_item, parent, false);
            }
            final RecommendItem item = getItem(position);
            ((TextView) row.findViewById(R.id.recommend_app_name)).setText(item.headline);
            Button action = (Button) row.findViewById(R.id.recommend_app_action);
            action.setText(actionText(item));
            // A fresh listener each time binds the button to this row's current item and replaces
            // the one from the row's earlier use.
            action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onAction(item);
                }
            });
            return row;
        }
    };

    @Override
    protected RootView createRootView() {
        final ListView list = new ListView(this);
        list.setAdapter(adapter);
        return new FixedRootView(list, getString(R.string.home_recommend_apps_title));
    }

    /**
     * Maps the state to the button label. DownloadingTv shows the progress as a percent; for
     * example, progress 42 gives "42%". Any other state, DownloadBtn included, falls to the
     * download label.
     */
    private String actionText(RecommendItem item) {
        switch (item.state) {
            case WaitingDownloadTv:
                return getString(R.string.home_recommend_waiting);
            case DownloadingTv:
                return item.progress + "%";
            case ContinueDownloadTv:
                return getString(R.string.home_recommend_continue);
            case InstallBtn:
                return getString(R.string.home_recommend_install);
            default:
                return getString(R.string.home_recommend_download);
        }
    }

    /**
     * Only InstallBtn, DownloadBtn and ContinueDownloadTv act, so a tap while waiting or
     * downloading is ignored. Install hands the apk file to the system with ACTION_VIEW and the
     * Android package mime type. NEW_TASK starts the installer in a task of its own.
     */
    void onAction(RecommendItem item) {
        if (item.state == RecommendState.InstallBtn) {
            Intent install = new Intent(Intent.ACTION_VIEW);
            install.setDataAndType(Uri.fromFile(item.apkFile), "application/vnd.android.package-archive");
            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(install);
        } else if (item.state == RecommendState.DownloadBtn || item.state == RecommendState.ContinueDownloadTv) {
            // Download and resume both start the downloader into the app's apk download folder,
            // with this activity getting its callbacks. The list is repainted at once so the new
            // state shows.
            File dir = new File(OfficeApp.getInstance().getPathStorage().getApkDownloadPath());
            RecommendRepository.getInstance().getDownloader().start(item, dir, this);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Callbacks are not assumed to arrive on the UI thread, and the adapter must be notified
     * there, so every refresh is posted to it.
     */
    private void refresh() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onCancel(RecommendItem recommendItem) {
        refresh();
    }

    @Override
    public void onComplete(RecommendItem recommendItem) {
        refresh();
    }

    /**
     * Answers true while this activity is live and false once it is finishing. No repaint happens
     * here; only onProgress and the other callbacks repaint.
     */
    @Override
    public boolean onDownloading(long current, long total, RecommendItem recommendItem) {
        return !isFinishing();
    }

    @Override
    public void onFailed(RecommendItem recommendItem, Exception exception) {
        refresh();
    }

    @Override
    public void onProgress(int progress, RecommendItem recommendItem) {
        refresh();
    }

    @Override
    public void onStart(RecommendItem recommendItem) {
        refresh();
    }

    @Override
    public void onStateChanged(int state, RecommendItem recommendItem) {
        refresh();
    }
}
