/*
 * Shows the social-ad page for an opened document as a full-screen portrait dialog. showAd
 * inflates a new layout into a reused SocialAdView and fills in the file name, reading time,
 * reading speed and share tiles. It then chooses a placeholder, a ready image or an image download
 * for the ad area before showing. dismiss() only starts the slide-out. dismissDialog() does the
 * real close: it calls the external listener, sends the report and restores the orientation saved
 * by showAd.
 */
package unnamed;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.beans.phone.grid.TextImageGrid;
import cn.norvavio.moffice.common.welnefen.STAdScrollView;

import java.util.ArrayList;

/**
 * 社交广告对话框
 */
public final class WelneFenAdDialog extends CustomDialog.CustomDialogCompat {


    /**
     * 当dialog dismiss时，外部可以监听到
     */
    public interface DismissListener {
        /**
         * dismiss
         */
        void dismiss();
    }

    private Activity mActivity;

    private FileOpenInfo adInfo;

    private DismissListener dismissListener;
    private SocialAdView view;
    private int mOrientation;

    /**
     * @param context activity
     */
    public WelneFenAdDialog(Activity context) {
        super(context, R.style.Dialog_Fullscreen_StatusBar);

        mActivity = context;
    }

    public final void setDismissListener(WelneFenAdDialog.DismissListener listener) {
        this.dismissListener = listener;
    }

    public final void showAd(AdResource adResource, FileOpenInfo adInfo) {
        this.adInfo = adInfo;
        // The orientation in force before the forced portrait is saved so that dismissDialog can
        // put it back.
        mOrientation = mActivity.getRequestedOrientation();

        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        WindowUtil.setStatusBarTransparent(this.getWindow(), true);
        WindowUtil.setStatusBarDarkMode(this.getWindow(), false);

        // The SocialAdView may already exist from getView. It is reused, but every view reference
        // is rebound to the freshly inflated layout below.
        if (view == null) {
            view = new SocialAdView(mActivity);
        }
        view.adResource = adResource;
        view.adInfo = this.adInfo;

        view.scrollView = (STAdScrollView) LayoutInflater.from(view.mContext).inflate(R.layout.phone_public_social_touch_ad, null);

        WindowUtil.adjustTitlePadding(view.scrollView.findViewById(R.id.title_block));

        view.closeButton = (ImageView) view.scrollView.findViewById(R.id.title_close_iv);
        view.titleText = (TextView) view.scrollView.findViewById(R.id.title_name_tv);
        view.readTimeText = (TextView) view.scrollView.findViewById(R.id.read_time_tv);
        view.readSpeedText = (TextView) view.scrollView.findViewById(R.id.read_speed_tv);
        view.shareBlock = (LinearLayout) view.scrollView.findViewById(R.id.share_block);
        view.adOrBarBlock = (LinearLayout) view.scrollView.findViewById(R.id.ad_or_bar_block);
        view.barBlock = view.scrollView.findViewById(R.id.bar_block);
        view.adBlock = (RelativeLayout) view.adOrBarBlock.findViewById(R.id.ad_block);
        view.adImage = (ImageView) view.adBlock.findViewById(R.id.ad_img_iv);
        view.adTitleText = (TextView) view.adBlock.findViewById(R.id.ad_title_tv);
        view.adDescText = (TextView) view.adBlock.findViewById(R.id.ad_desc_tv);

        view.scrollView.bind(this.adInfo, this);

        view.titleText.setText(PathUtil.getFileName(view.adInfo.mFilePath));
        view.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // fileSize is divided by 60000 to get whole reading minutes: 150000 gives 2. Anything
        // under 60000 gives 0, which is shown as the less-than-one text with a red 1 and no speed
        // line.
        long readMinutes = view.adInfo.fileSize / 1000 / 60;
        view.readTimeText.setText(Html.fromHtml(readMinutes < 1 ? view.lessMinutePrefix + "<font color=red>1</font>" + view.timeSuffix : view.timePrefix + "<font color=red>" + readMinutes + "</font>" + view.timeSuffix));

        if (readMinutes < 1) {
            view.readSpeedText.setVisibility(View.GONE);
        } else {
            view.readSpeedText.setVisibility(View.VISIBLE);

            int speed = 0;
            int pageCount = view.adInfo.openMode; // 页数或张数
            if (AppTypeHelper.getAppId() == AppConfig.AppId.appID_writer) {
                // 文字文档以页数为单位
                speed = pageCount / (int) readMinutes;
            } else {
                // presentation以张数为单位
                speed = (int) (view.adInfo.fileSize / 1000) / pageCount;
            }
            // A speed that rounds down to 0 shows the fixed low-speed text instead of the
            // formatted number.
            view.readSpeedText.setText(speed <= 0 ? view.lessMinuteSpeedText : String.format(view.speedFormat, String.valueOf(speed)));
        }

        // 绑定分享项
        if (view.adInfo.shareItemProvider != null) {
            ShareItemGrid grid = new ShareItemGrid(view.adInfo.shareItemProvider);
            LinearLayout shareBlock = view.shareBlock;
            int shareCount = grid.source.getShareCount();
            ArrayList<LauncherItem> items;
            // At most four tiles are shown: 6 share items become the first 3 plus the provider's
            // more item. Four or fewer are shown as they are, and 0 hides the block.
            if (shareCount <= 4) {
                items = new ArrayList<>(shareCount);
                grid.addItems(items, shareCount);
            } else {
                // 超过4个时，显示前3个和更多
                items = new ArrayList<>(4);
                grid.addItems(items, 3);
                items.add(grid.source.getMoreItem());
            }
            if (items.size() == 0) {
                shareBlock.setVisibility(View.GONE);
            } else {
                shareBlock.setVisibility(View.VISIBLE);
                TextImageGrid gridView = (TextImageGrid) shareBlock.findViewById(R.id.share_apps);
                gridView.removeAllViews();
                gridView.setVerticalSpacing(0.0F);
                gridView.setHorizontalSpacing(0.0F);
                gridView.setPaddingTop(0);
                gridView.setPaddingBottom(0);
                ShareItemGrid.fillGrid(gridView, items);
                gridView.refreshLayout();
            }
            // A renamed or moved file updates the stored path and the title; a null path is
            // ignored.
            view.adInfo.shareItemProvider.setFilePathListener(new OnFilePathChangedListener() {
                @Override
                public void onFilePathChanged(String newPath) {
                    if (newPath != null) {
                        view.adInfo.mFilePath = newPath;
                        view.titleText.setText(PathUtil.getFileName(view.adInfo.mFilePath));
                        view.titleText.invalidate();
                    }
                }
            });
        }

        // adResource may be null when nothing was fetched; an icon that is already present skips
        // the download.
        if (view.adResource == null) { // 没有资源信息，界面显示默认的广告界面
            view.showPlaceholder();
        } else if (view.adResource.icon != null) { // 已有图片，直接显示图片
            view.showAd(view.adResource.icon);
        } else { // 没有图片，去加载图片
            view.startLoadImage();
        }

        // Content is set before super.show(), and the slide-in runs only for an ad not taken from
        // cache.
        this.setContentView(view.scrollView);

        super.show();

        // 是否需要滑出
        if (!adInfo.fromCache) {
            view.scrollView.slideIn();
        }
    }

    /**
     * Calls to dismiss(), such as from the close button, only start the slide-out; the window
     * stays until dismissDialog runs.
     */
    @Override
    public final void dismiss() {
        // 不直接dismiss，先滑出屏幕之外
        view.scrollView.slideOut();
    }

    /**
     * 把dialog真正dismiss掉
     */
    public final void dismissDialog() {
        // The listener is told before the window is removed.
        if (dismissListener != null) {
            dismissListener.dismiss();
        }

        super.dismiss();

        // 统计数据
        ReportManager.getInstance().getAdvDocBottom().send();

        mActivity.setRequestedOrientation(mOrientation);
    }

    /**
     * 获取广告视图
     *
     * @return 广告视图
     */
    public final SocialAdView getView() {
        // WelneFenAd hands the view to the ad loader before the first showAd, so it is made here.
        if (view == null) {
            view = new SocialAdView(mActivity);
        }
        return view;
    }
}
