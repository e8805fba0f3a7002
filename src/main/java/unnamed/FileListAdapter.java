/*
 * An ArrayAdapter of FileItem3 rows whose public list-changing methods post messages to a
 * main-looper Handler, which mutates the rows, keeps a starred-item count, re-sorts with the
 * subclass comparator and then interleaves native ad placeholder rows. Ad setup is a chain:
 * scheduleAdInit posts initAdRunnable to a background executor, which reads server parameters and
 * creates the ad loader by reflection, then posts loadAdRunnable, which registers callbacks that
 * rebuild adItems and call layoutAdItems. Per-file upload state lives in stateMap and drives the
 * progress bar in getView and setItemState. release must be called when the screen goes away, to
 * unregister the update listener.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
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
import cn.norvavio.moffice.common.fileupload.RoundProgressBar;
import cn.norvavio.moffice.extlibs.nativemobile.INativeMobileAd;
import cn.norvavio.moffice.extlibs.nativemobile.INativeMobileAdCallback;
import cn.norvavio.moffice.extlibs.nativemobile.INativeMobileNativeAd;
import cn.norvavio.moffice.main.common.ServerParamsUtil;
import cn.norvavio.moffice.main.local.home.HomeActivity;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * Subclasses supply the row layout, any extra view-holder fields and the sort order applied after
 * every list change.
 */
public abstract class FileListAdapter extends ArrayAdapter<FileItem3> {
    private static final String TAG = null;

    /**
     * Number of starred rows; the handler updates it per message, and message 5 recounts it over
     * every row.
     */
    private int starCount = 0;
    /**
     * File key to upload state. A single ItemState object may sit under both a current key and a
     * deprecated key, so a change made through either key shows under both.
     */
    private HashMap<String, ItemState> stateMap = null;
    /**
     * Runs every list change on the main thread and also serves as the lock object inside
     * handleMessage.
     */
    private Handler messageHandler;
    /**
     * Lazily built cache for getDateComparator.
     */
    private Comparator<FileItem3> comparator;
    /**
     * Run after each handled message, once the adapter has been sorted and notified.
     */
    private Runnable dataChangedCallback;

    protected Context mContext;
    protected LayoutInflater inflater;

    /**
     * Bound to the looper of the thread that constructs the adapter; loadAdRunnable is posted
     * here.
     */
    private Handler mHandler;
    ServerParamsUtil.Params adParams;               // 广告配置
    INativeMobileAd adLoader = null;         // 广告加载对象
    INativeMobileAdCallback adCallback;             // 广告回调对象
    AdConfig adListener;                            // 广告回调对象
    /** Asks for fresh ads on each update; removed by release. */
    private UpdateNotifier.Listener adUpdateListener;
    /**
     * Defaults for ad layout; loadServerParams may overwrite these three and the close interval.
     */
    int firstAdPosition = 5;                         // 第一条广告的位置
    int adInterval = 9;                              // 两个广告位置的间隔
    int adTotalCount = 4;                            // 最大广告个数
    boolean adLoaded = false;                       // 广告是否加载
    /**
     * 24 hours as milliseconds, 86,400,000, which still fits in int arithmetic before widening to
     * long.
     */
    private long adCloseInterval = 24*60*60* 1000;  // 广告关闭后再次显示的间隔
    /**
     * Ads from the loader; index i here matches placeholder index i in adItems and the index
     * stored in adPositionMap.
     */
    ArrayList<INativeMobileNativeAd> adList = new ArrayList<>();    // 广告List
    /**
     * Filled by the loader on a refresh request; replaceAdList copies its entries into adList.
     */
    ArrayList<INativeMobileNativeAd> pendingAdList = new ArrayList<>();    // 广告延迟加载List
    /**
     * Placeholder rows, each with isAdItem set and an empty path, that getView renders as ad rows.
     */
    ArrayList<FileItem3> adItems = new ArrayList<>();               //  广告的数据FileItem3
    /**
     * Adapter row position to ad index, read by getView to pick which ad to show at a row.
     */
    HashMap<Integer, Integer> adPositionMap = new HashMap<>();      // 当前有广告位置是哪个广告
    /**
     * Ad index to the time its close button was pressed; isAdPositionValid uses it to keep closed
     * ads out for adCloseInterval.
     */
    HashMap<Integer, Long> adShowTimeMap = new HashMap<>();         // 记录关闭广告的时间
    /**
     * Ad ids whose display was already logged, so ad_display is sent once per id until
     * replaceAdList resets the set.
     */
    HashSet<String> shownAdIds = new HashSet<>();                   // 这个类中统计广告显示和点击的数据。
    /**
     * Set by the first refreshAdList; the update listener asks for fresh ads only after this.
     */
    boolean adListRefreshed = false;
    private boolean serverParamsLoaded = false;  // 广告配置是否加载过
    private boolean openInBrowser = false;
    /**
     * True until layoutAdItems completes a layout; countAdShow logs only while it is true, and
     * replaceAdList sets it again.
     */
    boolean adLayoutDirty = true;

    /**
     * Receives a holder with the base views already found and returns the holder that is stored as
     * the row tag, so an implementation can fill extra fields such as sizeView.
     */
    protected abstract ViewHolder createViewHolder(View view, ViewHolder viewHolder);
    protected abstract int getLayoutId();
    /**
     * Applied to the whole list, ad rows included, after every handled message.
     */
    protected abstract Comparator<FileItem3> getSortComparator();

    public interface Callback {
    }

    /**
     * Ad setup starts at construction, so ads may be ready before the first list arrives.
     */
    public FileListAdapter(Context context, Callback callback, Runnable runnable) {
        super(context, 0);
        mContext = context;
        inflater = LayoutInflater.from(context);
        messageHandler = new MessageHandler(context);
        dataChangedCallback = runnable;
        stateMap = new HashMap<String, ItemState>();

        mHandler = new Handler();
        scheduleAdInit();
    }

    /**
     * Because it uses the context's main looper, every adapter change posted from any thread is
     * applied on the UI thread.
     */
    final class MessageHandler extends Handler {
        public MessageHandler(Context context) {
            super(context.getMainLooper());
        }

        @Override
        public final void handleMessage(Message message) {
            FileItem3 fileItem;
            FileItem3[] replacedPair;
            synchronized (messageHandler) {
                switch (message.what) {
                // Appends each item and counts its star; existing ad placeholders stay until
                // layoutAdItems removes and reinserts them.
                case 2:
                    for (FileItem3 item : (List<FileItem3>) message.obj) {
                        add(item);
                        if (item.isStar()) {
                            ++starCount;
                        }
                    }
                    break;
                // Before replacing the rows, state held under a bare fileId for items flagged
                // needsKeyMigration is also put under a key built from session id, user id and
                // fileId, sharing the same ItemState object. Only the rows present before the
                // clear are migrated.
                case 1:
                    String sessionId = null;
                    String userId = null;
                    for (int i = 0; i < getCount(); i++) {
                        FileItem3 existingItem  = getItem(i);
                        if(!existingItem.needsKeyMigration) {
                            continue;
                        }
                        ItemState state = stateMap.get(existingItem.fileId);
                        if (state == null) {
                            //旧key没有状态，不需要进行迁移.
                            continue;
                        }
                        try {
                            // Session and user ids are fetched once and reused for later items,
                            // and fetched again only while they are null or empty.
                            if (sessionId == null || sessionId.length() == 0) {
                                sessionId = SessionManager.getInstance().getSessionId();
                            }
                            if (userId == null || userId.length() == 0) {
                                userId = AccountManager.getUserId();
                            }
                            String key = FileKeyUtil.buildKey(sessionId, userId, existingItem.fileId);
                            if(key != null && key.length() != 0) {
                                //旧key转化成一个新键值对.
                                ItemState newState = stateMap.get(existingItem.fileId);
                                stateMap.put(key, newState);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // clear also drops the ad placeholders; layoutAdItems reinserts them below
                    // when ads are loaded.
                    clear();
                    starCount = 0;
                    for(FileItem3 it : (List<FileItem3>)message.obj){
                        add(it);
                        if(it.isStar()){
                            starCount++;
                        }
                    }
                    break;
                case 3:
                    fileItem = (FileItem3)message.obj;
                    add(fileItem);
                    if (fileItem.isStar()) {
                        ++starCount;
                    }
                    break;
                case 4:
                    fileItem = (FileItem3)message.obj;
                    // Stops remove from redrawing before sort and ad layout run; the later
                    // notifyDataSetChanged redraws and, as ArrayAdapter does, sets
                    // notify-on-change back to true.
                    setNotifyOnChange(false);
                    remove(fileItem);
                    if (fileItem.isStar()) {
                        starCount = starCount - 1;
                    }
                    break;
                // obj holds the old item at index 0 and the new one at index 1; the new one goes
                // to the top and the sort below moves it to its place, then stars are recounted
                // over all rows.
                case 5:
                    setNotifyOnChange(false);
                    replacedPair = (FileItem3[])message.obj;
                    remove(replacedPair[0]);
                    insert(replacedPair[1], 0);
                    starCount = 0;
                    for (int i = 0; i < getCount(); i++) {
                        if (getItem(i).isStar()) {
                            starCount++;
                        }
                    }
                    break;
                }
                sort(getSortComparator());
                // Until loadAdRunnable sets adLoaded, every list change tries ad setup again.
                if (!adLoaded) {
                    scheduleAdInit();
                }

                // 处理广告刷新
                if(adLoaded) {
                    layoutAdItems();
                    notifyDataSetChanged();
                }

                StringBuffer buffer = new StringBuffer();
                int count = getCount();
                buffer.append("action:").append(message.what).append(" count:").append(count).append("\n");
                for(int i = 0; i < count; ++i){
                    buffer.append(getItem(i).toString()).append("\n");
                }
                String s = FileListAdapter.TAG;
                buffer.toString();
                PerfLogger.flush();
                // Called in every case, even when the ad branch already notified.
                notifyDataSetChanged();

                // The callback sees the adapter already sorted, with ads in place and the view
                // notified.
                if (dataChangedCallback != null) {
                    dataChangedCallback.run();
                }

            }
        }
    }

    /**
     * 把广告条目按配置的位置插入到列表中
     */
    private void layoutAdItems() {
        // Does nothing until there are placeholders and ads and the loader reports its init is
        // done.
        if (adItems.size() > 0 && adList.size() > 0 && adLoader.isFinishInit()) {
            // 替换广告操作
            for (int i = 0; i < adItems.size(); i++) {
                remove(adItems.get(i));
            }
            final int count = getCount();
            if (count > 0) {
                // Lists of 1 to 3 rows, with defaults, go to the else branch and get a single ad
                // at the end.
                if (count > firstAdPosition - 2) {
                    for (int i = 0; i < adList.size(); i++) {
                        if (count > firstAdPosition + (adInterval -1) * i - 2 && count <= firstAdPosition + (adInterval -1) * (i + 1) -2) {
                            if (adItems.size() > i) {
                                int deleteCount = 0;
                                for (int j = 0; j <= i; j++) {
                                    // deleteCount moves each later ad up one slot for every
                                    // earlier ad that is still closed, so a closed ad leaves no
                                    // gap.
                                    if (getCount() >= firstAdPosition + adInterval * j - 1 - deleteCount) {
                                        if (!isAdPositionValid(j)) {
                                            countAdShow();
                                            adPositionMap.put(firstAdPosition + adInterval * j - 1 - deleteCount, j);
                                            insert(adItems.get(j), firstAdPosition + adInterval * j - 1 - deleteCount);
                                        } else {
                                            deleteCount++;
                                        }
                                    } else {
                                        if (!isAdPositionValid(j)) {
                                            countAdShow();
                                            adPositionMap.put(firstAdPosition + adInterval * j - 2 - deleteCount, j);
                                            insert(adItems.get(j), firstAdPosition + adInterval * j - 2 - deleteCount);
                                        } else {
                                            deleteCount++;
                                        }
                                    }
                                }
                            }
                            break;

                        } else if (count > firstAdPosition + (adInterval - 1)*(adList.size() -1) - 2 && adItems.size() > adList.size() - 1) {
                            int deleteCount = 0;
                            for (int j = 0; j < adList.size(); j++) {
                                if (getCount() >= firstAdPosition + adInterval * j - 1 - deleteCount) {
                                    if (!isAdPositionValid(j)) {
                                        countAdShow();
                                        adPositionMap.put(firstAdPosition + adInterval * j - 1 - deleteCount, j);
                                        insert(adItems.get(j), firstAdPosition + adInterval * j - 1 - deleteCount);
                                    } else {
                                        deleteCount++;
                                    }
                                } else {
                                    if (!isAdPositionValid(j)) {
                                        countAdShow();
                                        adPositionMap.put(firstAdPosition + adInterval * j - 2 - deleteCount, j);
                                        insert(adItems.get(j), firstAdPosition + adInterval * j - 2 - deleteCount);
                                    } else {
                                        deleteCount++;
                                    }
                                }
                            }
                            break;
                        }
                    }
                } else {
                    // Short list: ad 0 goes after the last row unless it was closed recently.
                    if (!isAdPositionValid(0)) {
                        adPositionMap.put(count, 0);
                        countAdShow();
                        insert(adItems.get(0), count);
                    }
                }
                // Reached only when the list had rows, so a layout over an empty list keeps the
                // next one counted by countAdShow.
                adLayoutDirty = false;
            }
        }
    }

    /**
     * Clears any translation or scale left on a recycled row view so it draws in place at normal
     * size.
     */
    private static void resetViewTransform(View convertView) {
        convertView.setTranslationX(0);
        convertView.setTranslationY(0);
        convertView.setScaleX(1);
        convertView.setScaleY(1);
    }

    /**
     * The two arguments are View visibility constants; the icon layout and the progress bar are
     * shown alternately.
     */
    private static void setItemViewVisibility(ViewHolder holder, int icon, int progress) {
        holder.iconLayout.setVisibility(icon);
        holder.progressBar.setVisibility(progress);
    }

    /**
     * Reads the ad parameter group and applies it only when the result is 0 and the status is
     * "on"; otherwise serverParamsLoaded stays false and initAdRunnable creates no loader. It runs
     * again on every update notification.
     */
    final void loadServerParams() {
        adParams = ServerParamsUtil.getParams("facebookad");
        if (adParams != null && adParams.result == 0 && "on".equals(adParams.status)) {
            // Starts as Integer.MIN_VALUE so a missing close-distance key falls back to the
            // 24-hour default below.
            long closeHours = Integer.MIN_VALUE;
            for (ServerParamsUtil.Extras extras : adParams.extras) {
                if (!TextUtils.isEmpty(extras.key) && !TextUtils.isEmpty(extras.value)) {
                    if ("adFirstPosition".equals(extras.key)) {
                        firstAdPosition = ServerParamsUtil.parseInt(extras.value);
                    }
                    if ("adInterval".equals(extras.key)) {
                        adInterval = ServerParamsUtil.parseInt(extras.value);
                    }
                    if ("adTotalNum".equals(extras.key)) {
                        adTotalCount = ServerParamsUtil.parseInt(extras.value);
                    }
                    if ("adclosedistance".equals(extras.key)) {
                        closeHours = ServerParamsUtil.parseInt(extras.value);
                    }
                    // openInBrowser is only ever set to true here, never reset by a later load.
                    if ("jumpType".equals(extras.key) && !TextUtils.isEmpty(extras.value)) {
                        if ("browser".equals(extras.value)) {
                            openInBrowser = true;
                        }
                    }
                }
            }
            // A value equal to Integer.MIN_VALUE or out of range reverts to the default: position
            // at most 0 gives 5, interval below 2 gives 9, total at most 0 gives 4.
            if (firstAdPosition == Integer.MIN_VALUE || firstAdPosition <= 0) {
                firstAdPosition = 5;  // 默认配置
            }
            if (adInterval == Integer.MIN_VALUE || adInterval < 2) {
                adInterval = 9;  // 默认配置
            }
            if (adTotalCount == Integer.MIN_VALUE || adTotalCount <= 0) {
                adTotalCount = 4;  // 默认配置
            }
            if (closeHours == Integer.MIN_VALUE || closeHours < 0) {
                adCloseInterval = 24*60*60*1000;  // 默认配置 24小时
            } else {
                // The server gives hours, so 12 becomes 43,200,000 ms. The multiplication is done
                // in long because closeHours is a long.
                adCloseInterval = closeHours * 60 * 60 * 1000;//服务器参数单位为小时，转换为毫秒
            }
            serverParamsLoaded = true;
        }
    }

    /**
     * Ad setup runs only for a language starting with "en" and when AdPolicy allows both time and
     * region; the work goes to a background executor.
     */
    private void scheduleAdInit() {
        if (OfficeApp.getInstance().getLanguage().startsWith("en") && AdPolicy.isTimeAllowed(mContext) && AdPolicy.isRegionAllowed(mContext)) {
            BackgroundExecutor2.getInstance().post(initAdRunnable);
        }
    }

    /**
     * Runs on the background executor, and only for a HomeActivity context or while the roaming
     * fragment tag is current. Any exception ends the attempt silently, and a later list change
     * schedules another while adLoaded is false.
     */
    private Runnable initAdRunnable = new Runnable() {
        @Override
        public final void run() {
            // 判断是否满足广告显示的条件
            try {
                if (mContext.getClass().getName().equals(HomeActivity.class.getName()) || ".RoamingFragment".equals(RoamingTagUtil.getCurrentTag())) {
                    if (!serverParamsLoaded) {
                        loadServerParams();
                    }
                    if (serverParamsLoaded) {
                        ClassLoader classLoader;
                        // Uses the external-libs class loader, after loading those libs, when the
                        // platform uses them and they aren't disabled; otherwise this class's own
                        // loader.
                        if (Platform.useExternalLibs() && !AppFlags.externalLibsDisabled) {
                            classLoader = IClassLoaderManager.getInstance()
                                    .getExternalLibsClassLoader();
                            ExternalLibsLoader.load(OfficeApp.getInstance(), classLoader);
                        } else {
                            classLoader = FileListAdapter.class.getClassLoader();
                        }
                        adLoader = (INativeMobileAd) ReflectUtil.newInstance(
                                classLoader, "cn.norvavio.moffice.nativemobile"
                                        + ".ad.FBNativeMobileAd",
                                null);
                    }
                    if (adLoader != null) {
                        // Removing a pending copy first means repeated setup attempts leave at
                        // most one loadAdRunnable queued.
                        mHandler.removeCallbacks(loadAdRunnable);
                        mHandler.post(loadAdRunnable);
                    }
                }
            } catch (Exception e) {
            }
        }
    };

    /**
     * Runs on mHandler. Builds the callback the loader uses to push ad changes, hands the loader
     * adList and adTotalCount, marks ads loaded and subscribes to update notifications.
     */
    private Runnable loadAdRunnable = new Runnable() {
        @Override
        public final void run() {
            try {
                adCallback = new INativeMobileAdCallback() {
                    @Override
                    public final void refreshAdList() {
                        for (FileItem3 old : adItems) {
                            remove(old);
                        }
                        adItems = new ArrayList<>();
                        for (int i = 0; i < adList.size(); i++) {
                            FileItem3 adItem = new FileItem3();
                            adItem.path = "";
                            adItem.isAdItem = true;
                            adItems.add(adItem);
                        }
                        layoutAdItems();
                        notifyDataSetChanged();
                        adListRefreshed = true;
                    }

                    @Override
                    public final void removeOldAdItem(String adId, INativeMobileNativeAd newAd) {
                        for (int i = 0; i < adList.size(); i++) {
                            if (adList.get(i).getId().equals(adId)) {
                                adList.remove(i);
                                adList.add(i, adLoader.copyNewNativeAd(newAd));
                                remove(adItems.get(i));
                                adItems.remove(i);
                                FileItem3 adItem = new FileItem3();
                                adItem.path = "";
                                adItem.isAdItem = true;
                                adItems.add(i, adItem);
                            }
                        }
                        layoutAdItems();
                        notifyDataSetChanged();
                    }

                    @Override
                    public final void replaceAdList() {
                        if (pendingAdList != null && pendingAdList.size() > 0) {
                            adLayoutDirty = true;
                            for (int i = 0; i < pendingAdList.size() && i < adList.size(); i++) {
                                adList.remove(i);
                                adList.add(i, adLoader.copyNewNativeAd(pendingAdList.get(i)));
                                remove(adItems.get(i));
                                adItems.remove(i);
                                FileItem3 adItem = new FileItem3();
                                adItem.path = "";
                                adItem.isAdItem = true;
                                adItems.add(i, adItem);
                            }
                            if (pendingAdList.size() > adList.size()) {
                                for (int i = adList.size(); i < pendingAdList.size(); i++) {
                                    adList.add(adLoader.copyNewNativeAd(pendingAdList.get(i)));
                                    FileItem3 adItem = new FileItem3();
                                    adItem.path = "";
                                    adItem.isAdItem = true;
                                    adItems.add(adItem);
                                }
                            }
                            // Position map and logged ids restart, and adLayoutDirty is set above,
                            // so the new ads are placed and counted afresh.
                            adPositionMap = new HashMap<>();
                            shownAdIds = new HashSet<>();
                            layoutAdItems();
                            notifyDataSetChanged();
                        }
                    }

                    @Override
                    public final void sendKsoEvent(String event, String value) {
                        if (TextUtils.isEmpty(value)) {
                            Analytics.logEvent(event);
                        } else {
                            Analytics.logEvent(event, value);
                        }
                    }
                };
                PrefManager.get(PrefManager.PrefType.SP).putLong(PrefKey.HOMEACTIVITY_TIME, System.currentTimeMillis());
                adListener = new AdConfig(mContext, openInBrowser);
                adLoader.setNativeMobileAd(adListener, adCallback, adList, adTotalCount, true, false);
                adLoaded = true;
                // On each notification, once the first ad list has arrived, it reloads the server
                // parameters and asks the loader for refreshed ads into a new pendingAdList, the
                // list replaceAdList copies from.
                adUpdateListener = new UpdateNotifier.Listener() {
                    @Override
                    public final void update() {
                        try {
                            if (adLoader != null && adLoaded && adListRefreshed) {
                                pendingAdList = new ArrayList<>();
                                loadServerParams();
                                if (adParams != null && adParams.result == 0 && "on".equals(adParams.status)) {
                                    adLoader.setRfNativeMobileAd(adListener, adCallback, pendingAdList, adTotalCount, true, false);
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                };
                UpdateNotifier.getInstance().addListener(adUpdateListener);
            } catch (Exception e) {
            }
        }
    };

    /** The list's screen is gone: the ad update listener no longer holds this adapter. */
    public final void release() {
        UpdateNotifier.getInstance().removeListener(adUpdateListener);
    }

    /**
     * 广告显示时统计
     */
    final void countAdShow() {
        if (adLayoutDirty) {
            Analytics.logEvent("ad_show_num");
        }
    }

    /**
     * getView fills the base views; sizeView, subtitleView and fileTypeView are filled only by
     * createViewHolder, and getView skips any of these left null.
     */
    public final class ViewHolder {
        public View contentView;
        //item的状态
        public ImageView statusIcon;
        // 常用文件标记
        public ImageView readLaterIcon;
        // 文件图标
        public ImageView iconView;
        // 文件名
        public TextView nameView;
        public TextView subtitleView;
        //文件大小
        public TextView sizeView;
        //修改时间
        public TextView modifyTimeView;
        //文件类型
        public TextView fileTypeView;

        public View iconLayout;
        public RoundProgressBar progressBar;

        public View infoLayout;
        public TextView errorView;
        public boolean flagged;

        protected ViewHolder() {
        }
    }

    /**
     * Mutable and shared by reference, so setItemState can change it in place under every key it
     * is stored under.
     */
    final class ItemState {
        int state;
        int progress;

        public ItemState(int state, int progress) {
            this.state = state;
            this.progress = progress;
        }
    }

    /**
     * Looks up the current key first and falls back to the deprecated key only when the first has
     * no entry.
     */
    private ItemState findState(String fileIdKey, String deprecateKeyforCompatible) {
        ItemState state = stateMap.get(fileIdKey);
        if (state == null) {
            state = stateMap.get(deprecateKeyforCompatible);
        }
        return state;
    }

    /**
     * The view must carry a ViewHolder tag. States other than 101 and 102 hide the icon layout (8
     * is View.GONE) and show the progress bar with the given progress; 101 and 102 show the icon
     * and hide the bar.
     */
    private void updateItemProgress(View view, int state, int progress) {
        if (view == null) {
            return;
        }
        ViewHolder holder = (ViewHolder) view.getTag(R.id.roaming_record_list_view_holder_key);
        if (state != 101 && state != 102) {
            setItemViewVisibility(holder, 8, 0);
            holder.progressBar.setProgress(progress);
        } else {
            holder.progressBar.setProgress(progress);
            setItemViewVisibility(holder, View.VISIBLE, View.GONE);
        }
    }

    /**
     * Returns true while ad index itemposition is still suppressed after a close. Example: closed
     * at T with a 24-hour interval, at T+25h the gap exceeds 86,400,000 ms, so the entry is
     * removed and false lets the ad be placed again. Math.abs also ends the wait if the clock
     * moved back by more than the interval.
     */
    final boolean isAdPositionValid(int itemposition) {
        boolean adExist = false;
        if (adShowTimeMap != null && adShowTimeMap.containsKey(itemposition)) {
            // 判断广告是否到显示的时间间隔了
            if (Math.abs(System.currentTimeMillis() - adShowTimeMap.get(itemposition)) > adCloseInterval) {
                adShowTimeMap.remove(itemposition);
            } else {
                adExist = true;
            }
        }
        return adExist;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (getItem(position) != null && getItem(position).isAdItem) {
            // 广告View的处理
            if (!DeviceUtil2.isPad(mContext)) {
                convertView = inflater.inflate(R.layout.public_roaminglist_ad_item, null);
            } else {
                convertView = inflater.inflate(R.layout.public_pad_roaminglist_ad_item, null);
            }
            if (adList.size() > 0 && adPositionMap.size() > 0) {
               try {
                   //异常不加载广告
                   INativeMobileNativeAd ad = adList.get(adPositionMap.get(position));
                   if (ad == null) {
                       ad = adList.get(0);
                   }
                   if (ad != null) {
                       Context context = mContext;
                       // 增加广告位标示，记录每个广告进入显示一次
                       final INativeMobileNativeAd clickedAd = ad;
                       final String adId = ad.getId();
                       // Logs ad_display once per ad id, however often the row is rebuilt.
                       if (!shownAdIds.contains(adId)) {
                           shownAdIds.add(adId);
                           Analytics.logEvent("ad_display", ad.getAdTitle());
                       }
                       ImageView fbAdIcon = (ImageView) convertView.findViewById(R.id.nativeAdIcon);
                       TextView fbAdTitle = (TextView) convertView.findViewById(R.id.nativeAdTitle);
                       TextView fbAdBody = (TextView) convertView.findViewById(R.id.nativeAdBody);
                       ImageView adClose = (ImageView) convertView.findViewById(R.id.nativeclose);

                       adClose.setOnClickListener(new View.OnClickListener() {
                           @Override
                           public void onClick(View v) {
                               // Records the close time under the ad's index and removes its
                               // placeholder through removeItem, so the handler re-lays the ads
                               // and skips this index until adCloseInterval passes.
                               int adPosition = adList.indexOf(clickedAd);
                               if (adItems.size() > adPosition) {
                                   long currentTime = System.currentTimeMillis();
                                   adShowTimeMap.put(adPosition, currentTime);
                                   removeItem(adItems.get(adPosition));
                               }
                               Analytics.logEvent("ad_delete", clickedAd.getAdTitle());
                           }
                       });

                       fbAdTitle.setText(ad.getAdTitle());
                       fbAdBody.setText(ad.getAdSocialContext());
                       // 设置广告图标
                       ad.setAdImageView(fbAdIcon);
                       View adView = convertView.findViewById(R.id.nativeadparent);
                       // Registers the whole ad parent view with the ad so taps on it are handled
                       // by the ad.
                       ad.registerViewForInteraction(adView);
                   }
               } catch (Exception e) {
                   // 异常不加载广告
               }
            }
            resetViewTransform(convertView);
            return convertView;
        }

        if(convertView != null && convertView.getTag(R.id.roaming_record_list_view_holder_key) != null) {
            holder = (ViewHolder) convertView.getTag(R.id.roaming_record_list_view_holder_key);
        } else {
            convertView = inflater.inflate(getLayoutId(), null);
            holder = new ViewHolder();
            holder.contentView = convertView.findViewById(R.id.history_record_item_content);

            holder.iconLayout = convertView.findViewById(R.id.history_record_item_icon_layout);
            holder.iconView = (ImageView) convertView.findViewById(R.id.history_record_item_icon);
            holder.statusIcon = (ImageView) convertView.findViewById(R.id.history_record_item_status_icon);
            holder.readLaterIcon = (ImageView) convertView.findViewById(R.id.history_record_item_readlater);

            holder.nameView = (TextView) convertView.findViewById(R.id.history_record_item_name);
            holder.modifyTimeView = (TextView) convertView.findViewById(R.id.history_record_item_modify_time);

            holder.progressBar = (RoundProgressBar) convertView.findViewById(R.id.round_progress_bar);
            holder.progressBar.setImage(R.drawable.home_upload_round_progress_et_icon);

            holder.infoLayout = convertView.findViewById(R.id.record_info_layout);
            holder.errorView = (TextView) convertView.findViewById(R.id.record_error_msg);
            holder.flagged = false;

            // The subclass may fill more fields or return another holder; the returned one is the
            // one stored as the tag.
            holder = createViewHolder(convertView, holder);

            convertView.setTag(R.id.roaming_record_list_view_holder_key, holder);
        }

        AssertUtil.assertNotNull(holder);

        // The plain tag holds the fileId; the position tag is what markUploadFailed reads to find
        // the item.
        convertView.setTag(getItem(position).fileId);
        convertView.setTag(R.id.roaming_record_list_view_position_key, position);
        resetViewTransform(convertView);

        // Only the current key is looked up here, so the row shows the state stored under fileId.
        ItemState state = findState(getItem(position).fileId, null);
        if (state == null) {
            setItemViewVisibility(holder, View.VISIBLE, View.GONE);
        } else {
            updateItemProgress(convertView, state.state, state.progress);
        }

        final FileItem3 fileItem = getItem(position);
        holder.contentView.setTag(position);

        String text = fileItem.name;
        // Strips the extension, so "report.docx" shows "report"; a name starting with its only
        // dot, like ".bashrc", shows as empty.
        int lastDotPosition = text.lastIndexOf('.');
        //避免没有扩展名的情况发生文件名结缺
        if(lastDotPosition >=0){
            holder.nameView.setText(text.substring(0, lastDotPosition));
        }else{
            holder.nameView.setText(text);
        }

        // The icon is chosen from the full name, extension included.
        int iconRes = FileTypeIconUtil.getIconRes(text);
        holder.iconView.setImageResource(iconRes);

        // A recorded upload error takes precedence over the star icon and hides the info layout.
        if (!TextUtils.isEmpty(fileItem.uploadError)) {
            holder.infoLayout.setVisibility(View.GONE);
            holder.errorView.setVisibility(View.VISIBLE);
            holder.errorView.setText(R.string.home_cloudfile_cannot_uploaded);
            holder.statusIcon.setVisibility(View.VISIBLE);
            holder.statusIcon.setImageResource(R.drawable.phone_documents_file_pause);
        } else {
            holder.infoLayout.setVisibility(View.VISIBLE);
            holder.errorView.setVisibility(View.GONE);
            if (fileItem.isStar()) {
                holder.statusIcon.setVisibility(View.VISIBLE);
                holder.statusIcon.setImageResource(FileTypeIconUtil.getStarIconResId(text));
            } else {
                holder.statusIcon.setVisibility(View.GONE);
                // Resource id 0 clears the image so a recycled row shows no old star.
                holder.statusIcon.setImageResource(0);
            }
        }

        if (holder.sizeView != null) {
            String sizeText =  PathUtil.formatSize(fileItem.size);
            holder.sizeView.setText(sizeText);
            holder.sizeView.setVisibility(View.VISIBLE);
        }
        if (holder.subtitleView != null) {
            holder.subtitleView.setText(fileItem.subtitle);
        }
        if (holder.modifyTimeView != null) {
            String relativeTime = RelativeDateFormatter.formatRelativeDate(mContext, fileItem.modifyDate);
            holder.modifyTimeView.setText(relativeTime);
        }
        if (holder.fileTypeView != null) {
            String type = PathUtil.getFileType(text).toUpperCase();
            holder.fileTypeView.setText(type);
        }
        if (holder.readLaterIcon != null) {
            if (ReadLaterManager.getReadLaterItem(fileItem.fileId) != null) {
                holder.readLaterIcon.setVisibility(View.VISIBLE);
            } else {
                holder.readLaterIcon.setVisibility(View.GONE);
            }
        }

        // Availability is checked by path, falling back to the name when the path is empty.
        String filePath = fileItem.path;
        if (TextUtils.isEmpty(filePath)) {
            filePath = fileItem.name;
        }
        boolean isLocalAvailable = FileStatusUtil.isFileAvailable(filePath);
        FileStatusUtil.setAvailableState(convertView, isLocalAvailable);
        return convertView;
    }

   @Override
    public boolean isEnabled(int position) {
        // In browser mode, rows whose file is not available are disabled; otherwise the
        // ArrayAdapter default applies.
        if (BrowserPrefs.isBrowserModeOn()) {
            FileItem3 item = getItem(position);
            String filePath = item.path;
            if (TextUtils.isEmpty(filePath)) {
                filePath = item.name;
            }
            if (item != null) {
                if (!FileStatusUtil.isFileAvailable(filePath)) {
                    return false;
                }
            }
        }
        return super.isEnabled(position);
    }

    /**
     * A null list is ignored; the list object is read later on the main thread when message 1 is
     * handled.
     */
    public final void setList(List<FileItem3> list) {
        if (list != null) {
            Message message = messageHandler.obtainMessage();
            message.what = 1;
            message.obj = list;
            message.sendToTarget();
        }
    }

    public final void addItems(List<FileItem3> list) {
        Message message = messageHandler.obtainMessage();
        message.what = 2;
        message.obj = list;
        message.sendToTarget();
    }

    /**
     * No prior state: states other than 101 and 102 create one ItemState stored under each
     * non-null key, while 101 or 102 store nothing. Prior state: 101 or 102 removes both keys,
     * anything else updates the shared object in place. The view is updated in every case.
     */
    public final void setItemState(View view, String fileIdKey, String deprecateKeyforCompatible, int state, int progress) {
        ItemState preState = findState(fileIdKey, deprecateKeyforCompatible);
        if (preState == null) {
            if (state != 101 && state != 102) {
                FileListAdapter.ItemState tmpState = new ItemState(state, progress);
                if (fileIdKey != null) {
                    stateMap.put(fileIdKey, tmpState);
                }
                if (deprecateKeyforCompatible != null) {
                    stateMap.put(deprecateKeyforCompatible, tmpState);
                }
            }
        } else if (state == 101 || state == 102) {
            stateMap.remove(fileIdKey);
            stateMap.remove(deprecateKeyforCompatible);
        } else {
            preState.state = state;
            preState.progress = progress;
        }
        updateItemProgress(view, state, progress);
    }

    /**
     * Posts message 5; both items must be non-null or nothing happens.
     */
    public final void replaceItem(FileItem3 oldItem, FileItem3 newItem) {
        if (oldItem != null && newItem != null) {
            Message message = messageHandler.obtainMessage();
            message.what = 5;
            message.obj = new FileItem3[]{oldItem, newItem};
            message.sendToTarget();
        }
    }

    public final void addItem(FileItem3 fileItem) {
        if (fileItem != null) {
            Message message = messageHandler.obtainMessage();
            message.what = 3;
            message.obj = fileItem;
            message.sendToTarget();
        }
    }

    /**
     * Goes through the handler like the other changes, so the row leaves the list only after this
     * message is processed.
     */
    public final void removeItem(FileItem3 fileItem) {
        if (fileItem != null) {
            Message message = messageHandler.obtainMessage();
            message.what = 4;
            message.obj = fileItem;
            message.sendToTarget();
        }
    }

    /**
     * Reflects only the messages the handler has already processed.
     */
    public final int getStarCount() {
        return starCount;
    }

    /**
     * Stores the error on the item at the view's position tag so later getView calls keep the
     * error layout, and switches the visible row to it at once.
     */
    public final void markUploadFailed(View view, String errorMsg) {
        if (view != null) {
            FileItem3 item = getItem((Integer)view.getTag(R.id.roaming_record_list_view_position_key));
            item.uploadError = errorMsg;
            ViewHolder holder = (ViewHolder)view.getTag(R.id.roaming_record_list_view_holder_key);

            setItemViewVisibility(holder, View.VISIBLE, View.GONE);
            holder.statusIcon.setVisibility(View.VISIBLE);
            holder.infoLayout.setVisibility(View.GONE);
            holder.errorView.setVisibility(View.VISIBLE);
            holder.errorView.setText(R.string.home_cloudfile_cannot_uploaded);
            holder.statusIcon.setImageResource(R.drawable.phone_documents_file_pause);
        }
    }

    /**
     * A new list copied from the current rows, ad placeholders included.
     */
    public final List<FileItem3> getItems() {
        List<FileItem3> items = new ArrayList<FileItem3>();
        int count = getCount();
        for (int i = 0; i < count; i++) {
            items.add(getItem(i));
        }
        return items;
    }

    /**
     * Orders newest modifyDate first, with equal dates as 0; the comparator is built once and
     * reused.
     */
    protected final Comparator<FileItem3> getDateComparator() {
        if (comparator == null) {
            comparator = new Comparator<FileItem3>() {
                public final int compare(FileItem3 o1, FileItem3 o2) {
                    if (o1.modifyDate == o2.modifyDate) {
                        return 0;
                    } else {
                        return o1.modifyDate > o2.modifyDate ? -1 : 1;
                    }
                }
            };
        }
        return comparator;
    }
}
