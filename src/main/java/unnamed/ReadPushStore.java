/*
 * Keeps a single read-push bean instead of a list. fetchPreDownload builds a bean from the JSON
 * reply of the tips URL. saveLastDownloaded and getLastDownloaded store and read that bean in the
 * preference file of the current region's server type. resetRemarkId marks a saved bean as shown
 * by setting its id to -1. Request and show timestamps have their own keys, while the list and
 * version methods from PushStore do nothing, return 0 or return null.
 */
package unnamed;

import android.text.TextUtils;

import cn.norvavio.moffice.main.push.common.PushBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 仅保存，或者返回一个推送信息
 */
public final class ReadPushStore extends PushStore {
    /**
     * Bundle key under which ReadPushManager passes the bean to the web activity.
     */
    public static final String READ_PUSH_KEY = "READ_PUSH_KEY";

    public static PushBean getLastDownloaded() {
        boolean isCn = PushHelper.isCn();
        // Both the preference file and the key follow PushHelper.isCn, so a bean saved under the
        // other region is not found here.
        return (PushBean) PrefManager.get(PrefManager.PrefType.SP).getObject("wps_push_info".concat(PushHelper.getServerType(isCn)), isCn ? "last_download_read_key_cn" : "last_download_read_key_en");
    }

	/**
	 * Returns null only when no tips url is configured. A failed request or an unreadable reply
	 * throws; a reply without a book gives a bean with only netUrl and serverType set.
	 */
	public static PushBean fetchPreDownload(boolean isCn) throws Exception {
		String logTag = TAG;
		String threadLogMessage = "thread id" + Thread.currentThread().getId();
		PerfLogger.log();
        PushBean pushBeanList = null;

        // Without a tips URL no request is made and null is returned.
        String url = ReadPushConfig.getTipsUrl();
        if(!TextUtils.isEmpty(url)){
            JSONObject data = null;
            try{
                String reponse = NetworkUtil.get(url, null);
                String responseLogTag = TAG;

                String responseLogMessage = "response:" + reponse;
                PerfLogger.log();
                JSONObject result = null;
                // The reply is parsed as an object whose result field, read as a string, is parsed
                // again and must hold a data array; a missing field throws and is rethrown, while
                // an empty reply or an empty array just leaves data null.
                if (!TextUtils.isEmpty(reponse)) {
                    result = new JSONObject(reponse);
                }
                String resultJson = null;
                if (result != null) {
                    resultJson = result.getString("result");
                }
                JSONObject resultData = null;
                if (!TextUtils.isEmpty(resultJson)) {
                    resultData = new JSONObject(resultJson);
                }
                JSONArray book = null;
                if (resultData != null) {
                    book = resultData.getJSONArray("data");
                }

                if (book != null && book.length() > 0) {
                    // Only the first book in the array is used.
                    data = (JSONObject) book.get(0);
                }
            } catch (Exception e) {
                String errorLogTag = TAG;
                String errorLogMessage = "book transform to JSONObject Exception" + e;
                PerfLogger.log();
                // Rethrown so that preDownload sees the failure and keeps the saved bean.
                throw e;
            }

            // A bean is built even when no book was found, so a non-null result does not mean the
            // reply contained a book.
            pushBeanList = new PushBean();
            PushBean.RemarkBean remarkBean = new PushBean.RemarkBean();

            if(data != null){
                try{
                    String bookid = data.getString("bookid");
                    // An empty bookid gives id 0; a non-numeric one throws, is logged, and leaves
                    // title and update time unset.
                    remarkBean.id = TextUtils.isEmpty(bookid) ? 0 : Integer.parseInt(bookid);
                    remarkBean.title = data.getString("bookname");
                    remarkBean.severUpdateTime = data.getString("createtime");
                }catch (Exception e) {
                    String errorLogTag = TAG;
                    String errorLogMessage = "book voluation to remarkBean Exception" + e;
                    PerfLogger.log();
                }
            }

            String readUrl = ReadPushConfig.getReadUrl();
            // A fixed default is used when no read url is configured, so netUrl is never empty on
            // a returned bean.
            remarkBean.netUrl = TextUtils.isEmpty(readUrl) ? "http://wapjs.kanshu.com/webjs/index" : readUrl;

            pushBeanList.remark = remarkBean;
            // serverType picks the preference file that saveLastDownloaded writes to.
            pushBeanList.serverType = PushHelper.getServerType(isCn);
        }

        return pushBeanList;
    }

    public static boolean saveLastDownloaded(PushBean pushBean) {
        // The key follows the current region and the file follows the bean's serverType;
        // fetchPreDownload sets that type from the region, which keeps both in step with
        // getLastDownloaded.
        String key = PushHelper.isCn() ? "last_download_read_key_cn" : "last_download_read_key_en";
		return PrefManager.get(PrefManager.PrefType.SP).putObject("wps_push_info".concat(pushBean.serverType), key, pushBean);
	}

    @Override
	public final void saveVersion(int version, boolean isCn) {
	}

    @Override
    public final void setLastRequestTime(long time) {
        // Read-push timestamps use their own keys, separate from those of other push kinds.
        PrefManager.get(PrefManager.PrefType.SP).putLong(PrefKey.PUSH_READ_LAST_REQUEST_TIME, time);
    }

    @Override
    public final void setCacheHint(long time) {
        PrefManager.get(PrefManager.PrefType.SP).putLong(PrefKey.PUSH_READ_LAST_SHOW_TIME, time);
    }

    @Override
    public final long getLastRequestTime() {
        return PrefManager.get(PrefManager.PrefType.SP).getLong(PrefKey.PUSH_READ_LAST_REQUEST_TIME, 0L);
    }

    @Override
    public final long getCacheTimeout() {
        // Returns the last show time written by setCacheHint, or 0 if none was written.
        return PrefManager.get(PrefManager.PrefType.SP).getLong(PrefKey.PUSH_READ_LAST_SHOW_TIME, 0L);
    }

    @Override
    public final void saveBeans(ArrayList<PushBean> beans, String lang) {
	}

	@Override
	public final String getType() {
		return "read";
	}

	@Override
	public final int getVersion(boolean isCn) {
		return 0;
	}

	@Override
	public final ArrayList<PushBean> loadBeans(String lang) {
		return null;
	}

	/**
	 * 已保存过的推送，将其ID置为-1后重新保存
	 */
	public final void resetRemarkId(PushBean pushBean) {
		try {
            boolean isCn = PushHelper.isCn();
            String key = isCn ? "last_download_read_key_cn" : "last_download_read_key_en";
			// Only a bean already stored under the current region's key is rewritten; the id also
			// changes on the caller's object, so the bean that ReadPushManager then passes to the
			// activity carries -1.
			if (PrefManager.get(PrefManager.PrefType.SP).contains("wps_push_info".concat(pushBean.serverType), key)) {
				pushBean.remark.id = -1;
				saveLastDownloaded(pushBean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
