/*
 * Supports the rating guide prompt: it reads the server-side "rating" parameters into a
 * RatingConfig and keeps a per-day count of prompt displays, stored as a JSON DisplayRecord in
 * shared preferences. The count is tied to today's date in yyyyMMdd form, so a record from another
 * day reads as 0 and increaseDisplayCount restarts it at 1. RatingGuideClickListener reads the
 * activity, style flag and close view when the prompt is clicked.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import cn.norvavio.moffice.main.common.ServerParamsUtil;
import cn.norvavio.util.JSONUtil;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

public final class RatingGuidePrompt {
    public Activity mActivity;
    public View closeView;
    boolean bottomStyle;

    public RatingGuidePrompt(Activity activity, boolean bottomStyle) {
        this.mActivity = activity;
        this.bottomStyle = bottomStyle;
    }

    // Negative or unparsable values count as unlimited
    private static int parseInt(String str) {
        // Null and empty strings also fall through to Integer.MAX_VALUE, while "0" is kept as 0.
        if (str != null && str.length() != 0) {
            try {
                int parseInt = Integer.parseInt(str);
                if (parseInt >= 0) {
                    return parseInt;
                }
            } catch (Exception e) {
            }
        }
        return Integer.MAX_VALUE;
    }

    /**
     * Returns the stored count only when its lastDate equals today's yyyyMMdd string; a missing,
     * unparsable or older record, or any exception, gives 0. Example: a record with openTimes 3
     * from yesterday yields 0, the same record dated today yields 3.
     */
    public static int getDailyDisplayTimes() {
        try {
            String recordJson = PrefManager.get(PrefManager.PrefType.SP).getString(PrefKey.RATING_GUIDE_PROMPT_DAILY_DISPLAY_TIMES, null);
            if (TextUtils.isEmpty(recordJson)) {
                return 0;
            }
            DisplayRecord displayRecord = null;
            try {
                displayRecord = JSONUtil.instance(recordJson, DisplayRecord.class);
            } catch (Exception e) {
            }
            if (displayRecord == null) {
                return 0;
            }
            if (TimeUtils.formatDate(new Date(System.currentTimeMillis()), "yyyyMMdd").equals(displayRecord.lastDate)) {
                return displayRecord.openTimes;
            }
            return 0;
        } catch (Exception e2) {
            return 0;
        }
    }

    /**
     * Overwrites the single stored record, so only the latest day's count survives.
     */
    private void saveDisplayTimes(String date, int times) {
        DisplayRecord displayRecord = new DisplayRecord(date, times);
        PrefManager.get(PrefManager.PrefType.SP).putString(PrefKey.RATING_GUIDE_PROMPT_DAILY_DISPLAY_TIMES, JSONUtil.toJSONString(displayRecord));
    }

    /**
     * Returns null when the params are absent or result is nonzero. Keys match case-insensitively,
     * unknown keys are ignored and missing ones stay 0; "appearNums" of "-3" becomes
     * Integer.MAX_VALUE. If reading throws partway, for example on a null status or extras list,
     * the partly filled config is still returned.
     */
    public final RatingConfig getConfig() {
        RatingConfig ratingConfig = null;
        try {
            ServerParamsUtil.Params params = ServerParamsUtil.getParams("rating");
            if (params == null || params.result != 0) {
                return null;
            }
            RatingConfig config = new RatingConfig();
            try {
                config.isOpen = params.status.equals("on");
                for (ServerParamsUtil.Extras extras : params.extras) {
                    if ("eventNums".equalsIgnoreCase(extras.key)) {
                        config.eventNums = parseInt(extras.value);
                    } else if ("activateTime".equalsIgnoreCase(extras.key)) {
                        config.activateTime = parseInt(extras.value);
                    } else if ("sequenceDays".equalsIgnoreCase(extras.key)) {
                        config.sequenceDays = parseInt(extras.value);
                    } else if ("openNums".equalsIgnoreCase(extras.key)) {
                        config.openNums = parseInt(extras.value);
                    } else if ("appearNums".equalsIgnoreCase(extras.key)) {
                        config.appearNums = parseInt(extras.value);
                    }
                }
                return config;
            } catch (Exception e) {
                return config;
            }
        } catch (Exception e2) {
            return ratingConfig;
        }
    }

    /**
     * Read-modify-write of the stored record: stored openTimes 2 for today becomes 3, while 2 for
     * an earlier date, a missing record or an unparsable one becomes 1. Exceptions are swallowed,
     * leaving the stored count unchanged.
     */
    public final void increaseDisplayCount() {
        try {
            String formatDate = TimeUtils.formatDate(new Date(System.currentTimeMillis()), "yyyyMMdd");
            String recordJson = PrefManager.get(PrefManager.PrefType.SP).getString(PrefKey.RATING_GUIDE_PROMPT_DAILY_DISPLAY_TIMES, null);
            if (TextUtils.isEmpty(recordJson)) {
                saveDisplayTimes(formatDate, 1);
                return;
            }
            DisplayRecord displayRecord = null;
            try {
                displayRecord = JSONUtil.instance(recordJson, DisplayRecord.class);
            } catch (Exception e) {
            }
            if (displayRecord == null) {
                saveDisplayTimes(formatDate, 1);
            } else if (formatDate.equals(displayRecord.lastDate)) {
                saveDisplayTimes(formatDate, displayRecord.openTimes + 1);
            } else {
                saveDisplayTimes(formatDate, 1);
            }
        } catch (Exception e2) {
        }
    }

    /**
     * Stored form of the daily counter; lastDate is a yyyyMMdd string compared by plain equality.
     */
    class DisplayRecord {
        @Expose
        @SerializedName("lastDate")
        public String lastDate;
        @Expose
        @SerializedName("openTimes")
        public int openTimes;

        public DisplayRecord(String lastDate, int openTimes) {
            this.lastDate = lastDate;
            this.openTimes = openTimes;
        }
    }

    /**
     * Thresholds from the server, filled through parseInt, so a missing limit is 0 and an invalid
     * or negative one is Integer.MAX_VALUE. The private constructor leaves getConfig as the only
     * creator.
     */
    public final class RatingConfig {
        @Expose
        @SerializedName("activateTime")
        public int activateTime;
        @Expose
        @SerializedName("appearNums")
        public int appearNums;
        @Expose
        @SerializedName("eventNums")
        public int eventNums;
        @Expose
        @SerializedName("isOpen")
        public boolean isOpen;
        @Expose
        @SerializedName("openNums")
        public int openNums;
        @Expose
        @SerializedName("sequenceDays")
        public int sequenceDays;

        private RatingConfig() {
        }
    }
}
