/*
 * Provides the projection title bar panel for TV meetings, with a static single instance that
 * getInstance creates on demand from the last activity given. initViews wires the meeting bar's
 * close button to exit play, and its laser pen button to toggle the controller's pen state, the
 * button selection and, in play mode, the laser pen panel. display dismisses any panel with this
 * id before showing this one, and animateShow only prepares the bar and reports the end after a
 * delay. destroy clears the static instance so the next request builds a new panel.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.view.View;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.shareplay.playtitlebar.TvMeetingBarPublic;

public final class PdfTvTitleBar extends PdfPanel {
    /**
     * Holds the activity last passed to a constructor. getInstance builds from it, or from null if
     * no instance was constructed since the last destroy.
     */
    private static Activity mActivity = null;
    /**
     * Set by the first constructor call while empty or by getInstance; a later constructor leaves
     * an existing instance in place.
     */
    private static PdfTvTitleBar sInstance = null;
    private TvMeetingBarPublic meetingBar = null;
    private Handler mHandler = null;

    public static synchronized PdfTvTitleBar getInstance() {
        if (sInstance == null) {
            sInstance = new PdfTvTitleBar(mActivity);
        }
        return sInstance;
    }

    public PdfTvTitleBar(Activity activity) {
        super(activity);
        mActivity = activity;
        if (sInstance == null) {
            sInstance = this;
        }
    }

    @Override
    protected final void initViews() {
        // Handler binds to the looper of the thread running initViews; onShow creates one only if
        // it is still null.
        this.mHandler = new Handler();
        this.meetingBar = (TvMeetingBarPublic) this.rootView.findViewById(R.id.pdf_play_tv_meeting_functionbar);
        this.meetingBar.setOnCloseListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                PlayController.getInstance().exitPlay();
            }
        });
        this.meetingBar.setOnLaserPenListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // The pen flips from its current controller state, and the event is logged only
                // when turning it on.
                boolean turnOn = true;
                if (PdfController.getInstance().isLaserPenOn()) {
                    turnOn = false;
                }
                if (turnOn) {
                    Analytics.logEvent(AppConfig.formatEvent("pdf", null, "pointer"));
                }
                PdfController.getInstance().setLaserPenOn(turnOn);
                PdfTvTitleBar.this.meetingBar.setLaserPenSelected(turnOn);
                // The laser pen panel follows the pen only in play mode; turning the pen on in
                // page mode shows a tip toast instead.
                if (PdfModeManager.getInstance().isPlayMode()) {
                    if (turnOn) {
                        PdfUiManager.getInstance().getPanelManager().showPanel(PanelIds.LASER_PEN);
                    } else {
                        PdfUiManager.getInstance().getPanelManager().hidePanel(PanelIds.LASER_PEN);
                    }
                }
                if (turnOn && PdfModeManager.getInstance().isPageMode()) {
                    ToastUtil.show(PdfTvTitleBar.mActivity, R.string.public_ink_dialog_tip, 1);
                }
            }
        });
    }

    @Override
    public final int getPosition() {
        return 1;
    }

    @Override
    public final int getPanelId() {
        return PanelIds.TV_TITLEBAR;
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.pdfnew_tv_titlebar_phone;
    }

    @Override
    public final boolean isExclusive() {
        return true;
    }

    @Override
    public final void display() {
        // A panel already shown under this id is dismissed, with false passed, before the
        // orientation is recorded and this panel is shown.
        PanelRegistry.getInstance().getDispatcher().dismissPanel(PanelIds.TV_TITLEBAR, false);
        this.orientation = DeviceUtil2.getOrientation(mActivity);
        PanelRegistry.getInstance().getDispatcher().showPanel(this);
    }

    @Override
    public final void onOrientationChanged(int rotation) {
        // Each rotation refreshes the panel and logs landscape or portrait; any other orientation
        // logs nothing.
        refresh(null);
        if (DeviceUtil2.isLandscape(mActivity)) {
            Analytics.logEvent(AppConfig.formatEvent("pdf", null, "projection_horizontalscreen"));
        } else if (DeviceUtil2.isPortrait(mActivity)) {
            Analytics.logEvent(AppConfig.formatEvent("pdf", null, "projection_verticalscreen"));
        }
    }

    @Override
    public final void onShow() {
        if (this.mHandler == null) {
            this.mHandler = new Handler();
        }
        // The bar gets the handler again on every show.
        this.meetingBar.setHandler(this.mHandler);
    }

    /**
     * No animation runs. The listener is told the animation ended 500 ms after prepareShow, and animated
     * is ignored.
     */
    @Override
    public final void animateShow(boolean animated, final PanelAnimationListener listener) {
        this.meetingBar.prepareShow();
        // mHandler is set by initViews and onShow, which this relies on.
        this.mHandler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                listener.onAnimationEnd();
            }
        }, 500);
    }

    @Override
    public final void onDismiss() {
    }

    @Override
    public final void destroy() {
        // Clears the singleton and the held activity so the next getInstance builds a new panel.
        sInstance = null;
        // Another window's bar may have set the shared activity since; only this one's is let go.
        if (mActivity == super.mActivity) {
            mActivity = null;
        }
        super.destroy();
    }

    public final TvMeetingBarPublic getMeetingBar() {
        return this.meetingBar;
    }

    public final void startMeeting() {
        // Does nothing before initViews has found the bar.
        if (this.meetingBar != null) {
            this.meetingBar.start();
        }
    }

    public final void stopMeeting() {
        // Stops and resets the bar, then turns the pen off in both the controller and the button,
        // so the next meeting starts with the pen off.
        this.meetingBar.stop();
        this.meetingBar.reset();
        PdfController.getInstance().setLaserPenOn(false);
        this.meetingBar.setLaserPenSelected(false);
    }
}
