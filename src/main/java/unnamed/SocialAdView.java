/*
 * Holds the views and data of the social-ad page and switches its ad area between a loading bar,
 * the loaded ad and a placeholder. WelneFenAdDialog fills in the view fields, adResource and
 * adInfo before calling showAd, startLoadImage or showPlaceholder. startLoadImage downloads the ad
 * image on a background task and arms a ten-second timeout on the main thread. It ends in showAd
 * on success, or in showPlaceholder on failure or timeout. The constructor only reads the time and
 * speed text the dialog uses for its reading summary.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.norvavio.base.log.Log;
import cn.norvavio.core.runtime.Platform;
import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.welnefen.STAdScrollView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class SocialAdView {

    /**
     * The handler uses the main looper, so the timeout runs on the UI thread and can touch the
     * views.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    // 加载图片超时，取消加载并显示默认的广告界面
    private Runnable loadTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            // If the task already finished, its own callback has updated the view and the timeout
            // does nothing.
            if (!imageLoadTask.isFinished()) {
                Log.trace();

                imageLoadTask.cancel(false);
                showPlaceholder();
            }
        }
    };

    AdResource adResource;
    FileOpenInfo adInfo;
    Context mContext;
    STAdScrollView scrollView;

    ImageView closeButton;
    TextView titleText;
    TextView readTimeText;
    TextView readSpeedText;
    LinearLayout shareBlock;

    ImageView adImage;
    TextView adTitleText;
    TextView adDescText;

    // 加载等待动画
    View barBlock;
    RelativeLayout adBlock;
    LinearLayout adOrBarBlock;

    BitmapLoadTask<String, Integer, Bitmap> imageLoadTask;

    /**
     * 社交广告视图
     *
     * @param context 上下文
     */
    public SocialAdView(Context context) {
        this.mContext = context;

        this.timePrefix = Platform.getResourceLookup().getString("social_ad_time_prefix");
        this.timeSuffix = Platform.getResourceLookup().getString("social_ad_time_suffix");
        this.lessMinutePrefix = Platform.getResourceLookup().getString("social_ad_time_less_1mins_prefix");

        // The writer app id gets page-based speed strings; every other app id gets the
        // presentation strings.
        if (AppTypeHelper.getAppId() == AppConfig.AppId.appID_writer) {
            // 文字版
            this.speedFormat = Platform.getResourceLookup().getString("social_ad_reading_speed_writer");
            this.lessMinuteSpeedText = Platform.getResourceLookup().getString("social_ad_reading_speed_less_1_writer");
        } else {
            // presentation
            this.speedFormat = Platform.getResourceLookup().getString("social_ad_reading_speed_ppt");
            this.lessMinuteSpeedText = Platform.getResourceLookup().getString("social_ad_reading_speed_less_1_ppt");
        }
    }

    String timePrefix;

    String timeSuffix;

    String lessMinutePrefix;

    /**
     * Runs off the UI thread from doInBackground. It gives up after 5 s trying to connect or 10 s
     * without data on a read, and returns null on any error or undecodable stream, which
     * onPostExecute treats as a failed load.
     */
    static Bitmap loadBitmap(String url) {
        URL myFileUrl = null;
        Bitmap bitmap = null;
        HttpURLConnection conn = null;
        try {
            myFileUrl = new URL(url);
            conn = (HttpURLConnection) myFileUrl.openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(10000);
            InputStream is = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(is);
        } catch (Exception e) {
            Log.error();
        } finally {
            // The connection is closed whether or not decoding succeeded.
            if (conn != null) {
                conn.disconnect();
            }
        }
        return bitmap;
    }

    /**
     * Each call returns a new listener. It reads adInfo and adResource at click time, so later
     * changes to those fields are seen.
     */
    private View.OnClickListener createAdClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offline clicks only show a toast; nothing is reported and the callback is not
                // run.
                if (NetworkUtil.isConnected(mContext)) {
                    // 点击广告图片或文字时
                    // 统计数据
                    ReportManager.getInstance().getAdvDocBottom().setAction(3);

                    // ShiQu and any source not listed report 254; TaoBao reports 1.
                    int go = 254;
                    switch (adInfo.source) {
                        case ShiQu:
                            go = 254;
                            break;
                        case TaoBao:
                            go = 1;
                            break;
                    }
                    ReportManager.getInstance().getAdvDocBottom().setGo(go);

                    // The click report is sent with action 3. The pending report is then reset to
                    // action 2, with the file type as its source.
                    ReportManager.getInstance().getAdvDocBottom().send();
                    ReportManager.getInstance().getAdvDocBottom().setAction(2);
                    ReportManager.getInstance().getAdvDocBottom().setAdFrom(adInfo.fileType);

                    // When no callback is set, the click only sends the report.
                    if (adResource != null && adResource.callback != null) {
                        adResource.callback.run();
                    }
                } else {
                    // 请检查网络连接
                    ToastUtil.show(
                            mContext,
                            R.string.social_ad_disconnect_with_server,
                            Toast.LENGTH_LONG);
                }
            }
        };
    }

    /**
     * Used when no resource is available and when loading fails or times out; it hides both the
     * bar and the ad.
     */
    public final void showPlaceholder() {
        // 统计数据
        ReportManager.getInstance().getAdvDocBottom().setAction(1);

        barBlock.setVisibility(View.GONE);
        adBlock.setVisibility(View.GONE);
        adOrBarBlock.setBackgroundColor(Color.parseColor("#fff6f6f6"));
    }

    // 加载广告图片，加载过程中显示等待动画
    final public void startLoadImage() {
        // adResource must be non-null. Without both url and title the waiting bar stays up with no
        // timeout, until ShiQuResourceLoader calls this again after a retry finds the resource.
        if (adResource.url != null && adResource.title != null) {// 链接和标题都不为空
            imageLoadTask = new BitmapLoadTask<String, Integer, Bitmap>() {
                @Override
                protected Bitmap doInBackground(String... params) {
                    return loadBitmap(params[0]);
                }

                @Override
                protected void onPostExecute(Bitmap result) {
                    if (result != null) {
                        Log.trace();

                        showAd(result);
                    } else {// 打开链接的图片为空，显示默认的广告界面
                        Log.trace();

                        showPlaceholder();
                    }
                }

                @Override
                protected void onPreExecute() {
                    // 显示加载过程的界面
                    barBlock.setVisibility(View.VISIBLE);
                    adBlock.setVisibility(View.GONE);
                }
            }.execute(adResource.url);

            // The timeout is armed on every load and is not removed on success; it checks
            // isFinished instead.
            mHandler.postDelayed(loadTimeoutRunnable, 10 * 1000);
        } else {
            barBlock.setVisibility(View.VISIBLE);
            adBlock.setVisibility(View.GONE);

            Log.trace();
        }
    }

    void showAd(Bitmap bitmap) {
        // 统计数据
        ReportManager.getInstance().getAdvDocBottom().setAction(2);

        adBlock.setVisibility(View.VISIBLE);
        barBlock.setVisibility(View.GONE);

        // 给广告添加点击事件
        adImage.setOnClickListener(createAdClickListener());
        // Fresh listeners are set on each call. A click runs adResource.callback when it is set.
        adImage.setImageDrawable(new BitmapDrawable(mContext.getResources(), bitmap));

        adTitleText.setOnClickListener(createAdClickListener());
        // A null title keeps whatever text the layout or a previous call left.
        if (adResource.title != null) {
            adTitleText.setText(adResource.title);
        }

        if (adResource.desc == null) { // 没有推荐语，隐藏第三行
            adDescText.setVisibility(View.GONE);
        } else { // 设置推荐语
            adDescText.setVisibility(View.VISIBLE);
            adDescText.setText(adResource.desc);
        }
    }

    String speedFormat;

    String lessMinuteSpeedText;
}
