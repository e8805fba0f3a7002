/*
 * A Gson-mapped card description, with fields marked @Expose under their JSON names, that also
 * runs as a task. Its extras list of key/value pairs is copied into new objects by the copy
 * constructor and indexed lazily into mExtrasMap for get. A card view bound with into is held for
 * subclasses such as InfiniteParams. In this base class a card is always ready, is never
 * removable, load returns itself and run does nothing.
 */
package cn.norvavio.moffice.common.infoflow.base;

import cn.norvavio.moffice.OfficeApp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.CardBase;
import unnamed.ClickStats;
import unnamed.ExecutorHolder;
import unnamed.JsonBean;

public class Params implements ExecutorHolder.RemovableRunnable, JsonBean {
    private static final long serialVersionUID = -3931044368022756006L;

    public static final class Extras implements JsonBean {
        private static final long serialVersionUID = 2990071590866599544L;
        @Expose
        @SerializedName("key")
        public String key;

        @Expose
        @SerializedName("value")
        public String value;
    }

    @Expose
    @SerializedName("id")
    public String id;

    @Expose
    @SerializedName("cardType")
    public String cardType;

    @Expose
    @SerializedName("name")
    public String name;

    @Expose
    @SerializedName("weight")
    public int weight;

    @Expose
    @SerializedName("status")
    public String status = "on";

    @Expose
    @SerializedName("result")
    public int result;

    @Expose
    @SerializedName("effectTime")
    public String effectTime;

    @Expose
    @SerializedName("exceedTime")
    public String exceedTime;

    @Expose
    @SerializedName("extras")
    public List<Extras> extras;

    public long mShowTime;

    public Map<String, String> mExtrasMap;

    /**
     * transient keeps the bound view out of both Java and Gson serialization.
     */
    protected transient CardBase mCard;

    public Params() {
    }

    public Params(Params card) {
        this.id = card.id;
        this.cardType = card.cardType;
        name = card.name;
        weight = card.weight;
        status = card.status;
        result = card.result;
        effectTime = card.effectTime;
        exceedTime = card.exceedTime;
        // The copy always gets a non-null list, so a source with null extras yields an empty list.
        this.extras = new ArrayList<Extras>();
        if (card.extras == null) {
            return;
        }
        Extras rawExtras;
        Extras cardExtras;
        // The update clause appends each new Extras after its key and value are copied, so the
        // copy never shares the source's Extras objects.
        for (Iterator<Extras> iterator = card.extras.iterator(); iterator.hasNext(); extras.add(cardExtras)) {
            rawExtras = iterator.next();
            cardExtras = new Extras();
            cardExtras.key = rawExtras.key;
            cardExtras.value = rawExtras.value;
        }
    }

    /**
     * The map is built on first use only; later edits to extras are not seen until resetExtraMap
     * runs again. A missing key gives null, and with duplicate keys the last entry wins.
     */
    public String get(String key) {
        if (mExtrasMap == null) {
            resetExtraMap();
        }
        return mExtrasMap.get(key);
    }

    public void into(CardBase view) {
        mCard = view;
    }

    protected OnReadyListener mOnReady;

    public interface OnReadyListener {
        void onReady();
    }

    public void setOnReadyListener(OnReadyListener listener) {
        mOnReady = listener;
    }

    public boolean isReady() {
        return true;
    }

    @Override
    public boolean isRemovable() {
        return false;
    }

    public Params load() {
        return this;
    }

    public void onShowGa() {
        // With prefix P and cardType "news" the event is "operation_Pnews_show"; a null cardType
        // becomes "null".
        String trackingName = "operation_" + ClickStats.getPrefix() + cardType + "_show";
        OfficeApp.getInstance().getStatistics().logEvent(trackingName);
    }

    @Override
    public void run() {
    }

    public void resetExtraMap() {
        if (mExtrasMap == null) {
            mExtrasMap = new HashMap<String, String>();
        }
        mExtrasMap.clear();
        if (extras != null) {
            for (Extras extras : this.extras) {
                mExtrasMap.put(extras.key, extras.value);
            }
        }
    }
}
