package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.main.push.common.PushBean;

/**
 * The home's push parts. It starts the syncs of pushed items (document-bottom ads, recommended
 * apps, read tips) and shows, above the home's content, the read tip of a new book (a tap opens
 * it) and the rating guide when the server's rating config lets it show today.
 */
public final class HomePushTips {
    private final Activity activity;
    private final LinearLayout view;
    private final TextView readTip;
    final PushComponents components;

    public HomePushTips(Activity activity) {
        this.activity = activity;
        view = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.home_push_tips, null);
        readTip = (TextView) view.findViewById(R.id.home_read_tip);
        readTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                readTip.setVisibility(View.GONE);
                ReadPushManager.getInstance(HomePushTips.this.activity).showReadPush();
            }
        });
        components = new PushComponents(activity);
        components.dataCache.scheduleExpireCheck();
        PushManager.getInstance(activity).start();
        BackgroundExecutor2.getInstance().register(EventType.home_read_tips_new_push, new BackgroundExecutor2.Task() {
            @Override
            public void onEvent(Object[] result, Object[] params) {
                HomePushTips.this.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showReadTip();
                    }
                });
            }
        });
        ReadPushManager.getInstance(activity).startPeriodicCheck();
        showReadTip();
        showRatingGuide();
    }

    public View getView() {
        return view;
    }

    /** Shows the last downloaded book unless it was opened already (id -1). */
    void showReadTip() {
        PushBean bean = ReadPushStore.getLastDownloaded();
        if (bean != null && bean.remark.id != -1 && bean.remark.title != null) {
            readTip.setText(activity.getString(R.string.home_read_tip, bean.remark.title));
            readTip.setVisibility(View.VISIBLE);
        }
    }

    private void showRatingGuide() {
        RatingGuidePrompt prompt = new RatingGuidePrompt(activity, DeviceUtil2.isPhone(activity));
        RatingGuidePrompt.RatingConfig config = prompt.getConfig();
        if (config == null || !config.isOpen || RatingGuidePrompt.getDailyDisplayTimes() >= config.appearNums
                || !RatingHelper.getInstance().shouldShow(activity)) {
            return;
        }
        prompt.closeView = view.findViewById(R.id.home_rating_guide);
        prompt.closeView.setOnClickListener(new RatingGuideClickListener(prompt));
        prompt.closeView.setVisibility(View.VISIBLE);
        prompt.increaseDisplayCount();
    }

    /** Stops hearing of new read tips. */
    public void destroy() {
        BackgroundExecutor2.getInstance().unregister(EventType.home_read_tips_new_push);
    }
}
