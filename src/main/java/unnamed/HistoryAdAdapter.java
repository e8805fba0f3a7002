/*
 * Feeds HistoryRecord rows to a list and, when allowed, mixes native ad rows into them. The
 * constructor calls scheduleAdLoad, which posts loadAdTask to a background executor. That task
 * reads the server ad params, builds the ad object by reflection and posts showAdTask to the
 * handler, which hands the ad object a callback and the shared nativeAds list. The callback builds
 * one placeholder HistoryRecord per ad in adItems, kept index-aligned with nativeAds. insertAds
 * splices those placeholders into the record list at computed rows and records each row in
 * adPositions. getView then tells ad rows from record rows by isAdItem and binds each kind with
 * its own layout, while updateRecords replaces the records and re-places ads once they are loaded.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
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
import cn.norvavio.moffice.main.local.home.HomeActivity;
import cn.norvavio.moffice.main.local.home.newui.common.FileItemTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public class HistoryAdAdapter extends ArrayAdapter<HistoryRecord> {
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Created in the constructor, so it posts to the looper of the thread that built the adapter;
     * showAdTask runs there.
     */
    private Handler mHandler;

    /**
     * Server params for ads, reloaded on each periodic refresh and used only when result is 0 and
     * status is "on".
     */
    ServerParamsUtil.Params facebookAdParams;

    /**
     * 1-based row of the first ad: the first placeholder goes to list index firstAdPosition - 1,
     * so the default 5 puts it in the fifth row.
     */
    private int firstAdPosition = 5;
    /**
     * Rows from one ad to the next; with the default 9, ads land at indices 4, 13 and 22, leaving
     * eight records between them.
     */
    private int adInterval = 9;
    /**
     * Count passed to the ad object when requesting ads; insertAds itself works from
     * nativeAds.size().
     */
    int adTotalNum = 4;
    INativeMobileAd nativeMobileAd;
    INativeMobileAdCallback adCallback;
    AdConfig adListener;
    /**
     * Set once showAdTask has handed the callback to the ad object; retryLoadAds and updateRecords
     * check it.
     */
    boolean adsLoaded = false;
    /**
     * How long, in milliseconds, a closed ad slot stays hidden; the default is 24 hours
     * (86,400,000 ms).
     */
    private long adCloseDistance = 24*60*60*1000;
    /**
     * Index i here matches placeholder i in adItems, key i in adClosedTimes and the values stored
     * in adPositions.
     */
    ArrayList<INativeMobileNativeAd> nativeAds = new ArrayList<INativeMobileNativeAd>();
    /**
     * Filled by the ad object during a periodic refresh; replaceAdList copies its entries into
     * nativeAds.
     */
    ArrayList<INativeMobileNativeAd> replaceNativeAds = new ArrayList<INativeMobileNativeAd>();
    /**
     * Placeholder records marked isAdItem, one per ad, which insertAds removes and reinserts into
     * the adapter.
     */
    ArrayList<HistoryRecord> adItems = new ArrayList<>();
    /**
     * Maps an ad index to the time its close button was pressed; see isAdRecentlyClosed.
     */
    HashMap<Integer, Long> adClosedTimes = new HashMap<>();
    /**
     * Maps the adapter position of each inserted placeholder to its ad index; getView reads it to
     * pick the ad to bind.
     */
    HashMap<Integer, Integer> adPositions = new HashMap<>();
    /**
     * Ids already logged as ad_display, so each ad is logged once until replaceAdList clears the
     * set.
     */
    HashSet<String> adIds = new HashSet<>();
    /**
     * Set by the first refreshAdList; the periodic update does nothing before that.
     */
    boolean adListRefreshed = false;

    private boolean adParamsLoaded = false;
    private boolean openInBrowser = false;
    /**
     * While true, each placement in insertAds logs ad_show_num; insertAds clears it after a
     * completed pass and replaceAdList sets it again.
     */
    boolean adShowPending = true;

    public HistoryAdAdapter(Context context) {
        super(context , 0);
        mContext = context;
        inflater = LayoutInflater.from(context);
        mHandler = new Handler();
        scheduleAdLoad();
    }

    public final class ViewHolder {
        public View contentView;
        public ImageView iconView;
        public ImageView statusIcon;
        public FileItemTextView nameView;
        public TextView modifyTimeView;
        public ImageView readLaterIcon;
        public ViewGroup infoLayout;
    }

    /**
     * Restores identity translation, alpha and scale so a recycled row never keeps offsets or
     * fading set on it earlier.
     */
    private static void resetViewState(View view) {
        view.setTranslationX(0);
        view.setTranslationY(0);
        view.setAlpha(1f);
        view.setScaleX(1f);
        view.setScaleY(1f);
    }

    /**
     * Applies the extras of the ad params over the current values only when the params are on; a
     * missing key keeps the previous value and bad values fall back to defaults. adParamsLoaded is
     * set only on this path, so off or missing params leave it false and that loadAdTask run
     * creates no ad object.
     */
    final void loadAdParams() {
        facebookAdParams = ServerParamsUtil.getParams("facebookad");
        if (facebookAdParams != null && facebookAdParams.result == 0
                && "on".equals(facebookAdParams.status)) {
            // Starts at Integer.MIN_VALUE so an absent adclosedistance key falls through to the
            // 24-hour default below.
            long closeDistanceHours = Integer.MIN_VALUE;
            for (ServerParamsUtil.Extras extras : facebookAdParams.extras) {
                if (!TextUtils.isEmpty(extras.key) && !TextUtils.isEmpty(extras.value)) {
                    if ("adFirstPosition".equals(extras.key)) {
                        firstAdPosition = ServerParamsUtil.parseInt(extras.value);
                    }

                    if ("adInterval".equals(extras.key)) {
                        adInterval = ServerParamsUtil.parseInt(extras.value);
                    }

                    if ("adTotalNum".equals(extras.key)) {
                        adTotalNum = ServerParamsUtil.parseInt(extras.value);
                    }

                    if ("adclosedistance".equals(extras.key)) {
                        closeDistanceHours = ServerParamsUtil.parseInt(extras.value);
                    }

                    // Any jumpType other than browser leaves openInBrowser as it was.
                    if ("jumpType".equals(extras.key) && !TextUtils.isEmpty(extras.value)) {
                        if ("browser".equals(extras.value)) {
                            openInBrowser = true;
                        }
                    }
                }
            }

            // Rejects non-positive and MIN_VALUE results, so the first slot index firstAdPosition
            // - 1 stays at least 0.
            if (firstAdPosition == Integer.MIN_VALUE || firstAdPosition <= 0) {
                firstAdPosition = 5;
            }

            // An interval under 2 becomes 9, because insertAds steps its ranges by adInterval - 1
            // and with 1 every range would be empty.
            if (adInterval == Integer.MIN_VALUE || adInterval < 2) {
                adInterval = 9;
            }

            if (adTotalNum == Integer.MIN_VALUE || adTotalNum <= 0) {
                adTotalNum = 4;
            }

            // the server value is given in hours
            if (closeDistanceHours == Integer.MIN_VALUE || closeDistanceHours < 0) {
                adCloseDistance = 24*60*60*1000;
            } else {
                // closeDistanceHours is a long, so the product cannot overflow int; 12 hours gives
                // 43,200,000 ms, and 0 lets a closed ad return almost at once.
                adCloseDistance = closeDistanceHours * 60 * 60 * 1000;
            }

            adParamsLoaded = true;
        }
    }

    /**
     * Queues loadAdTask only for app languages starting with "en" and only when AdPolicy allows
     * both the region and the time.
     */
    private void scheduleAdLoad() {
        final OfficeApp application = OfficeApp.getInstance();
        if (application.getLanguage().startsWith("en")) {
            if (AdPolicy.isRegionAllowed(mContext) &&
                    AdPolicy.isTimeAllowed(mContext)) {
                BackgroundExecutor2.getInstance().post(loadAdTask);
            }
        }
    }

    /**
     * Does nothing unless the adapter's context is exactly HomeActivity, since a subclass has a
     * different class name. Any exception is printed and ends the attempt, leaving adsLoaded false
     * so retryLoadAds can try again.
     */
    private Runnable loadAdTask = new Runnable() {
        @Override
        public void run() {
            try {
                final String displayActivityName = HomeActivity.class.getName();
                final String currentActivityName = mContext.getClass().getName();
                if (currentActivityName.equals(displayActivityName)) {
                    if (!adParamsLoaded) {
                        loadAdParams();
                    }

                    if (adParamsLoaded) {
                        ClassLoader classLoader;
                        // Uses the external libs class loader, loading those libs first, when the
                        // platform uses them and they are not disabled; otherwise it uses the
                        // adapter's own loader.
                        if (Platform.useExternalLibs() && !AppFlags.externalLibsDisabled) {
                            classLoader = IClassLoaderManager.getInstance().getExternalLibsClassLoader();
                            ExternalLibsLoader.load(OfficeApp.getInstance(), classLoader);
                        } else {
                            classLoader = HistoryAdAdapter.class.getClassLoader();
                        }

                        // The ad implementation is created by class name through the chosen
                        // loader, so it can come from the external libs.
                        nativeMobileAd = (INativeMobileAd) ReflectUtil.newInstance(classLoader,
                                "cn.norvavio.moffice.nativemobile.ad.FBNativeMobileAd", null);
                    }

                    if (nativeMobileAd != null) {
                        // Removing any pending showAdTask before posting keeps at most one queued
                        // on the handler.
                        mHandler.removeCallbacks(showAdTask);
                        mHandler.post(showAdTask);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Wires the callback into the ad object, stores the current time under HOMEACTIVITY_TIME,
     * marks adsLoaded and registers a TaskScheduler callback that asks for replacement ads.
     * Exceptions are dropped, so a failure before adsLoaded is set leaves it false.
     */
    private Runnable showAdTask = new Runnable() {
        @Override
        public void run() {
            try {
                if (nativeMobileAd != null) {
                    adCallback = new INativeMobileAdCallback() {
                        @Override
                        public void refreshAdList() {
                            // A fresh list with one placeholder per ad currently in nativeAds,
                            // index-aligned with it.
                            adItems = new ArrayList<>();
                            for (int i = 0; i < nativeAds.size(); i++) {
                                HistoryRecord historyRecord = new HistoryRecord("","","","");
                                historyRecord.isAdItem = true;
                                adItems.add(historyRecord);
                            }

                            insertAds();
                            notifyDataSetChanged();
                            // The periodic update requests replacement ads only after this first
                            // refresh.
                            adListRefreshed = true;
                        }

                        @Override
                        public void removeOldAdItem(String adId, INativeMobileNativeAd newNativeAd) {
                            // Swaps the ad whose id is adId for a copy of newNativeAd at the same
                            // index, and its placeholder for a new one, so nativeAds and adItems
                            // stay aligned; an unknown id changes neither list before ads are
                            // re-placed.
                            for (int i = 0; i < nativeAds.size(); i++) {
                                if (nativeAds.get(i).getId().equals(adId)) {
                                    nativeAds.remove(i);
                                    nativeAds.add(i, nativeMobileAd.copyNewNativeAd(newNativeAd));
                                    adItems.remove(i);
                                    HistoryRecord historyRecord = new HistoryRecord("","","","");
                                    historyRecord.isAdItem = true;
                                    adItems.add(i, historyRecord);
                                    break;
                                }
                            }

                            insertAds();
                            notifyDataSetChanged();
                        }

                        @Override
                        public void replaceAdList() {
                            // Does nothing when no replacement ads arrived. Otherwise it
                            // overwrites the first slots in place, appends any extra replacements
                            // and clears adPositions and adIds so positions are rebuilt and each
                            // ad is logged again; 3 current and 4 new ads leave 4 slots, while 4
                            // current and 2 new keep slots 2 and 3 unchanged.
                            if (replaceNativeAds != null && replaceNativeAds.size() > 0) {
                                adShowPending = true;
                                for (int i = 0; i < replaceNativeAds.size() && i < nativeAds.size(); i++) {
                                    nativeAds.remove(i);
                                    nativeAds.add(i, nativeMobileAd.copyNewNativeAd(replaceNativeAds.get(i)));
                                    adItems.remove(i);
                                    HistoryRecord historyRecord = new HistoryRecord("","","","");
                                    historyRecord.isAdItem = true;
                                    adItems.add(i, historyRecord);
                                }

                                if (replaceNativeAds.size() > nativeAds.size()) {
                                    for (int i = nativeAds.size(); i < replaceNativeAds.size(); i++) {
                                        nativeAds.add(nativeMobileAd.copyNewNativeAd(replaceNativeAds.get(i)));
                                        HistoryRecord historyRecord = new HistoryRecord("","","","");
                                        historyRecord.isAdItem = true;
                                        adItems.add(historyRecord);
                                    }
                                }

                                adPositions = new HashMap<Integer, Integer>();
                                adIds = new HashSet<>();
                                insertAds();
                                notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void sendKsoEvent(String event, String value) {
                            // Forwards ad-library events to Analytics, passing the value only when
                            // it is non-empty.
                            if (TextUtils.isEmpty(value)) {
                                Analytics.logEvent(event);
                            } else {
                                Analytics.logEvent(event, value);
                            }
                        }
                    };
                    PrefManager.get(PrefManager.PrefType.SP).putLong(PrefKey.HOMEACTIVITY_TIME, System.currentTimeMillis());

                    adListener = new AdConfig(mContext, openInBrowser);
                    // The shared nativeAds list goes to the ad object together with adCallback,
                    // adTotalNum and the AdConfig built with the jump setting.
                    nativeMobileAd.setNativeMobileAd(adListener, adCallback, nativeAds, adTotalNum, true, false);
                    adsLoaded = true;

                    TaskScheduler.getInstance().addUpdateCallback(new TaskScheduler.UpdateCallback() {
                        @Override
                        public void update() {
                            try {
                                // Skips until the ads are set up and refreshAdList has run once.
                                // Each pass gives the ad object a fresh replaceNativeAds list and
                                // reloads the params, and asks for replacements only while the
                                // params are still on.
                                if (nativeMobileAd != null && adsLoaded && adListRefreshed) {
                                    replaceNativeAds = new ArrayList<INativeMobileNativeAd>();
                                    loadAdParams();
                                    if (facebookAdParams != null && facebookAdParams.result == 0 &&
                                            "on".equals(facebookAdParams.status)) {
                                        nativeMobileAd.setRfNativeMobileAd(adListener, adCallback, replaceNativeAds, adTotalNum, true, false);
                                    }
                                }
                            } catch (Exception e) {
                            }
                        }
                    });
                }
            } catch (Exception e) {
            }
        }
    };

    /**
     * Removes every placeholder, then re-places them against the record count. Small lists get one
     * ad at the end; otherwise the count decides how many ads fit, and ad k targets index
     * firstAdPosition + adInterval*k - 1, moved up one row for each earlier ad skipped as recently
     * closed. With defaults, 12 records put ads at 4 and 13, and 30 records with 4 ads put them at
     * 4, 13, 22 and 31.
     */
    void insertAds() {
        int adCounts = nativeAds.size();
        // Returns before touching the list when there are no placeholders or no ads, or the ad
        // object has not finished init; adShowPending is left as it was.
        if (adItems.size() <= 0 || nativeAds.size() <= 0 || !nativeMobileAd.isFinishInit() || adCounts == 0) {
            return;
        }

        for (int i = 0; i < adItems.size(); i++) {
            this.remove(adItems.get(i));
        }

        // Counts records only, because all placeholders were removed just above.
        int currentCounts = getCount();
        if (currentCounts <= 0) {
            return;
        }

        // Up to firstAdPosition - 2 records (3 with defaults), the first ad goes after the last
        // record; 2 records put it at index 2.
        if (currentCounts <= firstAdPosition - 2) {
            if (!isAdRecentlyClosed(0)) {
                logAdShow();
                adPositions.put(currentCounts, 0);
                insert(adItems.get(0), currentCounts);
            }
            adShowPending = false;
            return;
        }

        for (int i = 0; i < adCounts; i++) {
            // Ad i+1 fits once records exceed firstAdPosition + (adInterval - 1)*i - 2; with
            // defaults that is 4..11 records for one ad, 12..19 for two and 20..27 for three.
            if (currentCounts > firstAdPosition + (adInterval - 1) * i - 2 && currentCounts <= firstAdPosition + (adInterval - 1) * (i+1) - 2) {
                // Places ads 0..i in order; getCount() grows with each insertion, so later targets
                // are measured on a list that already holds the earlier ads.
                if (adItems.size() > i) {
                    int adIndex;
                    int minusPosition = 0;
                    for (adIndex = 0; adIndex <= i; adIndex++) {
                        // Inserts at the target when the list already reaches it; otherwise uses
                        // the slot one row earlier.
                        if (getCount() >= firstAdPosition + adInterval * adIndex - 1 - minusPosition) {
                            if (!isAdRecentlyClosed(adIndex)) {
                                logAdShow();
                                adPositions.put(firstAdPosition + adInterval * adIndex - 1 - minusPosition, adIndex);
                                insert(adItems.get(adIndex), firstAdPosition + adInterval * adIndex - 1 - minusPosition);
                            } else {
                                // A skipped ad pulls every later target up one row.
                                minusPosition++;
                            }
                        } else {
                            if (!isAdRecentlyClosed(adIndex)) {
                                logAdShow();
                                adPositions.put(firstAdPosition + adInterval * adIndex - 2 - minusPosition, adIndex);
                                insert(adItems.get(adIndex), firstAdPosition + adInterval * adIndex - 2 - minusPosition);
                            } else {
                                minusPosition++;
                            }
                        }
                    }
                }
                break;
            } else if (currentCounts > firstAdPosition + (adInterval - 1) * (adCounts - 1) - 2 && adItems.size() > adCounts - 1) {
                int adIndex;
                int minusPosition = 0;
                for (adIndex = 0; adIndex < adCounts; adIndex++) {
                    if (getCount() >= firstAdPosition + adInterval * adIndex - 1 - minusPosition) {
                        if (!isAdRecentlyClosed(adIndex)) {
                            logAdShow();
                            adPositions.put(firstAdPosition + adInterval * adIndex - 1 - minusPosition, adIndex);
                            insert(adItems.get(adIndex), firstAdPosition + adInterval * adIndex - 1 - minusPosition);
                        } else {
                            minusPosition++;
                        }
                    } else {
                        if (!isAdRecentlyClosed(adIndex)) {
                            logAdShow();
                            adPositions.put(firstAdPosition + adInterval * adIndex - 2 - minusPosition, adIndex);
                            insert(adItems.get(adIndex), firstAdPosition + adInterval * adIndex - 2 - minusPosition);
                        } else {
                            minusPosition++;
                        }
                    }
                }
                break;
            }
        }
        // Only a pass that reaches placement clears the flag, so show counts are logged once per
        // load or replacement.
        adShowPending = false;
    }

    private void logAdShow() {
        if (adShowPending) {
            Analytics.logEvent("ad_show_num");
        }
    }

    /**
     * The key is an ad index into nativeAds. A close older than adCloseDistance is forgotten and
     * the ad may show again; with 24 hours, a close made 25 hours ago is removed and returns
     * false. Because the difference is absolute, a close time ahead of the clock also counts by
     * its distance.
     */
    private boolean isAdRecentlyClosed(int position) {
        boolean isAdRecentlyClosed = false;
        if (adClosedTimes != null && adClosedTimes.containsKey(position)) {
            if (Math.abs(System.currentTimeMillis() - adClosedTimes.get(position)) > adCloseDistance) {
                adClosedTimes.remove(position);
                isAdRecentlyClosed = false;
            } else {
                isAdRecentlyClosed = true;
            }
        }
        return isAdRecentlyClosed;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        // Ad rows are inflated fresh on every call and get no tag, so a recycled ad view fails the
        // tag check below and is re-inflated as a record row.
        if (getItem(pos) != null && getItem(pos).isAdItem) {
            convertView = inflater.inflate(
                    R.layout.public_roaminglist_ad_item, null);
            if (nativeAds.size() > 0 && adPositions.size() > 0) {
                try {
                    // adPositions gives the ad index for this row; binding runs inside the try, so
                    // an exception silently stops binding the rest of the row.
                    INativeMobileNativeAd finalNativeAd = nativeAds.get(adPositions.get(pos));
                    if (finalNativeAd == null) {
                        finalNativeAd = nativeAds.get(0);
                    }

                    if (finalNativeAd != null) {
                        final INativeMobileNativeAd adForClick = finalNativeAd;
                        // Logs ad_display once per ad id.
                        if (!adIds.contains(adForClick.getId())) {
                            adIds.add(adForClick.getId());
                            Analytics.logEvent("ad_display", finalNativeAd.getAdTitle());
                        }
                        ImageView adIcon = (ImageView) convertView
                                .findViewById(R.id.nativeAdIcon);
                        TextView adTitle = (TextView) convertView
                                .findViewById(R.id.nativeAdTitle);
                        TextView adBody = (TextView) convertView
                                .findViewById(R.id.nativeAdBody);
                        ImageView adCall = (ImageView) convertView
                                .findViewById(R.id.nativeclose);
                        adCall.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Finds the ad's current index in nativeAds and records the close
                                // under it. It removes that placeholder with change notification
                                // off, then re-places the remaining ads; notifyDataSetChanged
                                // sends one update and turns notification back on. The closed slot
                                // stays out until adCloseDistance passes.
                                int position = nativeAds.indexOf(adForClick);
                                if (adItems.size() > position) {
                                    long currentTime = System.currentTimeMillis();
                                    adClosedTimes.put(position, currentTime);
                                    setNotifyOnChange(false);
                                    remove(adItems.get(position));
                                    insertAds();
                                    notifyDataSetChanged();
                                }
                                Analytics.logEvent("ad_delete", adForClick.getAdTitle());
                            }
                        });

                        adTitle.setText(finalNativeAd.getAdTitle());

                        adBody.setText(finalNativeAd.getAdSocialContext());

                        finalNativeAd.setAdImageView(adIcon);

                        finalNativeAd.registerViewForInteraction(convertView.findViewById(R.id.nativeadparent));
                    }
                } catch (Exception e) {
                }
            }
            resetViewState(convertView);
        } else {
            final ViewHolder viewHolder;
            // Reuses the holder only from a view built by this branch; ad rows carry no tag.
            if (convertView != null && convertView.getTag() != null) {
                viewHolder = (ViewHolder) convertView.getTag();
            } else {
                convertView = inflater.inflate(R.layout.home_listview_item, null);
                viewHolder = new ViewHolder();
                viewHolder.contentView = convertView.findViewById(R.id.history_record_item_content);
                viewHolder.iconView = (ImageView) convertView.findViewById(R.id.history_record_item_icon);
                viewHolder.statusIcon = (ImageView) convertView.findViewById(R.id.history_record_item_status_icon);
                viewHolder.nameView = (FileItemTextView) convertView.findViewById(R.id.history_record_item_name);
                viewHolder.modifyTimeView = (TextView) convertView.findViewById(R.id.history_record_item_modify_time);
                viewHolder.readLaterIcon = (ImageView) convertView.findViewById(R.id.history_record_item_readlater);
                viewHolder.infoLayout = (ViewGroup) convertView.findViewById(R.id.record_info_layout);
                viewHolder.nameView.setAssociatedView(viewHolder.infoLayout);
                convertView.setTag(viewHolder);
            }
            AssertUtil.assertNotNull(viewHolder);
            resetViewState(convertView);

            final HistoryRecord record = getItem(pos);
            // The row position is written at every bind, since a recycled row shows a different
            // position each time.
            viewHolder.contentView.setTag(pos);

            String name = record.getName();
            int iconResId = OfficeApp.getInstance().getFileIconProvider().getIconResId(name);
            viewHolder.iconView.setImageResource(iconResId);

            // Drops the text from the last dot on: report.docx shows as report, a name without a
            // dot is kept, and .hidden shows as empty.
            int index = name.lastIndexOf('.');
            String nameWithoutSuffix = index >= 0 ? name.substring(0, index) : name;
            viewHolder.nameView.setText(nameWithoutSuffix);

            viewHolder.modifyTimeView.setText(RelativeDateFormatter.formatRelativeDate(
                    convertView.getContext(), record.getDate()));

            setStatusIcon(viewHolder.statusIcon, record.getPath());

            setReadLaterIcon(viewHolder.readLaterIcon, record.getPath());

            FileStatusUtil.setAvailableState(convertView, FileStatusUtil.isFileAvailable(record.getPath()));
        }
        return convertView;
    }

    private static void setStatusIcon(ImageView statusIcon, String path) {
        final FileInfoHelper helper = FileInfoHelper.getInstance();
        if (helper.hasStatusIcon(path)) {
            statusIcon.setVisibility(View.VISIBLE);
            OfficeApp.getInstance().getFileIconProvider();
            final int resId = FileTypeIconUtil.getIconRes(path);
            statusIcon.setImageResource(resId);
        } else {
            statusIcon.setVisibility(View.GONE);
        }
    }

    private static void setReadLaterIcon(ImageView readLaterIcon, String path) {
        if (ReadLaterManager.getReadLaterItem(path) != null) {
            readLaterIcon.setVisibility(View.VISIBLE);
        } else {
            readLaterIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isEnabled(int position) {
        // In browser mode a row whose file is not available cannot be selected; otherwise
        // ArrayAdapter's default applies.
        if (BrowserPrefs.isBrowserModeOn()) {
            HistoryRecord item = getItem(position);
            if (item != null && !FileStatusUtil.isFileAvailable(item.getPath())) {
                return false;
            }
        }
        return super.isEnabled(position);
    }

    /**
     * Updates the status icon of an already bound row, and does nothing when the row has no such
     * ImageView.
     */
    public static void bindStatusIcon(View itemView, String path) {
        View view = itemView.findViewById(R.id.history_record_item_status_icon);
        if (view == null || !(view instanceof ImageView)) {
            return;
        }
        setStatusIcon((ImageView) view, path);
    }

    /**
     * Does the same as bindStatusIcon, for the read-later icon.
     */
    public static void bindReadLaterIcon(View itemView, String path) {
        View view = itemView.findViewById(R.id.history_record_item_readlater);
        if (view == null || !(view instanceof ImageView)) {
            return;
        }
        setReadLaterIcon((ImageView) view, path);
    }

    /**
     * Starts loading again only while showAdTask has not finished setup; once adsLoaded is true
     * this does nothing.
     */
    public final void retryLoadAds() {
        if (!adsLoaded) {
            scheduleAdLoad();
        }
    }

    /**
     * Replaces all rows, placeholders included, then re-places ads if they are loaded; before
     * that, records show without ads until refreshAdList runs.
     */
    public final void updateRecords( ArrayList<HistoryRecord> records) {
        this.clear();
        for (HistoryRecord j : records) {
            this.add(j);
        }
        if (adsLoaded) {
            insertAds();
            notifyDataSetChanged();
        }
    }
}
