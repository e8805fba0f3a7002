/*
 * Downloads files for queued push beans one at a time when the task scheduler runs it. addBean and
 * addBeans fill a duplicate-free queue. run calls processNext, which checks the network policy,
 * the queue and the daily limit. It then downloads the bean's file and optional icon into
 * downloadDir, asks the listener whether the download counts, dequeues the bean and recurses until
 * a check fails. The daily count lives only in lastDownloadDate and downloadCountToday.
 */
package unnamed;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.main.push.common.PushBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 下载任务。满足下载条件（网络状态、每日下载次数）后依次下载队列中的文件。
 */
public final class PushDownloadTask implements TaskScheduler2.TaskListener {
	private static final String TAG = null;

	/**
	 * Builds a Date at local midnight of the current day and returns its string form, so calls on
	 * the same calendar day return equal strings that serve as a day key.
	 */
	private static String today() {
		Date date = new Date();
		@SuppressWarnings("deprecation")
		Date midnight = new Date(date.getYear(), date.getMonth(), date.getDate());
		return midnight.toString();
	}

	private DownloadListener2 listener;
	private ArrayList<PushBean> pendingBeans = new ArrayList<PushBean>();
	private String downloadDir;
	private NetworkPolicy networkPolicy;
	private int maxDownloadsPerDay;
	/**
	 * Empty at start, so the first processNext never treats the limit as reached.
	 */
	private String lastDownloadDate = "";
	private int downloadCountToday;

	public PushDownloadTask(String downloadDir, NetworkPolicy networkPolicy,
			int maxDownloadsPerDay) {
		this.downloadDir = downloadDir;
		this.networkPolicy = networkPolicy;
		this.maxDownloadsPerDay = maxDownloadsPerDay;
	}

	@Override
	public final boolean isIdleTask() {
		return false;
	}

	public final PushDownloadTask addBean(PushBean pushBean) {
		// 不重复才放入即将下载的队列
		if (!pendingBeans.contains(pushBean)) {
			pendingBeans.add(pushBean);
		}
		return this;
	}

	public final PushDownloadTask addBeans(List<PushBean> list) {
		for (PushBean pushBean : list) {
			addBean(pushBean);
		}
		return this;
	}

	/**
	 * 从任务队列中提取一个实体并交给downloadFile下载，下载结果通过回调通知，处理完后递归处理下一个。
	 */
	private void processNext() {
		boolean passed = true;
		// ALWAYS leaves passed true; the other two policies ask NetworkUtil about the current
		// connection.
		if (networkPolicy == NetworkPolicy.ONLY_WIFI) {
			passed = NetworkUtil.isWifiConnected(OfficeApp.getInstance());
		} else if (networkPolicy == NetworkPolicy.EXCEPT_2G) {
			passed = NetworkUtil.isFastNetwork(OfficeApp.getInstance());
		}

		boolean hasNext = !(pendingBeans.size() == 0);

		// A stored day other than today makes the counter stale, so the limit doesn't apply. On
		// the same day the limit is reached when downloadCountToday >= maxDownloadsPerDay; with a
		// maximum of 3, three counted downloads today give true.
		boolean exceedMaxDownloadCount = !today().equals(lastDownloadDate) ? false
				: downloadCountToday >= maxDownloadsPerDay;

		// If any check fails the method just returns and leaves the queue intact for the next run.
		if (passed && hasNext && !exceedMaxDownloadCount) {
			PushBean pushBean = pendingBeans.get(0);

			boolean triggerCallbackWithSuccess = false;
			try {
				// 已经存在
				if (PushHelper.isFileDownloaded(pushBean, downloadDir, true)
						&& (pushBean.remark.iconUrl == null || PushHelper
								.isIconDownloaded(pushBean, downloadDir, true))) {
					String tag = TAG;
					String message = "already downloaded file:"
							+ pushBean.name;
					PerfLogger.log();
					// This return still runs the finally block below, so the bean is dequeued,
					// counted (the callback flag is false) and the next bean is processed.
					return;
				}
				// The file and the icon are checked separately, so a bean missing only its icon
				// downloads just the icon.
				if (!PushHelper.isFileDownloaded(pushBean, downloadDir, true)) {
					this.downloadFile(pushBean.url, pushBean.serverType);
				}
				if (pushBean.remark.iconUrl != null
						&& !PushHelper
								.isIconDownloaded(pushBean, downloadDir, true)) {
					this.downloadFile(pushBean.remark.iconUrl,
							pushBean.serverType);
				}
				// 检查文件完整性，假如文件都下载成功，执行回调。
				if ((listener != null)
						&& PushHelper.isFileDownloaded(pushBean, downloadDir,
								true)) {
					// downloadFile reports no outcome, so these existence checks decide whether
					// onDownloaded is called; an icon is required only when iconUrl is set.
					if (pushBean.remark.iconUrl != null) {
						if (PushHelper.isIconDownloaded(pushBean,
								downloadDir, true)) {
							triggerCallbackWithSuccess = listener
									.onDownloaded(pushBean);
						}
					} else {
						triggerCallbackWithSuccess = listener
								.onDownloaded(pushBean);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				String errormessage = TAG;
				PerfLogger
						.error();
			} finally {
				// The bean is always dequeued, even after an exception, so a failing bean is not
				// retried and cannot block the queue.
				pendingBeans.remove(pushBean);
				// 回调返回 true 时不计入当日下载次数
				if (!triggerCallbackWithSuccess) {
					// Counts every pass whose callback did not return true, including exceptions
					// and already-downloaded beans.
					recordDownloadCount();
				}
				// Each queued bean adds a stack frame until the queue empties or a check fails.
				processNext();
			}
		}
	}

	/**
	 * On the first count of a new day, the stored date is replaced and the count restarts at 1;
	 * for example, after 3 counts yesterday, today's first count gives 1.
	 */
	private void recordDownloadCount() {
		String todayString = today();
		if (todayString.equals(lastDownloadDate)) {
			downloadCountToday += 1;
		} else {
			lastDownloadDate = todayString;
			downloadCountToday = 1;
		}
	}

	/**
	 * 开始下载文件，同步方法。下载完才返回。
	 * 
	 * @param url
	 */
	private void downloadFile(String url, String serverType) {
		InputStream in = null;
		FileOutputStream fos = null;
		try {
			File file = new File(PushHelper.getFilePath(url,
					downloadDir, serverType));
			String tag = TAG;
			String message = "begin download file:" + file.getPath();
			PerfLogger.log();
			// 开始下载同时，创建文件目录
			if (!file.getParentFile().exists()) {
				// Parent directories are created first so that createNewFile and FileOutputStream
				// do not fail on a missing path.
				file.getParentFile().mkdirs();
			}
			file.createNewFile();
			in = NetworkUtil.openStream(url, null);
			fos = new FileOutputStream(file);
			// Copies the stream in 1024-byte chunks until read returns -1 at end of stream.
			byte buf[] = new byte[1024];
			int len = 0;
			while (-1 != (len = in.read(buf))) {
				fos.write(buf, 0, len);
			}
			fos.flush();
		} catch (IOException e) {
			e.printStackTrace();
			String errormessage = TAG;
			PerfLogger
					.error();

		} finally {
			// Each stream closes in its own try, so a failure closing one still lets the other
			// close.
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public final void run() {
		this.processNext();
	}

	public final void setListener(DownloadListener2 listener) {
		this.listener = listener;
	}

	public interface DownloadListener2 {

		/**
		 * 通知下载完成。
		 * 
		 * @param pushBean 下载完成的推送
		 * @return 返回true时不计入当日下载次数
		 */
		public boolean onDownloaded(PushBean pushBean);

	}

	/**
	 * Selects which connections processNext accepts before it downloads anything.
	 */
	public enum NetworkPolicy {
		ALWAYS, // 总是下载
		ONLY_WIFI, // 有wifi再下载
		EXCEPT_2G; // 除了2g网络都下载
	}
}
