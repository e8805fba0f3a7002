/*
 * Builds and shows the home screen's overflow popup, giving each row its visibility rule, its
 * action and its usage logging, and runs the share-play launch that depends on the network type. A
 * share-play tap either opens the share-play screen directly, asks for consent to use mobile data,
 * or shows an offline dialog. Both dialogs start a shared network watcher when shown and stop it
 * when dismissed. While it watches, the shared listener reacts to a change into a connected state
 * by retrying the launch on the latest activity, or defers that retry through ResumeGate until the
 * host resumes.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.scanqrcode.ScanQrCodeActivity;
import cn.norvavio.moffice.common.shareplaydisable.SharePlayDisableActivity;
import cn.norvavio.moffice.define.VersionManager;
import cn.norvavio.moffice.main.common.ServerParamsUtil;
import cn.norvavio.moffice.main.local.home.feedback.FeedbackHomeActivity;
import cn.norvavio.moffice.main.push.explore.PushTipsWebActivity;
import cn.norvavio.moffice.main.user.UserActivity;
import cn.norvavio.moffice.runtime.broadcast.BaseWatchingBroadcast;
import cn.norvavio.moffice.runtime.broadcast.WatchingNetworkBroadcast;

/**
 * Builds the home "more" popup and the share-play flow. The network watcher and its listener are
 * static and created once; the listener acts on the activity from the latest call, and the dialogs
 * are rebuilt when a different activity is passed in.
 */
public final class HomeMorePopup {
    /**
     * Cached consent dialog; getSharePlayDialog rebuilds it whenever it is requested for an
     * activity other than sharePlayDialogActivity.
     */
    private static CustomDialog sharePlayDialog;
    /**
     * Created lazily on first use and then kept; built from the application context of the first
     * activity that asks for it.
     */
    private static WatchingNetworkBroadcast mNetworkWatcher = null;
    private static BaseWatchingBroadcast.Listener networkListener = null;
    /**
     * Overwritten by every getNetworkListener call, so the single listener acts on the most
     * recently passed activity.
     */
    private static Activity listenerActivity = null;
    /**
     * Activities the cached dialogs were built for, compared by identity to decide whether a
     * dialog must be rebuilt.
     */
    private static Activity sharePlayDialogActivity = null;
    private static Activity mOfflineDialogActivity = null;

    /**
     * Lets a caller insert an extra view into the popup; show adds it first in the center
     * container and passes in a Runnable that dismisses the popup.
     */
    public interface CenterViewProvider {
        String getCenterText();

        View getCenterView();

        void setDismissAction(Runnable runnable);
    }

    /**
     * Coarse connection type, used by the listener only to tell whether the network actually
     * changed between broadcasts.
     */
    enum NetworkState {
        unknown,
        no_net,
        wifi,
        mobile
    }

    /**
     * Returns the shared watcher; the activity argument matters only on the first call.
     */
    private static WatchingNetworkBroadcast getNetworkWatcher(Activity activity) {
        if (mNetworkWatcher == null) {
            mNetworkWatcher = new WatchingNetworkBroadcast(activity.getApplicationContext());
        }
        return mNetworkWatcher;
    }

    /**
     * Created once and reused. Each call records its activity, and the listener acts on the
     * activity from the latest call.
     */
    private static BaseWatchingBroadcast.Listener getNetworkListener(final Activity hostActivity) {
        // Set before the null check so that an already created listener also picks up the new
        // activity.
        listenerActivity = hostActivity;
        if (networkListener == null) {
            networkListener = new BaseWatchingBroadcast.Listener() {
                // Starts as unknown, so the first broadcast that reports Wi-Fi, mobile or no
                // network counts as a change.
                private NetworkState currentNetwork = NetworkState.unknown;

                @Override
                public final void onChanged() {
                    final Activity activity = listenerActivity;
                    NetworkState state;
                    // Order matters: a connection reported as mobile is classed as mobile even if
                    // Wi-Fi is also reported, and a connection that is neither stays unknown.
                    if (!NetworkUtil.isConnected(activity)) {
                        state = NetworkState.no_net;
                    } else if (NetworkUtil.isMobileNetwork(activity)) {
                        state = NetworkState.mobile;
                    } else if (NetworkUtil.isWifiConnected(activity)) {
                        state = NetworkState.wifi;
                    } else {
                        state = NetworkState.unknown;
                    }
                    // Repeated broadcasts with the same state are ignored; for example, a second
                    // Wi-Fi broadcast in a row does not retry share play.
                    if (state != this.currentNetwork) {
                        this.currentNetwork = state;
                        // Losing the connection only updates currentNetwork; the retry runs only
                        // when the new state is connected.
                        if (activity != null && NetworkUtil.isConnected(activity)) {
                            // When the host is resumed, act now and drop any deferred action so it
                            // cannot run a second, stale retry later.
                            if (ResumeGate.getInstance().resumed) {
                                ResumeGate.getInstance().pendingAction = null;
                                boolean isConnected = NetworkUtil.isConnected(activity);
                                if (activity != null && isConnected) {
                                    // Dismissing the offline dialog fires its dismiss listener,
                                    // which removes this listener and stops the watcher.
                                    if (HomeMorePopup.getOfflineDialog(activity).isShowing()) {
                                        HomeMorePopup.getOfflineDialog(activity).dismiss();
                                    }
                                    // Wi-Fi needs no consent, so a visible consent dialog is
                                    // closed before the launch.
                                    if (NetworkUtil.isWifiConnected(activity)) {
                                        if (HomeMorePopup.getSharePlayDialog(activity).isShowing()) {
                                            HomeMorePopup.getSharePlayDialog(activity).dismiss();
                                        }
                                        HomeMorePopup.startSharePlay(activity);
                                    } else if (NetworkUtil.isMobileNetwork(activity)) {
                                        // On mobile data, launch only if consent was already
                                        // given; otherwise ask again and log the mobile-network
                                        // share-play event.
                                        if (FileStatusUtil.isMobileAllowed()) {
                                            HomeMorePopup.startSharePlay(activity);
                                        } else {
                                            HomeMorePopup.getSharePlayDialog(activity).show();
                                            OfficeApp.getInstance().getStatistics().logEvent("public_mobilenetwork_shareplay");
                                        }
                                    }
                                }
                            } else {
                                // Run once the host is resumed again
                                ResumeGate.getInstance().pendingAction = new Runnable() {
                                    @Override
                                    public final void run() {
                                        // Assigning pendingAction replaces any earlier deferred
                                        // action, so only the latest change is retried.
                                        // Connectivity is checked again when this runs, because
                                        // the network may have changed in between; the steps then
                                        // match the immediate branch above.
                                        boolean isConnected = NetworkUtil.isConnected(activity);
                                        if (activity != null && isConnected) {
                                            if (HomeMorePopup.getOfflineDialog(activity).isShowing()) {
                                                HomeMorePopup.getOfflineDialog(activity).dismiss();
                                            }
                                            if (NetworkUtil.isWifiConnected(activity)) {
                                                if (HomeMorePopup.getSharePlayDialog(activity).isShowing()) {
                                                    HomeMorePopup.getSharePlayDialog(activity).dismiss();
                                                }
                                                HomeMorePopup.startSharePlay(activity);
                                            } else if (NetworkUtil.isMobileNetwork(activity)) {
                                                if (FileStatusUtil.isMobileAllowed()) {
                                                    HomeMorePopup.startSharePlay(activity);
                                                } else {
                                                    HomeMorePopup.getSharePlayDialog(activity).show();
                                                    OfficeApp.getInstance().getStatistics().logEvent("public_mobilenetwork_shareplay");
                                                }
                                            }
                                        }
                                    }
                                };
                            }
                        }
                    }
                }
            };
        }
        return networkListener;
    }

    /**
     * Holds an action that must wait until the host is resumed.
     */
    public static final class ResumeGate {
        /**
         * Only the latest assigned action is kept; onResume posts it once and clears it.
         */
        public Runnable pendingAction;
        /**
         * Starts true, so until something sets it to false the listener acts at once instead of
         * deferring.
         */
        public boolean resumed;
        private static ResumeGate instance = null;
        /**
         * Lazily created single instance, shared by the network listener and by whatever calls
         * onResume.
         */
        public static ResumeGate getInstance() {
            if (instance == null) {
                instance = new ResumeGate();
            }
            return instance;
        }

        private ResumeGate() {
            this.resumed = true;
        }

        public final void onResume() {
            this.resumed = true;
            if (this.pendingAction != null) {
                // Posted with a 100 ms delay on a Handler bound to the calling thread's looper, so
                // the action runs after onResume returns rather than inside it.
                new Handler().postDelayed(this.pendingAction, 100L);
            }
            // Cleared in every case, so a pending action is posted at most once.
            this.pendingAction = null;
        }
    }

    private static CustomDialog mOfflineDialog = null;

    /**
     * Returns the cached offline dialog and rebuilds it when it is missing or when a different
     * activity asks; its listeners capture that activity.
     */
    static CustomDialog getOfflineDialog(final Activity activity) {
        if (mOfflineDialog == null || mOfflineDialogActivity != activity) {
            mOfflineDialogActivity = activity;
            mOfflineDialog = FileStatusUtil.createOfflineDialog(activity, (Runnable) null, true);
            // Watching is tied to the dialog being visible: showing it registers the shared
            // listener once and starts watching, so a later reconnect can retry share play.
            mOfflineDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public final void onShow(DialogInterface dialogInterface) {
                    WatchingNetworkBroadcast watcher = HomeMorePopup.getNetworkWatcher(activity);
                    BaseWatchingBroadcast.Listener listener = HomeMorePopup.getNetworkListener(activity);
                    if (!watcher.containsListener(listener)) {
                        watcher.addListener(listener);
                    }
                    watcher.startWatching();
                }
            });
            // Dismissing unregisters the listener and stops the watcher; this also runs when the
            // listener itself dismisses the dialog after a reconnect.
            mOfflineDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public final void onDismiss(DialogInterface dialogInterface) {
                    WatchingNetworkBroadcast watcher = HomeMorePopup.getNetworkWatcher(activity);
                    BaseWatchingBroadcast.Listener listener = HomeMorePopup.getNetworkListener(activity);
                    watcher.removeListener(listener);
                    watcher.stopWatching();
                }
            });
            mOfflineDialog.disableTracking();
        }
        return mOfflineDialog;
    }

    /**
     * Same caching and watcher wiring as getOfflineDialog, applied to the dialog that asks for
     * consent to use mobile data.
     */
    static CustomDialog getSharePlayDialog(final Activity activity) {
        if (sharePlayDialog == null || sharePlayDialogActivity != activity) {
            sharePlayDialogActivity = activity;
            sharePlayDialog = FileStatusUtil.createSharePlayDialog(activity, new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialogInterface, int which) {
                    // Only the positive button records consent and launches; other buttons do
                    // nothing here.
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        // Consent is stored before the launch so that startSharePlay puts true in
                        // its intent extra.
                        FileStatusUtil.setMobileAllowed(true);
                        HomeMorePopup.startSharePlay(activity);
                    }
                }
            }, true);
            sharePlayDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public final void onShow(DialogInterface dialogInterface) {
                    WatchingNetworkBroadcast watcher = HomeMorePopup.getNetworkWatcher(activity);
                    BaseWatchingBroadcast.Listener listener = HomeMorePopup.getNetworkListener(activity);
                    if (!watcher.containsListener(listener)) {
                        watcher.addListener(listener);
                    }
                    watcher.startWatching();
                }
            });
            sharePlayDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public final void onDismiss(DialogInterface dialogInterface) {
                    WatchingNetworkBroadcast watcher = HomeMorePopup.getNetworkWatcher(activity);
                    BaseWatchingBroadcast.Listener listener = HomeMorePopup.getNetworkListener(activity);
                    watcher.removeListener(listener);
                    watcher.stopWatching();
                }
            });
        }
        return sharePlayDialog;
    }

    static void startSharePlay(final Activity activity) {
        // Tracked on every launch, so a tap that launches directly is counted both here and in the
        // row's click handler.
        ReportManager.getInstance().getIndexAction().trackSharePlayClick();
        PushClient.init();
        Intent intent = new Intent();
        intent.putExtra("public_share_play_mobile_net", FileStatusUtil.isMobileAllowed());
        // The screen is addressed by class name through the application context; the boolean extra
        // tells it whether mobile data was accepted.
        intent.setClassName(activity.getApplicationContext(), "cn.norvavio.moffice.common.shareplay2.SharePlayIndexActivity");
        activity.startActivity(intent);
    }

    /**
     * Inflates the popup, then wires each row with its visibility rule and action, then shows the
     * popup and logs that it opened; most row actions also dismiss the popup.
     */
    public static void show(final Activity activity, View view, CenterViewProvider centerViewProvider) {
        View mPopView = ((LayoutInflater) activity.getSystemService("layout_inflater")).inflate(R.layout.home_more_popup, (ViewGroup) null);
        final MorePopupWindow popup = new MorePopupWindow(view, mPopView, true);
        // The share-play row is hidden in no-network builds.
        boolean showShare = !VersionManager.isNoNet();
        View share = mPopView.findViewById(R.id.play_share_ppt_layout);
        share.setVisibility(showShare ? View.VISIBLE : View.GONE);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                ReportManager.getInstance().getIndexAction().trackSharePlayClick();
                // Share play runs only in the Chinese region; elsewhere the tap opens
                // SharePlayDisableActivity instead.
                if (VersionManager.isChineseRegion()) {
                    popup.dismiss();
                    // Consent is reset on every tap, so on mobile data the user is asked again
                    // each time.
                    FileStatusUtil.setMobileAllowed(false);
                    // When offline, showing the offline dialog starts the network watcher, so
                    // connecting later retries share play without another tap.
                    if (!NetworkUtil.isConnected(activity)) {
                        HomeMorePopup.getOfflineDialog(activity).show();
                    } else if (NetworkUtil.isMobileNetwork(activity)) {
                        // On mobile data, ask for consent first and log it; any other connected
                        // state launches directly.
                        HomeMorePopup.getSharePlayDialog(activity).show();
                        OfficeApp.getInstance().getStatistics().logEvent("public_mobilenetwork_shareplay");
                    } else {
                        HomeMorePopup.startSharePlay(activity);
                    }
                } else {
                    activity.startActivity(new Intent(activity.getApplicationContext(), (Class<?>) SharePlayDisableActivity.class));
                    popup.dismiss();
                }
                // Logged for both regions.
                OfficeApp.getInstance().getStatistics().logEvent("public_shareplay");
            }
        });
        View qrCodeView = mPopView.findViewById(R.id.qrcode_layout);
        qrCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                popup.dismiss();
                ReportManager.getInstance().getIndexAction().trackQrCodeClick();
                // With camera permission the scanner opens at once; otherwise it opens only if the
                // runtime request is granted.
                if (PermissionHelper.hasPermission(activity, "android.permission.CAMERA")) {
                    activity.startActivity(new Intent(activity, (Class<?>) ScanQrCodeActivity.class));
                } else {
                    PermissionHelper.requestPermission(activity, "android.permission.CAMERA", new PermissionHelper.OnPermissionResult() {
                        @Override
                        public final void onPermission(boolean granted) {
                            if (granted) {
                                activity.startActivity(new Intent(activity, (Class<?>) ScanQrCodeActivity.class));
                            }
                        }
                    });
                }
            }
        });
        // The QR row is visible only for a Chinese UI and only when
        // PermissionHelper.checkPermission passes for the camera.
        if (AppConfig.uiLanguage != Language.UILanguage_chinese || !PermissionHelper.checkPermission(activity, "android.permission.CAMERA")) {
            qrCodeView.setVisibility(View.GONE);
        } else {
            qrCodeView.setVisibility(View.VISIBLE);
        }
        // Opens the user screen, dismisses the popup and reports a show event.
        mPopView.findViewById(R.id.me_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                ReportManager.getInstance().getIndexAction().trackMeClick();
                OfficeApp.getInstance().getStatistics().logEvent("me_click");
                activity.startActivity(new Intent(activity, (Class<?>) UserActivity.class));
                popup.dismiss();
                MinfoReporter.report("show", null, null);
            }
        });
        // The forum row appears and gets a click handler only when the college feature is enabled.
        boolean mo_college = CollegeLauncher.isCollegeEnabled();
        View forum_layout = mPopView.findViewById(R.id.forum_layout);
        if (mo_college) {
            forum_layout.setVisibility(View.VISIBLE);
            forum_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    CollegeLauncher.openCollege(activity);
                    popup.dismiss();
                }
            });
        } else {
            forum_layout.setVisibility(View.GONE);
        }
        mPopView.findViewById(R.id.help_and_feedback_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // The feedback screen opens only from the tip's onConfirm, so the popup stays open
                // until the user confirms.
                new HelpFeedbackTip(activity, "flow_tip_help_and_feedback", VersionManager.isNoNet()) {
                    @Override
                    public final void onConfirm() {
                        OfficeApp.getInstance().getStatistics().logEvent("public_helpandfeedback");
                        ReportManager.getInstance().getIndexAction().trackFeedbackClick();
                        activity.startActivity(new Intent(activity, (Class<?>) FeedbackHomeActivity.class));
                        popup.dismiss();
                    }
                };
            }
        });
        View mark_app_layout = mPopView.findViewById(R.id.mark_app_layout);
        // 0 and 8 are View.VISIBLE and View.GONE; the rating row shows only when RatingHelper
        // allows it.
        mark_app_layout.setVisibility(RatingHelper.getInstance().shouldShow(activity) ? 0 : 8);
        mark_app_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                ReportManager.getInstance().getIndexAction().trackMarkAppClick();
                DialogUtil.showRatingDialog(activity);
                popup.dismiss();
            }
        });
        // On tablets the close icon is shown, and tapping it both dismisses the popup and finishes
        // the host activity.
        if (DeviceUtil2.isPad(activity)) {
            View close = mPopView.findViewById(R.id.image_close);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    popup.dismiss();
                    activity.finish();
                }
            });
            close.setVisibility(View.VISIBLE);
        }
        // Skipped when the provider or its view is null; index 0 puts the provider's view first in
        // the center container.
        if (centerViewProvider != null) {
            View centerView = centerViewProvider.getCenterView();
            if (centerView != null) {
                ViewGroup centerContainer = (ViewGroup) mPopView.findViewById(R.id.home_more_popup_center_layout);
                centerContainer.addView(centerView, 0);
                centerViewProvider.setDismissAction(new Runnable() {
                    @Override
                    public final void run() {
                        popup.dismiss();
                    }
                });
            }
        }
        View trial_version_layout = mPopView.findViewById(R.id.trial_version_layout);
        // The beta row shows only in beta builds, and its label is replaced for a non-Chinese UI.
        if (!VersionManager.isBeta()) {
            trial_version_layout.setVisibility(8);
        } else {
            trial_version_layout.setVisibility(0);
            if (AppConfig.uiLanguage != Language.UILanguage_chinese) {
                TextView beta_text = (TextView) mPopView.findViewById(R.id.trial_version_layout_text);
                beta_text.setText(activity.getString(R.string.public_using_beta_version_about));
            }
            trial_version_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    // The beta dialog and its views are built fresh on each tap.
                    popup.dismiss();
                    View view = LayoutInflater.from(activity).inflate(R.layout.home_beta_version_about_dialog, (ViewGroup) null);
                    View checkBoxLayout = view.findViewById(R.id.beta_version_checkbox_root);
                    final CheckBox acceptBetaUpdate = (CheckBox) view.findViewById(R.id.beta_version_checkbox);
                    if (AppConfig.uiLanguage != Language.UILanguage_chinese) {
                        acceptBetaUpdate.setText(R.string.public_using_beta_version_update);
                    }
                    // The first time this dialog opens in a beta build, a missing preference is
                    // stored as true, so the box starts checked; after that the saved choice is
                    // shown.
                    if (!PrefManager.get(PrefManager.PrefType.SP).contains(PrefKey.PUBLIC_ACCEPT_BETA_UPDATE) && VersionManager.isBeta()) {
                        PrefManager.get(PrefManager.PrefType.SP).putBoolean(PrefKey.PUBLIC_ACCEPT_BETA_UPDATE, true);
                    }
                    acceptBetaUpdate.setChecked(PrefManager.get(PrefManager.PrefType.SP).getBoolean(PrefKey.PUBLIC_ACCEPT_BETA_UPDATE, false));
                    // Tapping anywhere on the row toggles the checkbox.
                    checkBoxLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View v2) {
                            acceptBetaUpdate.setChecked(!acceptBetaUpdate.isChecked());
                        }
                    });
                    int publicResId = R.string.public_using_beta_version_toast;
                    if (AppConfig.uiLanguage == Language.UILanguage_chinese) {
                        publicResId = R.string.public_using_beta_version_toast_cn;
                    }
                    ((TextView) view.findViewById(R.id.beta_version_title)).setText(publicResId);
                    CustomDialog builder = new CustomDialog(activity);
                    builder.setView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    builder.setMinHeight(0);
                    builder.setMinHeight(view.getHeight());
                    // Only OK saves the checkbox; Cancel leaves the stored value as it is,
                    // including the default written above.
                    builder.setPositiveButton(R.string.public_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialog, int which) {
                            PrefManager.get(PrefManager.PrefType.SP).putBoolean(PrefKey.PUBLIC_ACCEPT_BETA_UPDATE, acceptBetaUpdate.isChecked());
                        }
                    });
                    builder.setNegativeButton(R.string.public_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    builder.show();
                }
            });
        }
        // Reported as hidden up front, and set visible below only when the entry is actually
        // shown.
        ReportManager.getInstance().getCustomItem().setRedDotVisible(false);
        final View reddot_layout = mPopView.findViewById(R.id.reddot_layout);
        final ImageView reddot_image = (ImageView) mPopView.findViewById(R.id.reddot_image);
        final TextView reddot_name = (TextView) mPopView.findViewById(R.id.reddot_name);
        ServerParamsUtil.Params param = ServerParamsUtil.getParams("reddot");
        // Without server config the row is hidden and gets no click handler.
        if (param == null) {
            reddot_layout.setVisibility(View.GONE);
        } else {
            String status = null;
            String buttonName = null;
            String url = null;
            String headline = "";
            long effectiveDate = 0;
            long expireTime = 0;
            // Keys match without regard to case, and if a key repeats, the later value wins. Dates
            // that are not set stay 0 and the headline stays empty.
            for (ServerParamsUtil.Extras extra : param.extras) {
                if ("effectiveDate".equalsIgnoreCase(extra.key)) {
                    effectiveDate = ServerParamsUtil.parseDateTime(extra.value);
                } else if ("expireTime".equalsIgnoreCase(extra.key)) {
                    expireTime = ServerParamsUtil.parseDateTime(extra.value);
                } else if ("buttonName".equalsIgnoreCase(extra.key)) {
                    buttonName = extra.value;
                } else if ("url".equalsIgnoreCase(extra.key)) {
                    url = extra.value;
                } else if ("headline".equalsIgnoreCase(extra.key)) {
                    headline = extra.value;
                } else if ("redstatus".equalsIgnoreCase(extra.key)) {
                    status = extra.value;
                }
            }
            long now = System.currentTimeMillis();
            // The row shows only if all of these hold: Chinese UI, result 0, switch on, non-empty
            // buttonName and url, and now strictly between effectiveDate and expireTime. For
            // example, with no expireTime extra, expireTime stays 0, so now < 0 fails and the row
            // is hidden.
            if (Language.UILanguage_chinese == AppConfig.uiLanguage && param.result == 0 && effectiveDate < now && now < expireTime && !TextUtils.isEmpty(buttonName) && !TextUtils.isEmpty(url) && "on".equals(param.status)) {
                reddot_layout.setVisibility(0);
                reddot_name.setText(buttonName);
                ReportManager.getInstance().getCustomItem().setRedDotText(buttonName);
                ReportManager.getInstance().getCustomItem().setRedDotVisible(true);
                // A redstatus of "on" also draws the dot image and recolors the label; otherwise
                // the layout defaults remain.
                if ("on".equals(status)) {
                    reddot_image.setBackgroundResource(R.drawable.public_reddot_image);
                    reddot_name.setTextColor(activity.getResources().getColor(R.color.home_more_popup_reddot_textcolor));
                }
            } else {
                reddot_layout.setVisibility(8);
            }
            final String finalButtonName = buttonName;
            final String finalUrl = url;
            final String finalHeadline = headline;
            // Attached even when the row is hidden; it opens the web page with the configured url,
            // button name and headline.
            reddot_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    ReportManager.getInstance().getCustomItem().setRedDotType(1);
                    ReportManager.getInstance().getCustomItem().setRedDotAction(finalButtonName);
                    popup.dismiss();
                    Intent intent = new Intent(activity, (Class<?>) PushTipsWebActivity.class);
                    intent.putExtra(PushExtras.EXTRA_URL, finalUrl);
                    intent.putExtra(PushExtras.EXTRA_BUTTON_NAME, finalButtonName);
                    intent.putExtra("KEY_EVENT", finalButtonName);
                    intent.putExtra("headline", finalHeadline);
                    activity.startActivity(intent);
                    // The label joins a fixed prefix and the button name; for example, buttonName
                    // "Tips" logs "public_titlebar_share_Tips".
                    if (!TextUtils.isEmpty(finalButtonName)) {
                        String channel = OfficeApp.getInstance().getChannel();
                        String label = "public_titlebar_share_" + finalButtonName;
                        OfficeApp.getInstance();
                        EventRecord.Entry event = EventFactory.create("public", channel, label);
                        event.trackingId = "UA-00000000-0";
                        event.reportEnabled = false;
                        OfficeApp.getInstance().getStatistics().logEvent(event.label);
                    }
                }
            });
        }
        // Shown before the dismiss listener is attached; on dismiss, the collected custom report
        // item is sent.
        popup.showAt(0, 0);
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public final void onDismiss() {
                ReportManager.getInstance().getCustomItem().send();
            }
        });
        // Counted each time the popup opens.
        OfficeApp.getInstance().getStatistics().logEvent("public_titlebar_more");
    }
}
