/*
 * Mixes native ad rows into the history record list. Setup runs in stages: the constructor posts
 * initAdRunnable to a background executor when language, region and time policy allow. That
 * runnable loads the server ad settings, creates the ad object through reflection and posts
 * showAdRunnable to the handler, which hands adList to the ad object and registers the callbacks.
 * Each ad in adList has a placeholder HistoryRecord at the same index in adRecords, flagged
 * isAdItem. insertAds removes these placeholders and puts them back at computed list positions,
 * noting position to ad index in adPositions, which getView reads to bind an ad.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvavio.core.runtime.IClassLoaderManager;
import cn.norvavio.core.runtime.Platform;
import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.cloud.history.datamodel.HistoryRecord;
import cn.norvavio.moffice.extlibs.nativemobile.INativeMobileAd;
import cn.norvavio.moffice.extlibs.nativemobile.INativeMobileAdCallback;
import cn.norvavio.moffice.extlibs.nativemobile.INativeMobileNativeAd;
import cn.norvavio.moffice.main.common.ServerParamsUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class HomeHistoryAdAdapter extends RecordListAdapter2 {
    /**
     * Ads are placed at zero-based index firstAdPosition - 1, so the default 5 puts the first ad
     * at index 4, the fifth row; loadServerParams may override this and the next two fields.
     */
    private int firstAdPosition = 5;
    /**
     * Distance between ad starts; with the default 9, ads land at indexes 4, 13, 22 and so on,
     * leaving eight records between them.
     */
    private int adInterval = 9;
    /**
     * Count of ads asked of the ad object in both setNativeMobileAd and setRfNativeMobileAd.
     */
    int adTotalNum = 4;
    boolean adReady = false;
    INativeMobileAd nativeAd;
    AdConfig adView;
    INativeMobileAdCallback adCallback;
    /**
     * How long a closed ad stays hidden; 86400000 ms is 24 hours (24 × 60 × 60 × 1000).
     */
    private long adCloseDurationMillis = 86400000;
    ServerParamsUtil.Params serverParams;
    /**
     * Ads filled in by the ad object; index i here matches placeholder i in adRecords and key i in
     * closedAdTimes.
     */
    ArrayList<INativeMobileNativeAd> adList = new ArrayList();
    /**
     * Target list for refreshed ads requested from the update callback; replaceAdList copies from
     * it into adList.
     */
    ArrayList<INativeMobileNativeAd> pendingAdList = new ArrayList();
    /**
     * Placeholder rows, one per ad, that stand for the ads inside the adapter's own record list.
     */
    ArrayList<HistoryRecord> adRecords = new ArrayList();
    /**
     * Ad index to the time the user closed it, read by isAdClosed.
     */
    HashMap<Integer, Long> closedAdTimes = new HashMap();
    /**
     * Adapter position to ad index, written by insertAds and read by getView; replaced with an
     * empty map only in replaceAdList.
     */
    HashMap<Integer, Integer> adPositions = new HashMap();
    /**
     * Ad IDs already logged as displayed, so each ad logs ad_display once until replaceAdList
     * resets the set.
     */
    HashSet<String> shownAdIds = new HashSet();
    /**
     * Set after the first refreshAdList; the update callback asks for new ads only once this is
     * true.
     */
    boolean adsRefreshed = false;
    /**
     * True only after a load saw result 0 and status on; initAdRunnable reloads the params until
     * then.
     */
    private boolean serverParamsLoaded = false;
    /**
     * Set from the jumpType extra and passed to AdConfig; once true it is never set back to false.
     */
    private boolean browserJump = false;
    /**
     * While true, each ad placed logs ad_show_num; insertAds clears it after a pass over a
     * non-empty list and replaceAdList sets it again.
     */
    boolean needsReinsert = true;
    /**
     * Runs on the background executor. Ads are set up only for the .default roaming tag and only
     * when the server settings are on; the ad class is loaded by name from the external libs class
     * loader when external libs are in use, otherwise from this class's own loader. Any exception
     * leaves nativeAd null, so no ads appear.
     */
    private Runnable initAdRunnable = new Runnable() {
        @Override
        public final void run() {
            try {
                if (".default".equals(RoamingTagUtil.getCurrentTag())) {
                    if (!HomeHistoryAdAdapter.this.serverParamsLoaded) {
                        HomeHistoryAdAdapter.this.loadServerParams();
                    }
                    if (HomeHistoryAdAdapter.this.serverParamsLoaded) {
                        ClassLoader loader;
                        if (!Platform.useExternalLibs() || AppFlags.externalLibsDisabled) {
                            loader = HomeHistoryAdAdapter.class.getClassLoader();
                        } else {
                            loader = IClassLoaderManager.getInstance().getExternalLibsClassLoader();
                            ExternalLibsLoader.load(OfficeApp.getInstance(), loader);
                        }
                        HomeHistoryAdAdapter.this.nativeAd = (INativeMobileAd) ReflectUtil.newInstance(loader, "cn.norvavio.moffice.nativemobile.ad.FBNativeMobileAd", null);
                    }
                    if (HomeHistoryAdAdapter.this.nativeAd != null) {
                        // Removing first keeps at most one pending showAdRunnable when init runs
                        // more than once; the post moves the rest of the setup to the thread that
                        // owns mHandler.
                        HomeHistoryAdAdapter.this.mHandler.removeCallbacks(HomeHistoryAdAdapter.this.showAdRunnable);
                        HomeHistoryAdAdapter.this.mHandler.post(HomeHistoryAdAdapter.this.showAdRunnable);
                    }
                }
            } catch (Exception e) {
            }
        }
    };
    /**
     * Wires the ad object to this adapter through a callback and starts the ad load; an exception
     * before setNativeMobileAd returns leaves adReady false.
     */
    private Runnable showAdRunnable = new Runnable() {
        @Override
        public final void run() {
            try {
                HomeHistoryAdAdapter.this.adCallback = new INativeMobileAdCallback() {
                    @Override
                    public final void refreshAdList() {
                        // A fresh placeholder list sized to adList keeps placeholders and ads
                        // lined up by index.
                        HomeHistoryAdAdapter.this.adRecords = new ArrayList();
                        for (int i = 0; i < HomeHistoryAdAdapter.this.adList.size(); i++) {
                            HistoryRecord record = new HistoryRecord("", "", "", "");
                            record.isAdItem = true;
                            HomeHistoryAdAdapter.this.adRecords.add(record);
                        }
                        HomeHistoryAdAdapter.this.insertAds();
                        HomeHistoryAdAdapter.this.notifyDataSetChanged();
                        HomeHistoryAdAdapter.this.adsRefreshed = true;
                    }

                    @Override
                    public final void removeOldAdItem(String adId, INativeMobileNativeAd ad) {
                        for (int i = 0; i < HomeHistoryAdAdapter.this.adList.size(); i++) {
                            if (HomeHistoryAdAdapter.this.adList.get(i).getId().equals(adId)) {
                                HomeHistoryAdAdapter.this.adList.remove(i);
                                HomeHistoryAdAdapter.this.adList.add(i, HomeHistoryAdAdapter.this.nativeAd.copyNewNativeAd(ad));
                                HomeHistoryAdAdapter.this.adRecords.remove(i);
                                HistoryRecord record = new HistoryRecord("", "", "", "");
                                record.isAdItem = true;
                                HomeHistoryAdAdapter.this.adRecords.add(i, record);
                            }
                        }
                        HomeHistoryAdAdapter.this.insertAds();
                        HomeHistoryAdAdapter.this.notifyDataSetChanged();
                    }

                    @Override
                    public final void replaceAdList() {
                        // Does nothing when no refreshed ads arrived. Example: with four current
                        // ads and two pending, indexes 0 and 1 are replaced and ads 2 and 3 stay;
                        // with six pending, all four are replaced and two are appended, each with
                        // its own placeholder.
                        if (HomeHistoryAdAdapter.this.pendingAdList != null && HomeHistoryAdAdapter.this.pendingAdList.size() > 0) {
                            HomeHistoryAdAdapter.this.needsReinsert = true;
                            int i = 0;
                            while (i < HomeHistoryAdAdapter.this.pendingAdList.size() && i < HomeHistoryAdAdapter.this.adList.size()) {
                                HomeHistoryAdAdapter.this.adList.set(i, HomeHistoryAdAdapter.this.nativeAd.copyNewNativeAd(HomeHistoryAdAdapter.this.pendingAdList.get(i)));
                                HomeHistoryAdAdapter.this.adRecords.remove(i);
                                HistoryRecord record = new HistoryRecord("", "", "", "");
                                record.isAdItem = true;
                                HomeHistoryAdAdapter.this.adRecords.add(i, record);
                                i++;
                            }
                            if (HomeHistoryAdAdapter.this.pendingAdList.size() > HomeHistoryAdAdapter.this.adList.size()) {
                                for (i = HomeHistoryAdAdapter.this.adList.size(); i < HomeHistoryAdAdapter.this.pendingAdList.size(); i++) {
                                    HomeHistoryAdAdapter.this.adList.add(HomeHistoryAdAdapter.this.nativeAd.copyNewNativeAd(HomeHistoryAdAdapter.this.pendingAdList.get(i)));
                                    HistoryRecord record = new HistoryRecord("", "", "", "");
                                    record.isAdItem = true;
                                    HomeHistoryAdAdapter.this.adRecords.add(record);
                                }
                            }
                            // Position map and logged IDs are reset so the new batch is placed
                            // from scratch and each new ad logs its display again.
                            HomeHistoryAdAdapter.this.adPositions = new HashMap();
                            HomeHistoryAdAdapter.this.shownAdIds = new HashSet();
                            HomeHistoryAdAdapter.this.insertAds();
                            HomeHistoryAdAdapter.this.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public final void sendKsoEvent(String eventName, String eventDetail) {
                        // The detail is passed only when it is non-empty.
                        if (TextUtils.isEmpty(eventDetail)) {
                            Analytics.logEvent(eventName);
                        } else {
                            Analytics.logEvent(eventName, eventDetail);
                        }
                    }
                };
                PrefManager.get(PrefManager.PrefType.SP).putLong(PrefKey.HOMEACTIVITY_TIME, System.currentTimeMillis());
                // AdConfig takes browserJump as set by loadServerParams, which has already run in
                // initAdRunnable.
                HomeHistoryAdAdapter.this.adView = new AdConfig(HomeHistoryAdAdapter.this.mContext, HomeHistoryAdAdapter.this.browserJump);
                // The ad object fills adList directly and reports through adCallback; adReady is
                // set only after this call returns, and addRecords checks it before laying out
                // ads.
                HomeHistoryAdAdapter.this.nativeAd.setNativeMobileAd(HomeHistoryAdAdapter.this.adView, HomeHistoryAdAdapter.this.adCallback, HomeHistoryAdAdapter.this.adList, HomeHistoryAdAdapter.this.adTotalNum, true, false);
                HomeHistoryAdAdapter.this.adReady = true;
                // On each scheduler update, once ads have shown, the settings are reloaded and, if
                // still on, new ads are requested into a fresh pendingAdList for replaceAdList to
                // use.
                TaskScheduler.getInstance().addUpdateCallback(new TaskScheduler.UpdateCallback() {
                    @Override
                    public final void update() {
                        try {
                            if (HomeHistoryAdAdapter.this.nativeAd != null && HomeHistoryAdAdapter.this.adReady && HomeHistoryAdAdapter.this.adsRefreshed) {
                                HomeHistoryAdAdapter.this.pendingAdList = new ArrayList();
                                HomeHistoryAdAdapter.this.loadServerParams();
                                if (HomeHistoryAdAdapter.this.serverParams != null && HomeHistoryAdAdapter.this.serverParams.result == 0 && "on".equals(HomeHistoryAdAdapter.this.serverParams.status)) {
                                    HomeHistoryAdAdapter.this.nativeAd.setRfNativeMobileAd(HomeHistoryAdAdapter.this.adView, HomeHistoryAdAdapter.this.adCallback, HomeHistoryAdAdapter.this.pendingAdList, HomeHistoryAdAdapter.this.adTotalNum, true, false);
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                });
            } catch (Exception e2) {
            }
        }
    };
    private Handler mHandler = new Handler();

    /**
     * Undoes any translation, fade or scale left on a view so each row is drawn at rest.
     */
    private static void resetViewTransform(View view) {
        view.setTranslationX(0.0f);
        view.setTranslationY(0.0f);
        view.setAlpha(1.0f);
        view.setScaleX(1.0f);
        view.setScaleY(1.0f);
    }

    /**
     * Applies the server ad settings only when result is 0 and status is on; otherwise the fields
     * keep their current values and serverParamsLoaded stays false. Keys absent from extras also
     * leave the earlier values in place.
     */
    final void loadServerParams() {
        this.serverParams = ServerParamsUtil.getParams("facebookad");
        if (this.serverParams != null && this.serverParams.result == 0 && "on".equals(this.serverParams.status)) {
            // Integer.MIN_VALUE marks the close distance as not given; the checks below treat that
            // value as unset for every setting.
            long closeHours = Integer.MIN_VALUE;
            for (ServerParamsUtil.Extras extras : this.serverParams.extras) {
                if (!(TextUtils.isEmpty(extras.key) || TextUtils.isEmpty(extras.value))) {
                    if ("adFirstPosition".equals(extras.key)) {
                        this.firstAdPosition = ServerParamsUtil.parseInt(extras.value);
                    }
                    if ("adInterval".equals(extras.key)) {
                        this.adInterval = ServerParamsUtil.parseInt(extras.value);
                    }
                    if ("adTotalNum".equals(extras.key)) {
                        this.adTotalNum = ServerParamsUtil.parseInt(extras.value);
                    }
                    if ("adclosedistance".equals(extras.key)) {
                        closeHours = ServerParamsUtil.parseInt(extras.value);
                    }
                    if ("jumpType".equals(extras.key) && !TextUtils.isEmpty(extras.value) && "browser".equals(extras.value)) {
                        this.browserJump = true;
                    }
                }
            }
            // Out-of-range values fall back to the defaults: the first position must be at least
            // 1, the interval at least 2 and the total at least 1.
            if (this.firstAdPosition == Integer.MIN_VALUE || this.firstAdPosition <= 0) {
                this.firstAdPosition = 5;
            }
            if (this.adInterval == Integer.MIN_VALUE || this.adInterval < 2) {
                this.adInterval = 9;
            }
            if (this.adTotalNum == Integer.MIN_VALUE || this.adTotalNum <= 0) {
                this.adTotalNum = 4;
            }
            // The server sends the close distance in hours.
            if (closeHours == Integer.MIN_VALUE || closeHours < 0) {
                this.adCloseDurationMillis = 86400000;
            } else {
                // closeHours is a long, so the product does not overflow int; 12 hours gives 12 ×
                // 3600 × 1000 = 43,200,000 ms.
                this.adCloseDurationMillis = ((closeHours * 60) * 60) * 1000;
            }
            this.serverParamsLoaded = true;
        }
    }

    public HomeHistoryAdAdapter(Context context) {
        super(context);
        initAdsIfNeeded();
    }

    /**
     * Ads are set up only when the app language starts with en and AdPolicy allows the region and
     * the current time. addRecords calls this again until adReady, so a blocked or failed init is
     * retried.
     */
    private void initAdsIfNeeded() {
        if (OfficeApp.getInstance().getLanguage().startsWith("en") && AdPolicy.isRegionAllowed(this.mContext) && AdPolicy.isTimeAllowed(this.mContext)) {
            BackgroundExecutor2.getInstance().post(this.initAdRunnable);
        }
    }

    private void reportAdShow() {
        if (this.needsReinsert) {
            Analytics.logEvent("ad_show_num");
        }
    }

    // Removes the ad rows and inserts them again every adInterval rows, starting at firstAdPosition,
    // leaving out ads that were closed recently.
    final void insertAds() {
        int size = this.adList.size();
        // Needs at least one ad, one placeholder and an initialised ad object; otherwise the list
        // is left as is.
        if (this.adRecords.size() > 0 && this.adList.size() > 0 && this.nativeAd.isFinishInit()) {
            if (size != 0) {
                // All placeholders are taken out first, so count below is the number of real
                // records and positions are worked out from scratch.
                for (int j = 0; j < this.adRecords.size(); j++) {
                    remove(this.adRecords.get(j));
                }
                int count = getCount();
                if (count > 0) {
                    // Lists of firstAdPosition - 2 records or fewer get only ad 0, appended at the
                    // end; with the default 5, three records put the ad at index 3.
                    if (count > this.firstAdPosition - 2) {
                        for (int k = 0; k < size; k++) {
                            // Ad k's band runs from above firstAdPosition + (adInterval - 1) × k -
                            // 2 up to the same bound for k + 1; a count in band k places ads 0 to
                            // k. With the defaults the bands are counts 4-11, 12-19, 20-27 and
                            // 28-35.
                            if (count > this.firstAdPosition + ((this.adInterval - 1) * k) - 2 && count <= this.firstAdPosition + ((k + 1) * (this.adInterval - 1)) - 2) {
                                if (this.adRecords.size() > k) {
                                    int skipped = 0;
                                    for (int insideLoopCounter = 0; insideLoopCounter <= k; insideLoopCounter++) {
                                        // Target index is firstAdPosition + adInterval × j - 1,
                                        // minus one per closed ad skipped so far, so later ads
                                        // keep the same number of records before them; getCount()
                                        // grows as ads go in. With the defaults and 20 records,
                                        // none closed, ads land at 4, 13 and 22; if ad 0 is
                                        // closed, ad 1 goes to 12 instead.
                                        if (getCount() >= ((this.firstAdPosition + (this.adInterval * insideLoopCounter)) - 1) - skipped) {
                                            if (!isAdClosed(insideLoopCounter)) {
                                                reportAdShow();
                                                this.adPositions.put(Integer.valueOf(((this.firstAdPosition + (this.adInterval * insideLoopCounter)) - 1) - skipped), Integer.valueOf(insideLoopCounter));
                                                insert(this.adRecords.get(insideLoopCounter), ((this.firstAdPosition + (this.adInterval * insideLoopCounter)) - 1) - skipped);
                                            } else {
                                                skipped++;
                                            }
                                        } else if (!isAdClosed(insideLoopCounter)) {
                                            reportAdShow();
                                            this.adPositions.put(Integer.valueOf(((this.firstAdPosition + (this.adInterval * insideLoopCounter)) - 2) - skipped), Integer.valueOf(insideLoopCounter));
                                            insert(this.adRecords.get(insideLoopCounter), ((this.firstAdPosition + (this.adInterval * insideLoopCounter)) - 2) - skipped);
                                        } else {
                                            skipped++;
                                        }
                                    }
                                }
                                // Only the first matching band is used, so each pass places the
                                // ads once.
                                break;
                            }
                            // Once count passes the lower bound of the last ad's band, every ad is
                            // placed, so at most adList.size() ads appear however long the list
                            // is. With the defaults and four ads this covers any count above 27,
                            // and 30 records give ads at 4, 13, 22 and 31.
                            if (count > this.firstAdPosition + ((this.adInterval - 1) * (size - 1)) - 2 && this.adRecords.size() > size - 1) {
                                int skipped = 0;
                                for (int insideLoopCounter = 0; insideLoopCounter < size; insideLoopCounter++) {
                                    if (getCount() >= ((this.firstAdPosition + (this.adInterval * insideLoopCounter)) - 1) - skipped) {
                                        if (!isAdClosed(insideLoopCounter)) {
                                            reportAdShow();
                                            this.adPositions.put(Integer.valueOf(((this.firstAdPosition + (this.adInterval * insideLoopCounter)) - 1) - skipped), Integer.valueOf(insideLoopCounter));
                                            insert(this.adRecords.get(insideLoopCounter), ((this.firstAdPosition + (this.adInterval * insideLoopCounter)) - 1) - skipped);
                                        } else {
                                            skipped++;
                                        }
                                    } else if (!isAdClosed(insideLoopCounter)) {
                                        reportAdShow();
                                        this.adPositions.put(Integer.valueOf(((this.firstAdPosition + (this.adInterval * insideLoopCounter)) - 2) - skipped), Integer.valueOf(insideLoopCounter));
                                        insert(this.adRecords.get(insideLoopCounter), ((this.firstAdPosition + (this.adInterval * insideLoopCounter)) - 2) - skipped);
                                    } else {
                                        skipped++;
                                    }
                                }
                                break;
                            }
                        }
                    } else if (!isAdClosed(0)) {
                        reportAdShow();
                        // Ad 0 goes after the last record; its index is noted so getView can find
                        // it.
                        this.adPositions.put(Integer.valueOf(count), Integer.valueOf(0));
                        insert(this.adRecords.get(0), count);
                    }
                    // Cleared after any pass over a non-empty list, so ad_show_num is logged only
                    // during the first layout after construction or replaceAdList.
                    this.needsReinsert = false;
                }
            }
        }
    }

    // An ad closed by the user stays hidden until adCloseDurationMillis have passed.
    private boolean isAdClosed(int index) {
        if (this.closedAdTimes != null && this.closedAdTimes.containsKey(Integer.valueOf(index))) {
            // The age is taken as an absolute difference; an expired entry is removed so the ad is
            // placed again on later passes.
            if (Math.abs(System.currentTimeMillis() - this.closedAdTimes.get(Integer.valueOf(index)).longValue()) > this.adCloseDurationMillis) {
                this.closedAdTimes.remove(Integer.valueOf(index));
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void addRecords(List<HistoryRecord> list) {
        for (HistoryRecord record : list) {
            add(record);
        }
        // Until showAdRunnable has made the ads ready, each call re-posts setup; once adReady is
        // true, the ads are laid out again around the new records.
        if (!this.adReady) {
            initAdsIfNeeded();
        }
        if (this.adReady) {
            insertAds();
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View item;
        // Rows that are null or not ad placeholders are drawn as history records; placeholders
        // fall through to the ad layout below.
        if (getItem(position) == null || !getItem(position).isAdItem) {
            HistoryViewHolder holder;
            // Only a view whose tag holds a holder is reused; the ad views built below are given
            // no tag here.
            if (convertView == null || convertView.getTag() == null) {
                item = this.inflater.inflate(R.layout.pad_home_record_listview_item, null);
                holder = new HistoryViewHolder();
                holder.contentView = item.findViewById(R.id.history_record_item_content);
                holder.iconView = (ImageView) item.findViewById(R.id.history_record_item_icon);
                holder.statusIconView = (ImageView) item.findViewById(R.id.history_record_item_status_icon);
                holder.nameView = (TextView) item.findViewById(R.id.history_record_item_name);
                holder.modifyTimeView = (TextView) item.findViewById(R.id.history_record_item_modify_time);
                holder.sizeView = (TextView) item.findViewById(R.id.history_record_item_size);
                holder.extView = (TextView) item.findViewById(R.id.history_record_item_ext);
                holder.readLaterView = (ImageView) item.findViewById(R.id.history_record_item_readlater);
                item.setTag(holder);
            } else {
                holder = (HistoryViewHolder) convertView.getTag();
                item = convertView;
            }
            AssertUtil.assertNotNull(holder);
            bindRecord(holder, position);
            resetViewTransform(item);
            super.bindRecord(holder, position);
            HistoryRecord record = getItem(position);
            holder.contentView.setTag(Integer.valueOf(position));
            String fileName = record.getName();
            String ext = "";
            int iconRes = OfficeApp.getInstance().getFileIconProvider().getIconResId(fileName);
            holder.iconView.setImageResource(iconRes);
            // Splits at the last dot: report.final.docx shows as report.final with extension DOCX;
            // a name without a dot keeps its full text and an empty extension.
            int dotPosition = fileName.lastIndexOf('.');
            if (dotPosition >= 0) {
                fileName = record.getName().substring(0, dotPosition);
                ext = record.getName().substring(dotPosition + 1).toUpperCase();
            }
            holder.nameView.setText(fileName);
            if (holder.extView != null) {
                holder.extView.setText(ext);
            }
            holder.modifyTimeView.setText(RelativeDateFormatter.formatRelativeDate(this.mContext, record.getDate()));
            // File.length() returns 0 for a missing file as well as an empty one, and both show no
            // size text.
            long fileSize = new File(record.getPath()).length();
            String size = fileSize == 0 ? "" : PathUtil.formatSize(fileSize);
            holder.sizeView.setText(size);
            String ft = record.getName().substring(dotPosition + 1);
            if (FileInfoHelper.getInstance().hasStatusIcon(record.getPath())) {
                ft.toLowerCase();
                holder.statusIconView.setVisibility(View.VISIBLE);
                ImageView statusIconView = holder.statusIconView;
                OfficeApp.getInstance().getFileIconProvider();
                statusIconView.setImageResource(FileTypeIconUtil.getIconRes(record.getName()));
            } else {
                holder.statusIconView.setVisibility(View.GONE);
            }
            if (ReadLaterManager.getReadLaterItem(record.getPath()) != null) {
                holder.readLaterView.setVisibility(View.VISIBLE);
            } else {
                holder.readLaterView.setVisibility(View.GONE);
            }
            // Marks the row by whether its file is available, the same check isEnabled uses in
            // browser mode.
            FileStatusUtil.setAvailableState(item, FileStatusUtil.isFileAvailable(record.getPath()));
            return item;
        }
        // Ad rows are inflated fresh each time rather than recycled. The ad shown is the one
        // adPositions maps this position to; a position with no entry makes the lookup throw, and
        // the catch returns the row without ad content.
        item = this.inflater.inflate(R.layout.public_pad_roaminglist_ad_item, null);
        if (this.adList.size() > 0 && this.adPositions.size() > 0) {
            try {
                INativeMobileNativeAd adItem = this.adList.get(this.adPositions.get(Integer.valueOf(position)).intValue());
                if (adItem == null) {
                    adItem = this.adList.get(0);
                }
                if (adItem != null) {
                    Context context = this.mContext;
                    // Logs ad_display once per ad ID.
                    if (!this.shownAdIds.contains(adItem.getId())) {
                        this.shownAdIds.add(adItem.getId());
                        Analytics.logEvent("ad_display", adItem.getAdTitle());
                    }
                    ImageView adImg = (ImageView) item.findViewById(R.id.nativeAdIcon);
                    TextView adTitle = (TextView) item.findViewById(R.id.nativeAdTitle);
                    TextView adBody = (TextView) item.findViewById(R.id.nativeAdBody);
                    final INativeMobileNativeAd clickedAd = adItem;
                    ((ImageView) item.findViewById(R.id.nativeclose)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View view) {
                            // Closing hides the ad by its index in adList: the time is stored for
                            // isAdClosed, the placeholder is removed and insertAds lays out the
                            // rest, so later ads move up. Notification is held off during the
                            // remove so the list refreshes once at the end.
                            int pos = HomeHistoryAdAdapter.this.adList.indexOf(clickedAd);
                            if (HomeHistoryAdAdapter.this.adRecords.size() > pos) {
                                long closedTime = System.currentTimeMillis();
                                HomeHistoryAdAdapter.this.closedAdTimes.put(Integer.valueOf(pos), Long.valueOf(closedTime));
                                HomeHistoryAdAdapter.this.setNotifyOnChange(false);
                                HomeHistoryAdAdapter.this.remove(HomeHistoryAdAdapter.this.adRecords.get(pos));
                                HomeHistoryAdAdapter.this.insertAds();
                                HomeHistoryAdAdapter.this.notifyDataSetChanged();
                            }
                            // Logged for every close click, whether or not the row was removed.
                            Analytics.logEvent("ad_delete", clickedAd.getAdTitle());
                        }
                    });
                    adTitle.setText(adItem.getAdTitle());
                    adBody.setText(adItem.getAdSocialContext());
                    adItem.setAdImageView(adImg);
                    adItem.registerViewForInteraction(item.findViewById(R.id.nativeadparent));
                }
            } catch (Exception e) {
            }
        }
        resetViewTransform(item);
        return item;
    }

    @Override
    public boolean isEnabled(int position) {
        // In browser mode, rows whose file is unavailable cannot be selected; otherwise the
        // parent's rule applies.
        if (BrowserPrefs.isBrowserModeOn()) {
            HistoryRecord record = getItem(position);
            if (record != null && !FileStatusUtil.isFileAvailable(record.getPath())) {
                return false;
            }
        }
        return super.isEnabled(position);
    }

    /**
     * Holder type for history rows in this adapter; all of its views come from RecordViewHolder.
     */
    public final class HistoryViewHolder extends RecordViewHolder {
        protected HistoryViewHolder() {
            super();
        }
    }
}
