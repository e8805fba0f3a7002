/*
 * Schedules and shows the read push through one shared instance. startPeriodicCheck queues a check
 * task. When the feature is on and the tips interval has passed since the stored request time,
 * that task records the new time and queues a pre-download. The pre-download fetches the newest
 * book and saves it, sending a home_read_tips_new_push event, unless it matches the saved bean.
 * showReadPush opens PushReadWebActivity with the saved bean and marks it as seen.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.norvavio.moffice.main.push.common.PushBean;
import cn.norvavio.moffice.main.push.read.PushReadWebActivity;

/**
 * 阅读推送管理，单例。
 */
public final class ReadPushManager implements TaskScheduler2.TaskListener {
	private static final String TAG = null;
    private static ReadPushManager instance;
    private Context mContext;
	/**
	 * Idle task queued by the periodic check; it only runs preDownload.
	 */
	final class PreDownloadTask implements TaskScheduler2.TaskListener {

		@Override
		public final boolean isIdleTask() {
			return true;
		}

		@Override
		public final void run() {
			preDownload();
		}

	}
	
	final class PeriodicCheckTask implements TaskScheduler2.TaskListener {

		@Override
		public final boolean isIdleTask() {
			return true;
		}

		@Override
		public final void run() {
			// With an interval of one day and a last request 25 hours ago, the difference exceeds
			// the interval, so the time is updated and a download queued; checks within the next
			// day then do nothing.
			if (ReadPushConfig.isReadEnabled()){
				long lastUpdateTimebtn = getReadPushStore().getLastRequestTime();
				if (System.currentTimeMillis() - lastUpdateTimebtn > ReadPushConfig.getTipsIntervalMillis()){
					// The time is stored before the download runs, so a failed pre-download still
					// waits a full interval before the next try.
					getReadPushStore().setLastRequestTime(System.currentTimeMillis());
					TaskScheduler2.getInstance().addTask(preDownloadTask);
				}
			}
		}

	}
	
    private PreDownloadTask preDownloadTask = new PreDownloadTask();
    private PeriodicCheckTask periodicCheckTask = new PeriodicCheckTask();
	private ReadPushStore readPushStore;
	private boolean shown = false;

    private ReadPushManager(Context context) {
    	mContext = context;
    }

    /**
     * Keeps the context from the first call; later calls ignore their argument.
     */
    public static final synchronized ReadPushManager getInstance(Context context) {
        if (instance == null) {
            instance = new ReadPushManager(context);
        } 
        
        return instance;  
    }
     
    
	// 预下载最新的阅读推送
	private void preDownload() {
		try {
		    boolean isCn = PushHelper.isCn();
			String tag = TAG;
			String message = "exec getPreDownloads from"
				    + getReadPushStore().getClass().getName();
			PerfLogger
					.log();
			PushBean bestBean = getReadPushStore()
					.fetchPreDownload(isCn);
			// A null bean (no tips url configured) or an empty netUrl ends without saving or
			// sending the event.
			if (bestBean != null
					&& !TextUtils.isEmpty(bestBean.remark.netUrl)) {
				PushBean lastDownloaded = getReadPushStore().getLastDownloaded();
				if (lastDownloaded != null) {
					// The same book, or a saved bean already shown (id -1 from resetRemarkId), is
					// skipped only when both update times are equal and non-empty; for example, a
					// saved bean with id -1 and time T plus a fetched bean with id 5 and time T
					// returns early.
					if (lastDownloaded.remark.id == bestBean.remark.id
							|| lastDownloaded.remark.id == -1) {
						// If the update time is unchanged and non-empty, the saved push is current
						// and no new notification is sent. lastDownloaded's update time may be
						// null here.
						if (TextUtils.equals(lastDownloaded.remark.severUpdateTime, bestBean.remark.severUpdateTime) 
								&& !TextUtils.isEmpty(bestBean.remark.severUpdateTime)) {
							return;
						}
					}
				}
				// Saving comes before the event, so handlers that read getLastDownloaded see the
				// new bean.
				getReadPushStore().saveLastDownloaded(bestBean);
				// 回调
				BackgroundExecutor2.getInstance().sendEvent(
						EventType.home_read_tips_new_push, new Object[0]);
			}
		} catch (Exception e) {
			// Errors, including request failures rethrown by fetchPreDownload, are logged and
			// leave the saved bean unchanged.
			String tag = TAG;
			PerfLogger.error();
		}
	}

	@Override
	public final boolean isIdleTask() {
		return false;
	}


    public final void showReadPush() {
        PushBean pushBean = getReadPushStore().getLastDownloaded();
        if (pushBean != null){
            try {
            	long timeout = getReadPushStore().getCacheTimeout();
				// The shown flag and panel state reset when more than three hours have passed
				// since the last show, or when the bean hasn't been shown yet (id not -1); with id
				// -1 and a show one hour ago, both stay unchanged.
				if (System.currentTimeMillis() - timeout > ReadPushConfig.FIRST_EXPIRED_TIME
						|| pushBean.remark.id != -1) {
                	setShown(false);
					PushWebPanel.resetState();
            	}
				// Records the show time and sets the id to -1 before opening, so the next call
				// treats this bean as already seen.
				getReadPushStore().setCacheHint(System.currentTimeMillis());
                getReadPushStore().resetRemarkId(pushBean);
				ReportManager.getInstance().getReadBook().onRead();

			} catch (Exception e) {
				e.printStackTrace();
			}
            // The activity opens even if the bookkeeping above threw, and receives the bean under
            // READ_PUSH_KEY.
            Intent intent = new Intent(mContext,
            		PushReadWebActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable(ReadPushStore.READ_PUSH_KEY, pushBean);
            intent.putExtras(bundle);
            mContext.startActivity(intent);
		}
    }

	public final boolean isShown() {
		return shown;
	}


	// 定期检查推送
	public final void startPeriodicCheck() {
		if (PushHelper.canRequest(mContext)){
			TaskScheduler2.getInstance().addTask(periodicCheckTask);
		}
	}

	/**
	 * Created on first use and reused afterwards.
	 */
	public final ReadPushStore getReadPushStore() {
		if (readPushStore == null){
			readPushStore = new ReadPushStore();
		}
		return readPushStore;
	}

	public final void setShown(boolean shown){
		this.shown = shown;
	}

	@Override
	public final void run() {
		// Run directly as a task, the manager pre-downloads without the interval check done by
		// PeriodicCheckTask.
		preDownload();
	}
}
