/*
 * Fetches the card list from the server and feeds cards to the adapter as they become ready.
 * CardLoadTask posts device and channel details, parses the JSON reply into typed Params, and
 * drops unsupported, hidden, switched-off and out-of-window cards; infinite cards are set aside.
 * Each remaining card gets this manager as its ready listener and is run as a task on a one-thread
 * executor. onReady moves the leading run of ready cards into displayedParams, the list the
 * adapter shares, so cards appear in server order; once all pending cards are consumed, the
 * infinite cards go to the adapter.
 */
package unnamed;

import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.infoflow.base.InfiniteParams;
import cn.norvavio.moffice.common.infoflow.base.Params;
import cn.norvavio.moffice.common.infoflow.cards.AdParams;
import cn.norvavio.moffice.common.infoflow.cards.ProductSkillParams;
import cn.norvavio.moffice.common.infoflow.cards.dailysentence.DailySentenceParams;
import cn.norvavio.moffice.common.infoflow.cards.function.FunctionParams;
import cn.norvavio.moffice.common.infoflow.cards.news.WpsNewsParams;
import cn.norvavio.moffice.common.infoflow.cards.wpscollege.WpsCollegeParams;
import cn.norvavio.moffice.common.infoflow.cards.wpscommunity.WpsCommunityParams;
import cn.norvavio.moffice.define.VersionManager;
import cn.norvavio.util.JSONUtil;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.concurrent.Executors;

import org.json.JSONObject;

import unnamed.CardBase.CardType;

/**
 * 卡片流管理器
 */
public class CardFeedManager implements Params.OnReadyListener {
    public static final String TAG = CardFeedManager.class.getName();
    private List<Params> pendingParams;// 还没显示出的卡片
    private List<Params> displayedParams;// 已经显示的卡片
    private List<InfiniteParams> infiniteParams;// 无限卡片

    private CardHost adapter;
    private InfoFlowPolicy.UpdateListener updateListener;// 卡片更新监听

    /**
     * Index into pendingParams of the first card onReady has not handled yet; it only moves
     * forward, past cards that were shown or skipped as removable.
     */
    private int mIndex = 0;
    /**
     * Holds the single-thread executor created on first use in onPostExecute; onDestroy shuts it
     * down.
     */
    private ExecutorHolder executorHolder;
    private CardLoadTask loadTask;

    public CardFeedManager(CardHost adapter) {
        this.adapter = adapter;
        displayedParams = new ArrayList<Params>();
        pendingParams = new ArrayList<Params>();
        infiniteParams = new ArrayList<InfiniteParams>();
        executorHolder = new ExecutorHolder();
    }

    /**
     * Walks pendingParams from mIndex and stops at the first card that is not ready, so no card
     * shows ahead of an earlier one. For pending [A ready, B waiting, C ready], the first call
     * adds A and leaves mIndex at 1. When B turns ready, the next call adds B and C and mIndex
     * reaches 3, the list size, so the infinite cards are handed over too.
     */
    @Override
    public final synchronized void onReady() {
        // 用于维护临时准备要添加的卡片
        final List<Params> readyParams = new ArrayList<Params>();

        // 遍历未显示的卡片
        for (; mIndex < pendingParams.size(); mIndex++) {
            Params params = pendingParams.get(mIndex);
            if (!params.isReady()) {
                break;
            }

            // 可移除的卡片不显示
            if (params instanceof ExecutorHolder.RemovableRunnable) {
                // A removable card is passed over but still counted, since mIndex advances past
                // it.
                if (!((ExecutorHolder.RemovableRunnable) params).isRemovable()) {
                    readyParams.add(params);
                }
            } else {
                readyParams.add(params);
            }
        }

        // 显示新的卡片
        BackgroundExecutor2.getInstance().post(new Runnable() {
            @Override
            public void run() {
                displayedParams.addAll(readyParams);
                adapter.notifyDataSetChanged();
                if (mIndex >= pendingParams.size()) {
                    adapter.setInfiniteParams(infiniteParams);
                }
            }
        });
    }

    /**
     * Stores the listener called after the cards' tasks are submitted, then starts the fetch in
     * the background.
     */
    public final void loadCards(InfoFlowPolicy.UpdateListener callback) {
        this.updateListener = callback;
        loadTask = new CardLoadTask();
        loadTask.execute();
    }

    public final void onDestroy() {
        if (loadTask != null) {
            // cancel(false) does not interrupt a running fetch, but a cancelled AsyncTask skips
            // onPostExecute, so no card tasks are submitted afterwards.
            loadTask.cancel(false);
        }
        if (executorHolder.executor != null) {
            // shutdownNow stops queued card tasks from starting and interrupts the one running.
            executorHolder.executor.shutdownNow();
        }
        updateListener = null;
    }

    final class CardLoadTask extends AsyncTask {
        /**
         * Returns the filtered card list, or null when the reply is empty or unparseable or any
         * step throws.
         */
        private List<Params> fetchCards() {
            List<Params> paramses = null;
            try {
                OfficeApp app = OfficeApp.getInstance();
                // A channel starting with "cn" picks the _cn URL resource and any other picks the
                // _en one; "/cards" is appended to either.
                boolean isChinese = app.getChannel().startsWith("cn");
                StringBuilder sb = new StringBuilder();
                sb.append(app.getString(isChinese ? R.string.public_infoflow_url_cn
                        : R.string.public_infoflow_url_en));
                String url = sb.append("/cards").toString();

                String version = app.getString(R.string.app_version);
                String firstchannel = app.getFirstChannel();
                String channel = app.getChannel();
                String deviceid = AppConfig.VID;
                String packageName = app.getPackageName();
                String lang = AppConfig.uiLanguage.name();
                String devicetype = "";
                String beta = VersionManager.isBeta() ? "true" : "false";
                String sdkVersion = String.valueOf(Build.VERSION.SDK_INT);

                // Builds a key=value body joined by &, in which devicetype is always sent empty.
                String params = String.format(
                        "version=%s&firstchannel=%s&channel=%s&deviceid=%s&package=%s&lang=%s&devicetype=%s&beta=%s&sdkversion=%s",
                        version,
                        firstchannel,
                        channel,
                        deviceid,
                        packageName,
                        lang,
                        devicetype,
                        beta,
                        sdkVersion);

                String resp = NetworkUtil.post(url, params, null);
                List<Params> cards = parseCards(resp);
                paramses = cards;

                PrefManager.Scope pm = PrefManager.get(PrefManager.PrefType.SP);
                pm.putLong(PrefKey.LAST_REQUEST_CARD_TIME, System.currentTimeMillis());

            } catch (Exception e) {
                e.printStackTrace();
                paramses = null;
            }
            return paramses;
        }

        /**
         * Turns the reply into typed cards, removes those that cannot be shown and sets infinite
         * cards aside. It then registers the rest as pending and runs onReady once. Returns null
         * for an empty reply or one that fails to parse.
         */
        private List<Params> parseCards(String resp) {
            if (TextUtils.isEmpty(resp)) {
                return null;
            }

            // 解析resp
            List<Params> cards = null;
            try {
                JSONObject jsonObject = new JSONObject(resp);
                // The reply must be a JSON object with a "params" field holding the card array; a
                // missing field throws, is caught, and the method returns null.
                String json = jsonObject.getString("params");
                cards = JSONUtil.getGson().fromJson(json, new TypeToken<List<Params>>(){}.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (cards == null) {
                return null;
            }

            // 过滤cards
            ListIterator<Params> iterator = cards.listIterator();
            while (iterator.hasNext()) {
                try {
                    Params params = iterator.next();
                    // 删除不支持的卡片
                    CardType cardType;
                    // An unknown name throws IllegalArgumentException and a null one
                    // NullPointerException; the catch blocks below remove such cards.
                    cardType = CardType.valueOf(params.cardType);

                    if (cardType == null) {
                        iterator.remove();
                        // 以下是卡片的特殊处理逻辑
                    } else if (cardType.equals(CardType.dailysentence)) {
                        DailySentenceParams dailySentenceParams = new DailySentenceParams(params);
                        iterator.set(dailySentenceParams);
                    } else if (cardType.equals(CardType.wpscommunity)) {
                        iterator.set(new WpsCommunityParams(params));
                    } else if (cardType.equals(CardType.wpscollege)) {
                        iterator.set(new WpsCollegeParams(params));
                    } else if (cardType.equals(CardType.hotnews)) {
                        WpsNewsParams wpsNewsParams = new WpsNewsParams(params);
                        wpsNewsParams.resetExtraMap();
                        iterator.set(wpsNewsParams);
                    } else if (cardType.equals(CardType.function)) {
                        // An action that FunctionType does not name throws
                        // IllegalArgumentException and drops the card, as does a handler whose
                        // canShow is false.
                        FunctionRegistry.FunctionType functionType = FunctionRegistry.FunctionType.valueOf(params.get("action"));

                        if (!FunctionRegistry.getInstance().getHandler(functionType).canShow()) {
                            // 删卡片
                            iterator.remove();
                        } else {
                            FunctionParams functionParams = new FunctionParams(params);
                            iterator.set(functionParams);
                            functionParams.resetExtraMap();
                            // The original params is also reset, because it, not the wrapper, is
                            // what the save below writes.
                            params.resetExtraMap();
                        }
                    } else if (cardType.equals(CardType.infinite)) {
                        InfiniteParams infiniteParams = new InfiniteParams(params);
                        iterator.set(infiniteParams);
                        infiniteParams.resetExtraMap();
                    } else if (cardType.equals(CardType.productskill)) {
                        ProductSkillParams productSkillParams = new ProductSkillParams(params);
                        productSkillParams.resetExtraMap();
                        iterator.set(productSkillParams);
                    } else if (cardType.equals(CardType.bigpicad) || cardType.equals(CardType.threepicsads) || cardType.equals(CardType.smallpicad)) {
                        AdParams adParams = new AdParams(params);
                        adParams.resetExtraMap();
                        iterator.set(adParams);
                    }

                    // 保存卡片数据
                    PrefManager.Scope prefManager = PrefManager.get(PrefManager.PrefType.SP);
                    // Saves the parsed object, not the wrapper set into the list, under the card's
                    // type name.
                    prefManager.putObject("cards", params.cardType, params);
                } catch (IllegalArgumentException e) {
                    // 可能会有解析异常
                    iterator.remove();
                } catch (Exception e) {
                    e.printStackTrace();
                    // 可能会有解析异常
                    iterator.remove();
                }
            }

            // 处理卡片展示时间的问题
            for (Iterator<Params> iter = cards.iterator(); iter.hasNext(); ) {
                Params params = iter.next();

                // 过滤掉不在展现时间内、未开启的卡片
                long currentTime = System.currentTimeMillis();
                // True when the card is before its effectTime or after its exceedTime. An
                // unparseable time counts as 0: an unparseable effectTime never holds a card back,
                // while an unparseable exceedTime always removes it.
                boolean isOutsideWindow = (params.effectTime != null && currentTime < parseTime(params.effectTime)) ||
                        (params.exceedTime != null && currentTime > parseTime(params.exceedTime));

                // status must equal "on", ignoring case; a missing status removes the card.
                if (isOutsideWindow || !"on".equalsIgnoreCase(params.status)) {
                    iter.remove();
                } else {
                    if (params instanceof InfiniteParams) {
                        // Infinite cards leave the list here, so they are never pending or run as
                        // tasks; onReady hands them to the adapter once every pending card is
                        // consumed.
                        infiniteParams.add((InfiniteParams) params);
                        iter.remove();
                    } else {
                        // Lets this card call onReady again when it becomes ready.
                        params.setOnReadyListener(CardFeedManager.this);
                    }
                }
            }

            // pendingParams becomes the filtered list and the adapter gets the shared displayed
            // list; the immediate onReady shows any leading cards that are already ready.
            pendingParams = cards;
            adapter.setData(displayedParams);
            CardFeedManager.this.onReady();
            return cards;
        }

        private long parseTime(String time) {
            try {
                // Parses the pattern yyyy-MM-dd HH:mm; any failure returns 0.
                return TimeUtils.parseDate(time, "yyyy-MM-dd HH:mm").getTime();
            } catch (Exception e) {
            }
            return 0;
        }

        @Override
        protected final Object doInBackground(Object[] params) {
            return fetchCards();
        }

        @Override
        protected final void onPostExecute(Object result) {
            List<Params> cards = (List) result;
            if (cards == null || cards.size() == 0) {
                return;
            }
            for (Params c : cards) {
                // Created on the first card; a fixed pool of one runs the cards' tasks one at a
                // time in list order.
                if (executorHolder.executor == null) {
                    executorHolder.executor = Executors.newFixedThreadPool(1);
                }
                executorHolder.executor.submit(c);
            }

            // Null after onDestroy, so no update reaches a destroyed host.
            if (updateListener != null) {
                updateListener.update();
            }
        }
    }
}
